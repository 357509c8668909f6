package com.brivatix.qipdf.utils;

import android.content.Context;
import android.os.Environment;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.constant.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 扫描外部存储上的文件
 */
public class DirectoryUtils {
    public DirectoryUtils(Context context) {
    }

    /**
     * 外部存储上以 endings 之一结尾的文件（不区分大小写）
     */
    public static ArrayList<FileBean> getSpecificTypeOfFile(String[] endings) {
        ArrayList<FileBean> list = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), endings, list);
        return list;
    }

    private static void scan(File dir, String[] endings, ArrayList<FileBean> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, endings, list);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String ending : endings) {
                if (name.endsWith(ending)) {
                    list.add(new FileBean(f.getAbsolutePath()));
                    break;
                }
            }
        }
    }

    /**
     * 结果目录中的文件和文件夹（升级包的 sanapk 目录除外），按修改时间倒序
     */
    public ArrayList<FileBean> getCompleteFiles() {
        ArrayList<FileBean> list = new ArrayList<>();
        File[] files = new File(FileUtil.getOutFileDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && f.getName().equals("sanapk")) {
                    continue;
                }
                if (f.isDirectory()) {
                    FileBean fileBean = new FileBean();
                    fileBean.setPath(f.getAbsolutePath());
                    fileBean.setType(Constants.FILE_TYPE_DIR);
                    fileBean.setFileName(f.getName());
                    fileBean.setTimestamp(f.lastModified());
                    list.add(fileBean);
                } else {
                    list.add(new FileBean(f.getAbsolutePath()));
                }
            }
        }
        Collections.sort(list, new Comparator<FileBean>() {
            @Override
            public int compare(FileBean o1, FileBean o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });
        return list;
    }
}
