/*
 * Runs PDF jobs (conversion, merge, split, image export or compression) through Pdffunction and
 * reports progress, outcome and output path to the PerformTransView. Each public entry point
 * builds an Observer that receives the SanPDFTool as the job advances and reads its progress. On
 * completion or failure it reports the result, destroys the tool and disposes the subscription.
 * mSanPDFTool and mDisposable are overwritten by each job's callbacks, so cancle acts on the
 * latest job to report. The output path returned by Pdffunction goes to the view only when it is
 * not empty.
 */
package com.brivatix.qipdf.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.base.BasePresenter;
import com.brivatix.qipdf.function.Pdffunction;
import com.brivatix.qipdf.iview.PerformTransView;
import com.sanpdf.pdftool.SanPDF;
import com.sanpdf.pdftool.SanPDFTool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 执行pdf 操作及结果
 */
public class PerformTransPresenter extends BasePresenter<PerformTransView> {

    /**
     * Holds the tool of the job that last delivered progress; it is set to null when a null tool
     * arrives or on cancle.
     */
    private SanPDFTool mSanPDFTool;

    /**
     * Subscription of the latest job, disposed once the job has ended.
     */
    private Disposable mDisposable;

    //pdf 合并 ； 数据转换
    public void handle(int type, String filePath) {
        // A one-slot array lets the anonymous Observer store and later use its own Disposable,
        // since mDisposable alone would be overwritten by a later job.
        final Disposable[] disposable = new Disposable[1];
        Observer<SanPDFTool> sanPDFToolObserver = new Observer<SanPDFTool>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable[0] = d;
                // The Disposable is also put in the field so cancle can stop this job.
                mDisposable = d;
            }

