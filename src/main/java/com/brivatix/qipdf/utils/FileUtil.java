/*
 * Works out where the app keeps files on external storage and describes files. Output paths avoid
 * overwriting by adding numbers, sizes are scaled into units, MIME types come from the extension,
 * and directories are removed recursively. getOutFileDir creates the folder on demand, and
 * getOutFilePath builds on it, so the parent of a returned path has been asked to exist.
 */
package com.brivatix.qipdf.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 应用在外部存储上的目录，sanapk 子目录存放升级包
     */
    public static String getExtendDir() {
        // The path is built by string concatenation and is not created here; getOutFileDir creates
        // it.
        return Environment.getExternalStorageDirectory() + File.separator + "qipdf_converter";
    }

    /**
     * 转换结果目录，不存在时创建
     */
    public static String getOutFileDir() {
        File dir = new File(getExtendDir());
        if (!dir.exists()) {
            // A failed mkdirs is ignored, and the path is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 结果文件路径：输入文件名（去掉扩展名）加 ending；重名时加 (1)、(2)…
     */
    public static String getOutFilePath(String inputPath, String ending) {
        String name = new File(inputPath).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole, so .config stays .config, while
        // report.pdf becomes report.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String dir = getOutFileDir();
        File out = new File(dir, name + ending);
        // The number rises until a free name is found. With report.docx and report(1).docx already
        // present, the result is report(2).docx.
        for (int i = 1; out.exists(); i++) {
            out = new File(dir, name + "(" + i + ")" + ending);
        }
        return out.getAbsolutePath();
    }

    /**
     * 字节数转成 B/KB/MB/GB
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            // Below 1024 the fraction is truncated, so 1000.7 gives 1000B.
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // i starts at -1 so that the first division selects KB. The loop stops at TB, so larger
        // sizes stay above 1024 TB.
        int i = -1;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Example: 1536 divides once to 1.5 with i = 0, giving 1.50KB. 5242880 divides twice to
        // 5.0, giving 5.00MB.
        return new DecimalFormat("0.00").format(size) + units[i];
    }

    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot has no extension and gets the wildcard type.
        if (dot < 0) {
            return "*/*";
        }
        // The extension is compared in lowercase, so REPORT.PDF gives application/pdf. Unknown
        // extensions fall through to the wildcard type.
        switch (name.substring(dot + 1).toLowerCase(Locale.ROOT)) {
            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "pptx":
                return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "txt":
                return "text/plain";
            case "html":
            case "htm":
                return "text/html";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "bmp":
                return "image/bmp";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "*/*";
        }
    }

    /**
     * 删除目录及其中的全部内容
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            // Returns false for a missing path and for a plain file.
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subfolders are emptied first, because File.delete removes only empty
                    // directories. Failed single deletes are not reported; only the final delete
                    // of dir decides the result.
                    deleteDirectory(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 删除文件或目录；路径已不存在时也返回 true
     */
    public static boolean DeleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A path that no longer exists counts as deleted.
            return true;
        }
        return file.isFile() ? file.delete() : deleteDirectory(path);
    }
}
