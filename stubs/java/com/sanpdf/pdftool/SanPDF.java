// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 SanPDF 入口，用 Apache PDFBox 在本地完成。
package com.sanpdf.pdftool;

import android.os.Build;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SanPDF {

    static String server;
    static volatile String authCode;

    public static void Init(String address) {
        server = address;
    }

    public static String GetAuthorizationRequestCode() {
        return code("request");
    }

    public static String GetDCIDCode() {
        return code("dcid");
    }

    // 由本机的固定信息算出，每次启动都相同
    private static String code(String kind) {
        String s = kind + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    public static void SetAuthorizationCode(String code) {
        authCode = code;
    }

    public static boolean CheckPDFPassword(String path, String pwd) {
        try (PDDocument d = Loader.loadPDF(new File(path), pwd)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int GetPDFPageCount(String path, String pwd) {
        try (PDDocument d = Loader.loadPDF(new File(path), pwd)) {
            return d.getNumberOfPages();
        } catch (Exception e) {
            return 0;
        }
    }

    public static SanPDFTool CreateSanPDFTool() {
        return new SanPDFTool();
    }

    public static void DestroySanPDFTool(SanPDFTool tool) {
        if (tool != null) {
            tool.stopped = true;
        }
    }
}
