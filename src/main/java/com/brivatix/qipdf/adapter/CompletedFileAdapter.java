/*
 * Binds FileBean entries to item_completed_file rows with a name, size, date and type icon, plus
 * container, share and delete controls. The adapter is the click listener for all three controls.
 * Binding stores the row position in each control's tag under that control's id, and onClick
 * passes the view and that position to the BaseAdapter listener. Unlike the other two adapters it
 * also handles folders, which hide size and date, so binding restores that visibility on every
 * row.
 */
package com.brivatix.qipdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseAdapter;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.utils.DateUtil;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.GlideUtils;
import com.brivatix.qipdf.view.NiceImageView;

import java.util.List;

public class CompletedFileAdapter extends BaseAdapter<FileBean, CompletedFileAdapter.ViewHolder> implements View.OnClickListener {

    public CompletedFileAdapter(Context context, List<FileBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Attaching is left to RecyclerView; parent only supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_completed_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder; the same instance serves every row, so per-row data travels through
        // tags rather than through the listener.
        holder.mClAll.setOnClickListener(this);
        holder.mIvShare.setOnClickListener(this);
        holder.mTvDel.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileBean bean = mData.get(position);
        // "" + null gives the text "null", so a bean without a name still shows a string.
        holder.mTvName.setText("" + bean.getFileName());
        holder.mTvPath.setText(FileUtil.getFormatSize(bean.getSize()) + "");
        // One tag per clickable view, each keyed by that view's id so onClick reads it back with
        // the id it matched; for position 4 all three hold 4.
        holder.mClAll.setTag(R.id.app_cl_item_office_all, position);
        holder.mIvShare.setTag(R.id.app_iv_item_office_share, position);
        holder.mTvDel.setTag(R.id.app_tv_del, position);
        holder.mTvDate.setText(DateUtil.timeStamp2Date(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));
        // a recycled holder may still have these hidden from a folder item
        holder.mTvPath.setVisibility(View.VISIBLE);
        holder.mTvDate.setVisibility(View.VISIBLE);

        // Word, Excel, PDF and PPT set fixed drawables and an image loads from the file's path.
        // A folder hides size and date. Other values leave the icon untouched.
        switch (bean.getType()) {
            case Constants.FILE_TYPE_WORD:
                holder.mIvIcon.setImageResource(R.drawable.ic_file_type_word);
                break;
            case Constants.FILE_TYPE_EXCEL:
                holder.mIvIcon.setImageResource(R.drawable.ic_file_type_excel);
                break;
            case Constants.FILE_TYPE_PDF:
                holder.mIvIcon.setImageResource(R.drawable.ic_file_type_pdf);
                break;
            case Constants.FILE_TYPE_PPT:
                holder.mIvIcon.setImageResource(R.drawable.ic_file_type_ppt);
                break;
            case Constants.FILE_TYPE_IMAGE:
                GlideUtils.loadImage(mContext, bean.getPath(), holder.mIvIcon);
                break;
            case Constants.FILE_TYPE_DIR:
                holder.mIvIcon.setImageResource(R.drawable.ic_folder);
                // GONE also removes the space these two lines take in the layout, not only their
                // text.
                holder.mTvPath.setVisibility(View.GONE);
                holder.mTvDate.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are ignored; unlike ChooseSingleFileAdapter there is no
        // context check.
        if (mListener != null) {
            if (v.getId() == R.id.app_cl_item_office_all) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_cl_item_office_all));
            } else if (v.getId() == R.id.app_iv_item_office_share) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_iv_item_office_share));
            } else if (v.getId() == R.id.app_tv_del) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_tv_del));
            }
        }
    }

    /**
     * Seven bound views; every annotated id must be present in item_completed_file, or binding
     * throws while the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_iv_item_office_icon)
        NiceImageView mIvIcon;

        @BindView(R.id.app_tv_item_office_name)
        TextView mTvName;
        @BindView(R.id.app_tv_item_office_path)
        TextView mTvPath;
        @BindView(R.id.app_tv_item_office_date)
        TextView mTvDate;
        @BindView(R.id.app_cl_item_office_all)
        ConstraintLayout mClAll;
        @BindView(R.id.app_iv_item_office_share)
        ImageView mIvShare;
        @BindView(R.id.app_tv_del)
        TextView mTvDel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
