/*
 * Shows the direct children of one folder, named in the starting Intent, as a list with the newest
 * first, and lets the user open, share or delete each entry. initView creates the adapter over the
 * shared data list, fills data from getCompleteFilse and sends each item click to an action chosen
 * by the clicked view's id. A delete goes through removeItem, which changes the disk first and
 * only then shrinks data and notifies the adapter, so adapter positions and list indices stay
 * matched. No presenter is created, and the other lifecycle hooks are empty.
 */
package com.brivatix.qipdf.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.adapter.CompletedFileAdapter;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.base.BaseRecyclerAdapter;
import com.brivatix.qipdf.constant.Constants;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.ShareUtiis;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：文件夹中的文件列表
 */
public class ShowFolderAcitivity extends BaseMVPActivity implements FileSearchListener {
    @BindView(R.id.view_title)
    TitleView titleView;
    @BindView(R.id.app_rv_show_folder_files)
    RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so every change to it must be followed by an adapter
     * notify call. The positions in click callbacks index straight into it.
     */
    private List<FileBean> data = new ArrayList<>();
    private CompletedFileAdapter completedFileAdapter;

    @Override
    public void onPopulate(ArrayList<FileBean> files) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_folder_acitivity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void initView() {
        // The adapter receives the data reference itself, so later changes to data show up once
        // the adapter is notified.
        completedFileAdapter = new CompletedFileAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(completedFileAdapter);
        // Both extras come from the starting Intent. path names a directory, and getCompleteFilse
        // lists its children, or none when it can't be listed.
        String titleName = getIntent().getStringExtra("folder_name");
        String path = getIntent().getStringExtra("path");
        titleView.setTitle(titleName);
        // Cleared first so that running initView again replaces the entries instead of appending
        // duplicates.
        data.clear();
        data.addAll(getCompleteFilse(path));
        // The whole list was replaced at once, so the whole set is notified.
        completedFileAdapter.notifyDataSetChanged();
        //条目点击：打开、分享、删除
        completedFileAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // There is no type check on this branch, so folder entries are also passed to
                // openFile.
                if (view.getId() == R.id.app_cl_item_office_all) {
                    //文档类型，打开文档
                    ShareUtiis.openFile(mContext, data.get(position).getPath());
                } else if (view.getId() == R.id.app_iv_item_office_share) {
                    Log.e("test", "data.get(position).getType() == Constants.FILE_TYPE_DIR"+(data.get(position).getType() == Constants.FILE_TYPE_DIR));
                    //文件夹不分享
                    if (data.get(position).getType() != Constants.FILE_TYPE_DIR) {
                        ShareUtiis.sendFIle(mContext, data.get(position).getPath());
                    }
                } else if (view.getId() == R.id.app_tv_del) {
                    // If removeItem cannot delete the path, the row stays in place.
                    removeItem(position);
                }
            }
        });


    }

    @Override
    protected void initListener() {


    }

    @Override
    public void checkNetCode(int code, String Message) {

    }

    /**
     * Builds one entry for each direct child of filePath and does not recurse. Folders are built
     * by hand with FILE_TYPE_DIR; files go through the FileBean path constructor.
     */
    public static ArrayList<FileBean> getCompleteFilse(String filePath) {
        ArrayList<FileBean> completeList = new ArrayList<FileBean>();
        File file = new File(filePath);
        // listFiles gives no fixed order, so the sort below decides the final order.
        File[] files = file.listFiles();
        if (files == null) {
            return completeList;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                FileBean fileBean = new FileBean();
                fileBean.setPath(f.getAbsolutePath());
                fileBean.setType(Constants.FILE_TYPE_DIR);
                fileBean.setFileName(f.getName());
                fileBean.setTimestamp(f.lastModified());
                completeList.add(fileBean);
            } else {
                FileBean fileBean = new FileBean(f.getAbsolutePath());
                completeList.add(fileBean);
            }

        }
        //按修改时间倒序
        Collections.sort(completeList, new Comparator<FileBean>() {

            @Override
            public int compare(FileBean file1, FileBean file2) {
                // The sign of the difference sets the order, with the larger timestamp first. For
                // example, 2000 against 1000 gives lon = 1000, which is above 0, so the result is
                // -1 and the newer entry comes first. Equal times return 0, and because
                // Collections.sort is stable they keep their listing order.
                long lon = file1.getTimestamp() - file2.getTimestamp();
                if (lon > 0) {
                    return -1;
                } else if (lon < 0) {
                    return 1;
                }
                return 0;
            }

        });
        return completeList;
    }

    /**
     * Deletes the file or folder on disk, then asks the media scanner to rescan the path so media
     * indexes drop it. A path that can't be deleted keeps its entry and shows an error toast. The
     * path is read before the entry leaves data.
     */
    public void removeItem(int position) {
        File file = new File(data.get(position).getPath());
        if (!FileUtil.DeleteFolder(file.getPath())) {
            ToastUtil.showErrorToast(mContext, getString(R.string.delete_failed));
            return;
        }
        // The scan broadcast is sent only after a successful delete.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(data.get(position).getPath())));
        mContext.sendBroadcast(intent);


        // notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds every row
        // after it so their positions match the shifted indices. For example, removing position 2
        // of 5 leaves 4 items, so 4 - 2 = 2 rows, positions 2 and 3, are rebound.
        data.remove(position);
        completedFileAdapter.notifyItemRemoved(position);
        completedFileAdapter.notifyItemRangeChanged(position, data.size() - position);
    }

}
