/*
 * Adds up file sizes under the internal and external cache folders into a readable string, and
 * empties both folders while keeping the folders themselves.
 */
package com.zalvomex.huipin.tools.dataClean;

import android.content.Context;
import android.text.format.Formatter;

import com.zalvomex.huipin.tools.dataCleanManager.DataCleanManager;

import java.io.File;

/**
 * 缓存大小与清除(内部缓存 + 外部缓存)
 */
public class CleanDataManager {
    public static String getTotalCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        DataCleanManager.deleteContents(context.getCacheDir());
        DataCleanManager.cleanExternalCache(context);
    }

    /**
     * A null folder counts as 0, and when listFiles returns null, as for a plain file, the file's
     * own length is used.
     */
    private static long size(File file) {
        if (file == null) return 0;
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long sum = 0;
        for (File f : files) sum += size(f);
        return sum;
    }
}
