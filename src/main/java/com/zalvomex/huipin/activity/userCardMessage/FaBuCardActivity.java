/*
 * Screen for publishing a card offer: merchant name, contact, notes, a date and a price given
 * either as an amount or as a discount. onCreate inflates the layout, binds views through
 * ButterKnife and then wires the two mutually exclusive price checkboxes. onResume shows either
 * the form or a login prompt, depending on whether a token is stored in the "tokenConfig"
 * preferences. Tapping submit runs commitCard, which validates the fields in a fixed order, builds
 * price from priceType and sends everything through HttpMethods.commitCardInfo. The response's
 * "sta" field decides whether the screen closes.
 */
package com.zalvomex.huipin.activity.userCardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 发布卡界面
 */

public class FaBuCardActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by the generated injector, so these fields must stay non-private and are only usable
     * after ButterKnife.inject.
     */
    @InjectView(R.id.img_fb)
    ImageView imgFb;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.ll_date)
    LinearLayout llDate;
    @InjectView(R.id.ck_jine)
    CheckBox ckJine;
    @InjectView(R.id.ck_zhekou)
    CheckBox ckZhekou;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_jine)
    EditText etJine;
    @InjectView(R.id.et_zhekou)
    EditText etZhekou;
    @InjectView(R.id.et_other)
    EditText etOther;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_sure)
    TextView tvSure;
    @InjectView(R.id.activity_fa_bu_card)
    LinearLayout activityFaBuCard;

    @InjectView(R.id.tv_yourweixin)
    EditText tvYourweixin;

    @InjectView(R.id.id_tools_tv_one)
    TextView idToolsTvOne;
    @InjectView(R.id.id_tools_tv_two)
    TextView idToolsTvTwo;
    @InjectView(R.id.id_tools_go_to_login)
    Button idToolsGoToLogin;
    @InjectView(R.id.id_tools_isShow)
    RelativeLayout idToolsIsShow;
    @InjectView(R.id.ll_fabucard)
    LinearLayout llFabucard;

    /**
     * Holds the most recent date-picker popup; each tap on the date row replaces it with a new
     * one.
     */
    private PopupWindow window;
    /**
     * Selects the price source in commitCard: 0 reads the amount field, 1 reads the discount
     * field. Only onCheckedChanged changes it.
     */
    private int priceType = 0;
    private String price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_card);
        // Must follow setContentView, because injection searches the inflated hierarchy. It must
        // also precede initView, which uses ckJine and ckZhekou.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        ckJine.setOnCheckedChangeListener(this);
        ckZhekou.setOnCheckedChangeListener(this);

        // The listeners are already set, so this check runs onCheckedChanged. That sets priceType to 0
        // and clears ckZhekou.
        ckJine.setChecked(true);
    }

    @OnClick({R.id.tv_sure, R.id.tv_back, R.id.ll_date, R.id.id_tools_go_to_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                commitCard();
                break;
            case R.id.tv_back:
                finish();

                break;
            case R.id.ll_date:
                // A fresh popup is built on every tap, receives tvDate and is anchored below the
                // back view.
                window = AppUtils.makeDatePickerWindow(this, tvDate);
                window.showAsDropDown(tvBack);
                break;
            case R.id.id_tools_go_to_login:
                // After the login screen returns, onResume re-reads the token and swaps the prompt
                // for the form.
                startActivity(new Intent(this, RegisterLoginActivty.class));
                break;
        }
    }

    /**
     * Checks run in order: name, contact, notes, price, date. The first failure shows its toast
     * and returns before any request is made.
     */
    private synchronized void commitCard() {

        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "请填写商家名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvYourweixin.getText().toString())) {
            Toast.makeText(this, "请填写联系微信", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(etOther.getText().toString())) {
            Toast.makeText(this, "请填写其他说明", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: etJine "50" gives price "¥50". An empty amount leaves price empty, so the empty
        // check below applies in both modes.
        switch (priceType) {
            case 0:
                price = TextUtils.isEmpty(etJine.getText().toString().trim()) ? "" : "¥" + etJine.getText().toString().trim();
                break;
            case 1:
                // The discount text is sent without a prefix; an empty field gives an empty price
                // and stops the submission below.
                price = etZhekou.getText().toString().trim();
                break;
        }
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(this, "请选择代刷价格并填写", Toast.LENGTH_SHORT).show();
            return;
        }

        // Submission stops while the date view still shows this fixed prompt text.
        if (tvDate.getText().equals("请选择日期(1个月内)")) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
            return;
        }


        // All three values come from the same preferences file; a missing key yields an empty
        // string, which is sent as is.
        String username = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", "");
        String token = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", "");
        String city = getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", "");

        Log.d("FaBuCardActivity", username);
        Log.d("FaBuCardActivity", city);
        Log.d("FaBuCardActivity", etName.getText().toString());
        Log.d("FaBuCardActivity", price);
        Log.d("FaBuCardActivity", "tvDate:" + tvDate.getText().toString());
        Log.d("FaBuCardActivity", etOther.getText().toString());


        // Argument order is username, token, name, price, date, notes, contact, city. Text fields
        // are trimmed here, but the date is sent untrimmed.
        HttpMethods.getInstance().commitCardInfo(username, token, etName.getText().toString().trim(), price, tvDate.getText().toString(), etOther.getText().toString().trim(), tvYourweixin.getText().toString().trim(), city, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every failure from the request produces this same network toast, whatever the
                // cause.
                Toast.makeText(FaBuCardActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(String s) {

                Log.d("FaBuCardActivity", "发布返回：" + s);

                try {
                    JSONObject object = new JSONObject(s);
                    // A "sta" of "1" shows the server's msg and closes the screen; any other value
                    // shows msg and keeps the form. A missing key throws JSONException, which is
                    // only printed, so no toast appears.
                    if (object.getString("sta").equals("1")) {
                        Toast.makeText(FaBuCardActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(FaBuCardActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the box that became checked is handled. Unchecking the other box calls back with
        // false and is ignored, so the two boxes act like radio buttons. Tapping the active box
        // off leaves both unchecked and priceType unchanged.
        if (isChecked) {
            if (compoundButton == ckJine) {
                ckZhekou.setChecked(false);
                priceType = 0;
            } else {
                ckJine.setChecked(false);
                priceType = 1;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so logging in elsewhere and coming back updates which panel is
        // shown.
        if (getSharedPreferences("tokenConfig", Context.MODE_PRIVATE) != null) {
            if (!getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", "").equals("") && getSharedPreferences("tokenConfig", Context.MODE_PRIVATE) != null) {
                idToolsIsShow.setVisibility(View.GONE);
                llFabucard.setVisibility(View.VISIBLE);

            } else {
                //没有登录
                idToolsIsShow.setVisibility(View.VISIBLE);
                llFabucard.setVisibility(View.GONE);
            }
        }

    }
}