            @Override
            public void onNext(SanPDFTool sanPDFTool) {
                // With no view, the screen is gone: the job is stopped and its tool destroyed.
                if (getMvpView() == null) {
                    disposable[0].dispose();
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    return;
                }
                // The tool is stored before the null check, so a null tool also clears it and
                // cancle then does nothing.
                mSanPDFTool = sanPDFTool;

                if (sanPDFTool == null) {
                    disposable[0].dispose();
                    return;
                }
                // Progress is read once into num, which is used both for the view and for the
                // success test.
                int num = sanPDFTool.GetProgress();
                getMvpView().transProgress(num);

                Log.e("test", "进度 ： ------  " + sanPDFTool.GetProgress());

                // Progress of 100 or more means done: transformRes(true, ...) gets the tool's
                // error value, then the tool is destroyed and the subscription disposed. A
                // negative progress is failure with the same release steps. Anything from 0 to 99,
                // such as 40, only reaches transProgress and waits for the next emission.
                if (num >= 100) {
                    getMvpView().transformRes(true, sanPDFTool.GetError());
                    // The tool is destroyed only after the view has read GetError, since the error
                    // value is read from the tool.
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                } else if (sanPDFTool.GetProgress() < 0) {
                    getMvpView().transformRes(false, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable.length > 0) {
                    disposable[0].dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        };

        Log.e("test", "待操作文件路径： ----    " + filePath);

        // Any other type leaves outPath empty.
        String outPath = "";
        switch (type) {
            // The three PDF-to-Office cases differ only in the extension passed to pdf_to_office.
            case ConverterType.TYPE_PDF_TO_WORD:
                outPath = Pdffunction.pdf_to_office(filePath, ".doc", sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PDF_TO_EXCEL:
                outPath = Pdffunction.pdf_to_office(filePath, ".xls", sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PDF_TO_PPT:
                outPath = Pdffunction.pdf_to_office(filePath, ".ppt", sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PDF_TO_HTML:
                // The HTML and TXT cases pass the type constant itself to pdf_to_file.
                outPath = Pdffunction.pdf_to_file(filePath, ConverterType.TYPE_PDF_TO_HTML, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PDF_TO_TXT:
                outPath = Pdffunction.pdf_to_file(filePath, ConverterType.TYPE_PDF_TO_TXT, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_WORD_TO_PDF:
                // Word, Excel and PPT to PDF all make the same office_to_pdf call with no type, so
                // nothing here tells them apart.
                outPath = Pdffunction.office_to_pdf(filePath, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_EXCEL_TO_PDF:
                outPath = Pdffunction.office_to_pdf(filePath, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PPT_TO_PDF:
                outPath = Pdffunction.office_to_pdf(filePath, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_PDF_MERGE:
                // For merge and image input, filePath is passed unchanged, as for single-file
                // conversions.
                outPath = Pdffunction.merge_pdf(filePath, sanPDFToolObserver);
                break;
            case ConverterType.TYPE_IMAGE_TO_PDF:
                outPath = Pdffunction.image_to_pdf(filePath, sanPDFToolObserver);
                break;
        }

        Log.e("test", "outPath ----------  " + outPath);

        // An empty path, as for an unknown type, is not sent to the view.
        if (!TextUtils.isEmpty(outPath)) {
            getMvpView().getOutPath(outPath);
        }
    }

    /**
     * Stops a job that is still running and destroys its tool. A job that has ended has already
     * disposed its subscription and destroyed its tool.
     */
    public void cancle() {
        // The subscription is disposed before the tool is destroyed, so no further onNext can use
        // a destroyed tool. A job that already ended fails the isDisposed check, and its tool is
        // not destroyed twice.
        if (mSanPDFTool != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            SanPDF.DestroySanPDFTool(mSanPDFTool);
        }
        // The field is cleared in every case, so a second cancle does nothing.
        mSanPDFTool = null;
    }

    /**
     * Progress is handled the same way as in handle. count goes to split_pdf unchanged.
     */
    public void splitPDF(String path, int count) {
        // This job gets its own one-slot Disposable holder, as in handle, so its callbacks dispose
        // only this job.
        final Disposable[] disposable = new Disposable[1];
        String outPath = Pdffunction.split_pdf(path, count, new Observer<SanPDFTool>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable[0] = d;
                mDisposable = d;
            }

            @Override
            public void onNext(SanPDFTool sanPDFTool) {
                if (getMvpView() == null) {
                    disposable[0].dispose();
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    return;
                }
                mSanPDFTool = sanPDFTool;

                if (sanPDFTool == null) {
                    disposable[0].dispose();
                    return;
                }
                int num = sanPDFTool.GetProgress();
                getMvpView().transProgress(num);

                Log.e("test", "进度 ： ------  " + sanPDFTool.GetProgress());

                if (num >= 100) {
                    getMvpView().transformRes(true, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                } else if (sanPDFTool.GetProgress() < 0) {
                    getMvpView().transformRes(false, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable.length > 0) {
                    disposable[0].dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });

        // The path is reported only when split_pdf returns a non-empty one.
        if (!TextUtils.isEmpty(outPath)) {
            getMvpView().getOutPath(outPath);
        }
    }

    /**
     * imageType goes straight to pdf_to_image. Progress is handled as in handle, without
     * logging.
     */
    public void PDFtoImages(String filePath, int imageType) {
        final Disposable[] disposable = new Disposable[1];
        String outPath = Pdffunction.pdf_to_image(filePath, imageType, new Observer<SanPDFTool>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable[0] = d;
                mDisposable = d;
            }

            @Override
            public void onNext(SanPDFTool sanPDFTool) {
                if (getMvpView() == null) {
                    disposable[0].dispose();
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    return;
                }
                mSanPDFTool = sanPDFTool;

                if (sanPDFTool == null) {
                    disposable[0].dispose();
                    return;
                }
                int num = sanPDFTool.GetProgress();
                getMvpView().transProgress(num);

                // Here too, 100 or more is success and a negative value is failure; for example,
                // -1 reports false with the tool's error.
                if (num >= 100) {
                    getMvpView().transformRes(true, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                } else if (sanPDFTool.GetProgress() < 0) {
                    getMvpView().transformRes(false, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable.length > 0) {
                    disposable[0].dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });

        if (!TextUtils.isEmpty(outPath)) {
            getMvpView().getOutPath(outPath);
        }
    }

    /**
     * Compresses inPath at the given level, which goes unchanged to pdf_compress. Progress,
     * completion at 100 and failure below 0 are handled as in handle, and a non-empty returned
     * path goes to the view.
     */
    public void PDFCompress(final String inPath, int level) {
        final Disposable[] disposable = new Disposable[1];
        String outPath = Pdffunction.pdf_compress(inPath, level, new Observer<SanPDFTool>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable[0] = d;
                mDisposable = d;
            }

            @Override
            public void onNext(SanPDFTool sanPDFTool) {
                // The tool is released on a detached view, the same as in handle.
                if (getMvpView() == null) {
                    disposable[0].dispose();
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    return;
                }
                // As in the other jobs, this overwrites the tool that cancle would destroy.
                mSanPDFTool = sanPDFTool;

                if (sanPDFTool == null) {
                    disposable[0].dispose();
                    return;
                }
                int num = sanPDFTool.GetProgress();
                getMvpView().transProgress(num);

                if (num >= 100) {
                    getMvpView().transformRes(true, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                } else if (sanPDFTool.GetProgress() < 0) {
                    getMvpView().transformRes(false, sanPDFTool.GetError());
                    SanPDF.DestroySanPDFTool(sanPDFTool);
                    disposable[0].dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposable.length > 0) {
                    disposable[0].dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });
        if (!TextUtils.isEmpty(outPath)) {
            getMvpView().getOutPath(outPath);
        }
    }
}
