/*
 * Runs the membership-card transfer flow: the user enters the recipient's phone and an SMS code,
 * the server is asked to create a transfer order, and the returned fee is confirmed in a dialog
 * before an Alipay payment starts. Username and token come from the "tokenConfig" preferences and
 * the card id and number from the launching Intent, all read in initViews before any click can
 * trigger a request. getCode starts a once-a-second countdown on hander that keeps the code button
 * disabled. zhuanka feeds the server's order data into gotoPay, which pays on a worker thread and
 * hands the result to mHandler on the main thread.
 */
package com.zalvomex.huipin.activity.assignmentActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.alipay.PayResult;
import com.zalvomex.huipin.alipay.SignUtils;
import com.zalvomex.huipin.http.HttpMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Description:转卡页面
 */

public class AssignMentActivity extends Activity implements View.OnClickListener {
    /**
     * Holds only the most recent request from getCode or zhuanka; each call replaces it, and
     * onDestroy cancels whichever one is current.
     */
    private Subscription subscription;//用于数据传递
    private String username;//用户名
    private String token;//用户标识码
    private String cardid;//被转让卡的会员卡id
    private String cardnm;//被转让卡的会员卡no
    /**
     * Set from the "code" field of a successful SMS response; the transfer request sends the code
     * typed into et_yanzhengma instead.
     */
    private String smscode;//验证码
    private TextView tv_getcode;//获取验证码
    private TextView tv_sure;//确认转卡
    private EditText et_otherphone;//被转让人手机号
    private EditText et_yanzhengma;//验证码
    private TextView tv_phone;//显示当前账号
    /**
     * Filled from the transfer response and later passed to gotoPay, where it becomes the RSA key
     * used to sign the order.
     */
    private String alipaymsg;//支付宝数据
    private String price;//转卡手续费
    /**
     * Message.what value that routes the Alipay result into the SDK_PAY_FLAG case of mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝支付标识码

    //商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    //商户收款账号
    public static final String SELLER = "seller@shop.example";
    //商户私钥，由服务端返回
    public String RSA_PRIVATE;
    /**
     * Order number from the "ordernum" field of the transfer response; it becomes out_trade_no in
     * the order string.
     */
    private String ordernm;//交易单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
        }
        setContentView(R.layout.activity_assign_ment);
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        tv_getcode = (TextView) this.findViewById(R.id.tv_getcode);
        tv_sure = (TextView) this.findViewById(R.id.tv_sure);
        tv_phone = (TextView) this.findViewById(R.id.tv_phone);
        et_yanzhengma = (EditText) this.findViewById(R.id.et_yanzhengma);
        et_otherphone = (EditText) this.findViewById(R.id.et_otherphone);
        this.findViewById(R.id.tv_tishi).setOnClickListener(this);
        this.findViewById(R.id.id_tools_image).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // Missing preference values default to an empty string, so requests are still sent, with
        // an empty username or token, when nothing is stored.
        username = this.getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", "");
        token = this.getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", "");
        tv_phone.setText("当前账号：" + username);
        // Both values are passed unchanged to getCardTransfer; getStringExtra returns null when
        // the caller did not put the extra.
        cardid = this.getIntent().getStringExtra("cardid");//拿到转让卡的ID
        cardnm = this.getIntent().getStringExtra("cardnm");//拿到转让卡的cardnm
        Log.d("AssignMentActivity", cardid);
        Log.d("AssignMentActivity", cardnm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();//离开页面时取消还未返回的请求
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tools_image://返回键
                finish();
                break;
            case R.id.tv_tishi://提示按键
                Intent intent = new Intent(AssignMentActivity.this, AssignMentToastActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_getcode://获取验证码
                getCode();
                break;
            case R.id.tv_sure://确认按键
                zhuanka();//点击确认后，进行转卡操作
                break;
            default:
                break;
        }
    }

    /**
     * 点击确认后，进行转卡操作
     */
    private void zhuanka() {
        // Only the code field is checked for emptiness; the recipient phone is sent trimmed as
        // typed, and the server's "sta" and "msg" reply decides the outcome.
        if (!TextUtils.isEmpty(et_yanzhengma.getText().toString())) {
            subscription = HttpMethods.getInstance().getCardTransfer("2", username, token, et_otherphone.getText().toString().trim(), cardnm, cardid, et_yanzhengma.getText().toString().trim(), new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    Log.d("AssignMentActivity", "转卡信息已返回");
                    JSONObject object = null;
                    try {
                        object = new JSONObject(s);
                        // A "sta" of "1" means the order was created; getString throws
                        // JSONException when result, alipaymsg, price or ordernum is missing,
                        // which lands in the catch below and shows no dialog.
                        if (object.getString("sta").equals("1")) {
                            JSONObject data = object.getJSONObject("result");
                            alipaymsg = data.getString("alipaymsg");
                            price = data.getString("price");
                            ordernm = data.getString("ordernum");
                            AlertDialog.Builder builder = new AlertDialog.Builder(AssignMentActivity.this);
                            builder.setTitle("提示：");
                            // Example: a price of "5.00" shows a 5.00-yuan fee, and the same
                            // string is later sent as total_fee.
                            builder.setMessage("转让该卡需支付" + price + "元手续费，具体收费标准请看会拼条款或咨询客服。");
                            builder.setNegativeButton("取消转让", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Payment starts only from this button; cancelling just closes the
                            // dialog and keeps the fields, so confirm can be pressed again.
                            builder.setPositiveButton("付费转让", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // alipaymsg fills the RSA_PRIVATE parameter slot, so it
                                    // becomes the signing key; the two fixed strings become
                                    // subject and body.
                                    gotoPay(alipaymsg, "示例商户", "会拼卡转让手续费", price, ordernm);
                                }
                            });
                            builder.create().show();
                        } else {
                            // For any other sta the server's msg text is shown as the reason.
                            Toast.makeText(AssignMentActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } else {
            Toast.makeText(AssignMentActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Seconds left before another code can be requested; it is reset to 59 when the countdown
     * ends.
     */
    int countdown = 59;
    /**
     * Drives the resend countdown with one delayed message per second. Trace: the first message
     * moves 59 to 58 and shows 需等待58秒; ticks continue down to 0, and the next tick drops below
     * zero, restores 59, re-enables tv_getcode and its label, and schedules nothing more.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    countdown--;
                    if (countdown < 0) {
                        countdown = 59;
                        tv_getcode.setClickable(true);
                        tv_getcode.setText("发送验证码");
                    } else {
                        tv_getcode.setText("需等待" + countdown + "秒");
                        hander.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        subscription = HttpMethods.getInstance().getSMSCode(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                Log.d("AssignMentActivity", "发送验证码请求已返回");
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getString("sta").equals("1")) {
                        // The countdown starts only when the server reports success; a failed
                        // request leaves the button clickable.
                        hander.sendEmptyMessage(0);
                        tv_getcode.setClickable(false);
                        smscode = object.getString("code");
                        Toast.makeText(AssignMentActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", username);
    }

    /**
     * 支付宝对接代码
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // PayResult parses the string returned by PayTask; only resultStatus decides which
                // branch runs.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(AssignMentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(AssignMentActivity.this,HomeActivity.class);
                        // SINGLE_TOP with CLEAR_TOP reuses a HomeActivity already in the task and
                        // removes activities above it, and finish() also drops this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);//防止存在多个实例
                        AssignMentActivity.this.startActivity(intent);
                        AssignMentActivity.this.finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(AssignMentActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(AssignMentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price, String ordernum) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + ordernum + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://pay.shop.example/index.php/home/Alipay/TransNotifyUrl" + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Produces key="value" pairs joined by &; for example ordernum "T1" and price "5.00" give
        // ...&out_trade_no="T1"&subject=...&total_fee="5.00"... with the fixed service, charset
        // and timeout pairs after them.
        return orderInfo;
    }

    /**
     * 签名订单信息并发起支付宝支付
     */
    private void gotoPay(String RSA_PRIVATE, String subject, String body, String price, String ordernm) {
        // sign() reads the RSA_PRIVATE field rather than taking a key argument, so this assignment
        // has to happen before the sign call.
        this.RSA_PRIVATE = RSA_PRIVATE;
        String orderInfo = getOrderInfo(subject, body, price, ordernm);

        // The signature covers orderInfo exactly as built, before sign and sign_type are appended.
        String sign = sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this catch is not reached in
            // practice.
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // pay(payInfo, true) blocks until the Alipay flow ends, so it runs on a new thread; the
        // result is posted as an SDK_PAY_FLAG message so that mHandler shows toasts and starts
        // activities on the main thread, where the handler was created.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AssignMentActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    private String sign(String content) {
        // Uses whatever key gotoPay last stored in RSA_PRIVATE.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Appended after the URL-encoded sign to name the signature algorithm in the payment
        // string.
        return "sign_type=\"RSA\"";
    }
}
