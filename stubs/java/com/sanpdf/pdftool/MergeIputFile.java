// Stand-in for the SanPDF conversion SDK (com.sanpdf.pdftool), written for this app.
// 替身：代替转换 SDK com.sanpdf.pdftool 的 MergeIputFile（合并的一个输入：路径、密码、页码范围）。
package com.sanpdf.pdftool;

public class MergeIputFile {
    final String path;
    final String pwd;
    final String range;

    public MergeIputFile(String path, String pwd, String range) {
        this.path = path;
        this.pwd = pwd;
        this.range = range;
    }
}
