/*
 * Collects a seller application from six text fields, checks them when submit is pressed, and
 * sends them through HttpMethods.submitSellerApply. onCreate sets the layout and window flags and
 * installs the crash handler. initView then binds the fields, and btnOnClick wires the two
 * buttons. A valid submit starts a new thread that calls addSell, which stores the returned
 * subscription in the field that onStop and the back button use to cancel it. A reply with sta "1"
 * clears every field for a fresh entry.
 */
package com.zalvomex.huipin.activity.userDetails.meIsSell;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.IsPhone;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我要卖
 */

public class MeIsSellActivity extends Activity {
    /**
     * Recomputed on every submit click from the trimmed phone text, so it reflects only the latest
     * attempt.
     */
    private boolean IsPhoneBoolean = false;//判断手机号码是否合法
    private EditText city, industry, address, contacts, phone, shopName;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 4.4以上才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  // 虚拟导航栏也透明
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());//app闪退信息抓取
        initView();
    }

    private void initView() {
        city = (EditText) findViewById(R.id.id_et_city);
        industry = (EditText) findViewById(R.id.id_et_industry);
        address = (EditText) findViewById(R.id.id_et_address);
        // The brand field is bound to the view id named for a city, while the city field uses its
        // own id.
        shopName = (EditText) findViewById(R.id.id_et_city_one);
        contacts = (EditText) findViewById(R.id.id_et_contacts);
        phone = (EditText) findViewById(R.id.id_et_phone);
        btnOnClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels an in-flight submit, so its reply no longer touches the
        // fields after the activity is stopped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void btnOnClick() {
        Button commitBtn = (Button) findViewById(R.id.id_commit_btn);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone validity is computed first but only consulted after all five text fields
                // are non-empty, so an empty brand is reported ahead of a bad phone.
                IsPhoneBoolean = IsPhone.isMobileNO(phone.getText().toString().trim());

                // The checks run in a fixed order and only the first failure is shown. The
                // comparison uses untrimmed text, so a field holding only spaces passes.
                if (shopName.getText().toString().equals("")) {
                    Toast.makeText(MeIsSellActivity.this, "品牌不能为空", Toast.LENGTH_SHORT).show();
                } else if (city.getText().toString().equals("")) {
                    Toast.makeText(MeIsSellActivity.this, "城市不能为空", Toast.LENGTH_SHORT).show();
                } else if (industry.getText().toString().equals("")) {
                    Toast.makeText(MeIsSellActivity.this, "经营行业不能为空", Toast.LENGTH_SHORT).show();
                } else if (address.getText().toString().equals("")) {
                    Toast.makeText(MeIsSellActivity.this, "门店地址不能为空", Toast.LENGTH_SHORT).show();
                } else if (contacts.getText().toString().equals("")) {
                    Toast.makeText(MeIsSellActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                } else if (IsPhoneBoolean) {
                    // The request starts off the UI thread, and addSell reads the field values at
                    // the moment that thread runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            addSell();
                        }
                    }).start();
                } else {
                    Toast.makeText(MeIsSellActivity.this, "请正确输入您的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the close, so the cancel below still runs and drops any
                // pending submit reply.
                MeIsSellActivity.this.finish();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }

    private void addSell() {
        // After the subscriber come the literal "2", then brand, city, industry, address, contact
        // and phone, in that order.
        subscription = HttpMethods.getInstance().submitSellerApply(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request shows a generic toast here and leaves the form filled in.
                Toast.makeText(MeIsSellActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only sta "1" counts as success. Any other value, or a missing key that
                    // optString turns into "", leaves the form unchanged with no message.
                    if (jsonObject.optString("sta").equals("1")) {
                        Toast.makeText(MeIsSellActivity.this, "提交成功，我们会尽快联系您", Toast.LENGTH_SHORT).show();
                        city.setText("");
                        industry.setText("");
                        address.setText("");
                        contacts.setText("");
                        phone.setText("");
                        shopName.setText("");
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged.
                    e.printStackTrace();
                }

            }
        }, "2",
                shopName.getText().toString(),
                city.getText().toString(),
                industry.getText().toString(),
                address.getText().toString(),
                contacts.getText().toString(),
                phone.getText().toString());
    }


    /**
     * Paired with onPause below so the analytics library sees the span this screen is visible.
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
