/*
 * Shows one merchant location on a map. onCreate reads the "latitude" and "longitude" string
 * extras, parses them to doubles and hands them with a fixed label to the map view. The back
 * button closes the screen, and onResume and onPause report the page to Umeng analytics.
 */
package com.zalvomex.huipin.aMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.amap.api.maps.MapView;
import com.zalvomex.huipin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图上显示商家位置(extras: latitude, longitude)
 */
public class AmapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent bar flags exist only from API 19 (KitKat), so older devices skip them
        // and keep opaque system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_amap);
        Intent intent = getIntent();
        ((MapView) findViewById(R.id.id_map)).setMarker(Double.parseDouble(intent.getStringExtra("latitude")),
                Double.parseDouble(intent.getStringExtra("longitude")), "商家位置");
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
