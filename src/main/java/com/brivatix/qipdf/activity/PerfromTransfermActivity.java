/*
 * Runs one PDF operation, selected by the intent's "type" extra, on the file in "path" and shows
 * its progress and result. initView reads the extras and sets up the title and the VIP hint.
 * intData then either opens a dialog to collect a parameter or starts the presenter at once. The
 * presenter, or the set-password observer, reports back through transProgress, getOutPath and
 * transformRes. getOutPath stores out_path, which the media scan, share and open actions later
 * read. onDestroy stops any pending encryption subscription and posts CompleteFileEvent.
 */
package com.brivatix.qipdf.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.R;
import com.brivatix.qipdf.base.BaseMVPActivity;
import com.brivatix.qipdf.event.CompleteFileEvent;
import com.brivatix.qipdf.function.Pdffunction;
import com.brivatix.qipdf.iview.PerformTransView;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.presenter.PerformTransPresenter;
import com.brivatix.qipdf.utils.DialogUtils;
import com.brivatix.qipdf.utils.FileUtil;
import com.brivatix.qipdf.utils.ShareUtiis;
import com.brivatix.qipdf.utils.ToastUtil;
import com.brivatix.qipdf.view.TitleView;
import com.sanpdf.pdftool.SanPDF;
import com.sanpdf.pdftool.SanPDFTool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PerformTransView so that the presenter made in createPresenter can call its
 * callbacks.
 */
public class PerfromTransfermActivity extends BaseMVPActivity<PerformTransPresenter, PerformTransView> implements PerformTransView {

