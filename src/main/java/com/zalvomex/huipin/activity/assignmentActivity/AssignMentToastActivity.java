/*
 * Shows a static notice whose text lives entirely in the layout. The code makes the system bars
 * translucent on KitKat and later, makes the back button finish the screen, and reports resume and
 * pause to Umeng analytics.
 */
package com.zalvomex.huipin.activity.assignmentActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvomex.huipin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 转让须知(文字在布局中)
 */
public class AssignMentToastActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_assignmenttoast);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each onResume report is matched by the onPause report below, so the analytics session for
     * this page opens and closes in step.
     */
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
