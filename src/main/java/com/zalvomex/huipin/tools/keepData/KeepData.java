package com.zalvomex.huipin.tools.keepData;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvomex.huipin.bean.ConsumeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局共享的数据与工具方法
 */
public class KeepData {
    public static boolean isShare;//分享完成
    public static List<String> couponPriceList = new ArrayList<>();//分享后可抽的代金券金额
    public static int couponState = -1;//选中的优惠券位置, -1为未选
    public static boolean ISPAY;
    public static boolean isBuySuccess;
    public static byte[] batas;//裁剪后的头像(JPEG)
    public static Bitmap headporstait;//待裁剪的头像
    public static List<ConsumeData> ConsumeDataList = new ArrayList<>();//消费记录

    private static final long DOUBLE_CLICK_TIME = 500;
    private static long lastClickTime = -DOUBLE_CLICK_TIME;
    private static boolean inTap;//已放行的点击仍在处理中(主线程尚未处理下一条消息)
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 防止连续点击: 上次放行后500ms内再次点击返回true; 同一次点击中的多次调用都放行
     */
    public static boolean isFastDoubleClick() {
        if (inTap) return false;
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) return true;
        lastClickTime = now;
        inTap = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                inTap = false;
            }
        });
        return false;
    }

    //是否有可用网络
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
