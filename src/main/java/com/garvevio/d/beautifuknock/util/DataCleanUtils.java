/*
 * Measures and clears the app's internal and external cache directories. getAllCacheSize walks
 * both trees with getFolderSize and formats the byte total with getFormatSize.
 * cleanApplicationData empties both with deleteContents but keeps the directories themselves.
 */
package com.garvevio.d.beautifuknock.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存: 内部和外部缓存目录 (图片缓存也在其中)
 */
public class DataCleanUtils {

    /** 缓存大小, 如 "0KB", "12.50KB", "1.20MB" */
    public static String getAllCacheSize() {
        Context context = UiUtils.getContext();
        // getExternalCacheDir can be null when external storage is unavailable, and getFolderSize
        // counts that as 0.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    /** 清除缓存, 全部删掉时返回 true */
    public static boolean cleanApplicationData() {
        Context context = UiUtils.getContext();
        // The non-short-circuit & cleans the external directory even when cleaning the internal
        // one fails.
        return deleteContents(context.getCacheDir()) & deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child is deleted only after its contents are. A failure is recorded in the
                // result, but the remaining siblings are still tried.
                deleted &= deleteContents(child) && child.delete();
            }
        }
        return deleted;
    }

    private static String getFormatSize(long bytes) {
        // Under 1024 bytes gives "0KB". Examples: 1536 bytes is 1.5 KB, shown as "1.50KB"; 5242880
        // bytes is 5120 KB, shown as "5.00MB".
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0KB";
        }
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", mb / 1024);
    }
}
