/*
 * Displays one group-buy card fetched by the id in the launching intent, lists that card's open
 * group purchases with live countdowns, and sends the user on to open a group, join one, view a
 * shop, log in, or share the card through WeChat or QQ. onCreate and onResume each post message
 * 1001, whose handler calls getSellMessageData; a successful response fills the text views and a
 * set of parallel lists indexed by group position, then posts message 1000, which ticks each
 * entry's {hours, minutes, seconds} once a second until every entry has ended. Item clicks and the
 * open-group button ask the server first and then forward the loaded card fields as intent extras.
 * When KeepData.isShare is true and shareTarget is "2", the next 1001 runs addShared, which
 * fetches coupon amounts into KeepData.couponPriceList for getCouponPrice to draw from. Each
 * request stores its handle in the single subscription field, replacing the previous one, and
 * onStop unsubscribes whichever is current.
 */
package com.zalvomex.huipin.activity.sellMessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.adapter.RuleAdapter;
import com.zalvomex.huipin.adapter.SellMessageAdapter;
import com.zalvomex.huipin.bean.RuleData;
import com.zalvomex.huipin.bean.SellMessageData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.others.MyListView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Handles its own back and open-group buttons through onClick; the other clickable views get
 * anonymous listeners that are bound in initView or while a response is applied.
 */
public class SellMessageActivity extends Activity implements View.OnClickListener {

    /**
     * Passed to createWXAPI once and to registerApp again before each WeChat share.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private SellMessageAdapter sellMessageAdapter;
    private Subscription subscription;
    /**
     * One SellMessageData per open group, in server order, drawn by sellMessageAdapter and mutated
     * in place by the 1000 tick. Its index i matches index i of babycardIdList, firstNameList,
     * toHavePeople, toSuccseCount, toNeedCount, toEndTime and imageList, because
     * getSellMessageData clears them all together and appends to all of them in the same loop
     * pass.
     */
    private List<SellMessageData> list;
    private MyListView myListView;
    private MyListView userRuleListView;
    private MyListView otherPrivilegeListView;
    private TextView changeCanUse;
    private RuleAdapter otherPrivilegeAdapter;
    private RuleAdapter userRuleAdapter;
    private List<RuleData> userRuleList;
    private TextView changePeoPle;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView userTime;
    private TextView changeCardName;
    private TextView vipPrice;
    private TextView notVipPrice;
    private TextView labelThree;
    private List<RuleData> otherPrivilegeList;
    private TextView haveTime;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView share;
    /**
     * Decides whether the rl_five row of the share panel is shown: null or "0" hides it, any other
     * text shows it.
     */
    private String beyondPrice;
    private String minBuy;
    /**
     * Replaced by the response's cardid on each load; every share link, coupon request and join
     * request uses this value, not the intent extra.
     */
    private String fatherCardId;
    /**
     * Server id of each open group; while it is empty, item clicks do nothing even for a logged-in
     * user.
     */
    private List<String> babycardIdList;
    private String toShopName;
    private String toCardState;
    private String toCardPrice;
    private String toConsumcout;
    private String toVipPrice;
    private TextView salenum;
    private String cardType;
    private ImageView shoppingImage;
    private Tencent mTencent;
    /**
     * Fixed for the life of the activity, so repeated QQ shares keep overwriting the same image
     * file instead of adding new ones.
     */
    private String headportraitname = "head" + System.currentTimeMillis() + ".png";



    /**
     * Runs on the thread that builds the activity. Message 1000 advances the countdowns and
     * reschedules itself; message 1001 reloads the card and, after a share, asks for the share
     * reward.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // 每秒刷新一次拼单倒计时
                    boolean isNeedCountTime = false;

                    // Works on the long[] held by each entry, so the decrement is visible to the
                    // adapter before setTimes is even called.
                    for (int index = 0; index < list.size(); index++) {

                        long[] time = list.get(index).getTimes();
                        // An entry counts only while all three fields are non-negative; an ended
                        // entry is stored as {0, 0, -1} and fails this test on every later tick.
                        if (list.get(index).getTimes() != null && time[0] >= 0 && time[1] >= 0 && time[2] >= 0) {
                            // Any entry still counting schedules another tick. An empty list, or
                            // one whose entries have all ended, schedules none.
                            isNeedCountTime = true;
                            // Borrowing: {1, 0, 0} becomes {0, 59, 59}. At the end, {0, 0, 0}
                            // becomes {-1, 59, 59}; that tick still counts as running, so one more
                            // tick is scheduled, and that one fails the test above and writes {0,
                            // 0, -1}.
                            time[2]--;

                            if (time[2] < 0) {
                                time[1]--;
                                time[2] = 59;
                                if (time[1] < 0) {
                                    time[1] = 59;
                                    time[0]--;
                                }
                            }
                            list.get(index).setTimes(time);
                        } else {
                            // Normalizes an expired or never-started entry so the adapter always
                            // sees the same ended value.
                            time[0] = 0;
                            time[1] = 0;
                            time[2] = -1;
                            list.get(index).setTimes(time);
                        }

                    }

                    // Redraws every row each second; sellMessageAdapter must already be assigned
                    // when the first 1000 arrives, which getSellMessageData does in the same pass
                    // that queues it.
                    sellMessageAdapter.notifyDataSetChanged();
                    if (isNeedCountTime) {
                        // getSellMessageData removes any queued 1000 before loading, so a reload
                        // replaces this chain instead of adding a second one that would count down
                        // twice as fast.
                        handler.sendEmptyMessageDelayed(1000, 1000);
                    }
                    break;

                case 1001:
                    // On a fresh start both onCreate and onResume post 1001, so the card is
                    // requested twice.
                    getSellMessageData();
                    // The flag is cleared only inside addShared, and only when shareTarget is "2";
                    // for the other targets it stays set across reloads.
                    if (KeepData.isShare) {
                        addShared();
                    }
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which for a
            // plain Handler does nothing.
            return false;
        }
    });
    /**
     * "0" means the last share went to QQ, "1" to a WeChat chat, "2" to the WeChat timeline. The
     * value is also sent to the server by addShared, which makes its request only for "2".
     */
    private String shareTarget = "0";
    private List<String[]> imageList = new ArrayList<>();
    private List<String> firstNameList = new ArrayList<>();
    private List<String> toHavePeople = new ArrayList<>();
    private List<String> toSuccseCount = new ArrayList<>();
    private List<String> toNeedCount = new ArrayList<>();
    private List<String> toEndTime = new ArrayList<>();
    /**
     * Set when a load starts and cleared when that load starts the tick, so each successful
     * response starts at most one countdown chain.
     */
    private boolean isStartHandler = false;
    /**
     * Held so onDestroy can cancel a pull-to-refresh that is still sleeping.
     */
    private AsyncTask<Void, Void, Void> finishRefresh;
    private IWXAPI api;
    private String discount;
    private String maxBuy;
    private LinearLayout ll_tuan;
    /**
     * Switches what the share_two button does after a timeline share. addShared sets it false, so
     * the first tap claims a coupon; a successful claim sets it true, so the next tap reopens the
     * share panel and sets it false again.
     */
    private boolean isOneice = true;
    /**
     * Read once from the intent; the value 9 hides the open-group row, and any other value,
     * including the default 0, shows it.
     */
    private int status;
    /**
     * Set only when the seller photo is non-empty, so it keeps its previous value, or null,
     * otherwise; passed on to the open-group and join screens.
     */
    private String shopPhoto;

