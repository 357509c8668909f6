/*
 * Lets the user pick one document for the operation named by the "type" intent extra, then opens
 * PerfromTransfermActivity with that type, the picked path and the screen title. initView turns
 * the type into a title and a list of file extensions. getOfficeFile then starts a
 * GetOfficeFileTask with those extensions and with this activity as its FileSearchListener, and
 * the task's results arrive in onPopulate. onPopulate fills data, the list on screen, and resData,
 * the full result kept for searching. Typing in the search box filters resData into data after a
 * 200 ms pause, clearing the box restores the full list, and pull to refresh runs the task again.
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

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.adapter.ChooseSingleFileAdapter;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.base.BaseRecyclerAdapter;
import com.brivatix.qipdf.listener.FileSearchListener;
import com.brivatix.qipdf.searcher.GetOfficeFileTask;
import com.brivatix.qipdf.utils.DirectoryUtils;
import com.brivatix.qipdf.utils.ShareUtiis;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.TitleView;
import com.sanpdf.pdftool.SanPDF;

import java.util.ArrayList;
import java.util.List;

public class ChooseSingleFileActivity extends BaseMVPActivity implements FileSearchListener {
    @BindView(R.id.app_et_search_input)
    EditText mEtSearch;
    @BindView(R.id.view_title)
    TitleView titleView;
    @BindView(R.id.app_rv_transfor_files)
    RecyclerView recyclerView;
    @BindView(R.id.app_srl_transfer)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built on data, so every update clears and refills that same list and then
     * calls notifyDataSetChanged, instead of assigning a new list.
     */
    ChooseSingleFileAdapter chooseSingleFileAdapter;
    /**
     * This is the list on screen: item clicks index into it by position, so a click in a filtered
     * list picks the file the user sees.
     */
    private List<FileBean> data = new ArrayList<>();
    /**
     * Holds the last full search result. Filtering always reads from here, so changing the query
     * from "rep" back to "re" filters the whole set again, not the already narrowed data.
     */
    private List<FileBean> resData = new ArrayList<>();
    /**
     * File extensions handed to the search task. This stays null for a type that matches no case
     * in initView.
     */
    String[] query;
    String title = "";
    /**
     * The operation code from the intent. It sets title and query, decides which password check
     * runs on a click, and is passed on to the next screen.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_single_file;
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void initView() {
        chooseSingleFileAdapter = new ChooseSingleFileAdapter(mContext, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(chooseSingleFileAdapter);

        // A missing extra gives 0. Types with no case below (0, merge, image to PDF, above 15)
        // leave title empty and query null, and both are passed on as they are.
        type = getIntent().getIntExtra("type", 0);

        // Every PDF-input operation searches only ".pdf". Word, Excel and PPT to PDF each search
        // both extensions of their format.
        switch (type) {//根据不同的类型 ，儿去分类
            case ConverterType.TYPE_PDF_TO_WORD:
                title = mContext.getString(R.string.pdf_to_word);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_TO_EXCEL:
                title = mContext.getString(R.string.pdf_to_excel);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_TO_PPT:
                title = mContext.getString(R.string.pdf_to_ppt);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_TO_HTML:
                title = mContext.getString(R.string.pdf_to_html);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_TO_TXT:
                title = mContext.getString(R.string.pdf_to_txt);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_WORD_TO_PDF:
                title = mContext.getString(R.string.word_to_pdf);
                query = new String[]{".docx", ".doc"};
                break;
            case ConverterType.TYPE_EXCEL_TO_PDF:
                title = mContext.getString(R.string.excel_to_pdf);
                query = new String[]{".xls", ".xlsx"};
                break;
            case ConverterType.TYPE_PPT_TO_PDF:
                title = mContext.getString(R.string.ppt_to_pdf);
                query = new String[]{".ppt", ".pptx"};
                break;
            case ConverterType.TYPE_PDF_TO_IMAGE:
                title = mContext.getString(R.string.pdf_to_image);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_TO_SPLIT:
                title = mContext.getString(R.string.split_pdf);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_PDF_COMPRESS:
                title = mContext.getString(R.string.compress_pdf);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_SET_PASSWORD:
                title = mContext.getString(R.string.set_password);
                query = new String[]{".pdf"};
                break;
            case ConverterType.TYPE_CLEAN_PASSWORD:
                title = mContext.getString(R.string.clean_password);
                query = new String[]{".pdf"};
                break;

        }

        // The title is set after the switch and before the search, so it shows even while the list
        // is still empty.
        titleView.setTitle(title);
        // This must run after the switch, because getOfficeFile reads query when it builds the
        // task.
        getOfficeFile();
    }


    @Override
    protected void initListener() {
        chooseSingleFileAdapter.setListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The share icon in a row opens the file itself, while any other click on the row
                // goes through the checks below to start the operation.
                if (view.getId() == R.id.app_iv_choose_one_file_share) {
                    ShareUtiis.openFile(mContext, data.get(position).getPath());
                } else {
                    // These operations need a PDF that is not password protected
                    if ((type == ConverterType.TYPE_PDF_TO_EXCEL || type == ConverterType.TYPE_PDF_TO_WORD
                            || type == ConverterType.TYPE_PDF_TO_PPT || type == ConverterType.TYPE_PDF_TO_HTML
                            || type == ConverterType.TYPE_PDF_TO_TXT || type == ConverterType.TYPE_PDF_TO_SPLIT
                            || type == ConverterType.TYPE_SET_PASSWORD)
                            && !SanPDF.CheckPDFPassword(
                            data.get(position).getPath(), "")) {

                        // If the activity is already finishing, the click is dropped without
                        // showing a toast.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(MyApplication.getApplication(), mContext.getString(R.string.pdf_has_password));
                        // Returning here keeps the operation screen from opening for a file that
                        // fails the check.
                        return;
                    }

                    // Removing a password needs a PDF that has one
                    if (type == ConverterType.TYPE_CLEAN_PASSWORD
                            && SanPDF.CheckPDFPassword(
                            data.get(position).getPath(), "")) {

                        ToastUtil.showErrorToast(MyApplication.getApplication(), mContext.getString(R.string.pdf_has_mo_password));
                        return;
                    }

                    // The next screen gets the operation code, the chosen file's path and the
                    // title shown here.
                    Intent intent = new Intent(mContext, PerfromTransfermActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("path", data.get(position).getPath());
                    intent.putExtra("title", title);
                    mContext.startActivity(intent);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the search with the same query. The spinner is turned off again in
                // onPopulate.
                getOfficeFile();
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending message 24 and posts a new one 200 ms later.
                // Typing "abc" quickly therefore runs one filter, for "abc", about 200 ms after
                // the last key.
                if (s.length() > 0) {
                    handler.removeMessages(24);
                    handler.sendEmptyMessageDelayed(24, 200);
                } else {
                    // Empty text restores the full list at once, without going through the delay.
                    data.clear();
                    data.addAll(resData);
                    chooseSingleFileAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A Handler built without a Looper uses the creating thread's looper. As a field initializer
     * this is the activity's main thread, so the filter and the adapter update run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 24) {
                // The text is read when the message fires, not when it was posted, so the filter
                // uses the latest input.
                getSearchTips(mEtSearch.getText().toString());
            }
            return true;
        }
    });

    @Override
    public void onPopulate(ArrayList<FileBean> files) {
        // This turns off the pull-to-refresh indicator, whether the refresh came from a pull or
        // from the first load.
        swipeRefreshLayout.setRefreshing(false);

        data.clear();
        data.addAll(files);

        // Both lists get the full result, and any text already in the search box is not applied
        // again here. data shows every file until the text changes.
        resData.clear();
        resData.addAll(files);

        chooseSingleFileAdapter.notifyDataSetChanged();
    }

    public void getOfficeFile() {
        // Each call starts a new task, passing the current query, which may be null.
        new GetOfficeFileTask(this, new DirectoryUtils(mContext), query).execute();
    }

    private void getSearchTips(String input) {
        // An empty input is ignored here, because onTextChanged already restores the full list in
        // that case.
        if (TextUtils.isEmpty(input)) return;

        data.clear();
        // The match is a case-sensitive substring test on the file name, skipping null beans and
        // empty names. For example, "Rep" matches "Report.pdf" but not "report.pdf".
        for (FileBean file : resData) {
            if (
                    file != null
                            && !TextUtils.isEmpty(file.getFileName())
                            && file.getFileName().contains(input)
            ) {
                data.add(file);

            }
        }

        chooseSingleFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkNetCode(int code, String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter, so the base class is given null.
        return null;
    }
}
