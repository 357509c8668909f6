/*
 * Lists finished files and folders in a swipe-refreshable RecyclerView and lets the user open,
 * share or delete each row. The list is loaded through CompletePresenter.getOfficeFile at three
 * points: on first display, on pull-to-refresh, and whenever a CompleteFileEvent arrives.
 * onPopulate then replaces the rows and notifies the adapter. Clicks, deletion and reloads all
 * index into the one list, data, so adapter positions must match it.
 */
package com.brivatix.qipdf.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.activity.ShowFolderAcitivity;
import com.brivatix.qipdf.adapter.CompletedFileAdapter;
import com.brivatix.qipdf.base.BaseMVPFragment;
import com.brivatix.qipdf.base.BaseRecyclerAdapter;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.event.CompleteFileEvent;
import com.brivatix.qipdf.iview.OfficeFileView;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.presenter.CompletePresenter;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.ShareUtiis;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.SwipeItemLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompletedFragment extends BaseMVPFragment<CompletePresenter, OfficeFileView> implements OfficeFileView, FileSearchListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows in display order. The adapter is built over this list, and every click, delete and
     * reload reads or changes it in place by position.
     */
    private List<FileBean> data = new ArrayList<>();

    @BindView(R.id.app_rv_completed_file)
    RecyclerView mRvOffice;
    private CompletedFileAdapter completedFileAdapter;
    @BindView(R.id.app_srl_completed)
    SwipeRefreshLayout swipeRefreshLayout;

    public static CompletedFragment newInstance() {
        return new CompletedFragment();
    }

    @Override
    protected CompletePresenter createPresenter() {
        return new CompletePresenter();
    }

    @Override
    protected void initData() {
        // Created before getOfficeFile is called below, because onPopulate calls
        // notifyDataSetChanged on this adapter.
        completedFileAdapter = new CompletedFileAdapter(mContext, data);
        mRvOffice.setLayoutManager(new LinearLayoutManager(mContext));
        mRvOffice.setAdapter(completedFileAdapter);
        completedFileAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One listener serves three targets, told apart by the clicked view's id: the
                // whole row, its share icon, and the app_tv_del view.
                if (view.getId() == R.id.app_cl_item_office_all) {
                    // Folder rows open in ShowFolderAcitivity, with the path and display name
                    // passed as extras; any other type goes to ShareUtiis.openFile.
                    if(data.get(position).getType() == Constants.FILE_TYPE_DIR){
                        Intent intent = new Intent(getContext(), ShowFolderAcitivity.class);
                        intent.putExtra("path", data.get(position).getPath());
                        intent.putExtra("folder_name", data.get(position).getFileName());
                        getContext().startActivity(intent);
                    }else {
                        ShareUtiis.openFile(mContext, data.get(position).getPath());
                    }
                } else if (view.getId() == R.id.app_iv_item_office_share) {
                    // Folder rows and file rows alike pass the row's path to ShareUtiis.sendFIle.
                    if(data.get(position).getType() == Constants.FILE_TYPE_DIR){
                        ShareUtiis.sendFIle(mContext, data.get(position).getPath());
                    }else {
                        ShareUtiis.sendFIle(mContext, data.get(position).getPath());
                    }
                } else if (view.getId() == R.id.app_tv_del) {
                    removeItem(position);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // First load; onRefresh and onEventMainThread repeat this same call.
        mPresenter.getOfficeFile(getActivity(), this);
        mRvOffice.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
    }

    @Override
    protected View loadViewLayout(Bundle savedInstanceState) {
        return getLayoutFromId(R.layout.fragment_completed_file);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts this fragment into EventBus registration, which onEventMainThread depends on to
        // receive CompleteFileEvent.
        return true;
    }


    @Override
    public void showProgress(String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getFile(ArrayList<FileBean> list) {

    }

    @Override
    public void checkNetCode(int code, String message) {

    }

    @Override
    public void onPopulate(ArrayList<FileBean> items) {
        // The spinner stops on every result, empty ones included, so a pull-to-refresh does not
        // keep spinning once a result arrives.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (data == null) {
            data = new ArrayList<FileBean>();
            completedFileAdapter = new CompletedFileAdapter(mContext, data);
        }
        // A null or empty result keeps the previous rows. Only a non-empty list replaces them, and
        // the list is cleared first so rows are not duplicated.
        if (items != null && items.size() != 0) {
            data.clear();
            data.addAll(items);
            completedFileAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRefresh() {
        // Same load as in initData; onPopulate ends the refresh spinner when the result comes
        // back.
        mPresenter.getOfficeFile(getActivity(), this);

    }

    /**
     * Deletes the row's file or folder from disk, then drops the row. A path that can't be deleted
     * keeps its row and shows an error toast. The path is read before data.remove, because
     * afterwards the position points at the next row.
     */
    public void removeItem(int position) {
        if (!FileUtil.DeleteFolder(data.get(position).getPath())) {
            ToastUtil.showErrorToast(mContext, getString(R.string.delete_failed));
            return;
        }
        // Asks the media scanner to rescan the deleted path, so media listings can catch up with
        // the disk.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(data.get(position).getPath()));
        intent.setData(uri);
        mContext.sendBroadcast(intent);
        data.remove(position);
        // notifyItemRemoved animates the gap, and the range call then rebinds the rows that moved
        // up. For example, with 5 rows, removing position 1 leaves 4 and rebinds positions 1 to 3
        // (count 4 - 1 = 3).
        completedFileAdapter.notifyItemRemoved(position);
        completedFileAdapter.notifyItemRangeChanged(position, data.size() - position);
    }
    /**
     * ThreadMode.MAIN delivers the event on the main thread whichever thread posted it. The
     * handler reloads the list exactly as onRefresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompleteFileEvent event) {
        mPresenter.getOfficeFile(getActivity(), this);

    }
}
