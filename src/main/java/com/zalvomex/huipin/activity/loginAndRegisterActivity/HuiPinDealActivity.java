/*
 * Shows a web page with a built-in fallback. When the intent has a "url" extra, that page is
 * loaded and the "title" extra goes into the title view. Without a url, the fixed TERMS markup is
 * rendered instead. JavaScript is enabled for loaded pages. HelpNextActivity extends this class
 * and so goes through the same flow.
 */
package com.zalvomex.huipin.activity.loginAndRegisterActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页: 显示extras中url的网页, 标题为title; 没有url时显示用户协议
 */
public class HuiPinDealActivity extends Activity {
    /**
     * This HTML is rendered only when no url is supplied. In that case the title view keeps
     * whatever text the layout gives it.
     */
    private static final String TERMS = "<h3>用户协议</h3>"
            + "<p>1. 注册即表示您同意本协议。请使用本人手机号注册，并妥善保管账号和密码。</p>"
            + "<p>2. 会拼卡、代金券的价格、使用次数和有效期以卡片页面和商家说明为准，须在有效期内到店验证消费。</p>"
            + "<p>3. 付款通过第三方支付完成；拼团未成功或符合退款条件的订单按原支付方式退款。</p>"
            + "<p>4. 我们只为提供服务使用您的手机号、昵称、头像和订单信息，不会向无关第三方出售。</p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_huipindeal);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.id_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            // A null base URL with explicit text/html and UTF-8 makes the WebView render this
            // markup directly, without fetching anything.
            webView.loadDataWithBaseURL(null, TERMS, "text/html", "UTF-8", null);
        } else {
            ((TextView) findViewById(R.id.id_titles)).setText(getIntent().getStringExtra("title"));
            webView.loadUrl(url);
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
