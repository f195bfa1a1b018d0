/*
 * Runs a login screen: the typed phone number and password are checked on the device, sent through
 * HttpMethods.login, and a successful JSON reply is stored through Shared before HomeActivity
 * opens. onClick sends the login button to judgePhone, which calls transmissionData only when
 * every check passes. The subscriber then hands each reply string to JsonData. The stored
 * Subscription lets onStop, or a successful reply, cancel the request.
 */
package com.zalvomex.huipin.activity.loginAndRegisterActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.IsPhone;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class RegisterLoginActivty extends Activity implements View.OnClickListener {
    private Context mcontext;
    private EditText mphone, mpassword;
    private Intent mintent;
    /**
     * The pending login request from transmissionData. It is null until the first attempt and is
     * unsubscribed in onStop or after a successful reply.
     */
    private Subscription subscription;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps a reply that arrives after the screen stops from reaching onNext
        // or onError, so no toast or navigation runs on a stopped screen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerlogin);
        // Translucent status and navigation bars need API 19 (KITKAT), so older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //CrashHandler
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        //极光推送
        setJPush();
        initView();
    }

    //极光推送
    private void setJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The registration ID is read right after init and passed to Shared. transmissionData
        // later reads RegistrationID from the tokenConfig preferences.
        Shared.interfce().saveRegistrationID(this, JPushInterface.getRegistrationID(this));
    }

    private void initView() {
        mcontext = this;
        Button mlogin = (Button) findViewById(R.id.btn_login);
        mlogin.setOnClickListener(this);
        Button mregister = (Button) findViewById(R.id.main_register);
        mregister.setOnClickListener(this);
        ImageView mback = (ImageView) findViewById(R.id.back);
        mback.setOnClickListener(this);
        mphone = (EditText) findViewById(R.id.main_phone);
        mpassword = (EditText) findViewById(R.id.main_password);
        TextView forgetpassword = (TextView) findViewById(R.id.main_remberpassword);
        forgetpassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch first asks KeepData.isFastDoubleClick and does nothing on a repeat tap, so
        // one quick double press cannot open two screens or send two logins.
        switch (v.getId()) {
            case R.id.back:
                if (!KeepData.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.btn_login:
                if (!KeepData.isFastDoubleClick()) {
                    judgePhone();
                }
                break;
            case R.id.main_remberpassword:
                if (!KeepData.isFastDoubleClick()) {
                    mintent = new Intent(RegisterLoginActivty.this, FindPasswordActivity.class);
                    startActivity(mintent);
                }
                break;
            case R.id.main_register:
                //获取注册页面
                if (!KeepData.isFastDoubleClick()) {
                    mintent = new Intent(mcontext, RegisterActivity.class);
                    startActivity(mintent);
                }
                break;
        }
    }

    private void judgePhone() {
        // Checks run in order: phone present, phone accepted by IsPhone.isMobileNO, then password
        // present. The first failure shows its toast and sends nothing, so an empty phone field
        // never reaches the format check.
        if (!"".equals(mphone.getText().toString()) && mphone.getText().length() != 0) {
            boolean IsPhoneBoolean = IsPhone.isMobileNO(mphone.getText().toString());
            if (IsPhoneBoolean) {
                if (!"".equals(mpassword.getText().toString()) && mphone.getText().length() != 0) {
                    transmissionData();
                } else {
                    Toast.makeText(RegisterLoginActivty.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegisterLoginActivty.this, "请正确的输入您的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(RegisterLoginActivty.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void transmissionData() {
        // The Subscription is kept so it can be cancelled. The RegistrationID argument falls back
        // to empty when that key is unset.
        subscription = HttpMethods.getInstance().login(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any failure of the request shows the same network-unavailable toast and never
                // reaches JsonData.
                Toast.makeText(RegisterLoginActivty.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(String s) {
                JsonData(s);
            }
        }, mphone.getText().toString(), mpassword.getText().toString(), "2", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("RegistrationID", ""));
    }

    private void JsonData(String data) {
        try {
            JSONObject jsonobject = new JSONObject(data);
            // Only a sta of exactly "1" counts as success. Any other value, including a missing
            // one, shows the server's msg text instead.
            if (jsonobject.optString("sta").equals("1")) {
                JSONObject result = jsonobject.optJSONObject("result");
                Shared.interfce().savaToken(RegisterLoginActivty.this, result.optString("token"), result.optString("userid"), result.optString("username"), mphone.getText().toString());
                mintent = new Intent(RegisterLoginActivty.this, HomeActivity.class);
                startActivity(mintent);
                // finish drops the login screen from the back stack, so Back from HomeActivity
                // does not return here.
                finish();
                Shared.interfce().messageIsShow(RegisterLoginActivty.this, "1");
                Toast.makeText(RegisterLoginActivty.this, "登录成功", Toast.LENGTH_SHORT).show();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            } else {
                Toast.makeText(RegisterLoginActivty.this, jsonobject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged: the user sees no message and stays on
            // this screen.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics pairs this resume call with the pause call in onPause to track the page
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
