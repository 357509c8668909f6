/*
 * Fills item_office_file rows from a FileBean list with a name, a formatted size, a yyyy-MM-dd
 * HH:mm:ss timestamp and an icon chosen by type. The adapter itself listens on each row's
 * container and share views, wired once in onCreateViewHolder. onBindViewHolder stores the row
 * position in each of those views' tags, keyed by its id. onClick reads that tag back and calls
 * the BaseAdapter listener with the view and position. Folders get no special handling, so every
 * row shows all its text views.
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

public class OfficeFileAdapter extends BaseAdapter<FileBean, OfficeFileAdapter.ViewHolder> implements View.OnClickListener {

    public OfficeFileAdapter(Context context, List<FileBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // parent gives layout params; attachToRoot false leaves adding the row to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_office_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Only two listeners per holder, set at creation; rebinding changes tags, not listeners.
        holder.mClAll.setOnClickListener(this);
        holder.mIvShare.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileBean bean = mData.get(position);
        // A null name is shown as the text "null" because of the string concatenation.
        holder.mTvName.setText("" + bean.getFileName());
        // mTvPath receives the formatted size, not a path.
        holder.mTvPath.setText(FileUtil.getFormatSize(bean.getSize()) + "");
        // Keys match the ids checked in onClick; binding position 7 stores 7 under both keys, and
        // a recycled holder has them overwritten.
        holder.mClAll.setTag(R.id.app_cl_item_office_all, position);
        holder.mIvShare.setTag(R.id.app_iv_item_office_share, position);
        holder.mTvDate.setText(DateUtil.timeStamp2Date(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));


        // Word, Excel, PDF and PPT pick a fixed drawable and an image loads from the file's path.
        // No view is hidden for any type, so nothing needs resetting. Other codes set no icon.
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
        }

    }

    @Override
    public void onClick(View v) {
        // With no listener clicks are dropped; there is no context check here.
        if (mListener != null) {
            // The id decides which tag key to read; both give the same position, so the listener
            // tells container from share by the view passed to it.
            if (v.getId() == R.id.app_cl_item_office_all) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_cl_item_office_all));
            } else if (v.getId() == R.id.app_iv_item_office_share) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_iv_item_office_share));
            }
        }
    }

    /**
     * Six views bound by annotation; each id must exist in item_office_file or creating the holder
     * throws.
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
