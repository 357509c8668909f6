// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 PDFToFileType。
package com.sanpdf.pdftool;

public enum PDFToFileType {
    FILE_HTML, FILE_TEXT
}
