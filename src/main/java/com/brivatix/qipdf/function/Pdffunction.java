/*
 * Starts PDF conversions, splits, merges, compression and password changes through SanPDF, each on
 * a tool from SanPDF.CreateSanPDFTool. Each method returns the output path or folder, or "" when
 * nothing was started. Page ranges come from getRange, so users without an effective VIP status
 * get only pages 1-3. Each operation method other than clean_pdf_file_password, once its job is
 * started, subscribes the caller's observer to an RxJava interval that re-emits the same tool on
 * the main thread, so the observer can poll the running job. The interval never completes by
 * itself, so the observer must dispose its subscription to stop it.
 */
package com.brivatix.qipdf.function;

import android.widget.Toast;

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.MyApplication;
import com.brivatix.qipdf.manager.UserManager;
import com.brivatix.qipdf.utils.FileUtil;
import com.sanpdf.pdftool.ImageType;
import com.sanpdf.pdftool.MergeIputFile;
import com.sanpdf.pdftool.PDFCompressionLevel;
import com.sanpdf.pdftool.PDFToFileType;
import com.sanpdf.pdftool.SanPDF;
import com.sanpdf.pdftool.SanPDFTool;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Holds no fields; every member is static and each call works on its own tool.
 */
public class Pdffunction {

    /**
     * 解锁后使用全部页数
     * @return
     */
    public static String getRange(){
        // Page-range string passed to SanPDF. It is read at call time by every range-taking method
        // below, so a VIP status change affects only later calls.
        return (UserManager.getInstance().isEffectiveVip())  ? "1-N" : "1-3";
    }

