/*
 * Static fields that any class can read and write, plus a click throttle and a network check; the
 * values last only as long as the process.
 */
package com.zalvomex.huipin.tools.keepData;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
    public static byte[] croppedHeadPortrait;//裁剪后的头像(JPEG)
    public static Bitmap headPortrait;//待裁剪的头像
    public static List<ConsumeData> ConsumeDataList = new ArrayList<>();//消费记录

    private static final long DOUBLE_CLICK_TIME = 500;
    /**
     * Starting at minus 500 lets the very first click through, since uptime is at least 0.
     */
    private static long lastClickTime = -DOUBLE_CLICK_TIME;

    /**
     * 防止连续点击: 上次放行后500ms内再次点击返回true
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // A blocked click does not move lastClickTime, so clicks at 1000, 1300 and 1600 ms return
        // false, true, false.
        if (now - lastClickTime < DOUBLE_CLICK_TIME) return true;
        lastClickTime = now;
        return false;
    }

    //是否有可用网络
    public static boolean isNetworkAvailable(Context context) {
        // A null active network means no connection, so the method returns false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
