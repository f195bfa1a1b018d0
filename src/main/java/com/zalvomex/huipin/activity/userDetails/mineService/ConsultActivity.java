/*
 * Sends a free-text consultation from one EditText to HttpMethods.comSugCon, but only for a user
 * with a saved token. The submit handler reads the token from the "tokenConfig" preferences.
 * Without a token it opens the login screen; with one it rejects empty text or starts a thread
 * that runs comSugCon. The request, onStop and the back button share the subscription field, and
 * each of the latter two can cancel it. Replies are told apart by their sta value.
 */
package com.zalvomex.huipin.activity.userDetails.mineService;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 咨询
 */

public class ConsultActivity extends Activity {
    private Subscription subscription;
    private EditText tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 4.4以上才有
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  // 虚拟导航栏也透明
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());//app闪退信息抓取
        initView();
    }

    private void initView() {
        tvContent = (EditText) findViewById(R.id.id_tools_tv_content);
        // Focus is requested so the cursor lands in the content box when the screen opens.
        tvContent.requestFocus();
        //让EditText可以获取焦点
        tvContent.setFocusable(true);
        tvContent.setFocusableInTouchMode(true);

        Button commit = (Button) findViewById(R.id.id_commit_btn);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first test already fails for an empty token, and the "" default means a
                // missing key is treated as logged out.
                if (!getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "").equals("") && getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "") != null) {
                    // Only an exactly empty box is rejected; whitespace-only content is sent.
                    if (tvContent.getText().toString().equals("")) {
                        Toast.makeText(ConsultActivity.this, "亲，内容不能为空哟", Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                comSugCon();
                            }
                        }).start();
                    }
                } else {
                    // This screen stays open under the login screen, so after logging in the user
                    // comes back here with the typed text kept.
                    startActivity(new Intent(ConsultActivity.this, RegisterLoginActivty.class));
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConsultActivity.this.finish();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing stops delivery of the reply, so a stopped screen shows no toast and keeps
        // its text.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    //提交 意见
    private void comSugCon() {
        // After the subscriber come the literal "2", the token, the username (default ""), the
        // literal "3", then the content text read when this thread runs.
        subscription = HttpMethods.getInstance().comSugCon(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(ConsultActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // sta "2" shows the server's own msg, and sta "1" confirms and clears the box.
                    // Any other value, including a missing sta, gets the generic error toast.
                    if (jsonObject.optString("sta").equals("2")) {
                        Toast.makeText(ConsultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.optString("sta").equals("1")) {
                        Toast.makeText(ConsultActivity.this, "亲，我们会尽快回复您的", Toast.LENGTH_SHORT).show();
                        tvContent.setText("");
                    } else {
                        Toast.makeText(ConsultActivity.this, "网络出了点小差错", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, with no toast.
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""), "3", tvContent.getText().toString());
    }


    /**
     * Paired with onPause so analytics records when this screen is visible.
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