    /**
     * pdf转换为word excel ppt
     * @param inputpath
     * @param outype
     * @param observer
     * @return
     */
    public static String pdf_to_office(String inputpath, String outype, Observer<SanPDFTool> observer) {

        // The file is opened with an empty password first. A false result is treated as an
        // encrypted file, so the user is told and "" is returned before any tool is created.
        boolean check = SanPDF.CheckPDFPassword(inputpath,"");
        if(check == false){
            Toast.makeText(MyApplication.getApplication(), "The file is encrypted.Try again after clearing password.", Toast.LENGTH_SHORT).show();
            return "";
        }

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // outype is passed as-is to FileUtil.getOutFilePath, so callers supply it in the same form
        // the other methods use, such as ".pdf".
        String outpath = FileUtil.getOutFilePath(inputpath, outype);

        sanPDFTool.PDFToOffice(outpath, inputpath, getRange());

        // Emits the tool every 100 ms, faster than the 200 ms or 500 ms used by the other methods.
        // flatMap with just turns each tick into the same instance, and observeOn delivers it on
        // the main thread.
        Observable.interval(100, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                // check is always true here, since the false case returned above, so the tool
                // itself is emitted.
                return Observable.just(check ? sanPDFTool : null);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Returned right after subscribing, without waiting on the observer.
        return outpath;
    }

    /**
     * office转换pdf
     * @param inputpath
     * @param observer
     * @return
     */
    public static String office_to_pdf(String inputpath, Observer<SanPDFTool> observer) {

        // No password check is made for office input; the output path is derived from the input
        // with a .pdf extension.
        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        String outpath = FileUtil.getOutFilePath(inputpath, ".pdf");
        sanPDFTool.OfficeToPDF(outpath, inputpath, getRange());

        // Polls every 500 ms.
        Observable.interval(500, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

      return outpath;
    }

    /**
     * 图片转pdf
     * @param imgpaths
     * @param observer
     * @return
     */
    public static String image_to_pdf(String imgpaths, Observer<SanPDFTool> observer) {
        // split takes a regex, so the pipe is escaped. Paths are joined by "|", and a string with
        // no pipe yields a single image.
        String[] imgpathsArray = imgpaths.split("\\|");

        // The PDF's path is derived from the first image. An empty string splits into one empty
        // entry, so index 0 always exists.
        String outpath = FileUtil.getOutFilePath(imgpathsArray[0], ".pdf");
        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        sanPDFTool.ImageToPDF(outpath, imgpathsArray);

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outpath;
    }

    /**
     * pdf转图片
     * @param inputpath
     * @param type
     * @param observer
     * @return
     */
    public static String pdf_to_image(String inputpath, int type, Observer<SanPDFTool> observer) {
        boolean check = SanPDF.CheckPDFPassword(inputpath,"");
        if(check == false){
            Toast.makeText(MyApplication.getApplication(), "The file is encrypted.Try again after clearing password.", Toast.LENGTH_SHORT).show();
            return "";
        }

        // Images go to the shared output folder, and that folder, not a file, is returned.
        String outfolder = FileUtil.getOutFileDir();

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // type is used as an ImageType ordinal, so it must be in range or values()[type] throws
        // ArrayIndexOutOfBoundsException.
        sanPDFTool.PDFToImage(outfolder, ImageType.values()[type], inputpath,getRange(),"");

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outfolder;
    }

    /**
     * pdf转html txt
     * @param inputpath
     * @param type
     * @param observer
     * @return
     */
    public static String pdf_to_file(String inputpath, int type, Observer<SanPDFTool> observer) {

        boolean check = SanPDF.CheckPDFPassword(inputpath,"");
        if(!check){
            Toast.makeText(MyApplication.getApplication(), "The file is encrypted.Try again after clearing password.", Toast.LENGTH_SHORT).show();
            return "";
        }

        String outpath = "";
        // Default that each accepted branch overwrites; it is never used on the rejected path.
        int outType = PDFToFileType.FILE_HTML.ordinal();
        // Only TYPE_PDF_TO_HTML and TYPE_PDF_TO_TXT are accepted. Any other type returns ""
        // without starting a conversion.
        if(type == ConverterType.TYPE_PDF_TO_HTML){
            outpath = FileUtil.getOutFilePath(inputpath, ".html");
            outType = PDFToFileType.FILE_HTML.ordinal();
        }else if(type == ConverterType.TYPE_PDF_TO_TXT){
            outpath = FileUtil.getOutFilePath(inputpath, ".txt");
            outType = PDFToFileType.FILE_TEXT.ordinal();
        }else {
            return "";
        }

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // The ordinal chosen above is mapped back to its enum value.
        sanPDFTool.PDFToFile(outpath, PDFToFileType.values()[outType], inputpath, getRange());

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outpath;
    }

    /**
     * 分割
     * @param inputpath
     * @param count
     * @param observer
     * @return
     */
    public static String split_pdf(String inputpath, int count, Observer<SanPDFTool> observer) {

        // Unlike the other checks, an encrypted file returns "" here without a toast.
        boolean check = SanPDF.CheckPDFPassword(inputpath,"");
        if(!check){
            return "";
        }

        String outfolder = FileUtil.getOutFileDir();

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // The page count is read with an empty password, matching the check above.
        int pagecount = SanPDF.GetPDFPageCount(inputpath, "");
        // count must be positive; a count of 0 makes the modulo below throw ArithmeticException.
        int value = 0;
        int startValue = 0;
        // value is the number of pages each of the first pagecount % count parts adds after its
        // first page; the other parts add one page less. With 11 pages and count 5, value is 2 and
        // the ranges are "1-3,4-5,6-7,8-9,10-11". With 9 pages and count 3, value is 2 and the
        // ranges are "1-3,4-6,7-9".
        if (pagecount % count == 0) {
            value = pagecount / count - 1;
        } else {
            value = pagecount / count;
        }

        StringBuffer range = new StringBuffer();
        for (int i = 1; i <= count; i++) {
            int start = startValue + 1;
            // The last part always ends at pagecount, so it absorbs any remainder.
            if (i == count) {
                startValue = pagecount;
            } else {
                // Once i passes pagecount % count, parts shrink by one page. When count divides
                // pagecount evenly, the condition is false and every part spans value pages after
                // its first.
                startValue = start + (pagecount % count != 0 && i > pagecount % count ? value - 1 : value);
            }
            // Parts are comma-joined with no trailing comma, as in "1-3,4-6,7-9".
            range.append(start + "-" + startValue);
            if (i != count) {
                range.append(",");
            }
        }

        // Without effective VIP the computed ranges are discarded and only "1-3" is passed to
        // SplitPDF.
        String strRange = UserManager.getInstance().isEffectiveVip() ?  range.toString() : "1-3";
        sanPDFTool.SplitPDF(inputpath, "", strRange, outfolder);

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outfolder;
    }

    /**
     * 合并
     * @param pdfpaths
     * @param observer
     * @return
     */
    public static String merge_pdf(String pdfpaths, Observer<SanPDFTool> observer) {
        // Uses the same pipe-joined input format as image_to_pdf.
        String[] pdfArray = pdfpaths.split("\\|");
        MergeIputFile[] inputFiles = new MergeIputFile[pdfArray.length];
        for (int i = 0; i < pdfArray.length; i++) {
            //getRange()只对非会员限制页数
            inputFiles[i] = new MergeIputFile(pdfArray[i], ""
                                              ,(getRange()));
        }

        // The output path derives from the first PDF in the list.
        String outpath = FileUtil.getOutFilePath(pdfArray[0], ".pdf");
        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        sanPDFTool.MergePDF(outpath, inputFiles);

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outpath;
    }

    /**
     * 压缩pdf
     * @param inputpath
     * @param type
     * @param observer
     * @return
     */
    public static String pdf_compress(String inputpath, int type, Observer<SanPDFTool> observer) {
        boolean check = SanPDF.CheckPDFPassword(inputpath, "");
        if(!check){
            Toast.makeText(MyApplication.getApplication(), "The file is encrypted.Try again after clearing password.", Toast.LENGTH_SHORT).show();
            return "";
        }

        String outpath = FileUtil.getOutFilePath(inputpath, ".pdf");

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // type is used as a PDFCompressionLevel ordinal and must be in range.
        sanPDFTool.PDFCompress(outpath, PDFCompressionLevel.values()[type], inputpath, getRange());

        Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
            @Override
            public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                return Observable.just(sanPDFTool);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        return outpath;
    }

    /**
     * 设置pdf密码保护
     * @param inputpath
     * @param pwd
     * @param observer
     * @return
     */
    public static String set_pdf_file_password(String inputpath, String pwd, Observer<SanPDFTool> observer){
        // The "_encrypt.pdf" suffix is passed to FileUtil instead of a plain extension. The path
        // is built before the check but only returned after the check passes.
        String outpath = FileUtil.getOutFilePath(inputpath, "_encrypt.pdf");

        boolean check = SanPDF.CheckPDFPassword(inputpath, "");
        if(!check){
            Toast.makeText(MyApplication.getApplication(), "The PDF file is encrypted.", Toast.LENGTH_SHORT).show();
            return "";
        }

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // Polling starts only if SetPassword reports success. Otherwise the tool is destroyed
        // here, "" is returned and the observer is never subscribed.
        if(sanPDFTool.SetPassword(outpath, inputpath, pwd)){
            Observable.interval(200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<SanPDFTool>>() {
                @Override
                public ObservableSource<SanPDFTool> apply(Long aLong) throws Exception {
                    return Observable.just(sanPDFTool);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return outpath;
        }else{
            SanPDF.DestroySanPDFTool(sanPDFTool);
            return "";
        }
    }

    /**
     * 操作密码清除
     * @param inputpath
     * @param pwd
     * @return
     */
    public static String clean_pdf_file_password(String inputpath, String pwd){
        String outpath = FileUtil.getOutFilePath(inputpath, ".pdf");

        SanPDFTool sanPDFTool = SanPDF.CreateSanPDFTool();
        // The outcome is taken from this call's return value with no polling. The tool is
        // destroyed right after, and state decides whether outpath is kept.
        Boolean state = sanPDFTool.CleanPassword(outpath,inputpath,pwd,getRange());
        SanPDF.DestroySanPDFTool(sanPDFTool);
        if(!state){
            outpath = "";
        }

        return outpath;
    }
}
