/*
 * Shows the device's office and PDF files in a list. initData builds the adapter over the list
 * data and asks OfficeFilePresenter for files with the host activity, and the result comes back
 * through getFile, which refills data in place. Taps are told apart by view id, the whole row or
 * the share icon.
 */
package com.brivatix.qipdf.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.adapter.OfficeFileAdapter;
import com.brivatix.qipdf.base.BaseMVPFragment;
import com.brivatix.qipdf.base.BaseRecyclerAdapter;
import com.brivatix.qipdf.iview.OfficeFileView;
import com.brivatix.qipdf.presenter.OfficeFilePresenter;
import com.brivatix.qipdf.utils.ShareUtiis;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Word, Excel, PowerPoint and PDF files on the device. A row opens its file, the share
 * icon shares it.
 */
public class OfficeFileFragment extends BaseMVPFragment<OfficeFilePresenter, OfficeFileView> implements OfficeFileView {

    @BindView(R.id.app_rv_office_file)
    RecyclerView mRvOffice;
    private OfficeFileAdapter officeFileAdapter;
    /**
     * Shared with the adapter by reference; getFile clears and refills it, never replaces it.
     */
    private List<FileBean> data = new ArrayList<>();

    public static OfficeFileFragment newInstance() {
        return new OfficeFileFragment();
    }

    @Override
    protected OfficeFilePresenter createPresenter() {
        // The base class creates and attaches this in onAttach, so mPresenter is ready by the time
        // initData calls it.
        return new OfficeFilePresenter();
    }

    @Override
    protected View loadViewLayout(Bundle savedInstanceState) {
        return getLayoutFromId(R.layout.fragment_office_file);
    }

    @Override
    protected void initData() {
        // initData runs on every onCreateView, so a recreated view gets a fresh adapter over the
        // same list.
        officeFileAdapter = new OfficeFileAdapter(mContext, data);
        mRvOffice.setLayoutManager(new LinearLayoutManager(mContext));
        mRvOffice.setAdapter(officeFileAdapter);
        officeFileAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.app_cl_item_office_all) {
                    // position indexes data, the list the adapter draws.
                    ShareUtiis.openFile(mContext, data.get(position).getPath());
                } else if (view.getId() == R.id.app_iv_item_office_share) {
                    ShareUtiis.sendFIle(mContext, data.get(position).getPath());
                }
            }
        });
        // Passes the host activity; the presenter's reply arrives through getFile.
        mPresenter.getFile(getActivity());
    }

    @Override
    public void getFile(ArrayList<FileBean> list) {
        // Replaces the whole list, so an empty result empties the view.
        data.clear();
        data.addAll(list);
        officeFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkNetCode(int code, String message) {

    }
}