    @BindView(R.id.app_tv_perform_share)                TextView        mTvShare;
    @BindView(R.id.view_title)                          TitleView       titleView;
    @BindView(R.id.iv_perform_trans_progress)           ImageView       mIvProgress;//完成进度图标
    @BindView(R.id.app_tv_trans_progress)               TextView        mTvProgress;//进度数字
    @BindView(R.id.app_tv_trans_source_file)            TextView        mTvSourceFile;//转换的源文件
    @BindView(R.id.app_tv_trans_out_file)               TextView        mTvOutFile;//转换后的文件
    @BindView(R.id.app_tv_perform_cancle)               TextView        mTvCancle;//取消转换
    @BindView(R.id.app_tv_trans_get_vip)                TextView        mTvGetVip;//获取Vip
    @BindView(R.id.app_tv_trans_stutas)                 TextView        mTvStutas;//转换状态
    /**
     * Converter type taken from the intent, or 0 when the extra is absent. It chooses the branch
     * in intData, the source label and how the output is labelled and opened.
     */
    int type;
    String title;//标题
    String path;//源文件路径
    /**
     * Empty until getOutPath sets it, and getOutPath sets it only for types that are not image or
     * split. Share, open and the media scan all use it.
     */
    private String out_path = "";
    /**
     * Kept so that onDestroy can stop a set-password job that is still running when the screen
     * closes.
     */
    private Disposable mEncryptDisposable;//设置密码的任务

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfrom_transferm;
    }

    @Override
    protected void initView() {
        // intData reads type and path, so these extras must be loaded before it runs.
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        setTitleView(title);
        setGetVipView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume only hides the hint, and nothing here makes it visible again. Coming back from
        // the VIP screen as a valid VIP therefore removes it.
        if (UserManager.getInstance().isEffectiveVip()) {
            mTvGetVip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void intData() {
        // Split, compress, PDF to image, set password and clear password first ask for a
        // parameter in a dialog, and the dialog's second button closes the screen. Any other type
        // starts at once with the spinning icon.
        if (type == ConverterType.TYPE_PDF_TO_SPLIT) {//分割PDF
            // The page count is read with an empty password and serves as the upper bound for both
            // the dialog and the range check.
            int pageCount = SanPDF.GetPDFPageCount(path, "");
            DialogUtils.showPdfPageDialog(mContext, pageCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog hands over the entered number as the clicked view's tag. For
                        // example, with pageCount 10, "0" or "11" shows the range toast, "5" calls
                        // splitPDF(path, 5), and a non-number falls into the catch with the same
                        // toast.
                        int pageNum = Integer.parseInt(v.getTag().toString());
                        if (pageNum < 1 || pageNum > pageCount) {
                            ToastUtil.showErrorToast(mContext, mContext.getString(R.string.page_range)+pageCount);
                        } else {
                            mPresenter.splitPDF(path, pageNum);
                        }
                    } catch (Exception e) {
                        ToastUtil.showErrorToast(mContext, mContext.getString(R.string.page_range)+pageCount);
                        e.printStackTrace();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (type == ConverterType.TYPE_PDF_COMPRESS) {//压缩PDF
            DialogUtils.showPDFCompressLevelDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The tag carries the selected compression level as an Integer, which the
                        // cast unboxes.
                        mPresenter.PDFCompress(path, (int) v.getTag());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (type == ConverterType.TYPE_PDF_TO_IMAGE) {//PDF转图片
            DialogUtils.showPDFToImagesTypeDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // As with compression, the tag holds the selected image option as an
                        // Integer.
                        mPresenter.PDFtoImages(path, (int) v.getTag());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else if (type == ConverterType.TYPE_SET_PASSWORD) {//加密pdf

            // A false check with an empty password is taken to mean the file is already protected.
            // A toast is shown, and no dialog opens and no work starts.
            if (!SanPDF.CheckPDFPassword(path, "")) {
                ToastUtil.showErrorToast(mContext, mContext.getString(R.string.pdf_has_password));
                return;
            }
            DialogUtils.showClearPasswordDialog(mContext, true, new View.OnClickListener() {//设置密码

                @Override
                public void onClick(View v) {
                    // A one-element array lets the anonymous observer reach its own Disposable
                    // from onNext, because a captured local cannot be reassigned.
                    Disposable[] disposable = new Disposable[1];
                    // The call returns the output path directly, while progress arrives through
                    // this observer. The path goes to getOutPath, which sets out_path.
                    String path_ = Pdffunction.set_pdf_file_password(path, v.getTag().toString(), new Observer<SanPDFTool>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable[0] = d;
                            // Also stored on the activity so the subscription can be disposed when
                            // the screen is destroyed.
                            mEncryptDisposable = d;
                        }

                        @Override
                        public void onNext(SanPDFTool sanPDF) {
                            // A null tool only ends the subscription. No result is reported, so
                            // the screen stays on its last progress value.
                            if (null == sanPDF) {
                                disposable[0].dispose();
                                return;
                            }
                            int i = sanPDF.GetProgress();
                            transProgress(i);
                            // Progress of 100 or more ends the job: unsubscribe, report success,
                            // release the tool. Negative progress ends it the same way with a
                            // failure, and transformRes then closes the screen. So does an error.
                            if (i >= 100) {
                                disposable[0].dispose();
                                transformRes(true, sanPDF.GetError());
                                SanPDF.DestroySanPDFTool(sanPDF);
                            } else if (sanPDF.GetProgress() < 0) {
                                disposable[0].dispose();
                                transformRes(false, sanPDF.GetError());
                                SanPDF.DestroySanPDFTool(sanPDF);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Code 0 matches neither special case, so transformRes shows the
                            // generic failure and closes the screen.
                            transformRes(false, 0);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    getOutPath(path_);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else if (type == ConverterType.TYPE_CLEAN_PASSWORD) {

            // The reverse of the set-password check: if the file opens with an empty password,
            // there is nothing to clear.
            if (SanPDF.CheckPDFPassword(path, "")) {
                ToastUtil.showErrorToast(MyApplication.getApplication(), mContext.getString(R.string.pdf_has_mo_password));
                return;
            }

            DialogUtils.showClearPasswordDialog(mContext, false, new View.OnClickListener() {//清除密码
                @Override
                public void onClick(View v) {
                    // This step runs in place and returns the output path, or an empty string on
                    // failure, which picks the branch below. getOutPath runs before that check, so
                    // an empty result leaves the label showing only its prefix.
                    String path_ = Pdffunction.clean_pdf_file_password(path, v.getTag().toString());
                    getOutPath(path_);

                    if (!TextUtils.isEmpty(path_)) {
                        ToastUtil.showSuccessToast(mContext, mContext.getString(R.string.clean_password_success));
                        transformRes(true, 0);
                    } else {
                        ToastUtil.showErrorToast( mContext, mContext.getString(R.string.clean_password_failded));
                        transformRes(false, 0);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } else {//直接开始转换
            // The spinning icon runs until transformRes clears the animation.
            mIvProgress.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate));
            mPresenter.handle(type, path);
        }
        // Merge and image to PDF add an ellipsis after the name. For example, "/sdcard/a/b.pdf"
        // shows as "b.pdf...", while other types show "b.pdf".
        if (type == ConverterType.TYPE_PDF_MERGE || type == ConverterType.TYPE_IMAGE_TO_PDF) {
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            mTvSourceFile.setText(mContext.getString(R.string.trans_file) + fileName + "...");
        } else {
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            mTvSourceFile.setText(mContext.getString(R.string.trans_file) + fileName);
        }

    }

    @Override
    protected PerformTransPresenter createPresenter() {
        return new PerformTransPresenter();
    }


    @Override
    public void transformRes(boolean isSuccess, int errorCode) {//转换状态
        mIvProgress.clearAnimation();
        if (isSuccess) {
            mTvStutas.setText(mContext.getString(R.string.complete));
            mIvProgress.setImageResource(R.drawable.ic_trans_success);
            mTvProgress.setVisibility(View.GONE);
            // onClick tells a running job from a finished one by this button text, so the text
            // change is what turns the button from cancel into open.
            mTvCancle.setText(mContext.getString(R.string.preview));
            mTvShare.setVisibility(View.VISIBLE);

            //扫描文件，添加到media库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(out_path));
            intent.setData(uri);
            sendBroadcast(intent);

        } else {
            if (errorCode == -2) {
                UserManager.getInstance().requestAuthorization();
                ToastUtil.showToast(MyApplication.getApplication().getString(R.string.tip_2));
            } else if (errorCode == 1104) {
                ToastUtil.showToast(MyApplication.getApplication().getString(R.string.tip_1104));
            } else {
                mTvOutFile.setText(mContext.getString(R.string.trans_failed));
                ToastUtil.showErrorToast(mContext, mContext.getString(R.string.trans_failed));
            }
                finish();
        }
    }

    @Override
    public void transProgress(int progress) {

        // For example, 42 is shown as "42%".
        mTvProgress.setText(progress + "%");
    }

    @Override
    public void getOutPath(String path) {
        // PDF to image and split produce a folder, so the label uses the source name without its
        // extension and out_path is left unchanged. For example, "/x/report.pdf" becomes "report".
        // A name with no dot makes lastIndexOf return -1, and substring then throws.
        if (type == ConverterType.TYPE_PDF_TO_IMAGE || type == ConverterType.TYPE_PDF_TO_SPLIT) {

            String fileName = this.path.substring(this.path.lastIndexOf("/") + 1, this.path.length());
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            mTvOutFile.setText(mContext.getString(R.string.after_trans_file) + fileName);
        } else {
            // Unlike the branch above, this uses the output path passed in, not the source field.
            // For example, "/out/b.docx" is labelled "b.docx" and stored as out_path.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            fileName = mContext.getString(R.string.after_trans_file) + fileName;
            mTvOutFile.setText(fileName);
            out_path = path;
        }
    }

    @Override
    public void chooseFile(int index, String path) {

    }

    @Override
    public void checkNetCode(int code, String path) {

    }

    private void setTitleView(String tittle) {
        titleView.setTitle(tittle);
    }


    /**
     * One handler serves both bound buttons and branches on the view id.
     */
    @OnClick({R.id.app_tv_perform_share, R.id.app_tv_perform_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_tv_perform_share:
                ShareUtiis.sendFIle(mContext, out_path);
                break;
            case R.id.app_tv_perform_cancle:
                // While the button still reads the cancel string, the job is treated as running,
                // so it is cancelled in the presenter and the screen closes. After success the
                // text is the preview string and the else branch opens the result.
                if (mTvCancle.getText().toString().equals(mContext.getString(R.string.string_cancle))) {
                    mPresenter.cancle();
                    finish();
                } else {
                    if (type == ConverterType.TYPE_PDF_TO_IMAGE || type == ConverterType.TYPE_PDF_TO_SPLIT) {
                        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        // For PDF to image and split the result folder is the extend dir plus the
                        // source name without its extension, e.g. ".../report" for report.pdf.
                        String dirPath = FileUtil.getExtendDir() + File.separator + fileName;
                        File dir = new File(dirPath);
                        // If the expected output folder is missing, an error toast is shown and
                        // nothing is opened.
                        if (!dir.exists()) {
                            ToastUtil.showErrorToast(mContext, getString(R.string.open_failed));
                            return;
                        }
                        Intent intent = new Intent(this, ShowFolderAcitivity.class);
                        intent.putExtra("path", dirPath);
                        intent.putExtra("folder_name", dir.getName());
                        startActivity(intent);
                    } else {
                        // Any other type opens the single output file recorded by getOutPath.
                        ShareUtiis.openFile(mContext, out_path);
                    }

                }

        }
    }

    private void setGetVipView() {
        // The link span covers characters 26 to 33 of this string resource. Every translation must
        // therefore be at least 33 characters long, or setSpan throws.
        String s = mContext.getString(R.string.trans_get_vip);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(s);
        spannableStringBuilder.setSpan(new ClickableSpan() {//去开通Vip
            @Override
            public void onClick(View widget) {
                GetVipActivity.startActivity(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the theme's link colour without an underline. The ForegroundColorSpan below
                // overrides the colour over the same range.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 26, 33, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCommonRed)), 26, 33, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        mTvGetVip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvGetVip.setText(spannableStringBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the set-password observer from calling back into this screen after it is
        // gone.
        if (mEncryptDisposable != null) {
            mEncryptDisposable.dispose();
        }
        // Posted on every destroy, whether the job succeeded, failed, was cancelled or was
        // abandoned at a dialog.
        EventBus.getDefault().post(new CompleteFileEvent());
    }
}
