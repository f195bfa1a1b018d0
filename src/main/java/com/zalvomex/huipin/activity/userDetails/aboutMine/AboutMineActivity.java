/*
 * Shows the app's name and version. The name is the application info's label, and the version is
 * the package info's versionName, both read through PackageManager. The back button finishes the
 * screen, and resume and pause go to Umeng analytics.
 */
package com.zalvomex.huipin.activity.userDetails.aboutMine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutMineActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_aboutmine);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // loadLabel resolves the label resource, so the name follows the app's current resources
        // rather than a fixed string.
        PackageManager pm = getPackageManager();
        ((TextView) findViewById(R.id.id_tools_tv_name)).setText(getApplicationInfo().loadLabel(pm));
        // getPackageInfo declares NameNotFoundException. If it is thrown, the stack trace is
        // printed and the version view keeps its layout text.
        try {
            ((TextView) findViewById(R.id.id_tools_tv_version)).setText("版本号：" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
