/*
 * Shows one group-buy card's details and lets the user join the group or share it for a coupon
 * draw. Each onResume posts message 1002 to the Handler. That message fills the views from the
 * launching Intent via getIntentData and then, if a network is available, asks the server for live
 * data through getCardInfo, whose reply can start a once-per-second countdown driven by message
 * 1000. The join button runs isCanJoinPin, which opens PieceBuyActivity when the server allows it.
 * Sharing goes to a WeChat chat, the WeChat timeline or QQ. When KeepData.isShare is set after a
 * timeline share, addShared unlocks a coupon draw that getCouponPrice performs. Every request
 * stores its Rx subscription in the one shared field.
 */
package com.zalvomex.huipin.activity.sellMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.CircleImageView;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zalvomex.huipin.tools.timeData.TimeActivity;
import com.squareup.picasso.Picasso;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Share texts and the extras for PieceBuyActivity read the views' current text, so whatever
 * getIntentData or getCardInfo last wrote into a view is what gets sent.
 */
public class DetailsActivity extends Activity{
    private TextView title;
    private TextView cardState;
    private TextView count;
    private TextView price;
    private TextView needCount;
    private TextView vipCount;
    private TextView vipPrice;
    private TextView nameList;
    private ImageView shopPhoto;
    private TextView havePeople;
    /**
     * Taken from the Intent extra "fatherCardId"; used in both share links and passed to the join,
     * share and coupon requests.
     */
    private String fatherCardId;
    /**
     * Only the most recent request is held here, because each request overwrites the field; onStop
     * and the back button cancel only that one.
     */
    private Subscription subscription;
    /**
     * Reset from the Intent extra "babycard" on every resume, then replaced by the server's
     * "babycardid" when getCardInfo succeeds; isCanJoinPin sends the latest value.
     */
    private String babyCardId;
    private CircleImageView memberPhotoOne;
    private CircleImageView memberPhotoTwo;
    private CircleImageView memberPhotoThree;
    /**
     * Records which share button was tapped last: "1" for a WeChat chat, "2" for the WeChat
     * timeline, "0" for QQ. addShared acts only on "2", and it also sends this value to the
     * server.
     */
    private String shareTarget = "0";
    /**
     * Used both to create the WeChat API object and to register the app before each WeChat share.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private Tencent mTencent;
    private IUiListener listener;
    /**
     * Fixed once per activity instance; the ".png" ending makes saveBitMapToFile write a PNG at
     * quality 100 rather than a JPEG.
     */
    private String headportraitname = "head" + System.currentTimeMillis() + ".png";
    private TextView succseCount;
    /**
     * Chooses what a tap on the coupon button does. It is false after addShared unlocks a draw, so
     * the tap calls getCouponPrice. It is true after a successful draw, so the tap reopens the
     * share panel and sets the flag back to false.
     */
    private boolean isOneice = true;
    /**
     * Remaining countdown as {hours, minutes, seconds}, built by setTimeData. Hours can exceed 23
     * because whole days are folded into them.
     */
    private long[] time;
    /**
     * tvtime4/tvtime1 hold the hour tens and ones digits, tvtime5/tvtime2 the minute digits, and
     * tvtime6/tvtime3 the second digits.
     */
    private TextView tvtime1,tvtime2,tvtime3,tvtime4,tvtime5,tvtime6;
    /**
     * Set by each tick of message 1000. Only when it is true does the handler schedule the next
     * tick and show the running clock.
     */
    private boolean isNeedCountTime = false;
    private String minBuy;
    private String notVipPrice;
    private String cardType;
    /**
     * From the card info reply. Null or "0" hides the id_tools_rl_five part of the share panel.
     */
    private String beyondPrice;
    private String shopPhotoUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindetails);
        // On API 19 and up the status and navigation bars are made translucent so the layout draws
        // behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The QQ client instance used by the QQ share button; results come back through listener
        // via onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Only a completed share has an effect: it raises the global KeepData.isShare flag, which
        // the next 1002 message reads. Errors and cancels leave the flag unchanged.
        listener= new IUiListener() {
            @Override
            public void onComplete(Object o) {
                KeepData.isShare = true;
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
        // Runs before onResume posts 1002, so getIntentData and the countdown find every view
        // already bound.
        initView();
    }

    /**
     * Binds all views, wires the join button, and installs the share and back handlers.
     */
    private void initView() {
        // The digit views must be bound first, since message 1000 writes to them without null
        // checks.
        initTextView();
        title = (TextView) findViewById(R.id.id_tv_name);
        cardState = (TextView) findViewById(R.id.id_cardState);
        price = (TextView) findViewById(R.id.id_tv_money);
        count = (TextView) findViewById(R.id.id_tv_count);
        vipCount = (TextView) findViewById(R.id.id_vip_have);
        vipPrice = (TextView) findViewById(R.id.id_tools_vipMoney);
        nameList = (TextView) findViewById(R.id.id_first_name);
        havePeople = (TextView) findViewById(R.id.id_have_people);
        succseCount = (TextView) findViewById(R.id.id_tools_tvOne_two);
        needCount = (TextView) findViewById(R.id.id_tools_tvOne_four);
        memberPhotoOne = (CircleImageView) findViewById(R.id.id_image_four);
        memberPhotoTwo = (CircleImageView) findViewById(R.id.id_image_three);
        memberPhotoThree = (CircleImageView) findViewById(R.id.id_image_two);
        setGotoBuy();
        TextView sharedWx = (TextView) findViewById(R.id.id_shared_wx);
        shopPhoto = (ImageView) findViewById(R.id.id_image_one);
        api = WXAPIFactory.createWXAPI(this,APP_ID);
        // Each tap opens the share panel and binds fresh listeners on its buttons, replacing those
        // from the previous tap; the listeners read the card's texts at the moment they are
        // clicked.
        sharedWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.id_tools_ll_two).setVisibility(View.VISIBLE);
                findViewById(R.id.id_tools_share_three).setVisibility(View.GONE);
                findViewById(R.id.id_tools_share_one).setVisibility(View.VISIBLE);
                final RelativeLayout sharePanel = (RelativeLayout) findViewById(R.id.id_tools_rlOne);
                sharePanel.setVisibility(View.VISIBLE);
                // The extra panel section is shown only when the server reported a non-zero
                // beyondprice.
                if(beyondPrice == null || beyondPrice.equals("0")){
                    findViewById(R.id.id_tools_rl_five).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.id_tools_rl_five).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.id_tools_textViewOne).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // shareTarget is set before sending so that addShared, on the next resume,
                        // knows which channel was used. Scene 0 is a WeChat chat.
                        shareTarget = "1";
                        api.registerApp(APP_ID);
                        share2weixin(0);
                    }
                });
                findViewById(R.id.id_tools_textViewTwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        api.registerApp(APP_ID);
                        // Scene 1 is the WeChat timeline; only this target ("2") leads addShared
                        // to unlock a coupon draw.
                        shareTarget = "2";
                        share2weixin(1);
                    }
                });
                findViewById(R.id.id_tools_textViewThree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QQ needs a local image path, so the bundled app image is written to disk
                        // each time (isCover is true) and its path is passed as the image URL. A
                        // null path goes through unchanged if saving fails.
                        shareTarget = "0";
                        Bundle bundle = new Bundle();
                        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, "精选亲子特价拼单");
                        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我正在拼" + title.getText().toString() + "的" + cardState.getText().toString() + "，原价" + notVipPrice + "，会拼只要" + vipPrice.getText().toString() +
                                "元！还差" + needCount.getText().toString() + "张就拼成功了!");
                        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.groupbuy.example/wap/index.php/Home/Card/getCardInfo/cardid/"+fatherCardId);
                        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, saveBitMapToFile(DetailsActivity.this, headportraitname, BitmapFactory.decodeResource(getResources(), R.mipmap.zalvomex), true));
                        mTencent.shareToQQ(DetailsActivity.this, bundle, listener);
                    }
                });
                findViewById(R.id.id_tools_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only hides the panel; shareTarget keeps its last value.
                        sharePanel.setVisibility(View.GONE);
                    }
                });
            }
        });
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes and the current request is cancelled so its callback no
                // longer touches this screen.
                DetailsActivity.this.finish();
                if(subscription != null){
                    subscription.unsubscribe();
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the in-flight request; the next onResume starts a new refresh
        // anyway.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * 文件保存
     */
    public static String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover) {
        if (context == null) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String fileDstPath = null;
        FileOutputStream fOut = null;
        File homeDir;
        try {
            // External storage is used only when mounted; otherwise the app's private files
            // directory is used. For example, "head123.png" with storage mounted maps to <external
            // root>/MyFile/head123.png.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileDstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MyFile" + File.separator + fileName;
                homeDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MyFile" + File.separator);
                if (!homeDir.exists()) {
                    // mkdirs creates any missing parent folders; the private branch uses mkdir,
                    // which creates only the last level under getFilesDir.
                    homeDir.mkdirs();
                }
            } else {
                fileDstPath = context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator + fileName;
                homeDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator);
                if (!homeDir.exists()) {
                    homeDir.mkdir();
                }
            }
            File file = new File(fileDstPath);
            if (!file.exists() || isCover) {
                // The old file is removed so the stream starts from an empty file when
                // overwriting.
                file.delete();
                fOut = new FileOutputStream(file);
                // A ".jpg" name gives JPEG at quality 75; any other name, including ".png", gives
                // PNG at quality 100.
                if (fileName.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }
                fOut.flush();
                // The caller's bitmap is recycled only when it was written, so it must not be
                // drawn again after this call.
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Any failure while saving turns the result into null instead of a partial path.
            fileDstPath = null;
        } finally {
            try {
                if (fOut != null) {
                    // A failure while closing is ignored and the path is still returned.
                    fOut.close();
                }
            } catch (Exception e) {
            }
        }
        return fileDstPath;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ share result to the Tencent SDK so that listener's callbacks fire.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * 参团
     */
    private void setGotoBuy() {
        Button gotoBuy = (Button) findViewById(R.id.id_tools_btn);
        gotoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too fast after the previous one, so one press does not send
                // two join checks.
                if (!KeepData.isFastDoubleClick()) {
                    isCanJoinPin();
                }
            }
        });
    }

    /**
     * 分享微信
     *
     * @param flag
     */
    private void share2weixin(int flag) {
        // Without the WeChat client a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =  "http://www.groupbuy.example/wap/index.php/Home/Card/getCardInfo/cardid/"+fatherCardId;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // For a chat (0) the title is fixed and the sentence goes into the description. For
            // the timeline (1) the whole sentence becomes the title and no description is set.
            if (flag == 0) {
                msg.title = "精选亲子特价拼单";
                msg.description ="我正在拼" + title.getText().toString() + "的" + cardState.getText().toString() + "，原价" + notVipPrice + "，会拼只要" + vipPrice.getText().toString() +
                        "元！还差" + needCount.getText().toString() + "张就拼成功了!";
            } else {
                msg.title = "我正在拼" + title.getText().toString() + "的" + cardState.getText().toString() + "，原价" + notVipPrice + "，会拼只要" + vipPrice.getText().toString() +
                        "元！还差" + needCount.getText().toString() + "张就拼成功了!";
            }
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.zalvomex);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes the transaction id distinct for each request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // flag doubles as the WeChat scene: 0 for a chat, 1 for the timeline.
            req.scene = flag;
            api.sendReq(req);
        }
    }

    /**
     * 获取卡详情
     */
    private void getCardInfo() {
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
                    JSONObject jsonObject = new JSONObject(s);
                    // Status "2" only shows the server message. Data is read only when result is
                    // non-empty and status is "1".
                    if(jsonObject.optString("sta").equals("2")){
                        Toast.makeText(DetailsActivity.this, jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }else{
                        if(!"".equals(jsonObject.optString("result"))){
                            if(jsonObject.optString("sta").equals("1")){
                                JSONObject resultObj = jsonObject.optJSONObject("result");
                                JSONArray pinuserphotoAy = resultObj.optJSONArray("pinuserphoto");
                                beyondPrice = resultObj.optString("beyondprice");
                                JSONObject userInfoObj = resultObj.optJSONObject("userInfo");
                                // Member photos load only when userInfo is present. The array
                                // fills one to three slots in order; any other length loads none.
                                if (userInfoObj != null){
                                    if (pinuserphotoAy.length() == 3) {
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(0)).fit().into(memberPhotoOne);
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(1)).fit().into(memberPhotoTwo);
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(2)).fit().into(memberPhotoThree);
                                    } else if (pinuserphotoAy.length() == 2) {
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(0)).fit().into(memberPhotoOne);
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(1)).fit().into(memberPhotoTwo);
                                    } else if (pinuserphotoAy.length() == 1) {
                                        Picasso.with(DetailsActivity.this).load(pinuserphotoAy.optString(0)).fit().into(memberPhotoOne);
                                    }
                                }
                                // optString gives an empty string, not null, for a missing key.
                                // That empty case leads to the static layout instead of the
                                // running clock.
                                if (resultObj.optString("endtime") != null) {
                                    if(!resultObj.optString("endtime").equals("")){
                                        // removeMessages before sending keeps a single tick chain
                                        // alive, even though this reply arrives again on every
                                        // resume.
                                        time = setTimeData(Long.parseLong(resultObj.optString("endtime")));
                                        handler.removeMessages(1000);
                                        handler.sendEmptyMessage(1000);
                                    }else{
                                        findViewById(R.id.id_tools_times).setVisibility(View.VISIBLE);
                                        findViewById(R.id.id_tools_rl_times).setVisibility(View.GONE);
                                    }
                                }
                                if(resultObj.optString("babycardid") != null){
                                    // Overwrites the Intent value, so the join request uses the
                                    // server's id.
                                    babyCardId = resultObj.optString("babycardid");
                                }
                                if(resultObj.optString("remaininghave") != null){
                                    // A missing key yields an empty string, so this view and the
                                    // ones below are then set to empty text.
                                    succseCount.setText(resultObj.optString("remaininghave"));
                                }
                                if(resultObj.optString("pinuserNum") != null){
                                    String pinuserNum = "已有" + resultObj.optString("pinuserNum") + "人参团";
                                    havePeople.setText(pinuserNum);
                                }
                                if(userInfoObj != null && userInfoObj.optString("nick") != null){
                                    nameList.setText(userInfoObj.optString("nick"));
                                }
                                if(resultObj.optString("remaining") != null){
                                    // needCount feeds the share texts and the "needCount" extra
                                    // for PieceBuyActivity, so it shows the server's remaining
                                    // count once this runs.
                                    needCount.setText(resultObj.optString("remaining"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""), babyCardId);
    }

    /**
     * 获取是否能参团
     */
    private void isCanJoinPin() {
        subscription = HttpMethods.getInstance().verifyJoinPin(new Subscriber<String>() {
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
                    // Apart from maxBuy and buysta, every extra comes from fields or the texts
                    // currently shown. maxBuy is read from the top-level "limitcount" and buysta
                    // from result.
                    if (jsonObject.optString("sta").equals("1")) {
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        Intent intent = new Intent(DetailsActivity.this, PieceBuyActivity.class);
                        intent.putExtra("fathercardid", fatherCardId);
                        intent.putExtra("baby", babyCardId);
                        intent.putExtra("minBuy", minBuy);
                        intent.putExtra("needCount", needCount.getText().toString());
                        intent.putExtra("shopName", title.getText().toString());
                        intent.putExtra("cardState",cardState.getText().toString());
                        intent.putExtra("cardPrice", price.getText().toString());
                        intent.putExtra("consumeCount", count.getText().toString());
                        intent.putExtra("maxPin", vipCount.getText().toString());
                        intent.putExtra("vipPrice", vipPrice.getText().toString());
                        intent.putExtra("maxBuy", jsonObject.optString("limitcount"));
                        intent.putExtra("notVipPrice",notVipPrice);
                        intent.putExtra("title", "参团");
                        intent.putExtra("shopPhoto",shopPhotoUrl);
                        intent.putExtra("cardType",cardType);
                        intent.putExtra("buysta",resultObj.optString("buysta"));
                        // The global payment flag is cleared before the purchase screen starts.
                        KeepData.ISPAY = false;
                        DetailsActivity.this.startActivity(intent);
                        // The check is cancelled once the next screen is launched; it has already
                        // delivered its only needed reply.
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }else {
                        Toast.makeText(DetailsActivity.this,"此卡现在不能参团", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""), fatherCardId, babyCardId);
    }

    /**
     * 获取上一个页面传递的Intent
     */
    private void getIntentData() {
        Intent data = getIntent();
        if (data != null) {
            if(data.getStringExtra("shopPhoto") != null){
                // The shared placeholder image shows while loading and also on error; the URL is
                // kept for the purchase screen.
                Picasso.with(DetailsActivity.this).load(data.getStringExtra("shopPhoto")).placeholder(R.mipmap.zwt).error(R.mipmap.zwt).fit().into(shopPhoto);
                shopPhotoUrl = data.getStringExtra("shopPhoto");
            }
            fatherCardId = data.getStringExtra("fatherCardId");
            babyCardId = data.getStringExtra("babycard");
            minBuy = data.getStringExtra("minBuy");
            notVipPrice = data.getStringExtra("toNotVipPrice");
            title.setText(data.getStringExtra("toShopName"));
            cardState.setText(data.getStringExtra("toCardState"));
            price.setText(data.getStringExtra("toPrice"));
            count.setText(data.getStringExtra("toCount"));
            vipCount.setText(data.getStringExtra("toVipCount"));
            vipPrice.setText(data.getStringExtra("toVipPrice"));
            cardType = data.getStringExtra("cardType");
            TextView priceNext = (TextView) findViewById(R.id.id_tools_priceNext);
            // A "次卡" card shows the per-use suffix "/次" and keeps price and count visible. Every
            // other type shows "/张" and hides both views.
            if(!cardType.equals("次卡")) {
                priceNext.setText("/张");
                price.setVisibility(View.GONE);
                count.setVisibility(View.GONE);
            }else{
                priceNext.setText("/次");
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Posting the refresh lets onResume return first. It repeats after returning from a share
        // or from PieceBuyActivity, so coupon unlocking and data refresh run then.
        handler.sendEmptyMessage(1002);
    }
    /**
     * Message 1000 is one countdown tick and 1002 is the refresh; returning false lets the
     * Handler's own handleMessage run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                // A negative part means the end time has passed. The value is parked and the chain
                // stops, and the static layout hides the digits.
                if (time == null || time[0] < 0 || time[1] < 0 || time[2] < 0) {
                    time[0] = 0;
                    time[1] = 0;
                    time[2] = -1;
                    isNeedCountTime = false;
                } else {
                    isNeedCountTime = true;
                    // Seconds go down with a borrow chain. For example, {1,0,0} becomes {0,59,59},
                    // while {0,0,0} becomes {-1,59,59}, which clears isNeedCountTime and ends the
                    // count.
                    time[2] -= 1;
                    if (time[2] < 0) {
                        time[1] -= 1;
                        time[2] = 59;
                        if (time[1] < 0) {
                            time[1] = 59;
                            time[0] -= 1;
                            if (time[0] < 0) {
                                isNeedCountTime = false;
                            }
                        }
                    }
                }
                String secondDigit, minuteDigit, hourDigit;
                // Each part is split into tens and ones digits. For example, 37 gives "3" and "7",
                // and 5 gives "0" and "5".
                if ((int) time[2] / 10 > 0) {
                    secondDigit = "" + (int) time[2] / 10;
                    tvtime6.setText(secondDigit);
                    secondDigit = "" + (int) time[2] % 10;
                    tvtime3.setText(secondDigit);
                } else {
                    tvtime6.setText("0");
                    secondDigit = "" + (int) time[2] % 10;
                    tvtime3.setText(secondDigit);
                }
                if ((int) time[1] / 10 > 0) {
                    minuteDigit = "" + (int) time[1] / 10;
                    tvtime5.setText(minuteDigit);
                    minuteDigit = "" + (int) time[1] % 10;
                    tvtime2.setText(minuteDigit);
                } else {
                    tvtime5.setText("0");
                    minuteDigit = "" + (int) time[1] % 10;
                    tvtime2.setText(minuteDigit);
                }
                if ((int) time[0] / 10 > 0) {
                    hourDigit = "" + (int) time[0] / 10;
                    tvtime4.setText(hourDigit);
                    hourDigit = "" + (int) time[0] % 10;
                    tvtime1.setText(hourDigit);
                } else {
                    tvtime4.setText("0");
                    hourDigit = "" + (int) time[0] % 10;
                    tvtime1.setText(hourDigit);
                }
                // Hours above 99 cannot fit two digits, so both hour digits show 9.
                if (time[0] > 99) {
                    tvtime4.setText(9 + "");
                    tvtime1.setText(9 + "");
                }
                // While counting, the clock stays visible and the next tick is scheduled one
                // second later. Otherwise the static layout is shown and the chain ends.
                if (isNeedCountTime) {
                    findViewById(R.id.id_tools_times).setVisibility(View.GONE);
                    findViewById(R.id.id_tools_rl_times).setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1000, 1000);
                } else {
                    findViewById(R.id.id_tools_times).setVisibility(View.VISIBLE);
                    findViewById(R.id.id_tools_rl_times).setVisibility(View.GONE);
                }
            }
            if (msg.what == 1002) {
                // Intent data is reapplied before the network check, so the screen has content
                // even offline.
                getIntentData();
                if (!KeepData.isNetworkAvailable(DetailsActivity.this)){
                    Toast.makeText(DetailsActivity.this, "当前没有可用网络！",Toast.LENGTH_LONG).show();
                }else{
                    getCardInfo();
                    // The coupon step runs only after a share set the global flag; addShared
                    // clears it again for the timeline target.
                    if(KeepData.isShare){
                        addShared();
                    }
                }
            }
            return false;
        }
    });

    /**
     * 分享增加人气好友一起赢取优惠券
     */
    private void addShared() {
        if(shareTarget.equals("2")){
            // Clearing both flags first means a later resume does not report the same share twice,
            // and the first tap on the claim button draws a coupon.
            isOneice = false;
            KeepData.isShare = false;
            subscription = HttpMethods.getInstance().getUserShare(new Subscriber<String>() {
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
                        if (jsonObject.optString("sta").equals("1")){
                            JSONArray resultAy = jsonObject.optJSONArray("result");
                            if(resultAy != null && resultAy.length() > 0){
                                for(int i = 0; i < resultAy.length(); i++){
                                    // Returned coupon values are appended to the global list that
                                    // getCouponPrice picks from; it is emptied only after a
                                    // successful draw.
                                    KeepData.couponPriceList.add(resultAy.optString(i));
                                }
                                findViewById(R.id.id_tools_share_one).setVisibility(View.INVISIBLE);
                                findViewById(R.id.id_tools_rl_five).setVisibility(View.GONE);
                                findViewById(R.id.id_tools_ll_two).setVisibility(View.GONE);
                                findViewById(R.id.id_tools_share_five).setVisibility(View.GONE);
                                TextView textShared = (TextView) findViewById(R.id.id_tools_share_two);
                                textShared.setText("点击领取");
                                findViewById(R.id.id_tools_share_three).setVisibility(View.VISIBLE);
                                ImageView imageShared = (ImageView) findViewById(R.id.id_tools_image_three);
                                imageShared.setImageResource(R.mipmap.wldjq);
                                findViewById(R.id.id_tools_share_text_one).setVisibility(View.GONE);
                                // The claim button either draws a coupon (isOneice false) or
                                // reopens the share panel for another round (isOneice true, set by
                                // a successful draw).
                                findViewById(R.id.id_tools_share_two).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(!KeepData.isFastDoubleClick()){
                                            if(!isOneice) {
                                                getCouponPrice();
                                            }else{
                                                isOneice = false;
                                                findViewById(R.id.id_tools_ll_two).setVisibility(View.VISIBLE);
                                                findViewById(R.id.id_tools_share_three).setVisibility(View.GONE);
                                                findViewById(R.id.id_tools_share_one).setVisibility(View.VISIBLE);
                                                findViewById(R.id.id_tools_rlOne).setVisibility(View.VISIBLE);
                                                findViewById(R.id.id_tools_rl_five).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                            }
                        }else{
                            // On failure the whole panel is hidden and the server message is
                            // shown.
                            findViewById(R.id.id_tools_rlOne).setVisibility(View.GONE);
                            Toast.makeText(DetailsActivity.this,jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },"2", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""),"0",shareTarget,fatherCardId,"");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the Umeng onResume call so each visit to the screen is timed.
        MobclickAgent.onPause(this);
    }
    /**
     * Draws a coupon: it picks a random value from KeepData.couponPriceList and asks the server to
     * grant it. On success it shows the value, empties the list and sets isOneice to true. On
     * failure it hides the panel.
     */
    private void getCouponPrice(){
        // Math.random() is in [0,1), so the index is in [0, size). With three values, for example,
        // it is 0, 1 or 2.
        final int index = (int) (Math.random()*KeepData.couponPriceList.size());
        subscription = HttpMethods.getInstance().getCoupon(new Subscriber<String>() {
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
                    if (jsonObject.optString("sta").equals("1")){
                        isOneice = true;
                        ImageView imageView = (ImageView) findViewById(R.id.id_tools_image_three);
                        imageView.setImageResource(R.mipmap.djq);
                        findViewById(R.id.id_tools_share_five).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_tools_share_text_one).setVisibility(View.VISIBLE);
                        TextView priceCoupon = (TextView) findViewById(R.id.id_tools_textView_ten);
                        TextView textShared = (TextView) findViewById(R.id.id_tools_share_two);
                        textShared.setText("再来一次");
                        priceCoupon.setText(KeepData.couponPriceList.get(index));
                        Toast.makeText(DetailsActivity.this,"恭喜您，获得一张" + KeepData.couponPriceList.get(index) +"代金券", Toast.LENGTH_SHORT).show();
                        // The list is emptied so the next share starts from the values the server
                        // returns then.
                        KeepData.couponPriceList.clear();
                    }else{
                        Toast.makeText(DetailsActivity.this,jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.id_tools_rlOne).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2",fatherCardId, KeepData.couponPriceList.get(index),getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""));
    }
    /**
     * Binds the six countdown digit views used by message 1000.
     */
    private void initTextView() {
        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime3 = (TextView) findViewById(R.id.tvtime3);
        tvtime4 = (TextView) findViewById(R.id.tvtime4);
        tvtime5 = (TextView) findViewById(R.id.tvtime5);
        tvtime6 = (TextView) findViewById(R.id.tvtime6);
    }
    /**
     * Turns an end time into {hours, minutes, seconds}, using the seconds count that
     * TimeActivity.secondsUntil gives for it. For example, 93600 seconds gives days of about
     * 1.083, day 1, hour 2, minute 0 and second 0, so the result is {26, 0, 1}.
     */
    private long[] setTimeData(long timeData) {
        String seconds =""+ TimeActivity.secondsUntil(timeData);
        float days = (Float.parseFloat(seconds)) / 3600 / 24;
        int day = (int) days;
        String hour = "" + (int) ((days - day) * 24);
        String minute = "" + (int) (((days - day) * 24 - (Float.parseFloat(hour))) * 60);
        String second = "" + (int) ((((days - day) * 24 - (Float.parseFloat(hour))) * 60 - (Float.parseFloat(minute))) * 60);
        // One second is added because the first tick subtracts one before anything is shown, so
        // the clock starts at the computed value.
        long[] times = {Integer.parseInt(hour) + day * 24, Integer.parseInt(minute), Integer.parseInt(second) + 1};
        // Counts up to 100 seconds use integer math instead. 75 gives {0, 1, 16}, first shown as
        // 00:01:15, while -5 gives {0, 0, -4}, which the first tick treats as expired.
        if (Integer.parseInt(seconds) <= 100){
            times = new long[]{0, Integer.parseInt(seconds) / 60, Integer.parseInt(seconds) % 60 + 1};
        }
        return times;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown chain from running after the screen is gone.
        handler.removeMessages(1000);
        handler = null;
    }
}
