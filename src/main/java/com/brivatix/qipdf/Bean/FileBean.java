/*
 * Describes one file on disk: its path, name, size, last-modified time and a type code chosen from
 * the extension. The path constructor reads these from the file system once, at construction, so
 * later changes to the file are not seen. Equality and hashing use the path alone, so two beans
 * built from the same path are the same entry in sets and lists.
 */
package com.brivatix.qipdf.Bean;

import com.brivatix.qipdf.constant.Constants;

import java.io.File;
import java.util.Objects;

public class FileBean {

    private String path;
    private String fileName;
    private long size;
    private long timestamp;
    private int type;

    /**
     * Leaves every field at its default; callers fill it through the setters.
     */
    public FileBean() {
    }

    /**
     * 由文件路径得到名称、大小、修改时间，并按扩展名定类型
     */
    public FileBean(String path) {
        File file = new File(path);
        this.path = path;
        fileName = file.getName();
        // length() and lastModified() both return 0 when the file is missing or unreadable, so a
        // bad path yields a bean with size 0 and time 0 rather than an exception.
        size = file.length();
        timestamp = file.lastModified();
        // Lowercasing makes the match case-insensitive: "Report.PDF" becomes "report.pdf" and gets
        // FILE_TYPE_PDF.
        String name = fileName.toLowerCase();
        // The checks run in order and the first match wins; an unlisted extension such as ".txt"
        // leaves type at the int default 0.
        if (name.endsWith(".doc") || name.endsWith(".docx")) {
            type = Constants.FILE_TYPE_WORD;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            type = Constants.FILE_TYPE_EXCEL;
        } else if (name.endsWith(".pdf")) {
            type = Constants.FILE_TYPE_PDF;
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            type = Constants.FILE_TYPE_PPT;
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".gif") || name.endsWith(".webp")) {
            type = Constants.FILE_TYPE_IMAGE;
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 同一路径即同一文件：刷新列表后，已选的文件仍能认出
    @Override
    public boolean equals(Object o) {
        return o instanceof FileBean && Objects.equals(path, ((FileBean) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the path only, to match equals; a null path hashes to 0, and two path-less beans
        // are equal to each other.
        return Objects.hashCode(path);
    }
}
