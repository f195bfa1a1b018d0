/*
 * Hosts the main tabbed screen behind a three-second splash. onCreate shows a fullscreen splash
 * and queues GUI_MSG, which later leaves fullscreen and reveals the fragment container and bottom
 * menu. If the activity is the task root, it also stores a default city, checks the app version
 * with the server, and adds all fragments to one container, showing only the first. The radio
 * buttons then switch the visible fragment by its index. On each resume the same Handler refreshes
 * a push badge from the "tokenConfig" preferences. The back key needs two presses within 2
 * seconds, and a city-change result for request code 1001 makes the second fragment reload.
 */
package com.zalvomex.huipin.activity.homeMainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.fragment.HomeFragment.CollctVipFragment;
import com.zalvomex.huipin.fragment.HomeFragment.MainFragment;
import com.zalvomex.huipin.fragment.HomeFragment.MessageFragment;
import com.zalvomex.huipin.fragment.HomeFragment.SpellCardListFragement;
import com.zalvomex.huipin.fragment.HomeFragment.UserFragment;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.zalvomex.huipin.tools.upDataService.UpdataService;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The order is fixed in addFragments: 0 main, 1 collect VIP, 2 card list, 3 user, 4 message.
     * onClick and onActivityResult both depend on these positions.
     */
    public Fragment[] fragments;
    private FragmentManager fragmentManager;
    private RadioButton btnMain;
    /**
     * Holds the latest transaction; each call to swichFragment begins a new one and replaces it.
     */
    private FragmentTransaction transaction;
    /**
     * What GUI_MSG and TIP_PUSH mean is defined in the handler callback: GUI_MSG ends the splash
     * and TIP_PUSH refreshes the badge.
     */
    private static final int GUI_MSG = 10001;
    private static final int TIP_PUSH = 1001;
    /**
     * Kept as a field so the handler can toggle the fragment's tip view alongside textViewTip.
     */
    private UserFragment userFragment;
    private TextView textViewTip;
    //退出控制的判断
    private boolean isExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Drops the saved fragment state before super.onCreate restores it. Otherwise the old
        // fragments would come back and stack under the fresh ones that addFragments adds to the
        // same container.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //不是任务栈根时直接关闭
        if (!isTaskRoot()) {
            // When the activity is not the task root, initView never runs and the splash message
            // is never queued.
            finish();
        } else {
            // Fullscreen stays on until GUI_MSG calls full(false) 3000 ms later.
            full(true);
            //定时器
            handler.sendEmptyMessageDelayed(GUI_MSG, 3000);
            //错误收集
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
            initView();
        }
    }

    //全屏操作
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    //初始步初始化
    private void initView() {
        // Runs first so that a city name is stored before any fragment reads one. The version
        // check is only started here and answers later.
        setDefaultCity();
        setVersion();
        btnMain = (RadioButton) findViewById(R.id.home_id_radioButton_one);
        RadioButton btnColletVip = (RadioButton) findViewById(R.id.home_id_radioButton_two);
        RadioButton btnMessage = (RadioButton) findViewById(R.id.home_id_radioButton_four);
        RadioButton btnUser = (RadioButton) findViewById(R.id.home_id_radioButton_five);
        textViewTip = (TextView) findViewById(R.id.home_id_tools_tv_three);

        btnMain.setOnClickListener(this);
        btnColletVip.setOnClickListener(this);
        btnUser.setOnClickListener(this);
        btnMessage.setOnClickListener(this);

        addFragments();
    }


    //默认设置城市
    private void setDefaultCity() {
        // Writes a fixed default name when "cityName" is absent or empty, so later reads get a
        // non-empty value.
        if (getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE) == null || getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", "").equals("")) {
            Shared.interfce().setCityName(HomeActivity.this, "重庆");
        }
    }


    //设置版本更新
    private void setVersion() {

        HttpMethods.getInstance().setVersion(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any "sta" other than "1", including a missing one that reads as "", opens
                    // the update dialog. Errors are dropped silently in onError.
                    if (!jsonObject.optString("sta").equals("1")) {
                        addDownDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getVersionName());
    }

    //获取版本名字
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        // Stays null when the package lookup throws, so the request may then be sent with a null
        // version.
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //升级弹窗
    private void addDownDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        // Not cancelable, so only the two buttons close it: the first starts UpdataService, and
        // the second closes this activity.
        builder.setCancelable(false);
        View dialogView = View.inflate(HomeActivity.this, R.layout.dialog_uodown, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.id_tools_btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeepData.isFastDoubleClick()) {
                    Intent intent = new Intent(HomeActivity.this, UpdataService.class);
                    startService(intent);
                    dialog.dismiss();
                    Toast.makeText(HomeActivity.this, "正在下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogView.findViewById(R.id.id_tools_btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeepData.isFastDoubleClick()) {
                    finish();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * One callback handles both message codes. Returning false still passes the message to the
     * Handler's default handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == TIP_PUSH) {
                if (getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE) != null) {
                    // The badge shows only if "havePush" is non-empty and not "0", "isShow" is not
                    // "0", and "token" is non-empty. For example, havePush "3", isShow "1" and a
                    // stored token show the text "3"; otherwise both tip views are hidden.
                    if (!getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("havePush", "").equals("") && !getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("havePush", "").equals("0")&& !getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("isShow","").equals("0") && (!getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("token", "").equals(""))) {
                        textViewTip.setVisibility(View.VISIBLE);
                        userFragment.tip.setVisibility(View.VISIBLE);
                        textViewTip.setText(getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("havePush", ""));
                    } else {
                        textViewTip.setVisibility(View.GONE);
                        userFragment.tip.setVisibility(View.GONE);
                    }
                }
                // Clears any other queued TIP_PUSH, so repeated resumes do not stack refreshes.
                handler.removeMessages(TIP_PUSH);
            }
            if (msg.what == GUI_MSG) {
                full(false);
                // Swaps the splash view for the fragment container and the bottom menu.
                findViewById(R.id.id_tools_isShow).setVisibility(View.GONE);
                findViewById(R.id.home_id_frameLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.homepager_menu).setVisibility(View.VISIBLE);
            }
            return false;
        }
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped before the handler is set to null, so no queued message
        // reaches a destroyed activity.
        handler.removeMessages(GUI_MSG);
        handler.removeMessages(TIP_PUSH);
        handler = null;
    }


    //统计时长
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        //消息通知，通知下
        handler.sendEmptyMessage(TIP_PUSH);
    }

    @Override
    public void onClick(View v) {
        // The number passed is an index into fragments, so it depends on the order set in
        // addFragments.
        switch (v.getId()) {
            case R.id.home_id_radioButton_one:
                swichFragment(0);
                break;
            case R.id.home_id_radioButton_two:
                swichFragment(1);
                break;
            case R.id.home_id_radioButton_four:
                swichFragment(2);
                break;
            case R.id.home_id_radioButton_five:
                swichFragment(3);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only arms exit for 2000 ms and consumes the key. A second press
            // within that window finishes. Other keys go to super.onKeyDown.
            if (!isExit) {
                isExit = true;
                Toast.makeText(HomeActivity.this, "再点一次退出", Toast.LENGTH_SHORT).show();
                // The delayed Runnable clears isExit, so a second press after 2000 ms counts as a
                // first press again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                return result;
            } else {
                // After finish the key is still passed to super.onKeyDown.
                finish();
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    private void addFragments() {
        //各实例化
        MainFragment mainFragment = new MainFragment();
        userFragment = new UserFragment();
        CollctVipFragment collctVipFragment = new CollctVipFragment();
        SpellCardListFragement cardListFragement = new SpellCardListFragement();
        MessageFragment msgFragment = new MessageFragment();

        // Checks the first button so the selected tab matches the fragment that is shown.
        if (!btnMain.isChecked()) {
            btnMain.setChecked(true);
        }
        fragments = new Fragment[]{mainFragment, collctVipFragment, cardListFragement, userFragment, msgFragment};
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.home_id_frameLayout, mainFragment);
        transaction.add(R.id.home_id_frameLayout, collctVipFragment);
        transaction.add(R.id.home_id_frameLayout, cardListFragement);
        transaction.add(R.id.home_id_frameLayout, userFragment);
        transaction.add(R.id.home_id_frameLayout, msgFragment);
        // All five are added in one transaction and all but mainFragment are hidden, so switching
        // later only toggles visibility and never re-creates them. commitAllowingStateLoss does
        // not throw if state was already saved.
        transaction.show(mainFragment).hide(collctVipFragment).hide(cardListFragement).hide(userFragment).hide(msgFragment);
        transaction.commitAllowingStateLoss();
    }

    //切换碎片
    public void swichFragment(int index) {
        // Shows the fragment at index and hides all others. swichFragment(1) shows
        // collctVipFragment and hides the other four; an index outside 0–4 hides all of them.
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (int i = 0; i < fragments.length; i++) {
            if (index == i) {
                transaction.show(fragments[index]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 1001 with RESULT_OK, non-null data, an available network,
        // and a "cityChange" extra of "1". The cast depends on index 1 being the
        // CollctVipFragment.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            if (KeepData.isNetworkAvailable(HomeActivity.this)) {
                if (data.getStringExtra("cityChange").equals("1")) {
                    ((CollctVipFragment) fragments[1]).onceAddData();
                }
            }
        }
    }

}
