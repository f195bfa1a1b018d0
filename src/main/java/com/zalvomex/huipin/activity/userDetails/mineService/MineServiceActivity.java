/*
 * A menu screen with three rows and a back button. The help row always opens HelpActivity with the
 * title "常见问题", which that screen matches to show the help list rather than forum entries. The
 * consult and suggestion rows first read the saved token from the "tokenConfig" preferences. They
 * open ConsultActivity or SuggestActivity only when the token is non-empty, and the login screen
 * otherwise. The screen keeps no state beyond its listeners.
 */
package com.zalvomex.huipin.activity.userDetails.mineService;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的服务
 */

public class MineServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineservice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 4.4以上才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  // 虚拟导航栏也透明
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());//app闪退信息抓取
        initView();
    }

    private void initView() {
        RelativeLayout help = (RelativeLayout) findViewById(R.id.id_tools_rl_one);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineServiceActivity.this, HelpActivity.class);
                // This text must equal the exact string HelpActivity compares against; any change
                // here switches that screen to forum mode.
                intent.putExtra("title", "常见问题");
                startActivity(intent);
            }
        });
        RelativeLayout talk = (RelativeLayout) findViewById(R.id.id_tools_rl_two);
        talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing token reads as "" through the default, so a user who has never logged
                // in goes to login.
                if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "").equals("") && getSharedPreferences("tokenConfig", MODE_PRIVATE) != null) {
                    startActivity(new Intent(MineServiceActivity.this, ConsultActivity.class));//咨询
                } else {
                    // Login opens on top of this menu, which stays in the back stack, so the user
                    // returns here and must tap the row again.
                    startActivity(new Intent(MineServiceActivity.this, RegisterLoginActivty.class));//跳转到注册登陆界面
                }
            }
        });
        RelativeLayout suggest = (RelativeLayout) findViewById(R.id.id_tools_rl_three);
        suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same token test as the consult row, written out twice, so changing how login is
                // detected means editing both.
                if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "").equals("") && getSharedPreferences("tokenConfig", MODE_PRIVATE) != null) {
                    startActivity(new Intent(MineServiceActivity.this, SuggestActivity.class));//意见反馈
                } else {
                    startActivity(new Intent(MineServiceActivity.this, RegisterLoginActivty.class));//跳转到注册登陆界面
                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineServiceActivity.this.finish();
            }
        });
    }

    /**
     * Paired with onPause so analytics timing covers only the span this menu is visible.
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
