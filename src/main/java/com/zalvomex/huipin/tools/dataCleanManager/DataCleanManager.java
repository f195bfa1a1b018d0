/*
 * Recursively empties a folder; here it is used for the external cache.
 */
package com.zalvomex.huipin.tools.dataCleanManager;

import android.content.Context;

import java.io.File;

/**
 * 清除外部缓存
 */
public class DataCleanManager {
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    //删除目录下的所有文件(保留目录本身)
    public static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children go first because delete does not remove a folder that still has contents.
            deleteContents(f);
            f.delete();
        }
    }
}
