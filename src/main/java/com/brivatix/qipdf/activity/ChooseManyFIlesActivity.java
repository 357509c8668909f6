/*
 * Scans storage for .pdf files in the background, shows them in a pull-to-refresh list and narrows
 * the list by file name as the user types. The scan result arrives in onPopulate, which fills both
 * the full list resData and the shown list data; the search box filters resData into data through
 * a 200 ms debounce on a Handler. Tapping merge with at least two files picked joins their paths
 * with "|" and starts the conversion screen. The adapter holds the data list itself, so every
 * change clears and refills that list in place and then notifies the adapter.
 */
package com.brivatix.qipdf.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.adapter.ChooseManyFileAdapter;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.base.BaseRecyclerAdapter;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.searcher.GetOfficeFileTask;
import com.brivatix.qipdf.utils.DirectoryUtils;
import com.brivatix.qipdf.utils.ShareUtiis;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the PDF files for merging, filters them by name as the user types, and passes the picked
 * files, in pick order, to PerfromTransfermActivity.
 */
public class ChooseManyFIlesActivity extends BaseMVPActivity implements FileSearchListener {
    /**
     * Bound fields are filled by the view binding when setContentView binds the layout; they are
     * null before that and after unbind.
     */
    @BindView(R.id.app_et_search_input)
    EditText mEtSearch;
    @BindView(R.id.view_title)
    TitleView titleView;
    @BindView(R.id.app_rv_transfor_files)
    RecyclerView recyclerView;
    @BindView(R.id.app_srl_transfer)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initView and used in initListener, which is safe to rely on because
     * BaseActivity.onCreate runs initView first.
     */
    ChooseManyFileAdapter chooseManyFileAdapter;
    /**
     * The adapter keeps this same list, so it is changed in place, never reassigned.
     */
    private List<FileBean> data = new ArrayList<>();
    // Full result of the last scan; data is what the adapter shows, a copy or a filtered subset.
    private List<FileBean> resData = new ArrayList<>();
    /**
     * Extensions passed to the scan task; only PDF files are listed here.
     */
    private String[] query = new String[]{".pdf"};
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_many_files;
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void initView() {
        chooseManyFileAdapter = new ChooseManyFileAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(chooseManyFileAdapter);

        title = mContext.getString(R.string.merge_pdf);
        titleView.setTitle(title);
        // Starts the first scan as soon as the list is ready; results come back in onPopulate.
        getOfficeFile();
    }

    @Override
    protected void initListener() {
        chooseManyFileAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the preview control inside a row acts here; other row taps do nothing in
                // this listener.
                if (view.getId() == R.id.app_tv_item_choose_file_preview) {
                    // position indexes data, the possibly filtered list the adapter shows, not
                    // resData.
                    ShareUtiis.openFile(mContext, data.get(position).getPath());
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull rescans; onPopulate stops the spinner.
                getOfficeFile();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the last keystroke in any 200 ms filters; an empty box restores the list.
                if (s.length() > 0) {
                    // removeMessages drops a pending filter, so typing "rep" quickly runs one
                    // filter for "rep" 200 ms after the last key, not three.
                    handler.removeMessages(24);
                    handler.sendEmptyMessageDelayed(24, 200);
                } else {
                    data.clear();
                    data.addAll(resData);
                    chooseManyFileAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Created during activity construction on the main thread, so filter messages run on the UI
     * thread, where the adapter may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 24) {
                // Reads the box when the message fires, not when it was sent, so the latest text
                // is used.
                getSearchTips(mEtSearch.getText().toString());
            }
            // Returning true marks every message as handled, whatever its what value.
            return true;
        }
    });

    @OnClick(R.id.app_tv_choose_many_merge)
    public void onClick(View view) {
        List<String> paths = chooseManyFileAdapter.getChooseList();
        // Fewer than two picks, none included, shows an error toast and stays on this screen.
        if (paths.size() < 2) {
            ToastUtil.showErrorToast(mContext, mContext.getString(R.string.merge_choose_two));
            return;
        }
        // Pdffunction.merge_pdf splits the paths on "|".
        Intent intent = new Intent(mContext, PerfromTransfermActivity.class);
        intent.putExtra("type", ConverterType.TYPE_PDF_MERGE);
        // For example, picks /x/a.pdf then /x/b.pdf give "/x/a.pdf|/x/b.pdf".
        intent.putExtra("path", TextUtils.join("|", paths));
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    public void onPopulate(ArrayList<FileBean> files) {
        // Stops the spinner whether the scan came from a pull or from initView.
        swipeRefreshLayout.setRefreshing(false);

        // data is reset to all found files, whatever the search box holds, and resData gets its
        // own copy for later filtering.
        data.clear();
        data.addAll(files);

        resData.clear();
        resData.addAll(files);

        chooseManyFileAdapter.notifyDataSetChanged();
    }

    public void getOfficeFile() {
        // Passes this activity as the listener, so results come back to onPopulate; each call
        // starts a new task.
        new GetOfficeFileTask(this, new DirectoryUtils(mContext), query).execute();
    }

    private void getSearchTips(String input) {
        // The empty case is handled by the text watcher, which restores resData directly.
        if (TextUtils.isEmpty(input)) return;

        data.clear();
        for (FileBean file : resData) {
            // Matching is a case-sensitive substring test on the file name: "Rep" finds
            // "Report.pdf" but not "report.pdf"; null entries and nameless files are skipped.
            if (file != null && !TextUtils.isEmpty(file.getFileName()) && file.getFileName().contains(input)) {
                data.add(file);
            }
        }

        chooseManyFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkNetCode(int code, String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: BaseMVPActivity skips attach and detach when this is null.
        return null;
    }
}
