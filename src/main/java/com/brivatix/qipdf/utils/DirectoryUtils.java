/*
 * Finds files on external storage in two ways. A static recursive scan matches files by name
 * ending. An instance method lists the result directory through the folder listing helper and
 * removes the update-package folder. Both return FileBean lists.
 */
package com.brivatix.qipdf.utils;

import android.content.Context;
import android.os.Environment;

import com.brivatix.qipdf.Bean.FileBean;
import com.brivatix.qipdf.activity.ShowFolderAcitivity;
import com.brivatix.qipdf.constant.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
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
        // Starts at the external storage root, so the walk covers every readable subfolder.
        scan(Environment.getExternalStorageDirectory(), endings, list);
        return list;
    }

    private static void scan(File dir, String[] endings, ArrayList<FileBean> list) {
        File[] files = dir.listFiles();
        // listFiles returns null for directories that can't be read or no longer exist, and those
        // are skipped.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Depth-first: a folder's matching files are added at the point the folder is met,
                // before those of its later siblings.
                scan(f, endings, list);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            for (String ending : endings) {
                // The break adds each file only once, even when several endings match it.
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
        ArrayList<FileBean> list = ShowFolderAcitivity.getCompleteFilse(FileUtil.getOutFileDir());
        // Iterator.remove drops entries during the walk without a ConcurrentModificationException.
        for (Iterator<FileBean> it = list.iterator(); it.hasNext(); ) {
            FileBean fileBean = it.next();
            // Only a folder named exactly sanapk is removed; a plain file with that name stays.
            if (fileBean.getType() == Constants.FILE_TYPE_DIR && fileBean.getFileName().equals("sanapk")) {
                it.remove();
            }
        }
        return list;
    }
}
