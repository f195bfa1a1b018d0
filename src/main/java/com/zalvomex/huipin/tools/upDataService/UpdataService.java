/*
 * Downloads a newer app package and hands it to the system installer, without blocking the main
 * thread. onStartCommand starts one worker thread that streams the HTTP response body into
 * huipin.apk under the app's external files directory, then opens that file with an ACTION_VIEW
 * intent. A failed request or write is printed and skipped, and stopSelf runs either way. The
 * service cannot be bound.
 */
package com.zalvomex.huipin.tools.upDataService;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zalvomex.huipin.Url.MyUrl;
import com.zalvomex.huipin.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包, 下载完交给系统安装器, 然后结束自己
 */
public class UpdataService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(getExternalFilesDir(null), "huipin.apk");
                try {
                    // encodedPath replaces any path on the base address, so only its scheme and
                    // host part are kept ahead of /download/huipin.apk.
                    String url = Uri.parse(MyUrl.SAHREDURL).buildUpon().encodedPath("/download/huipin.apk").build().toString();
                    try (Response r = HttpClient.OK.newCall(new Request.Builder().url(url).build()).execute();
                         InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        // Copies up to 8192 bytes per read until read reports end of stream; the
                        // try block closes the file before the installer is asked to open it.
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // A service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }).start();
        // The system will not restart the service on its own if it is killed mid-download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
