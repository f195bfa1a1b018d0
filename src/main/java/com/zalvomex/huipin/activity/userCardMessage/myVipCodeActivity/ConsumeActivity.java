/*
 * Shows the consumption records already held in the static KeepData.ConsumeDataList. Nothing is
 * fetched here, so the rows are whatever that list holds when the screen is created. The back
 * button finishes the screen, and resume and pause are reported to Umeng analytics.
 */
package com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.ConsumeAdapter;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.umeng.analytics.MobclickAgent;

/**
 * 消费记录: KeepData.ConsumeDataList(MyCardActivity在每次取卡列表时填入)
 */
public class ConsumeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_consume);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.id_listview);
        // The empty view is registered so that an empty list shows the placeholder text instead of
        // a blank area. The adapter is given the shared static list itself.
        listView.setEmptyView(findViewById(R.id.id_tools_tv_empty));
        listView.setAdapter(new ConsumeAdapter(this, KeepData.ConsumeDataList));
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
