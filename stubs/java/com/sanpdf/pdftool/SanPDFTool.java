// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 SanPDFTool，用 Apache PDFBox 和 Apache POI 在本地完成转换。
package com.sanpdf.pdftool;

import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 每个任务在后台线程运行并立即返回；GetProgress() 写完输出后为 100，失败时为负，GetError() 给出错误码
 * （0 正常，-2 未设置授权码，-1 其他失败）。
 */
public class SanPDFTool {

    private volatile int progress;
    private volatile int error;
    volatile boolean stopped;

    interface Job {
        void run() throws Exception;
    }

    public int GetProgress() {
        return progress;
    }

    public int GetError() {
        return error;
    }

    private void start(Job job) {
        new Thread(() -> exec(job)).start();
    }

    private boolean exec(Job job) {
        if (SanPDF.authCode == null || SanPDF.authCode.isEmpty()) {
            error = -2;
            progress = -1;
            return false;
        }
        try {
            job.run();
            progress = 100;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            error = -1;
            progress = -1;
            return false;
        }
    }

    // 每处理一页调用一次；任务被销毁后停下
    private void tick(int i, int n) throws IOException {
        if (stopped) {
            throw new IOException("任务已取消");
        }
        progress = i * 99 / n;
    }

    public void PDFToOffice(String out, String in, String range) {
        start(() -> {
            List<String> pages = text(in, range);
            String ext = out.substring(out.lastIndexOf('.') + 1).toLowerCase();
            try (OutputStream os = new FileOutputStream(out)) {
                if (ext.equals("xls")) {
                    try (HSSFWorkbook wb = new HSSFWorkbook()) {
                        for (int i = 0; i < pages.size(); i++) {
                            HSSFSheet sheet = wb.createSheet("第" + (i + 1) + "页");
                            String[] lines = pages.get(i).split("\\r?\\n");
                            for (int r = 0; r < lines.length; r++) {
                                sheet.createRow(r).createCell(0).setCellValue(lines[r]);
                            }
                        }
                        wb.write(os);
                    }
                } else if (ext.equals("ppt")) {
                    try (HSLFSlideShow show = new HSLFSlideShow()) {
                        for (String page : pages) {
                            HSLFTextBox box = show.createSlide().createTextBox();
                            box.setText(page.trim());
                            box.setAnchor(new Rectangle2D.Double(20, 20, 680, 500));
                        }
                        show.write(os);
                    }
                } else {
                    // .doc：写成 Word 能直接打开的 RTF
                    StringBuilder b = new StringBuilder("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 SimSun;}}\n");
                    for (int i = 0; i < pages.size(); i++) {
                        if (i > 0) {
                            b.append("\\page\n");
                        }
                        for (char c : pages.get(i).toCharArray()) {
                            if (c == '\\' || c == '{' || c == '}') {
                                b.append('\\').append(c);
                            } else if (c == '\n') {
                                b.append("\\par\n");
                            } else if (c > 127) {
                                b.append("\\u").append((int) (short) c).append('?');
                            } else if (c != '\r') {
                                b.append(c);
                            }
                        }
                    }
                    os.write(b.append('}').toString().getBytes(StandardCharsets.US_ASCII));
                }
            }
        });
    }

    public void OfficeToPDF(String out, String in, String range) {
        start(() -> {
            String text;
            try (POITextExtractor x = ExtractorFactory.createExtractor(new File(in))) {
                text = x.getText();
            }
            try (PDDocument d = new PDDocument()) {
                writeText(d, text);
                keep(d, pages(range, d.getNumberOfPages()));
                d.save(out);
            }
        });
    }

