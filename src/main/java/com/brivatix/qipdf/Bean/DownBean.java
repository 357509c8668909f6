/*
 * Describes one download: a display name, the address to fetch from and the file name to save
 * under. Being Serializable, it can be put into an Intent extra or a Bundle.
 */
package com.brivatix.qipdf.Bean;

import java.io.Serializable;

/**
 * 下载任务：名称、下载地址、保存的文件名
 */
public class DownBean implements Serializable {

    private String name;
    private String downPath;
    private String fileName;

    public void setName(String name) {
        this.name = name;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
