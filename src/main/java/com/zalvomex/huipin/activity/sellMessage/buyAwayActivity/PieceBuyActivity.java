/*
 * Builds a group-buy order for a card: the user picks a quantity, an optional coupon and the
 * Alipay option, and the screen then requests an order from the server and pays through the Alipay
 * SDK. setTitle fills the views from intent extras and sets the first subtotal. Plus and minus
 * clicks post messages to handler, which recomputes the subtotal, applies any coupon and stores
 * the result in payMoney. The buy click runs getPayPinInfo, then gotoPay on a background thread,
 * then mHandler on the main thread, and on success getCardInfo, which leaves for the card or
 * details screen. The request calls share the single subscription field, and keyPay blocks a
 * second buy while one order is in progress.
 */
package com.zalvomex.huipin.activity.sellMessage.buyAwayActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.alipay.PayResult;
import com.zalvomex.huipin.alipay.SignUtils;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.sharedPreferences.Shared;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * The activity is its own click listener for the back, minus, plus, pay-way and buy views wired up
 * in initView.
 */
public class PieceBuyActivity extends Activity implements View.OnClickListener {
    private ImageView payWayImage, shopPhoto;
    private TextView buyNumber, maxPin;
    /**
     * Current quantity, kept equal to the buyNumber text; the initial 2 is replaced in setTitle by
     * the "minBuy" extra.
     */
    private int buyCount = 2;
    private TextView minBuy, shoppingName, cardState, cardPrice, consumeCount, vipPrice, notVipPrice, pinTitle, payTotal,
            priceOther, couponPrice;// 满减价格
    /**
     * Ends up true once the user has toggled the pay-way row on; getPayPinInfo refuses to build an
     * order while it is false.
     */
    private boolean isPayWays = false;//是否选择了支付宝
    private String notVipPriceOne;
    /**
     * When true and the title is "参团", plus clicks do nothing; message 1003, or reaching
     * maxBuyNumber, sets it, and a minus click clears it.
     */
    private boolean isCanClick = false;
    private String fatherCardId;
    /**
     * Set in onActivityResult when a coupon comes back; the handler then subtracts couponMoney
     * whenever the subtotal passes beyOndPrice.
     */
    private boolean isUseCoupon = false;
    /**
     * Every request assigns its Subscription here, so a newer request replaces the older reference
     * and onStop or back unsubscribes only the most recent one.
     */
    private Subscription subscription;


