// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 ImageType（PDF 转图片的格式，按图片对话框的顺序）。
package com.sanpdf.pdftool;

public enum ImageType {
    JPG, PNG
}
