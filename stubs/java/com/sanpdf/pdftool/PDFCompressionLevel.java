// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 PDFCompressionLevel（压缩等级，由低到高）。
package com.sanpdf.pdftool;

public enum PDFCompressionLevel {
    LOW, MEDIUM, HIGH
}
