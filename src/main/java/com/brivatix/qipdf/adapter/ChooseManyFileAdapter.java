/*
 * A list adapter for choosing several files in order, where each checked row shows its pick
 * number, starting at 1. choosedMap maps each picked FileBean to its number. onBindViewHolder
 * restores the check state and number from the map, and the check listener adds or removes
 * entries, with PDF password and non-VIP count checks first. remove renumbers the later picks so
 * the numbers stay 1..n with no gaps, and getChooseList returns the picked paths in that order.
 * Preview taps are passed to the base adapter's mListener with the row's position.
 */
package com.brivatix.qipdf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseAdapter;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.utils.DateUtil;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.NiceImageView;
import com.sanpdf.pdftool.SanPDF;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseManyFileAdapter extends BaseAdapter<FileBean, ChooseManyFileAdapter.ViewHolder> implements View.OnClickListener {

    //已选文件及其选中序号
    private LinkedHashMap<FileBean, Integer> choosedMap = new LinkedHashMap<>();

    public ChooseManyFileAdapter(Context context, List<FileBean> data) {
        super(context, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_many_file, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Preview clicks reach onClick below, which reads the position back from the tag set
        // during binding.
        holder.mTvPreView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        FileBean fileBean = mData.get(position);
        // Removing the old listener before the setChecked calls below means that restoring a
        // reused row's state cannot fire the previous row's listener and change choosedMap.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.mTvName.setText(fileBean.getFileName() + "");
        viewHolder.mTvPath.setText(FileUtil.getFormatSize(fileBean.getSize()) + "");

        // Positions are stored as tags under the view's own id so that onClick can read them back.
        viewHolder.constraintLayout.setTag(R.id.app_cl_item_office_icon, position);
        viewHolder.mTvPreView.setTag(R.id.app_tv_item_choose_file_preview, position);
        viewHolder.mTvDate.setText(DateUtil.timeStamp2Date(fileBean.getTimestamp(), "yyyy-MM-dd HH:mm:ss"));
        switch (fileBean.getType()) {
            case Constants.FILE_TYPE_WORD:
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_file_type_word);
                break;
            case Constants.FILE_TYPE_EXCEL:
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_file_type_excel);
                break;
            case Constants.FILE_TYPE_PDF:
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_file_type_pdf);
                break;
            case Constants.FILE_TYPE_PPT:
                viewHolder.mIvIcon.setImageResource(R.drawable.ic_file_type_ppt);
                break;
        }
        if (choosedMap.containsKey(fileBean)) {
            viewHolder.mTvNum.setVisibility(View.VISIBLE);
            viewHolder.mTvNum.setText(choosedMap.get(fileBean) + "");
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.mTvNum.setVisibility(View.GONE);
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only PDFs face the password check and the non-VIP limit. Other types
                // are always accepted.
                if (mData.get(position).getType() == Constants.FILE_TYPE_PDF) {
                    // The check tries an empty password. A false result unchecks the box and
                    // leaves choosedMap unchanged.
                    boolean checkPDFPassword = SanPDF.CheckPDFPassword(mData.get(position).getPath(), "");
                    if (!checkPDFPassword) {
                        ToastUtil.showErrorToast(mContext, mContext.getString(R.string.pdf_has_password));
                        viewHolder.checkBox.setChecked(false);
                        return;
                    }
                    //非会员最多合并3个
                    if (isChecked && !UserManager.getInstance().isEffectiveVip() && choosedMap.size() >= 3) {
                        ToastUtil.showErrorToast(mContext, mContext.getString(R.string.trans_no_vip_merger));
                        // setChecked(false) calls this listener again with isChecked false. The
                        // file is not in choosedMap, so that second pass changes nothing.
                        viewHolder.checkBox.setChecked(false);
                        return;
                    }
                }
                if (isChecked) {
                    // A new pick gets the next number: with 2 already picked, it gets 3.
                    choosedMap.put(fileBean, choosedMap.size() + 1);
                    viewHolder.mTvNum.setVisibility(View.VISIBLE);
                    viewHolder.mTvNum.setText(choosedMap.get(fileBean) + "");
                } else if (choosedMap.containsKey(fileBean)) {
                    remove(fileBean);
                    viewHolder.mTvNum.setVisibility(View.GONE);
                }
            }
        });
        viewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row toggles the box, which runs the same checked listener above.
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
            }
        });

    }

    //移除后，排在其后的序号依次减一
    private void remove(FileBean fileBean) {
        // For example, with picks A=1, B=2 and C=3, removing B changes C to 2 and then drops B. A
        // put on a key that already exists does not change the map's structure, so the loop can
        // safely continue.
        int num = choosedMap.get(fileBean);
        for (Map.Entry<FileBean, Integer> entry : choosedMap.entrySet()) {
            if (entry.getValue() > num) {
                choosedMap.put(entry.getKey(), entry.getValue() - 1);
            }
        }
        choosedMap.remove(fileBean);
        // Refreshes every row, because the visible numbers of other rows may have changed.
        notifyDataSetChanged();
    }

    public List<String> getChooseList() {
        List<String> files = new ArrayList<>();
        // Iteration follows insertion order. New picks go to the end and removals renumber the
        // rest, so this order matches the pick numbers.
        for (Map.Entry<FileBean, Integer> entry : choosedMap.entrySet()) {
            files.add(entry.getKey().getPath());
        }
        return files;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, the click is ignored. Otherwise the position comes from the tag
        // stored on the clicked view.
        if (mListener != null) {
            if (view.getId() == R.id.app_cl_item_office_icon) {
                mListener.onItemClick(view, (Integer) view.getTag(R.id.app_cl_item_office_icon));
            } else if (view.getId() == R.id.app_tv_item_choose_file_preview) {
                mListener.onItemClick(view, (Integer) view.getTag(R.id.app_tv_item_choose_file_preview));
            }
        }

    }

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

        @BindView(R.id.app_cb_item_choose_file)
        CheckBox checkBox;
        @BindView(R.id.app_tv_item_choose_file_num)
        TextView mTvNum;
        @BindView(R.id.app_tv_item_choose_file_preview)
        TextView mTvPreView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
