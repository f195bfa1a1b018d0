/*
 * Sends an uncaught exception's stack trace to the server through HttpMethods.getErrorInfo, waits
 * briefly for that request, then passes the exception on to the handler that was installed before
 * init.
 */
package com.zalvomex.huipin.tools.crashHandler;

import android.content.Context;
import android.util.Log;

import com.zalvomex.huipin.http.HttpMethods;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 捕获全局异常: 把崩溃信息上报服务器, 再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    //可多次调用, 只注册一次
    public void init(Context context) {
        // Skipping when this handler is already installed keeps defaultHandler from pointing at
        // this object, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Counted down when the request completes or fails; onNext ignores the reply body.
        final CountDownLatch done = new CountDownLatch(1);
        try {
            HttpMethods.getInstance().getErrorInfo(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    done.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    done.countDown();
                }

                @Override
                public void onNext(String s) {
                }
            }, Log.getStackTraceString(ex));
            //回调在主线程, 主线程崩溃时等不到回调, 最多等3秒让请求发出
            done.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the earlier handler gets the exception even if reporting throws;
            // if there was none, nothing more happens.
            if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
        }
    }
}
