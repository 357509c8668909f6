/*
 * Runs each Pdffunction conversion on generated files in a temporary folder and checks the output
 * with PDFBox and POI. pdf() builds test PDFs whose page i reads "Page i", optionally with a large
 * image on page one and a password. run() hands a Pdffunction call an Observer like the app's,
 * then runs the main looper until a SanPDFTool's progress reaches 100 or goes negative, and
 * asserts that it succeeded. setUp sets an authorization code and a VIP user, and tests switch to
 * vip(false) to check the limits a non-VIP user gets.
 */
package com.brivatix.qipdf.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatix.qipdf.ConverterType;
import com.brivatix.qipdf.Bean.UserBean;
import com.brivatix.qipdf.manager.UserManager;
import com.google.gson.Gson;
import com.sanpdf.pdftool.SanPDF;
import com.sanpdf.pdftool.SanPDFTool;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.Function;

import javax.imageio.ImageIO;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class PdffunctionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by run()'s observer to the SanPDFTool whose progress finished or failed, and null until
     * then.
     */
    private SanPDFTool done;

    @Before
    public void setUp() {
        // Each test starts authorized and as a VIP. tearDown clears both so that SanPDF and
        // UserManager state does not carry over to the next test.
        SanPDF.SetAuthorizationCode("code");
        vip(true);
    }

    @After
    public void tearDown() {
        SanPDF.SetAuthorizationCode(null);
        UserManager.getInstance().setCurrentUser(null);
    }

    private static void vip(boolean on) {
        // In these tests a user whose VIP info has role_id 2 and is not expired is the VIP user.
        // Turning VIP off sets no current user at all.
        UserManager.getInstance().setCurrentUser(on ? new Gson().fromJson(
                "{\"vipInfoBean\":{\"role_id\":2,\"is_expired\":false}}", UserBean.class) : null);
    }

    /** n 页的 PDF，第 i 页写着 "Page i"；img 时第一页放一张大图，pwd 不为空时加密 */
    private String pdf(String name, int n, boolean img, String pwd) throws Exception {
        File f = tmp.newFile(name);
        try (PDDocument d = new PDDocument()) {
            for (int i = 1; i <= n; i++) {
                PDPage page = new PDPage();
                d.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                    if (img && i == 1) {
                        // A 600x600 image whose pixel colours vary with x and y is drawn at
                        // 300x300 on page one, giving the compression test image data to shrink.
                        BufferedImage bi = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
                        for (int x = 0; x < 600; x++) {
                            for (int y = 0; y < 600; y++) {
                                bi.setRGB(x, y, (x * 7 ^ y * 13) * 0x10101 + x * y);
                            }
                        }
                        cs.drawImage(LosslessFactory.createFromImage(d, bi), 0, 0, 300, 300);
                    }
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                    cs.newLineAtOffset(50, 700);
                    cs.showText("Page " + i);
                    cs.endText();
                }
            }
            if (pwd != null) {
                // The same password is used for user and owner, with default permissions, so the
                // file opens only with pwd.
                d.protect(new StandardProtectionPolicy(pwd, pwd, new AccessPermission()));
            }
            // protect is called before save so that the encryption is applied when the file is
            // written.
            d.save(f);
        }
        return f.getPath();
    }

    private static String text(String path) throws Exception {
        // Loads without a password, so it is only used on unencrypted outputs.
        try (PDDocument d = Loader.loadPDF(new File(path))) {
            return new PDFTextStripper().getText(d);
        }
    }

    /** 像应用那样订阅进度，在主线程上等到 100 或负值 */
    private String run(Function<Observer<SanPDFTool>, String> call) throws Exception {
        // done is reset so that a result left by an earlier run() cannot end this wait.
        done = null;
        // The Pdffunction call returns the output path, while the conversion reports its progress
        // through onNext.
        String out = call.apply(new Observer<SanPDFTool>() {
            Disposable d;

            public void onSubscribe(Disposable d) {
                this.d = d;
            }

            public void onNext(SanPDFTool t) {
                // Progress of 100 means finished and a negative value means failed. Either one
                // stores the tool and disposes the subscription, so no later update replaces done.
                if (t.GetProgress() >= 100 || t.GetProgress() < 0) {
                    done = t;
                    d.dispose();
                }
            }

            public void onError(Throwable e) {
            }

            public void onComplete() {
            }
        });
        // Up to 600 rounds of idling the main looper and sleeping 50 ms, about 30 s, because
        // progress arrives through the main looper.
        for (int i = 0; i < 600 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If no end was seen, done is still null and this line throws. Otherwise progress must be
        // exactly 100 and the error 0, so a negative end fails too.
        assertEquals(100, done.GetProgress());
        assertEquals(0, done.GetError());
        return out;
    }

    @Test
    public void pdfToOfficeWritesDocXlsAndPpt() throws Exception {
        String in = pdf("a.pdf", 2, false, null);
        // A 2-page PDF gives an .xls with one sheet per page, and the first cell of the second
        // sheet holds "Page 2".
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(run(o -> Pdffunction.pdf_to_office(in, ".xls", o))))) {
            assertEquals(2, wb.getNumberOfSheets());
            assertEquals("Page 2", wb.getSheetAt(1).getRow(0).getCell(0).getStringCellValue());
        }
        try (HSLFSlideShow show = new HSLFSlideShow(new FileInputStream(run(o -> Pdffunction.pdf_to_office(in, ".ppt", o))))) {
            assertEquals(2, show.getSlides().size());
        }
        // The .doc output is RTF text: it starts with {\rtf1, ends each line with \par and
        // separates pages with \page.
        String doc = new String(Files.readAllBytes(new File(run(o -> Pdffunction.pdf_to_office(in, ".doc", o))).toPath()));
        assertTrue(doc.startsWith("{\\rtf1") && doc.contains("Page 1\\par") && doc.contains("\\page"));
    }

    @Test
    public void officeToPdfKeepsText() throws Exception {
        File in = tmp.newFile("b.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream os = new FileOutputStream(in)) {
            doc.createParagraph().createRun().setText("Hello office");
            // The Chinese paragraph checks that non-Latin text survives into the PDF's text layer.
            doc.createParagraph().createRun().setText("季度报告已完成");
            doc.write(os);
        }
        String out = text(run(o -> Pdffunction.office_to_pdf(in.getPath(), o)));
        assertTrue(out.contains("Hello office"));
        assertTrue(out.contains("季度报告已完成"));
    }

    @Test
    public void pdfToHtmlAndText() throws Exception {
        String in = pdf("c.pdf", 2, false, null);
        String html = run(o -> Pdffunction.pdf_to_file(in, ConverterType.TYPE_PDF_TO_HTML, o));
        // The HTML output wraps each text line in a <p> element, and the text output keeps the
        // page text as it is.
        assertTrue(html.endsWith(".html") && new String(Files.readAllBytes(new File(html).toPath())).contains("<p>Page 2</p>"));
        String txt = run(o -> Pdffunction.pdf_to_file(in, ConverterType.TYPE_PDF_TO_TXT, o));
        assertTrue(txt.endsWith(".txt") && new String(Files.readAllBytes(new File(txt).toPath())).contains("Page 1"));
    }

    @Test
    public void pdfToImageWritesOneJpgAPageIntoFolderNamedAfterInput() throws Exception {
        String in = pdf("d.pdf", 2, false, null);
        // The returned path is a directory holding a subfolder named after the input without its
        // extension, with one jpg per page named <name>_<page>.jpg. d.pdf with 2 pages therefore
        // gives exactly d_1.jpg and d_2.jpg.
        File dir = new File(run(o -> Pdffunction.pdf_to_image(in, 0, o)), "d");
        BufferedImage img = ImageIO.read(new File(dir, "d_2.jpg"));
        assertTrue(img.getWidth() > 0);
        assertEquals(2, dir.list().length);
    }

    @Test
    public void imageToPdfMakesAPageAnImage() throws Exception {
        File a = tmp.newFile("e.png");
        File b = tmp.newFile("f.jpg");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", a);
        ImageIO.write(new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB), "jpg", b);
        // The image paths are joined with "|": a wide png and a tall jpg, and each becomes its own
        // page.
        try (PDDocument d = Loader.loadPDF(new File(run(o -> Pdffunction.image_to_pdf(a + "|" + b, o))))) {
            assertEquals(2, d.getNumberOfPages());
        }
    }

    @Test
    public void splitUsesComputedRangesForVipAndOnlyPagesOneToThreeOtherwise() throws Exception {
        String in = pdf("g.pdf", 11, false, null);
        // Splitting 11 pages with 5 gives five files: pages 1-3, then 4-5, 6-7, 8-9 and 10-11. The
        // number passed matches the number of parts, not the pages per part.
        File dir = new File(run(o -> Pdffunction.split_pdf(in, 5, o)), "g");
        assertEquals(3, SanPDF.GetPDFPageCount(new File(dir, "g_1-3.pdf").getPath(), ""));
        for (String part : new String[]{"g_4-5.pdf", "g_6-7.pdf", "g_8-9.pdf"}) {
            assertEquals(2, SanPDF.GetPDFPageCount(new File(dir, part).getPath(), ""));
        }
        assertTrue(text(new File(dir, "g_10-11.pdf").getPath()).contains("Page 11"));
        assertEquals(5, dir.list().length);

        vip(false);
        String in2 = pdf("h.pdf", 10, false, null);
        // Without VIP, splitting 10 pages with 3 yields only h_1-3.pdf, holding pages 1-3.
        File dir2 = new File(run(o -> Pdffunction.split_pdf(in2, 3, o)), "h");
        assertEquals(1, dir2.list().length);
        assertEquals(3, SanPDF.GetPDFPageCount(new File(dir2, "h_1-3.pdf").getPath(), ""));
    }

    @Test
    public void mergeKeepsOrderAndNonVipGetsThreePagesAFile() throws Exception {
        String a = pdf("i.pdf", 4, false, null);
        String b = pdf("j.pdf", 1, false, null);
        // j (1 page) comes before i (4 pages), so the merged text starts with j's "Page 1"
        // directly followed by i's "Page 1". The order follows the "|" list.
        String all = text(run(o -> Pdffunction.merge_pdf(b + "|" + a, o)));
        assertTrue(all.indexOf("Page 1") < all.indexOf("Page 4") && all.contains("Page 1\nPage 1"));
        vip(false);
        // Without VIP each file gives at most 3 pages: 1 from j plus the first 3 of i makes 4.
        assertEquals(4, SanPDF.GetPDFPageCount(run(o -> Pdffunction.merge_pdf(b + "|" + a, o)), ""));
    }

    @Test
    public void compressIsNotLargerAndHigherLevelShrinksMore() throws Exception {
        // The image on page one gives compression something to shrink. Level 0 must not make the
        // file bigger, level 2 must beat level 0, and both keep both pages.
        String in = pdf("k.pdf", 2, true, null);
        File low = new File(run(o -> Pdffunction.pdf_compress(in, 0, o)));
        File high = new File(run(o -> Pdffunction.pdf_compress(in, 2, o)));
        assertTrue(low.length() <= new File(in).length());
        assertTrue(high.length() < low.length());
        assertEquals(2, SanPDF.GetPDFPageCount(high.getPath(), ""));
    }

    @Test
    public void setPasswordThenCleanItAgain() throws Exception {
        String in = pdf("l.pdf", 5, false, null);
        // The output must refuse an empty password and accept "abc".
        String locked = run(o -> Pdffunction.set_pdf_file_password(in, "abc", o));
        assertFalse(SanPDF.CheckPDFPassword(locked, ""));
        assertTrue(SanPDF.CheckPDFPassword(locked, "abc"));

        // clean_pdf_file_password returns its result directly, and a wrong password gives an empty
        // string.
        assertEquals("", Pdffunction.clean_pdf_file_password(locked, "wrong"));
        vip(false);
        // Removing the password still works without VIP, but the output keeps only 3 of the 5
        // pages.
        String open = Pdffunction.clean_pdf_file_password(locked, "abc");
        assertTrue(SanPDF.CheckPDFPassword(open, ""));
        assertEquals(3, SanPDF.GetPDFPageCount(open, ""));
    }
}