    /**
     * Receives the result of a QQ share, both directly from shareToQQ and through
     * onActivityResult; only completion has an effect.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Read by the next 1001 message, which onResume posts when the user comes back from
            // QQ.
            KeepData.isShare = true;
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    // 将剩余秒数换算为{时, 分, 秒}
    private long[] setTimeData(long timeData) {

        // Its decimal text is parsed both as float and as int below, so the value must print as a
        // plain integer within int range.
        String seconds = "" + TimeActivity.secondsUntil(timeData);

        // Fraction of days as a float. Each part below is cast to int, which truncates rather
        // than rounds; its text is not cut, as a tiny remainder prints as "6.0E-6". Whole days
        // are folded into the hour field, so hours can exceed 23: 90061 s (1 d 1 h 1 min 1 s)
        // yields about {25, 1, 2}. Float precision can shift the last digit by one.
        float days = Float.parseFloat(seconds) / 3600 / 24;

        int day = (int) days;
        String hour = "" + (int) ((days - day) * 24);
        String minute = "" + (int) (((days - day) * 24 - Float.parseFloat(hour)) * 60);
        String second = "" + (int) ((((days - day) * 24 - Float.parseFloat(hour)) * 60 - Float.parseFloat(minute)) * 60);
        // The extra second offsets the first tick, which getSellMessageData queues without delay
        // and which subtracts one second before anything is drawn.
        long[] times = {day * 24 + Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second) + 1};

        // Short remainders skip the float path and use exact integer division: 75 s gives {0, 1,
        // 16}, shown as 1:15 after the first tick. A negative remainder such as -5 s gives {0, 0,
        // -4}, which the first tick treats as ended.
        if (Integer.parseInt(seconds) <= 100) {
            times = new long[]{0, Integer.parseInt(seconds) / 60, Integer.parseInt(seconds) % 60 + 1};
        }
        return times;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellmessage);

        // Translucent system bars exist only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());


        //全局变量
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // Views and the lists the handler reads must exist before the first 1001 or 1000 message
        // is handled.
        initView();

        // Queued rather than called directly, so the request starts after onCreate returns.
        handler.sendEmptyMessage(1001);
    }

    /**
     * Creates the data lists before anything can fill them, reads the status extra, binds every
     * view field, and wires the pull-to-refresh, button, share and item-click listeners.
     */
    private void initView() {
        babycardIdList = new ArrayList<>();
        otherPrivilegeList = new ArrayList<>();
        userRuleList = new ArrayList<>();
        list = new ArrayList<>();
        ll_tuan = (LinearLayout) findViewById(R.id.id_tools_ll_one);

        status = getIntent().getIntExtra("status", 0);

        // Status 9 hides the open-group row; every other value shows it.
        if (status == 9) {
            ll_tuan.setVisibility(View.GONE);
        } else {
            ll_tuan.setVisibility(View.VISIBLE);
        }

        haveTime = (TextView) findViewById(R.id.id_tools_tvOne);

        userTime = (TextView) findViewById(R.id.id_tools_tvTwo);

        shoppingImage = (ImageView) findViewById(R.id.shopping_image);

        // Resizes the seller image before any photo is loaded into it.
        suitPhone(shoppingImage);

        changeCardName = (TextView) findViewById(R.id.id_card_name);
        salenum = (TextView) findViewById(R.id.id_tools_three_five);
        vipPrice = (TextView) findViewById(R.id.id_tools_tv_two);
        notVipPrice = (TextView) findViewById(R.id.tools_three_two);

        changeCanUse = (TextView) findViewById(R.id.id_tools_sellMessage_two);

        changePeoPle = (TextView) findViewById(R.id.id_tools_sellMessage_four);

        labelOne = (TextView) findViewById(R.id.id_tools_three_one);

        labelTwo = (TextView) findViewById(R.id.id_tools_three_two);

        labelThree = (TextView) findViewById(R.id.id_tools_three_three);

        share = (TextView) findViewById(R.id.id_weiXin_share);


        myListView = (MyListView) findViewById(R.id.id_myListView_one);
        userRuleListView = (MyListView) findViewById(R.id.id_tools_rule);
        otherPrivilegeListView = (MyListView) findViewById(R.id.id_tools_otherPrivilege);

        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScollView);
        // Only pulling down from the top triggers a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        initRefreshListView();
        MyScrollViewPull();