    //支付宝需要
    public static final String PARTNER = "YOUR_PARTNER_ID";
    public static final String SELLER = "seller@shop.example";
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Filled in gotoPay from the server's "alipaymsg" just before sign() reads it, so it must be
     * assigned before signing.
     */
    public String RSA_PRIVATE ;
    /**
     * The "babycardid" from the order response; after a successful payment it takes priority over
     * babyCardId when getCardInfo is called.
     */
    private String buyId;
    private String babyCardId;
    /**
     * Decimal string of the amount to pay, recomputed after every quantity or coupon change;
     * getPayPinInfo rounds it to two places for the order.
     */
    private String payMoney;
    private String couponId;
    private String couponMoney;
    /**
     * Coupon threshold; the coupon is subtracted only when the rounded subtotal is strictly
     * greater, so a 50.00 subtotal with a threshold of 50 pays the full 50.00.
     */
    private Float beyOndPrice = 0.0F;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piecebuy);
        // The translucent status and navigation flags are only set from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance() ;
        crashHandler.init(getApplicationContext()) ;
        // initView must come after setContentView because it looks up the views, and it ends by
        // calling setTitle, which writes into them.
        initView();
    }

    /**
     * 只是为了获取宝贝
     * @param babyCardIdOne
     */
    private void getCardInfo(final String babyCardIdOne) {
        // Called after a successful payment: a "sta" of "3" opens MyCardActivity, and any other
        // status opens DetailsActivity with extras copied from this screen's views, sets the
        // KeepData purchase flags, finishes and asks for the message count.
        subscription = HttpMethods.getInstance().getBabyCardInfo(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    // optString returns an empty string for a missing key, so the comparison has a
                    // non-null string to work on.
                    if (jsonobject.optString("sta").equals("3")) {
                        startActivity(new Intent(PieceBuyActivity.this, MyCardActivity.class));
                        finish();
                        if(subscription!=null){
                            subscription.unsubscribe();
                        }
                    }else{
                        Intent intent = new Intent(PieceBuyActivity.this, DetailsActivity.class);
                        intent.putExtra("fatherCardId", fatherCardId);//聊天
                        intent.putExtra("babycard",babyCardIdOne);//聊天用
                        // These values are read from the views before finish(), so the details
                        // screen receives what was shown at the moment of payment.
                        intent.putExtra("minBuy", minBuy.getText().toString());
                        intent.putExtra("toNotVipPrice", notVipPriceOne);
                        intent.putExtra("toShopName", shoppingName.getText().toString());
                        intent.putExtra("toCardState", cardState.getText().toString());
                        intent.putExtra("toPrice", cardPrice.getText().toString());
                        intent.putExtra("toCount", consumeCount.getText().toString());
                        intent.putExtra("toVipCount", maxPin.getText().toString());
                        intent.putExtra("toVipPrice", vipPrice.getText().toString());
                        intent.putExtra("shopPhoto", shopPhotoUrl);
                        intent.putExtra("cardType", cardType);
                        startActivity(intent);
                        KeepData.ISPAY = true;
                        KeepData.isBuySuccess = true;
                        finish();
                        // This runs after finish() and replaces the subscription field with the
                        // message request.
                        isHavePush();//去请求一次活动消息,小红点用
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", 0).getString("token", ""), getSharedPreferences("tokenConfig", 0).getString("username", ""),babyCardIdOne);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing here drops any response still pending, for example a coupon check that
        // returns after the screen is hidden.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * 当前是否有消息，是为了添加红点
     */
    private void isHavePush() {

        // Stores a message flag through Shared: "sta" "2" stores "0"; "sta" "1" stores "1" and
        // then the sum of the three unread counts. For example, activity "2", ordermsg "" and
        // consum "1" add up to 3, which is stored as "3".
        subscription = HttpMethods.getInstance().myMessage(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    if (jsonobject.optString("sta").equals("2")) {
                        Shared.interfce().messageIsShow(PieceBuyActivity.this, "0");
                    } else if (jsonobject.optString("sta").equals("1")) {
                        Shared.interfce().messageIsShow(PieceBuyActivity.this, "1");//表示有通知
                        JSONObject resultObj = jsonobject.optJSONObject("result");
                        JSONObject activityObj = resultObj.optJSONObject("activity");
                        JSONObject ordermsgObj = resultObj.optJSONObject("ordermsg");
                        JSONObject consumObj = resultObj.optJSONObject("consum");
                        // When all three counts are empty, the stored unread total is left as it
                        // was.
                        if (activityObj.optString("noreadcount").equals("") && ordermsgObj.optString("noreadcount").equals("") && consumObj.optString("noreadcount").equals("")) {
                            //什么事情也不要做
                        } else {
                            int activityCount, orderCount, consumCount;
                            // An empty count is taken as 0 so that a category with nothing unread
                            // still adds up.
                            if (activityObj.optString("noreadcount").equals("")) {
                                activityCount = 0;
                            } else {
                                activityCount = Integer.parseInt(activityObj.optString("noreadcount"));
                            }
                            if (ordermsgObj.optString("noreadcount").equals("")) {
                                orderCount = 0;
                            } else {
                                orderCount = Integer.parseInt(ordermsgObj.optString("noreadcount"));
                            }
                            if (consumObj.optString("noreadcount").equals("")) {
                                consumCount = 0;
                            } else {
                                consumCount = Integer.parseInt(consumObj.optString("noreadcount"));
                            }
                            if (activityCount + orderCount + consumCount >= 0) {
                                Shared.interfce().isHavePush(PieceBuyActivity.this, activityCount + orderCount + consumCount + "");//未读消息总数
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", 0).getString("token", ""), getSharedPreferences("tokenConfig", 0).getString("username", ""));

        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    // 初始化当前页面所有的View
    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        TextView minusButton = (TextView) findViewById(R.id.id_tv_tools_six);
        minusButton.setOnClickListener(this);
        buyNumber = (TextView) findViewById(R.id.id_tv_tools_five);
        TextView plusButton = (TextView) findViewById(R.id.id_tv_tools_four);
        plusButton.setOnClickListener(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.id_goto_zfb);
        layout.setOnClickListener(this);
        payWayImage = (ImageView) findViewById(R.id.id_tools_iamge_one);
        shopPhoto = (ImageView) findViewById(R.id.id_image_one);
        TextView gotoBuy = (TextView) findViewById(R.id.id_goto_buy);
        gotoBuy.setOnClickListener(this);
        shoppingName = (TextView) findViewById(R.id.id_tools_tv_one);
        cardState = (TextView) findViewById(R.id.id_cardState);
        cardPrice = (TextView) findViewById(R.id.id_tools_tv_two);
        consumeCount = (TextView) findViewById(R.id.id_tools_tv_three);
        maxPin = (TextView) findViewById(R.id.id_tools_tv_four);
        vipPrice = (TextView) findViewById(R.id.id_tv_tools_two);
        notVipPrice = (TextView) findViewById(R.id.id_tools_tv_one_two);
        pinTitle = (TextView) findViewById(R.id.id_tools_title);
        minBuy = (TextView) findViewById(R.id.id_tv_toolsTwo);
        payTotal = (TextView) findViewById(R.id.id_last_pay_money);
        priceOther = (TextView) findViewById(R.id.id_tools_tv_one_four);//同样也是最低支付
        couponPrice = (TextView) findViewById(R.id.id_tools_textView_two);
        // setTitle depends on every view field assigned above, because it writes the prices and
        // labels into them.
        setTitle();
        // Coupon state -1 means no coupon was chosen; onActivityResult checks for this value to
        // decide between applying and removing a coupon.
        KeepData.couponState = -1;//重置优惠券选择状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                break;
            case R.id.id_tv_tools_six://少一行为
                // Decrements only while the shown quantity is above minBuy; with a minimum of 2
                // and 3 shown it drops to 2, and a further click only shows the toast.
                if (Integer.parseInt(buyNumber.getText().toString()) > Integer.parseInt(minBuy.getText().toString())) {
                    handler.sendEmptyMessage(1001);
                } else {
                    Toast.makeText(this, "已超出本单最少可购数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.id_tv_tools_four://多一行为
                Log.e("xdwdwdw", maxBuy + "ssssssss");
                // Increments are capped by maxBuy unless it is "-1", which means no limit; in "参团"
                // mode isCanClick also blocks them. For example, with maxBuy "5" and 5 shown, the
                // toast appears.
                if (pinTitle.getText().toString().equals("参团")) {
                    if (!isCanClick) {
                        if (maxBuy.equals("-1")) {
                            handler.sendEmptyMessage(1002);
                        } else if (!maxBuy.equals("-1")) {
                            if (Integer.parseInt(buyNumber.getText().toString()) >= Integer.parseInt(maxBuy)) {
                                Toast.makeText(this, "已超出本单最多可购数量", Toast.LENGTH_SHORT).show();
                            } else {
                                handler.sendEmptyMessage(1002);
                            }
                        }
                    }
                } else {
                    if (maxBuy.equals("-1")) {
                        handler.sendEmptyMessage(1002);
                    } else if (!maxBuy.equals("-1")) {
                        if (Integer.parseInt(buyNumber.getText().toString()) >= Integer.parseInt(maxBuy)) {
                            Toast.makeText(this, "已超出本单最多可购数量", Toast.LENGTH_SHORT).show();
                        } else {
                            handler.sendEmptyMessage(1002);
                        }
                    }
                }
                break;
            case R.id.id_goto_zfb://支付宝按钮的点击监听
                // Toggles the Alipay choice and its icon; this flag is the one getPayPinInfo
                // checks.
                if (isPayWays) {
                    payWayImage.setImageResource(R.mipmap.coupony);
                    isPayWays = false;
                } else {
                    payWayImage.setImageResource(R.mipmap.coupong);
                    isPayWays = true;
                }
                break;
            case R.id.id_goto_buy:
                // 防止双击
                if (KeepData.isFastDoubleClick()) {
                } else {
                    // The order request goes out only when the fast-double-click check returns
                    // false and keyPay is true; keyPay stays false from order creation until the
                    // payment result arrives.
                    if (keyPay) {//防止点的算快
                        getPayPinInfo();
                    }
                }
                break;
        }
    }

    /**
     * 点击支付宝按钮（发送支付通知到服务器）
     */
    private void getPayPinInfo() {
        if (isPayWays) {
            // The request sends the card id, card type, quantity, "1" or "0" for joining or
            // opening a group, and babyCardId only when joining. "sta" "2" shows the message, "1"
            // starts payment, and "4" reports the server's maximum quantity.
            subscription = HttpMethods.getInstance().getPayPinInfo(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    try {
                        JSONObject jsonobject = new JSONObject(s);
                        if (jsonobject.optString("sta").equals("2")) {
                            Toast.makeText(PieceBuyActivity.this, jsonobject.optString("msg"), Toast.LENGTH_SHORT).show();
                        } else if (jsonobject.optString("sta").equals("1")) {
                            JSONObject ovbj = jsonobject.optJSONObject("result");
                            // Setting keyPay false blocks another order while the Alipay flow
                            // runs; mHandler or onResume sets it back to true.
                            keyPay = false;
                            buyId = ovbj.optString("babycardid");
                            // Rounds half up to two places for total_fee; a payMoney of "59.995"
                            // becomes "60.00".
                            String lastPayMoney = new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            // The shop name is the subject, and the coupon id, or "0" without one,
                            // is the order body.
                            gotoPay(ovbj.optString("alipaymsg"), shoppingName.getText().toString(), couponId == null ? "0" : couponId, lastPayMoney, ovbj.optString("ordernum"));//跳转支付
                        } else if (jsonobject.optString("sta").equals("4")) {
                            Toast.makeText(PieceBuyActivity.this, jsonobject.optString("msg"), Toast.LENGTH_SHORT).show();//超过购买数量错误
                            // The server's limit is stored, and message 1003 then clamps the
                            // quantity to it.
                            maxBuyNumber = Integer.parseInt(jsonobject.optString("result"));
                            handler.sendEmptyMessage(1003);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "2", getSharedPreferences("tokenConfig", 0).getString("token", ""), getSharedPreferences("tokenConfig", 0).getString("username", ""), getCardID(), cardType, buyNumber.getText().toString(), pinTitle.getText().toString().equals("参团") ? "1" : "0", pinTitle.getText().toString().equals("参团") ? babyCardId : "");
        } else {
            Toast.makeText(this, "请确定您的支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stays -1 until a "sta" "4" response gives the server's quantity cap.
     */
    private int maxBuyNumber = -1;

    /**
     * All three message codes share the same price rule: subtotal = vipPrice × buyCount, times
     * discount when the title is "开团", rounded half up to two places. For example, 19.9 × 3 × 0.8
     * gives 47.76; with a 10 coupon over a 40 threshold the payment is 37.76.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                isCanClick = false;
                buyCount--;
                String notVipPriceShow;
                buyNumber.setText(buyCount + "");
                if (pinTitle.getText().toString().equals("开团")) {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount * discount) + "";
                } else {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount) + "";
                }
                notVipPrice.setText(new BigDecimal(notVipPriceShow).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                // The coupon test uses the rounded text shown on screen, not the raw float
                // product.
                if (isUseCoupon && Float.parseFloat(notVipPrice.getText().toString()) > beyOndPrice) {
                    couponPrice.setTextColor(Color.parseColor("#FF7500"));
                    // The float subtraction can leave digits like 37.760002; the BigDecimal
                    // rounding on the next line brings the display back to 37.76.
                    payMoney = (Float.parseFloat(notVipPrice.getText().toString()) - Float.parseFloat(couponMoney)) + "";
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                } else {
                    couponPrice.setTextColor(Color.parseColor("#545454"));
                    payMoney = notVipPrice.getText().toString();
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                }
            }
            if (msg.what == 1002) {
                buyCount++;
                String notVipPriceShow;
                buyNumber.setText(buyCount + "");
                if (pinTitle.getText().toString().equals("开团")) {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount * discount) + "";
                } else {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount) + "";
                }
                notVipPrice.setText(new BigDecimal(notVipPriceShow).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                if (isUseCoupon && Float.parseFloat(notVipPrice.getText().toString()) > beyOndPrice) {
                    couponPrice.setTextColor(Color.parseColor("#FF7500"));
                    payMoney = (Float.parseFloat(notVipPrice.getText().toString()) - Float.parseFloat(couponMoney)) + "";
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                } else {
                    couponPrice.setTextColor(Color.parseColor("#545454"));
                    payMoney = notVipPrice.getText().toString();
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                }
                // Once the count reaches the cap reported by the server, further increments are
                // blocked in "参团" mode.
                if (maxBuyNumber != -1 && buyCount >= maxBuyNumber) {
                    isCanClick = true;
                }
            }
            if (msg.what == 1003) {//设置最大数值按钮不可点击(返回的错误，刚好支付的时候，购买的数量大于参团的宝贝的数量)
                isCanClick = true;
                // Jumps the quantity straight to the server's cap before the price is recomputed.
                buyCount = maxBuyNumber;
                buyNumber.setText(buyCount + "");
                String notVipPriceShow;
                if (pinTitle.getText().toString().equals("开团")) {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount * discount) + "";
                } else {
                    notVipPriceShow = (Float.parseFloat(vipPrice.getText().toString()) * buyCount) + "";
                }
                notVipPrice.setText(new BigDecimal(notVipPriceShow).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                if (isUseCoupon && Float.parseFloat(notVipPrice.getText().toString()) > beyOndPrice) {
                    couponPrice.setTextColor(Color.parseColor("#FF7500"));
                    payMoney = (Float.parseFloat(notVipPrice.getText().toString()) - Float.parseFloat(couponMoney)) + "";
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                } else {
                    couponPrice.setTextColor(Color.parseColor("#545454"));
                    payMoney = notVipPrice.getText().toString();
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                }
            }
            // Returning false means the message also reaches Handler's own handleMessage, which
            // does nothing here.
            return false;
        }
    });


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Pending quantity changes are dropped on resume, and keyPay is reset so the buy button
        // works again after returning from another screen.
        handler.removeMessages(1002);
        handler.removeMessages(1001);
        keyPay = true;
        if (!KeepData.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 处理关于上个界面携带的优惠券的相关数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 here is the request code passed to startActivityForResult in the coupon row
        // listener, not the handler message code.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            couponId = data.getStringExtra("couponid");
            // If the coupon state is still -1, as reset in initView, no coupon was picked, so the
            // coupon line is hidden and payMoney goes back to the plain subtotal.
            if (KeepData.couponState != -1) {
                couponPrice.setVisibility(View.VISIBLE);
                couponMoney = data.getStringExtra("couponPrice");
                beyOndPrice = Float.parseFloat(data.getStringExtra("beyondprice"));
                // Float.toString formats the threshold, so a "beyondprice" of "50" is shown as
                // "满50.0元  -¥10" for a 10 coupon.
                String couponPrice = "满" + beyOndPrice + "元  -¥" + data.getStringExtra("couponPrice");
                this.couponPrice.setText(couponPrice);
                // This is the same strict greater-than rule the handler uses, so picking a coupon
                // and then changing the quantity give the same total.
                if (Float.parseFloat(notVipPrice.getText().toString()) > beyOndPrice) {
                    this.couponPrice.setTextColor(Color.parseColor("#FF7500"));
                    payMoney = (Float.parseFloat(notVipPrice.getText().toString()) - Float.parseFloat(couponMoney)) + "";
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                } else {
                    this.couponPrice.setTextColor(Color.parseColor("#545454"));
                    payMoney = notVipPrice.getText().toString();
                    String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    payTotal.setText(payMoneyText);
                    priceOther.setText(payMoneyText);
                }
                // Setting this after computing the total lets later quantity changes keep applying
                // the coupon.
                isUseCoupon = true;
            } else {
                couponPrice.setVisibility(View.GONE);
                isUseCoupon = false;
                payMoney = notVipPrice.getText().toString();
                String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                payTotal.setText(payMoneyText);
                priceOther.setText(payMoneyText);
            }
        }
    }

    private String shopPhotoUrl;
    /**
     * Defaults to 1.0, meaning no discount when the extra is missing; it is used only when the
     * title is "开团".
     */
    private float discount = 1.0f;
    /**
     * Stays null when the "maxBuy" extra is absent.
     */
    private String maxBuy;

    /**
     * Copies the intent extras into the views and fields. discount and buyCount are set before the
     * first subtotal uses them, and the coupon row listener is registered here.
     */
    private void setTitle() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("shopPhoto") != null) {
                Picasso.with(this).load(intent.getStringExtra("shopPhoto")).placeholder(R.mipmap.zwt).error(R.mipmap.zwt).fit().into(shopPhoto);
                shopPhotoUrl = intent.getStringExtra("shopPhoto");
            }
            if (intent.getStringExtra("discount") != null) {
                discount = Float.parseFloat(intent.getStringExtra("discount"));
                // A discount of 1 or more hides the id_frist_begin view; below 1 it is shown.
                if (discount >= 1) {
                    findViewById(R.id.id_frist_begin).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.id_frist_begin).setVisibility(View.VISIBLE);
                }
            }
            notVipPriceOne = intent.getStringExtra("notVipPrice");
            // The "minBuy" extra must be an integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            buyCount = Integer.parseInt(intent.getStringExtra("minBuy"));
            buyNumber.setText(intent.getStringExtra("minBuy"));//当前购买数量
            minBuy.setText(intent.getStringExtra("minBuy"));
            if (intent.getStringExtra("maxBuy") != null) {
                maxBuy = intent.getStringExtra("maxBuy");
            }
            pinTitle.setText(intent.getStringExtra("title"));
            String notVipPriceShow;
            if (pinTitle.getText().toString().equals("开团")) {
                notVipPriceShow = (Float.parseFloat(intent.getStringExtra("vipPrice")) * buyCount * discount) + "";
            } else {
                notVipPriceShow = (Float.parseFloat(intent.getStringExtra("vipPrice")) * buyCount) + "";
            }
            notVipPrice.setText(new BigDecimal(notVipPriceShow).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The starting payment is the subtotal with no coupon applied.
            payMoney = notVipPrice.getText().toString();
            String payMoneyText = "¥" + new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            payTotal.setText(payMoneyText);
            priceOther.setText(payMoneyText);
            // The coupon row asks the server about coupons for fatherCardId; "sta" "1" opens
            // MyCouponActivity for result 1001, and any other status shows the server message.
            findViewById(R.id.id_tools_rl_three).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 防止双击
                    if (KeepData.isFastDoubleClick()) {
                    } else {
                        subscription = HttpMethods.getInstance().checkCoupon(new Subscriber<String>() {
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
                                    if (jsonObject.optString("sta").equals("1")) {
                                        Intent intent = new Intent(PieceBuyActivity.this, MyCouponActivity.class);
                                        intent.putExtra("isHaveCoupon", "1");
                                        intent.putExtra("fatherCardId", fatherCardId);
                                        startActivityForResult(intent, 1001);
                                        if (subscription != null) {
                                            subscription.unsubscribe();
                                        }
                                    } else {
                                        Toast.makeText(PieceBuyActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "2", getSharedPreferences("tokenConfig", 0).getString("token", ""), getSharedPreferences("tokenConfig", 0).getString("username", ""), fatherCardId);
                    }
                }
            });

            // Although it is assigned after the listener above is built, the listener reads the
            // field when clicked, so the value is set by then.
            fatherCardId = intent.getStringExtra("fathercardid");
            babyCardId = intent.getStringExtra("baby");
            shoppingName.setText(intent.getStringExtra("shopName"));
            cardState.setText(intent.getStringExtra("cardState"));
            cardPrice.setText(intent.getStringExtra("cardPrice"));
            consumeCount.setText(intent.getStringExtra("consumeCount"));
            maxPin.setText(intent.getStringExtra("maxPin"));
            vipPrice.setText(intent.getStringExtra("vipPrice"));
            // For "次卡" the unit is "/次" and the card price and use count stay visible; other types
            // use "/张" and hide both. A null cardType would throw here.
            cardType = intent.getStringExtra("cardType");
            TextView priceNext = (TextView) findViewById(R.id.id_tv_tools_three);
            if (!cardType.equals("次卡")) {
                priceNext.setText("/张");
                cardPrice.setVisibility(View.GONE);
                consumeCount.setVisibility(View.GONE);
            } else {
                priceNext.setText("/次");
            }
        }
    }

    private String  cardType;//卡片的类型

    /**
     * 返回来的cardid
     *
     * @return
     */
    private String getCardID() {
        // Reads the same "fathercardid" extra as fatherCardId, and returns null when there is no
        // intent.
        Intent intent = getIntent();
        String cardID = null;
        if (intent != null) {
            cardID = intent.getStringExtra("fathercardid");
        }
        return cardID;
    }

    /**
     * 跳转支付宝付钱
     * @param key
     */
    private void gotoPay(String key,String shoppingName,String shoppingDescride,String price,String ordernum) {
        // Must be assigned before sign() is called, because sign() reads this field.
        RSA_PRIVATE = key;
        String orderInfo = getOrderInfo(shoppingName, shoppingDescride, price,ordernum);
        // The signature covers exactly this order string, and it is URL-encoded as UTF-8 before
        // being appended.
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        // Final payload: the order string, then &sign="…" and then &sign_type="RSA", in this
        // order.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow finishes, so it runs on the new thread
                // and passes its result string to mHandler on the main thread.
                PayTask alipay = new PayTask(PieceBuyActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Reading mHandler into a local means the null check and the send use the same
                // reference; after onDestroy the result is dropped.
                Handler h = mHandler;//页面销毁后为null
                if (h != null) h.sendMessage(msg);
            }
        };
        // 必须异步调用 payRunnable,需要用线程的方式执行的
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 是否可以点击支付，服务器返回订单后设置为false，支付结果返回后恢复为true
     */
    private boolean keyPay = true;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    keyPay = true;
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PieceBuyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();//支付成功
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // resultStatus 为8000则代表支付结果确认中
                        Toast.makeText(PieceBuyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(PieceBuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Uses the order's "babycardid" and falls back to the intent's "baby" id
                        // when none was stored.
                        getCardInfo(buyId==null?babyCardId:buyId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * create the order info. 创建订单信息
     *
     */
    private String getOrderInfo(String subject, String body, String price,String ordernum) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        // 订单唯一
        orderInfo += "&out_trade_no=" + "\"" + ordernum + "\"";
        // 商品的标题
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 对一笔交易的具体描述信息
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://shop.example/index.php/home/pay/notify_urlV1" + "\"";
        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Each value is wrapped in double quotes and joined with "&" in a fixed order; because the
        // signature is computed over this exact string, any change here changes what gets signed.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    private String sign(String content) {
        // Delegates to SignUtils with the key that gotoPay assigned from the server response.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the sign parameter in gotoPay.
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending quantity messages are cleared before handler is nulled.
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        mHandler.removeMessages(1000);
        // Nulling mHandler makes the pay thread drop a result that arrives after the screen is
        // destroyed.
        mHandler = null;
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call to mark the analytics page session.
        MobclickAgent.onPause(this);
    }
}
