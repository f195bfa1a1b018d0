/*
 * Loads a bitmap from a file path, scaled down to a fixed thumbnail size.
 */
package com.zalvomex.huipin.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class ToolClass {
    /**
     * 取图片缩略图: 按比例缩小读入, 再居中裁成width×height; 读不出图片时为null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The first pass reads only the size. The smaller ratio is used so both sides stay at
        // least the target size: 4000×3000 scaled to 200×200 gives min(20, 15) = 15.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
        options.inJustDecodeBounds = false;
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath, options), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