        RelativeLayout gotoTuan = (RelativeLayout) findViewById(R.id.id_goto_tuan);
        gotoTuan.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(this);
        weiXinShare();
        goToPin();

    }

    /**
     * Sets the image height to 60 percent of the screen width, for example 648 px on a 1080 px
     * wide screen; the width is left as the layout defines it.
     */
    private void suitPhone(ImageView image) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int wight = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = (int) (wight * 0.6f);
        image.setLayoutParams(layoutParams);
    }

    /**
     * A pull starts FinishRefresh, which waits two seconds and then reloads; the task is kept in
     * finishRefresh so onDestroy can cancel it.
     */
    private void MyScrollViewPull() {
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                finishRefresh = new FinishRefresh().execute();
            }
        });
    }

    /**
     * Sets the refresh header texts once; since this runs only from initView, the last-updated
     * stamp shows when the screen was built, not when it was last refreshed.
     */
    public void initRefreshListView() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        ILoadingLayout labels = pullToRefreshScrollView.getLoadingLayoutProxy(true, false);
        labels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        labels.setRefreshingLabel("正在努力刷新....");// 刷新时
        labels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示
        labels.setLastUpdatedLabel("最后刷新时间：" + format.format(new Date()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                // A tap that KeepData.isFastDoubleClick reports as a repeat is ignored, here and
                // in the other guarded listeners.
                if (!KeepData.isFastDoubleClick()) {
                    finish();
                    // Drops the callback of the latest request so its result is not applied after
                    // the screen closes.
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
                break;
            case R.id.id_goto_tuan:
                if (!KeepData.isFastDoubleClick()) {
                    if (!KeepData.isNetworkAvailable(this)) {
                        Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With no open groups the user goes straight to the open-group check;
                    // otherwise a dialog first offers the existing groups.
                    if (list.size() == 0) {
                        isCanGotoTuan();
                    } else {
                        setTipDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Choosing to join just dismisses the dialog, leaving the user on the group list; choosing to
     * open a group runs the server check.
     */
    private void setTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_tipjoinpin, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.id_tools_text_joinPin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.id_tools_text_gotoTuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanGotoTuan();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks the server whether this user may open a group for the card, using the stored token and
     * username and the intent's card id. Status "1" opens PieceBuyActivity with the loaded card
     * fields, "2" sends the user to log in, and anything else shows the server message. Errors are
     * ignored, so a failed request leaves the screen unchanged.
     */
    private void isCanGotoTuan() {
        subscription = HttpMethods.getInstance().verifyCardId(new Subscriber<String>() {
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
                                                                              JSONObject resultObj = jsonObject.optJSONObject("result");


                                                                              Intent intent = new Intent(SellMessageActivity.this, PieceBuyActivity.class);
                                                                              // The defaults "-1" and "1" apply only before a
                                                                              // load; after one, optString yields "" for missing
                                                                              // keys, not null.
                                                                              intent.putExtra("maxBuy", maxBuy == null ? "-1" : maxBuy);
                                                                              intent.putExtra("fathercardid", fatherCardId);
                                                                              intent.putExtra("discount", discount == null ? "1" : discount);
                                                                              intent.putExtra("minBuy", minBuy);
                                                                              intent.putExtra("title", "开团");
                                                                              intent.putExtra("shopName", "【" + toShopName + "】");
                                                                              intent.putExtra("cardState", toCardState);
                                                                              intent.putExtra("cardPrice", "总价" + toCardPrice + "元");
                                                                              intent.putExtra("consumeCount", "可消费" + toConsumcout + "次");
                                                                              // Forwards the displayed text, for example
                                                                              // "5人（张）成团", rather than the raw member count.
                                                                              intent.putExtra("maxPin", changePeoPle.getText().toString());
                                                                              intent.putExtra("vipPrice", vipPrice.getText().toString());
                                                                              intent.putExtra("notVipPrice", notVipPrice.getText().toString());
                                                                              intent.putExtra("shopPhoto", shopPhoto);
                                                                              intent.putExtra("cardType", cardType);
                                                                              // Taken from the result object of this response, not
                                                                              // from the card detail.
                                                                              intent.putExtra("buysta", resultObj.optString("buysta"));
                                                                              startActivity(intent);
                                                                              if (subscription != null) {
                                                                                  subscription.unsubscribe();
                                                                              }

                                                                          } else if (jsonObject.optString("sta").equals("2")) {
                                                                              Intent intent = new Intent(SellMessageActivity.this, RegisterLoginActivty.class);
                                                                              startActivity(intent);
                                                                              if (subscription != null) {
                                                                                  subscription.unsubscribe();
                                                                              }
                                                                          } else {
                                                                              Toast.makeText(SellMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                                          }
                                                                      } catch (JSONException e) {
                                                                          e.printStackTrace();
                                                                      }

                                                                  }
                                                              }, "2", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("username", ""), getCardID()
        );
    }


    /**
     * Binds the group list so a tap asks the server whether the user may join that group and, if
     * allowed, opens DetailsActivity with that group's data.
     */
    private void goToPin() {

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (!KeepData.isFastDoubleClick()) {
                    // A user with an empty stored token is treated as logged out and sent to the
                    // login screen.
                    if (!getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("token", "").equals("") && getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE) != null) {
                        // Guards against taps before any group has been loaded.
                        if (babycardIdList.size() == 0) {
                            return;
                        }

                        // The request carries the card id and the id of the tapped group, so the
                        // server checks that exact group.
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

                                        // Status "2" and any status other than "1" both only show
                                        // the server message.
                                        if (jsonObject.optString("sta").equals("2")) {
                                            Toast.makeText(SellMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        } else if (jsonObject.optString("sta").equals("1")) {

                                            Intent intent = new Intent(SellMessageActivity.this, DetailsActivity.class);
                                            intent.putExtra("fatherCardId", fatherCardId);
                                            // position indexes every parallel list at once; this
                                            // holds because they are cleared and appended in step
                                            // in getSellMessageData.
                                            intent.putExtra("babycard", babycardIdList.get(position));
                                            intent.putExtra("minBuy", minBuy);
                                            intent.putExtra("toShopName", "【" + toShopName + "】");
                                            intent.putExtra("toCardState", toCardState);
                                            intent.putExtra("toPrice", "总价" + toCardPrice + "元");
                                            intent.putExtra("toCount", "可消费" + toConsumcout + "次");
                                            intent.putExtra("toVipCount", changePeoPle.getText().toString());
                                            intent.putExtra("toVipPrice", toVipPrice);
                                            intent.putExtra("firstNameList", firstNameList.get(position));
                                            intent.putExtra("toHavePeople", toHavePeople.get(position));
                                            intent.putExtra("toSuccseCount", toSuccseCount.get(position));
                                            intent.putExtra("toNeedCount", toNeedCount.get(position));
                                            intent.putExtra("toEndTime", toEndTime.get(position));
                                            intent.putExtra("toNotVipPrice", notVipPrice.getText().toString());
                                            // Each element is the String[] of member photos for
                                            // that group, sent as a string-array extra.
                                            intent.putExtra("imageList", imageList.get(position));
                                            intent.putExtra("cardType", cardType);
                                            intent.putExtra("shopPhoto", shopPhoto);
                                            startActivity(intent);

                                            if (subscription != null) {
                                                subscription.unsubscribe();
                                            }
                                        } else {
                                            Toast.makeText(SellMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, "2", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("token", ""), getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("username", ""), fatherCardId, babycardIdList.get(position));
                    } else {
                        // Logged-out users go to login without any request being made.
                        startActivity(new Intent(SellMessageActivity.this, RegisterLoginActivty.class));
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }
                }
            }
        });
    }


    /**
     * Creates the WeChat API object once; the panel's button listeners are bound again on each tap
     * of the share button, each binding replacing the one before.
     */
    private void weiXinShare() {
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the panel to its share state, since addShared and the coupon flow switch
                // these same views to the claim state.
                findViewById(R.id.id_tools_ll_two).setVisibility(View.VISIBLE);
                findViewById(R.id.id_tools_share_three).setVisibility(View.GONE);
                findViewById(R.id.id_tools_share_one).setVisibility(View.VISIBLE);

                final RelativeLayout sharePanel = (RelativeLayout) findViewById(R.id.id_tools_rlOne);
                sharePanel.setVisibility(View.VISIBLE);

                // After a load beyondPrice is never null, because optString returns "" for a
                // missing key, so "" shows the row.
                if (beyondPrice == null) {
                    findViewById(R.id.id_tools_rl_five).setVisibility(View.GONE);
                } else if (beyondPrice.equals("0")) {
                    findViewById(R.id.id_tools_rl_five).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.id_tools_rl_five).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.id_tools_textViewOne).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Target "1" pairs with scene 0, a WeChat chat; target "2" below pairs
                        // with scene 1, the timeline, and only that target later leads addShared
                        // to request a reward.
                        shareTarget = "1";
                        api.registerApp(APP_ID);
                        share2weixin(0);

                    }
                });

                findViewById(R.id.id_tools_textViewTwo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        api.registerApp(APP_ID);
                        shareTarget = "2";
                        share2weixin(1);

                    }
                });

                findViewById(R.id.id_tools_textViewThree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A QQ share sets shareTarget to "0", so the completion flag it sets
                        // produces no reward request.
                        shareTarget = "0";
                        Bundle bundle = new Bundle();
                        bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                        bundle.putString("title", "精选亲子特价拼单");
                        bundle.putString("summary", toShopName + "的" + toCardState + "，"
                                + "原价" + notVipPrice.getText().toString() + "元，会拼只需要" + vipPrice.getText().toString() + "元!");
                        bundle.putString("targetUrl", "http://www.shop.example/wap/index.php/Home/Card/getCardInfo/cardid/" + fatherCardId);
                        // imageUrl is a local file path built from the app icon; it is null if the
                        // file could not be written.
                        bundle.putString("imageUrl", saveBitMapToFile(SellMessageActivity.this, headportraitname, BitmapFactory.decodeResource(getResources(), R.mipmap.zalvomex), true));
                        mTencent.shareToQQ(SellMessageActivity.this, bundle, listener);

                    }
                });
                findViewById(R.id.id_tools_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePanel.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Picks one entry of KeepData.couponPriceList at random and asks the server to grant it for
     * this card. The list must be non-empty: size 3 with Math.random() 0.7 gives 2.1, truncated to
     * index 2.
     */
    private void getCouponPrice() {
        final int index = (int) (Math.random() * KeepData.couponPriceList.size());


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
                    // On success the drawn amount is shown, isOneice becomes true so the next tap
                    // reopens the share panel, and the list is emptied so another draw needs a
                    // fresh addShared.
                    if (jsonObject.optString("sta").equals("1")) {
                        ((ImageView) findViewById(R.id.id_tools_image_three)).setImageResource(R.mipmap.djq);
                        isOneice = true;
                        findViewById(R.id.id_tools_share_five).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_tools_share_text_one).setVisibility(View.VISIBLE);
                        TextView textOne = (TextView) findViewById(R.id.id_tools_textView_ten);
                        ((TextView) findViewById(R.id.id_tools_share_two)).setText("再来一次");
                        textOne.setText(KeepData.couponPriceList.get(index));
                        Toast.makeText(SellMessageActivity.this, "恭喜您，获得一张" + KeepData.couponPriceList.get(index) + "代金券", Toast.LENGTH_SHORT).show();
                        KeepData.couponPriceList.clear();
                    } else {
                        // On refusal the whole share panel is hidden.
                        Toast.makeText(SellMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        findViewById(R.id.id_tools_rlOne).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", fatherCardId, KeepData.couponPriceList.get(index), getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("username", ""));


    }


    //    bitmap是要保存的位图 fileName是含.的完整文件名  返回的是文件路径字串
    public static String saveBitMapToFile(Context context, String fileName, Bitmap bitmap, boolean isCover) {
        String fileDstPath = null;
        if (context != null && bitmap != null) {
            if (TextUtils.isEmpty(fileName)) {
                return null;
            }
            FileOutputStream fOut = null;
            try {
                File file;
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 外部存储已挂载
                    fileDstPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "MyFile" + File.separator + fileName;
                    File home = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "MyFile" + File.separator);
                    if (!home.exists()) {
                        // mkdirs creates the whole chain on external storage; inside the files
                        // directory one level is enough, hence mkdir below.
                        home.mkdirs();
                    }
                } else {
                    // 内部存储
                    fileDstPath = context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator + fileName;
                    File home = new File(context.getFilesDir().getAbsolutePath() + File.separator + "MyFile" + File.separator);
                    if (!home.exists()) {
                        home.mkdir();
                    }
                }
                file = new File(fileDstPath);
                if (file.exists() == false || isCover) {
                    // Clears the old file before the stream recreates it.
                    file.delete();
                    fOut = new FileOutputStream(file);
                    // The extension picks the format: ".jpg" gives JPEG at quality 75, any other
                    // name gives lossless PNG.
                    if (fileName.endsWith(".jpg")) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    }
                    fOut.flush();
                    // The bitmap is unusable after this, so callers must pass a bitmap they do not
                    // draw again; the QQ share decodes a fresh one each time.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                return null;
            } finally {
                // Closing runs on both the success and the exception path; a failure to close is
                // ignored, and the path is still returned.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return fileDstPath;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, listener);
            }
        }
    }

    /**
     * Runs after a reload when KeepData.isShare is set, and makes a request only for a timeline
     * share. Both flags are cleared before the request, so later reloads do not ask again. A
     * success with more than one amount fills KeepData.couponPriceList and switches the share
     * panel to claim mode; a result with one or no amounts changes nothing.
     */
    private void addShared() {

        if (shareTarget.equals("2")) {
            KeepData.isShare = false;
            isOneice = false;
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
                        if (jsonObject.optString("sta").equals("1")) {
                            JSONArray resultAy = jsonObject.optJSONArray("result");
                            if (resultAy.length() > 1) {

                                for (int i = 0; i < resultAy.length(); i++) {
                                    // Appends without clearing, so amounts from several shares
                                    // pile up until getCouponPrice clears the list after a
                                    // successful claim.
                                    KeepData.couponPriceList.add(resultAy.optString(i));
                                }

                                findViewById(R.id.id_tools_share_one).setVisibility(View.INVISIBLE);
                                findViewById(R.id.id_tools_rl_five).setVisibility(View.GONE);
                                findViewById(R.id.id_tools_ll_two).setVisibility(View.GONE);
                                findViewById(R.id.id_tools_share_five).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.id_tools_share_two)).setText("点击领取");
                                findViewById(R.id.id_tools_share_three).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.id_tools_image_three)).setImageResource(R.mipmap.wldjq);
                                findViewById(R.id.id_tools_share_text_one).setVisibility(View.GONE);
                                // Bound only after amounts exist, so the first claim tap always
                                // has a non-empty list to draw from.
                                findViewById(R.id.id_tools_share_two).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!KeepData.isFastDoubleClick()) {
                                            if (!isOneice) {
                                                getCouponPrice();
                                            } else {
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

                        } else {
                            // On refusal the share panel is hidden and the server message shown.
                            findViewById(R.id.id_tools_rlOne).setVisibility(View.GONE);

                            Toast.makeText(SellMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, "2", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("username", ""), "0", shareTarget
                    , fatherCardId, "");
        }
    }

    /**
     * Only the most recent request is held in subscription, so only that one is cancelled here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * flag is passed through as the WeChat scene: 0 sends to a chat with a short title and a
     * description, 1 posts to the timeline with the full text as the title.
     */
    private void share2weixin(int flag) {

        // Without the WeChat app installed nothing is sent and only a toast appears.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://www.shop.example/wap/index.php/Home/Card/getCardInfo/cardid/" + fatherCardId;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (flag == 0) {
                msg.title = "精选亲子特价";
                msg.description = toShopName + "的" + toCardState + "，" + "原价" + notVipPrice.getText().toString() + "元，会拼只需要" + vipPrice.getText().toString() + "元!";
            } else {
                msg.title = toShopName + "的" + toCardState + "，" + "原价" + notVipPrice.getText().toString() + "元，会拼只需要" + vipPrice.getText().toString() + "元!";
            }
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.zalvomex);
            msg.setThumbImage(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds keeps each request's transaction id distinct.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            api.sendReq(req);
        }
    }

    /**
     * Loads the card detail and rebuilds all state from it. Any running countdown is stopped first
     * and isStartHandler armed, so a successful response starts exactly one new tick chain.
     * Nothing changes unless the response status is "1"; errors and malformed JSON leave the
     * previous data on screen.
     */
    private void getSellMessageData() {

        handler.removeMessages(1000);
        isStartHandler = true;

        Log.d("SellMessageActivity", "cardid:" + getCardID());
        subscription = HttpMethods.getInstance().getCardDetail(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        Log.d("SellMessageActivity", "会拼卡详情：" + s);
                        try {
                            final JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("sta").equals("1")) {
                                // All parallel lists are emptied together so the appends below
                                // keep their indices aligned.
                                list.clear();
                                imageList.clear();
                                firstNameList.clear();
                                toHavePeople.clear();
                                toSuccseCount.clear();
                                toNeedCount.clear();
                                toEndTime.clear();
                                babycardIdList.clear();
                                otherPrivilegeList.clear();
                                userRuleList.clear();

                                JSONObject cardinfoObj = jsonObject.optJSONObject("cardinfo");
                                TextView textView = (TextView) findViewById(R.id.id_tools_title);
                                textView.setText(cardinfoObj.optString("cardname"));
                                changeCardName.setText(cardinfoObj.optString("cardname"));
                                fatherCardId = cardinfoObj.optString("cardid");

                                notVipPrice.setText(cardinfoObj.optString("notvipprice"));
                                salenum.setText("已售" + cardinfoObj.optString("salenum") + "张");
                                vipPrice.setText(cardinfoObj.optString("vipprice"));
                                cardType = cardinfoObj.optString("cardtype");
                                changeCanUse.setText(cardinfoObj.optString("product"));
                                // toCardState holds the card name; the share texts and the
                                // open-group and join screens use it.
                                toCardState = cardinfoObj.optString("cardname");
                                toVipPrice = cardinfoObj.optString("vipprice");

                                toCardPrice = cardinfoObj.optString("cardprice");
                                userTime.setText(cardinfoObj.optString("usetime"));
                                haveTime.setText(cardinfoObj.optString("expirydate"));

                                TextView endTime = (TextView) findViewById(R.id.id_tools_tvSix);
                                endTime.setText(cardinfoObj.optString("endtime"));

                                minBuy = cardinfoObj.optString("minbuy");
                                // The server's limitcount becomes maxBuy, passed on when opening a
                                // group.
                                maxBuy = cardinfoObj.optString("limitcount");


                                toConsumcout = cardinfoObj.optString("consumcout");

                                TextView textViewOther = (TextView) findViewById(R.id.id_tools_tvFour);
                                textViewOther.setText(cardinfoObj.optString("otherinfo"));


                                TextView priceNext = (TextView) findViewById(R.id.id_tools_tv_three);
                                TextView notPriceNext = (TextView) findViewById(R.id.tools_three_three);
                                notPriceNext.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                TextView priceBefore = (TextView) findViewById(R.id.tools_three_one);
                                priceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                notVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                final String cardId = cardinfoObj.optString("cardid");
                                // Both card types get the same text, for example maxmember 5 gives
                                // "5人（张）成团" with the price unit "/张".
                                if (cardinfoObj.optString("cardtype").equals("体验卡")) {

                                    String maxmember = cardinfoObj.optString("maxmember") + "人（张）成团";
                                    changePeoPle.setText(maxmember);
                                    priceNext.setText("/张");
                                    notPriceNext.setText("/张");
                                } else {

                                    String maxmember = cardinfoObj.optString("maxmember") + "人（张）成团";
                                    changePeoPle.setText(maxmember);
                                    priceNext.setText("/张");
                                    notPriceNext.setText("/张");
                                }

                                // optString never returns null, so this always assigns: a missing
                                // key yields "", which shows the rl_five row in the share panel.
                                if (cardinfoObj.optString("beyondprice") != null) {
                                    beyondPrice = cardinfoObj.optString("beyondprice");
                                }

                                JSONArray otherdiscountAy = cardinfoObj.optJSONArray("otherdiscount");
                                JSONArray appointmentAy = cardinfoObj.optJSONArray("appointment");
                                if (otherdiscountAy != null) {
                                    for (int h = 0; h < otherdiscountAy.length(); h++) {
                                        if (otherdiscountAy.optString(h) != null) {
                                            otherPrivilegeList.add(
                                                    new RuleData(otherdiscountAy.optString(h))
                                            );
                                        }

                                    }
                                }

                                if (appointmentAy != null) {
                                    for (int f = 0; f < appointmentAy.length(); f++) {
                                        userRuleList.add(
                                                new RuleData(appointmentAy.optString(f))
                                        );
                                    }
                                }

                                JSONArray cardArray = cardinfoObj.optJSONArray("cardlable");

                                // A missing label array and an empty one both hide the label row.
                                // Otherwise up to three labels are shown, each hidden when empty;
                                // optString returns "" past the end, so a one-element array shows
                                // only the first label.
                                if (cardinfoObj.optJSONArray("cardlable") == null) {
                                    findViewById(R.id.id_tools_rl_six).setVisibility(View.GONE);
                                    findViewById(R.id.id_tools_view_six).setVisibility(View.VISIBLE);

                                } else {


                                    if (cardArray.length() > 0) {
                                        findViewById(R.id.id_tools_rl_six).setVisibility(View.VISIBLE);
                                        findViewById(R.id.id_tools_view_six).setVisibility(View.GONE);
                                        if (cardArray.optString(0).equals("")) {
                                            labelOne.setVisibility(View.GONE);
                                        } else {
                                            labelOne.setVisibility(View.VISIBLE);
                                            labelOne.setText(cardArray.optString(0));
                                        }

                                        if (cardArray.optString(1).equals("")) {
                                            labelTwo.setVisibility(View.GONE);
                                        } else {
                                            labelTwo.setVisibility(View.VISIBLE);
                                            labelTwo.setText(cardArray.optString(1));
                                        }

                                        if (cardArray.optString(2).equals("")) {
                                            labelThree.setVisibility(View.GONE);
                                        } else {
                                            labelThree.setVisibility(View.VISIBLE);
                                            labelThree.setText(cardArray.optString(2));
                                        }
                                    } else {
                                        findViewById(R.id.id_tools_rl_six).setVisibility(View.GONE);
                                        findViewById(R.id.id_tools_view_six).setVisibility(View.VISIBLE);
                                    }

                                }


                                JSONObject sellerinfoObj = jsonObject.optJSONObject("sellerinfo");

                                if (sellerinfoObj != null) {

                                    shoppingImage.setVisibility(View.VISIBLE);

                                    // Without a seller photo the image keeps what it already
                                    // shows, and shopPhoto keeps its previous value.
                                    if (!sellerinfoObj.optString("sellerphoto").equals("")) {
                                        Picasso.with(SellMessageActivity.this).load(
                                                sellerinfoObj.optString("sellerphoto"))
                                                .placeholder(R.mipmap.changzwt)
                                                .error(R.mipmap.changzwt)
                                                .fit()
                                                .into(shoppingImage);

                                        shopPhoto = sellerinfoObj.optString("sellerphoto");

                                    }

                                    toShopName = sellerinfoObj.optString("sellername");

                                    discount = sellerinfoObj.optString("discount");
                                    // Discount "0.8" becomes 0.8 × 10 = 8.0 and reads
                                    // "去开团(团长8.0折）"; a value of 1 or more shows the plain label,
                                    // and an empty value leaves the button text as it was.
                                    if (!discount.equals("")) {
                                        TextView firstBegin = (TextView) findViewById(R.id.id_first_begin);
                                        if (Float.parseFloat(discount) < 1) {
                                            firstBegin.setText("去开团(" + "团长" + Double.parseDouble(discount) * 10 + "折）");
                                        } else {
                                            firstBegin.setText("去开团");
                                        }
                                    }


                                }
                                TextView friendPin = (TextView) findViewById(R.id.id_tools_tv_six);

                                View pinDivider = findViewById(R.id.id_tools_view_four);
                                JSONArray pinInfoAy = jsonObject.optJSONArray("pininfo");

                                // The header shows whenever the array exists, but its divider
                                // stays hidden until at least one group is added below.
                                if (pinInfoAy != null) {
                                    pinDivider.setVisibility(View.GONE);
                                    friendPin.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < pinInfoAy.length(); i++) {

                                        // Empty-string entries in the array are skipped.
                                        if (!pinInfoAy.get(i).equals("")) {
                                            JSONObject pininfoobj = pinInfoAy.optJSONObject(i);

                                            // A group without an end time is skipped before
                                            // anything is appended, so it lands in none of the
                                            // parallel lists and the indices stay aligned.
                                            if (pininfoobj.optString("endtime").equals("null") || pininfoobj.optString("endtime").equals("") || pininfoobj.optString("endtime") == null) {
                                                continue;
                                            }


                                            pininfoobj.optString("remaining");
                                            pininfoobj.optString("remaininghave");
                                            // These appends and the ones to list and imageList
                                            // below happen in the same pass, giving one entry per
                                            // group at the same index in each list.
                                            babycardIdList.add(pininfoobj.optString("babycardid"));
                                            toHavePeople.add(pininfoobj.optString("pinuserNum"));

                                            toSuccseCount.add(pininfoobj.optString("remaininghave"));
                                            toNeedCount.add(pininfoobj.optString("remaining"));
                                            toEndTime.add(pininfoobj.optString("endtime"));

                                            JSONObject userInfoobj = pininfoobj.optJSONObject("userInfo");

                                            firstNameList.add(userInfoobj.optString("nick"));
                                            // The countdown comes from setTimeData on the end
                                            // time, which must parse as a long.
                                            list.add(new SellMessageData(userInfoobj.optString("photo") == null ? "1" : userInfoobj.optString("photo"),
                                                    userInfoobj.optString("nick"),
                                                    pininfoobj.optString("remaining"), setTimeData(Long.parseLong(pininfoobj.optString("endtime")))));

                                            pinDivider.setVisibility(View.VISIBLE);
                                            JSONArray userPhotoAy = pininfoobj.optJSONArray("pinuserphoto");

                                            // Member photo URLs are copied into a plain array so
                                            // they can be sent as a single intent extra.
                                            String[] userPhotos = new String[userPhotoAy.length()];
                                            for (int j = 0; j < userPhotoAy.length(); j++) {
                                                userPhotos[j] = userPhotoAy.optString(j);
                                            }

                                            imageList.add(userPhotos);

                                        }
                                    }
                                } else {
                                    // With no group data the header is hidden; the divider ends up
                                    // visible because the second call wins.
                                    friendPin.setVisibility(View.GONE);
                                    pinDivider.setVisibility(View.GONE);
                                    pinDivider.setVisibility(View.VISIBLE);
                                }

                                // Queued without delay, so the first tick runs as soon as this
                                // response has been applied and the adapters below are set.
                                if (isStartHandler) {
                                    handler.sendEmptyMessage(1000);
                                    isStartHandler = false;
                                }

                                // New adapters wrap the same list objects on every load, so each
                                // adapter always reads the latest contents.
                                otherPrivilegeAdapter = new RuleAdapter(SellMessageActivity.this, otherPrivilegeList);
                                otherPrivilegeListView.setAdapter(otherPrivilegeAdapter);
                                userRuleAdapter = new RuleAdapter(SellMessageActivity.this, userRuleList);
                                userRuleListView.setAdapter(userRuleAdapter);
                                sellMessageAdapter = new SellMessageAdapter(SellMessageActivity.this, list);
                                myListView.setAdapter(sellMessageAdapter);

                                // Shows up to four shop links in slot order; a tap opens
                                // StoreMessageActivity with that shop's id. With five or more
                                // shops no branch matches, and the slots keep their previous
                                // state.
                                JSONArray shopinfoArray = jsonObject.optJSONArray("shopinfo");
                                if (shopinfoArray != null) {
                                    // Each response gets its own lists, and the click listeners
                                    // capture them, so an older load's links keep their own ids.
                                    final List<String> shopName = new ArrayList<>();
                                    final List<String> shopId = new ArrayList<>();
                                    for (int k = 0; k < shopinfoArray.length(); k++) {
                                        JSONObject shopInfoObj = shopinfoArray.optJSONObject(k);
                                        shopName.add(shopInfoObj.optString("shopname"));
                                        shopId.add(shopInfoObj.optString("shopid"));
                                    }

                                    TextView moreShopFour = (TextView) findViewById(R.id.id_more_shop_four);

                                    TextView moreShopThree = (TextView) findViewById(R.id.id_more_shop_three);

                                    TextView moreShopTwo = (TextView) findViewById(R.id.id_more_shop_two);

                                    TextView moreShopOne = (TextView) findViewById(R.id.id_more_shop_one);

                                    // Four shops fill every slot; the fourth slot is then either a
                                    // shop or the link to the full shop list.
                                    if (shopName.size() == 4) {
                                        moreShopFour.setVisibility(View.VISIBLE);
                                        moreShopThree.setVisibility(View.VISIBLE);
                                        moreShopTwo.setVisibility(View.VISIBLE);
                                        moreShopOne.setVisibility(View.VISIBLE);
                                        moreShopThree.setText(shopName.get(2));
                                        moreShopThree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(2));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                        moreShopTwo.setText(shopName.get(1));
                                        moreShopTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(1));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                        moreShopOne.setText(shopName.get(0));
                                        moreShopOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(0));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });

                                        // A fourth entry named "更多门店" is shown as "更多门店..." in
                                        // dark grey and opens MoreShopActivity for this card; any
                                        // other name is an orange link to that shop.
                                        if (shopName.get(3).equals("更多门店")) {
                                            String shopname = shopName.get(3) + "...";
                                            moreShopFour.setText(shopname);
                                            moreShopFour.setTextColor(Color.parseColor("#333333"));
                                            moreShopFour.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(SellMessageActivity.this, MoreShopActivity.class);
                                                    intent.putExtra("cardId", cardId);
                                                    startActivity(intent);
                                                    if (subscription != null) {
                                                        subscription.unsubscribe();
                                                    }
                                                }
                                            });
                                        } else {

                                            moreShopFour.setText(shopName.get(3));
                                            moreShopFour.setTextColor(Color.parseColor("#ff8936"));
                                            // Copied to a final local so the listener keeps this
                                            // load's id.
                                            final String useShopId = shopId.get(3);
                                            moreShopFour.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                    intent.putExtra("shopId", useShopId);
                                                    startActivity(intent);
                                                    if (subscription != null) {
                                                        subscription.unsubscribe();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (shopName.size() == 3) {
                                        moreShopFour.setVisibility(View.GONE);
                                        moreShopThree.setVisibility(View.VISIBLE);
                                        moreShopTwo.setVisibility(View.VISIBLE);
                                        moreShopOne.setVisibility(View.VISIBLE);
                                        moreShopThree.setText(shopName.get(2));
                                        moreShopThree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(2));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                        moreShopTwo.setText(shopName.get(1));
                                        moreShopTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(1));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                        moreShopOne.setText(shopName.get(0));
                                        moreShopOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(0));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                    } else if (shopName.size() == 2) {
                                        moreShopFour.setVisibility(View.GONE);
                                        moreShopThree.setVisibility(View.GONE);
                                        moreShopTwo.setVisibility(View.VISIBLE);
                                        moreShopOne.setVisibility(View.VISIBLE);
                                        moreShopTwo.setText(shopName.get(1));
                                        moreShopTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(1));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                        moreShopOne.setText(shopName.get(0));
                                        moreShopOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(0));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                    } else if (shopName.size() == 1) {
                                        moreShopFour.setVisibility(View.GONE);
                                        moreShopThree.setVisibility(View.GONE);
                                        moreShopTwo.setVisibility(View.GONE);
                                        moreShopOne.setVisibility(View.VISIBLE);
                                        moreShopOne.setText(shopName.get(0));
                                        moreShopOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(SellMessageActivity.this, StoreMessageActivity.class);
                                                intent.putExtra("shopId", shopId.get(0));
                                                startActivity(intent);
                                                if (subscription != null) {
                                                    subscription.unsubscribe();
                                                }
                                            }
                                        });
                                    } else if (shopName.size() == 0) {
                                        moreShopFour.setVisibility(View.GONE);
                                        moreShopThree.setVisibility(View.GONE);
                                        moreShopTwo.setVisibility(View.GONE);
                                        moreShopOne.setVisibility(View.GONE);
                                    }
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "2",
                getCardID());
    }


    /**
     * Returns the "fatherid" extra, or null when the intent or the extra is missing; it is only
     * the request key, since fatherCardId is replaced by the response's cardid.
     */
    private String getCardID() {

        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra("fatherid");
        }
        return null;
    }

    @Override
    protected void onResume() {
        // Each resume reloads when the network is available, so returning from a share, login or
        // detail screen refreshes the card and can trigger addShared.
        if (!KeepData.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        } else {

            handler.sendEmptyMessage(1001);

        }
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stops the countdown and the pull task, then drops the handler, QQ listener and Tencent
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1000);
        // A pending refresh would reload through the handler nulled below.
        if (finishRefresh != null) {
            finishRefresh.cancel(true);
        }
        handler = null;
        listener = null;
        mTencent = null;
    }

    /**
     * Holds the refresh spinner for two seconds before reloading. cancel(true) from onDestroy
     * interrupts the sleep, and a cancelled AsyncTask gets onCancelled instead of onPostExecute,
     * so no reload runs afterwards.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Offline, no request is made and only a toast is shown.
            if (KeepData.isNetworkAvailable(SellMessageActivity.this)) {
                getSellMessageData();
            } else {
                Toast.makeText(SellMessageActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
            }

            // Called on both branches so the pull header always closes, even when no data was
            // loaded.
            pullToRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
