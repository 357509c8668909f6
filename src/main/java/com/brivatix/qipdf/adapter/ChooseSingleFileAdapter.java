/*
 * Shows a list of FileBean entries as item_trans_file rows, each with a name, a formatted size, a
 * yyyy-MM-dd HH:mm:ss timestamp and a type icon. The adapter itself is attached as the click
 * listener on each row's container and share control when the holder is created. Binding then
 * stores the row's position in a tag keyed by that view's id. A click reads the tag back and hands
 * the view and position to the listener from BaseAdapter, so the caller tells container from share
 * by the view's id.
 */
package com.brivatix.qipdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivatix.qipdf.view.NiceImageView;

import java.util.List;

public class ChooseSingleFileAdapter extends BaseAdapter<FileBean, ChooseSingleFileAdapter.ViewHolder> implements View.OnClickListener {

    public ChooseSingleFileAdapter(Context context, List<FileBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent without attaching gives the row the parent's layout params and leaves
        // adding it to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trans_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are set once per holder, not on each bind, since one adapter instance handles
        // every row; the row's position travels through the tag set in onBindViewHolder.
        holder.constraintLayout.setOnClickListener(this);
        holder.mIvShare.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileBean bean = mData.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.mTvName.setText("" + bean.getFileName());
        // The formatted size goes into the field named mTvPath; this row shows no path.
        holder.mTvPath.setText(FileUtil.getFormatSize(bean.getSize()) + "");
        // Each tag is keyed by the view's own id so onClick reads it back with the id it matched;
        // a recycled holder has the old position overwritten here, e.g. 3 becomes 9 when it is
        // rebound to row 9.
        holder.constraintLayout.setTag(R.id.app_cl_item_office_icon, position);
        holder.mIvShare.setTag(R.id.app_iv_choose_one_file_share, position);
        holder.mTvDate.setText(DateUtil.timeStamp2Date(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));


        // Word, Excel, PDF and PPT choose a fixed drawable. Any other value sets no icon here.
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
        }

    }

    @Override
    public void onClick(View v) {
        // With no context nothing is dispatched, even when a listener is set.
        if (mContext == null) {
            return;
        }
        if (mListener != null) {
            // Only the two views given listeners in onCreateViewHolder arrive here, and the cast
            // unboxes the Integer stored during binding.
            if (v.getId() == R.id.app_cl_item_office_icon) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_cl_item_office_icon));
            } else if (v.getId() == R.id.app_iv_choose_one_file_share) {
                mListener.onItemClick(v, (int) v.getTag(R.id.app_iv_choose_one_file_share));
            }
        }
    }

    /**
     * Holds the row's six views; ButterKnife.bind fills the annotated fields through the matching
     * ViewBinding class, so each annotated id must exist in the row layout or creating the holder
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
        @BindView(R.id.app_cl_item_office_icon)
        ConstraintLayout constraintLayout;
        @BindView(R.id.app_iv_choose_one_file_share)
        TextView mIvShare;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