    public void PDFToFile(String out, PDFToFileType type, String in, String range) {
        start(() -> {
            StringBuilder b = new StringBuilder();
            if (type == PDFToFileType.FILE_HTML) {
                b.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>\n");
            }
            for (String page : text(in, range)) {
                if (type == PDFToFileType.FILE_TEXT) {
                    b.append(page);
                    continue;
                }
                b.append("<div>\n");
                for (String line : page.split("\\r?\\n")) {
                    b.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>\n");
                }
                b.append("</div>\n");
            }
            if (type == PDFToFileType.FILE_HTML) {
                b.append("</body></html>\n");
            }
            Files.write(new File(out).toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    public void PDFToImage(String outfolder, ImageType type, String in, String range, String pwd) {
        start(() -> {
            File dir = dir(outfolder, in);
            String ext = type.name().toLowerCase();
            try (PDDocument d = load(in, pwd)) {
                PDFRenderer renderer = new PDFRenderer(d);
                List<Integer> ps = pages(range, d.getNumberOfPages());
                for (int i = 0; i < ps.size(); i++) {
                    tick(i, ps.size());
                    BufferedImage img = renderer.renderImageWithDPI(ps.get(i), 150, org.apache.pdfbox.rendering.ImageType.RGB);
                    if (!ImageIO.write(img, ext, new File(dir, dir.getName() + "_" + (ps.get(i) + 1) + "." + ext))) {
                        throw new IOException("不支持的图片格式 " + ext);
                    }
                }
            }
        });
    }

    public void ImageToPDF(String out, String[] images) {
        start(() -> {
            try (PDDocument d = new PDDocument()) {
                for (int i = 0; i < images.length; i++) {
                    tick(i, images.length);
                    PDImageXObject img = PDImageXObject.createFromFile(images[i], d);
                    // 页面按图片比例，缩放到 A4 大小
                    float s = Math.min(PDRectangle.A4.getWidth() / img.getWidth(), PDRectangle.A4.getHeight() / img.getHeight());
                    PDPage page = new PDPage(new PDRectangle(img.getWidth() * s, img.getHeight() * s));
                    d.addPage(page);
                    try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
                        cs.drawImage(img, 0, 0, img.getWidth() * s, img.getHeight() * s);
                    }
                }
                d.save(out);
            }
        });
    }

    public void SplitPDF(String in, String pwd, String ranges, String outfolder) {
        start(() -> {
            File dir = dir(outfolder, in);
            List<List<Integer>> parts;
            try (PDDocument d = load(in, pwd)) {
                parts = parts(ranges, d.getNumberOfPages());
            }
            for (int i = 0; i < parts.size(); i++) {
                tick(i, parts.size());
                List<Integer> part = parts.get(i);
                if (part.isEmpty()) {
                    continue;
                }
                try (PDDocument d = load(in, pwd)) {
                    keep(d, part);
                    d.save(new File(dir, dir.getName() + "_" + (part.get(0) + 1) + "-" + (part.get(part.size() - 1) + 1) + ".pdf"));
                }
            }
        });
    }

    public void MergePDF(String out, MergeIputFile[] files) {
        start(() -> {
            List<PDDocument> sources = new ArrayList<>();
            try (PDDocument dest = new PDDocument()) {
                PDFMergerUtility merger = new PDFMergerUtility();
                for (int i = 0; i < files.length; i++) {
                    tick(i, files.length);
                    PDDocument src = load(files[i].path, files[i].pwd);
                    sources.add(src);
                    keep(src, pages(files[i].range, src.getNumberOfPages()));
                    merger.appendDocument(dest, src);
                }
                dest.save(out);
            } finally {
                for (PDDocument src : sources) {
                    src.close();
                }
            }
        });
    }

    public void PDFCompress(String out, PDFCompressionLevel level, String in, String range) {
        start(() -> {
            // 等级越高，图片缩得越小、JPEG 质量越低
            float scale = 1f - 0.25f * level.ordinal();
            float quality = 0.75f - 0.2f * level.ordinal();
            boolean all;
            try (PDDocument d = load(in, "")) {
                int n = d.getNumberOfPages();
                keep(d, pages(range, n));
                all = d.getNumberOfPages() == n;
                Map<COSBase, PDImageXObject> done = new HashMap<>();
                int i = 0;
                for (PDPage page : d.getPages()) {
                    tick(i++, d.getNumberOfPages());
                    PDResources res = page.getResources();
                    for (COSName name : res == null ? new ArrayList<COSName>() : res.getXObjectNames()) {
                        PDXObject x = res.getXObject(name);
                        if (x instanceof PDImageXObject) {
                            PDImageXObject img = (PDImageXObject) x;
                            if (!done.containsKey(img.getCOSObject())) {
                                done.put(img.getCOSObject(), shrink(d, img, scale, quality));
                            }
                            res.put(name, done.get(img.getCOSObject()));
                        }
                    }
                }
                d.save(out);
            }
            if (all && new File(out).length() > new File(in).length()) {
                Files.copy(new File(in).toPath(), new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        });
    }

    // 缩小并重新编码为 JPEG；带蒙版、无法处理或不会变小的图片保持原样
    private static PDImageXObject shrink(PDDocument d, PDImageXObject img, float scale, float quality) {
        if (img.isStencil() || img.getCOSObject().containsKey(COSName.SMASK) || img.getCOSObject().containsKey(COSName.MASK)) {
            return img;
        }
        try {
            BufferedImage src = img.getImage();
            int w = Math.max(1, Math.round(src.getWidth() * scale));
            int h = Math.max(1, Math.round(src.getHeight() * scale));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
            g.dispose();
            PDImageXObject small = JPEGFactory.createFromImage(d, dst, quality);
            return small.getCOSObject().getLength() < img.getCOSObject().getLength() ? small : img;
        } catch (Exception e) {
            return img;
        }
    }

    public boolean SetPassword(String out, String in, String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return false;
        }
        start(() -> {
            try (PDDocument d = load(in, "")) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(pwd, pwd, new AccessPermission());
                policy.setEncryptionKeyLength(256);
                d.protect(policy);
                d.save(out);
            }
        });
        return true;
    }

    public boolean CleanPassword(String out, String in, String pwd, String range) {
        return exec(() -> {
            try (PDDocument d = load(in, pwd)) {
                keep(d, pages(range, d.getNumberOfPages()));
                d.setAllSecurityToBeRemoved(true);
                d.save(out);
            }
        });
    }

    private static PDDocument load(String path, String pwd) throws IOException {
        return Loader.loadPDF(new File(path), pwd == null ? "" : pwd);
    }

    // 输出目录：outfolder/<输入文件名去掉扩展名>/
    private static File dir(String outfolder, String in) {
        String name = new File(in).getName();
        File dir = new File(outfolder, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        dir.mkdirs();
        return dir;
    }

    // "1-N"、"1-3"、"1-4,5-8,9-10"：每段一组从 0 起的页号，超出页数的舍去
    static List<List<Integer>> parts(String range, int n) {
        List<List<Integer>> out = new ArrayList<>();
        for (String p : range.split(",")) {
            String[] ab = p.trim().split("-");
            int a = page(ab[0], n);
            int b = ab.length > 1 ? page(ab[1], n) : a;
            List<Integer> part = new ArrayList<>();
            for (int i = Math.max(a, 1); i <= Math.min(b, n); i++) {
                part.add(i - 1);
            }
            out.add(part);
        }
        return out;
    }

    private static int page(String s, int n) {
        return s.trim().equalsIgnoreCase("N") ? n : Integer.parseInt(s.trim());
    }

    static List<Integer> pages(String range, int n) {
        List<Integer> all = new ArrayList<>();
        for (List<Integer> part : parts(range, n)) {
            all.addAll(part);
        }
        return all;
    }

    // 只留下给定的页
    private static void keep(PDDocument d, List<Integer> pages) throws IOException {
        for (int i = d.getNumberOfPages() - 1; i >= 0; i--) {
            if (!pages.contains(i)) {
                d.removePage(i);
            }
        }
        if (d.getNumberOfPages() == 0) {
            throw new IOException("范围内没有页");
        }
    }

    // 每页文字
    private List<String> text(String in, String range) throws IOException {
        try (PDDocument d = load(in, "")) {
            PDFTextStripper stripper = new PDFTextStripper();
            List<Integer> ps = pages(range, d.getNumberOfPages());
            List<String> out = new ArrayList<>();
            for (int i = 0; i < ps.size(); i++) {
                tick(i, ps.size());
                stripper.setStartPage(ps.get(i) + 1);
                stripper.setEndPage(ps.get(i) + 1);
                out.add(stripper.getText(d));
            }
            return out;
        }
    }

    // 把文字按行排到 A4 页上；中文字体里没有的字用 Helvetica，两者都没有的用 ? 代替
    private static void writeText(PDDocument d, String text) throws IOException {
        PDFont cjk = font(d), latin = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        float size = 11, margin = 50, top = PDRectangle.A4.getHeight() - margin, width = PDRectangle.A4.getWidth() - 2 * margin;
        PDPageContentStream cs = null;
        float y = 0;
        for (String para : text.split("\\r?\\n|\\r", -1)) {
            StringBuilder b = new StringBuilder();
            List<PDFont> fonts = new ArrayList<>();
            for (char c : para.replace('\t', ' ').toCharArray()) {
                PDFont f = encodes(cjk, c) ? cjk : encodes(latin, c) ? latin : null;
                b.append(f == null ? '?' : c);
                fonts.add(f == null ? latin : f);
            }
            int start = 0;
            do {
                int cut = start;
                float w = 0;
                while (cut < b.length() && (w += fonts.get(cut).getStringWidth(b.substring(cut, cut + 1)) * size / 1000) <= width) {
                    cut++;
                }
                if (cs == null || y < margin) {
                    if (cs != null) {
                        cs.endText();
                        cs.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    d.addPage(page);
                    cs = new PDPageContentStream(d, page);
                    cs.beginText();
                    cs.setLeading(size * 1.3f);
                    cs.newLineAtOffset(margin, top);
                    y = top;
                }
                for (int i = start, j; i < cut; i = j) {
                    for (j = i + 1; j < cut && fonts.get(j) == fonts.get(i); j++) {
                    }
                    cs.setFont(fonts.get(i), size);
                    cs.showText(b.substring(i, j));
                }
                cs.newLine();
                y -= size * 1.3f;
                start = cut;
            } while (start < b.length());
        }
        cs.endText();
        cs.close();
    }

    private static boolean encodes(PDFont f, char c) {
        try {
            f.encode(String.valueOf(c));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Android 的中文字体，其次是 Debian fonts-droid-fallback 包里的同一字体，都找不到时用 Helvetica
    private static PDFont font(PDDocument d) {
        for (String path : new String[]{"/system/fonts/DroidSansFallbackFull.ttf", "/system/fonts/DroidSansFallback.ttf", "/system/fonts/NotoSansCJK-Regular.ttc",
                "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"}) {
            File file = new File(path);
            try {
                if (file.exists() && path.endsWith(".ttf")) {
                    return PDType0Font.load(d, file);
                } else if (file.exists()) {
                    TrueTypeFont[] first = new TrueTypeFont[1];
                    new TrueTypeCollection(file).processAllFonts(t -> first[0] = first[0] == null ? t : first[0]);
                    return PDType0Font.load(d, first[0], true);
                }
            } catch (Exception ignored) {
            }
        }
        return new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    }
}
