/*
 * Crops the shared head-portrait bitmap to a centred square. onCreate takes the image from a
 * static KeepData field and displays it. The confirm button cuts the largest centred square,
 * compresses it to JPEG at quality 90 and stores the bytes in another static field before closing.
 * The screen keeps no state of its own: the two static fields carry the image in and the result
 * out.
 */
package com.zalvomex.huipin.activity.UserSet.shearHeadPortrait;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪头像: 显示KeepData.headPortrait的中间正方形, 确定后把JPEG存入KeepData.croppedHeadPortrait并关闭
 * (OneselfDatumActivity在onResume里取走并上传)
 */
public class ShearHeadPortrait extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_shearheadportrait);
        final Bitmap bitmap = KeepData.headPortrait;
        //图片读不出时没有可裁剪的
        if (bitmap == null) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.id_image_head)).setImageBitmap(bitmap);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_tools_btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // size is the shorter side, and each offset splits the excess of the longer side
                // evenly. For example, an 800x600 bitmap gives size 600, an x offset of
                // (800-600)/2 = 100 and a y offset of 0, so columns 100 to 699 are kept.
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The back button only calls finish and never writes this field, so the cropped
                // bytes appear only after a confirm.
                KeepData.croppedHeadPortrait = out.toByteArray();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
