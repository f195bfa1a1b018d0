package com.zalvomex.huipin.tools.upDataService;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zalvomex.huipin.Url.MyUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl()).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    //应用官网上的安装包地址; 设置了系统属性huipin.server时换成该服务器(协议、主机、端口)
    private String apkUrl() {
        Uri u = Uri.parse(MyUrl.SAHREDURL).buildUpon().encodedPath("/download/huipin.apk").build();
        String server = System.getProperty("huipin.server");
        if (server != null) {
            Uri s = Uri.parse(server);
            u = u.buildUpon().scheme(s.getScheme()).encodedAuthority(s.getEncodedAuthority()).build();
        }
        return u.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
