/*
 * Shows the user's orders under three tabs and opens a follow-up screen when a row is tapped.
 * Tapping a tab colours it, stores its code in onClickState ("1" pending payment, "2" successful
 * group buy, "3" failed), and either shows the offline view or calls getMyOrderData. That starts a
 * thread which sends the request with the tab code. The reply clears and refills list and, for tab
 * "1" only, a set of parallel card lists in row order. listState records which tab's data is now
 * shown. A tap on a row reads listState and position i: tab "1" opens DetailsActivity with
 * preformatted card fields, tab "2" opens MyCardActivity, and tab "3" rows do nothing.
 */
package com.zalvomex.huipin.activity.userDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.adapter.MyOrderAdapter;
import com.zalvomex.huipin.bean.MyOrderData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class MyOrderActivity extends Activity implements View.OnClickListener{

    /**
     * Tab code sent with the next request; it starts at "1", so the first load fetches
     * pending-payment orders.
     */
    private String onClickState = "1";
    //列表里正在显示的是哪一页的订单(点击按它读平行列表)
    private String listState = "1";

    /**
     * Rows shown by the adapter; position i here matches position i in each parallel list below
     * while tab "1" is shown.
     */
    private List<MyOrderData> list;
    private ListView mListView;
    private MyOrderAdapter myOrderAdapter;
    private ImageView back;
    private TextView successPin, onPin, failPin;
    /**
     * Holds only the latest request; it is replaced on each load and cancelled on tab change, row
     * click and onStop.
     */
    private Subscription subscription;

    private RelativeLayout emptyRl, netRl;
    private LinearLayout contentLl;

    /**
     * Parent card IDs, one per tab "1" row, passed to DetailsActivity as "fatherCardId".
     */
    private List<String> fatherIdList = new ArrayList<>();

    /**
     * Filled from each order's babycardid, only for tab "1" rows.
     */
    private List<String> babycardIdList = new ArrayList<>();
    //最低消费
    private List<String> minBuyList = new ArrayList<>();
    //商家名字
    private List<String> toShopNameList = new ArrayList<>();
    //卡状态
    private List<String> toCardStateList = new ArrayList<>();
    //原团购价格
    private List<String> toPriceList = new ArrayList<>();
    //可消费次数
    private List<String> toCountList = new ArrayList<>();
    //拼团价
    private List<String> toVipPriceList = new ArrayList<>();
    //卡类型
    private List<String> toCardType = new ArrayList<>();
    //商家拼购人数
    private List<String> toVipCountList = new ArrayList<>();
    //非拼团价格
    private List<String> tonotVipPriceList = new ArrayList<>();
    //商家头像
    private List<String> shopPhoto = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // On API 19 and above the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //初始化崩溃
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Registered with the application context rather than this activity.
        crashHandler.init(getApplicationContext());

        initView();
    }

    private void initView() {

        list = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.id__myOrder_ListView);

        //获取三个TextView
        successPin = (TextView) findViewById(R.id.id_tools_tv_three);
        onPin = (TextView) findViewById(R.id.id_tools_tv_two);
        failPin = (TextView) findViewById(R.id.id_tools_tv_four);

        //设置监听
        successPin.setOnClickListener(this);
        onPin.setOnClickListener(this);
        failPin.setOnClickListener(this);

        netRl = (RelativeLayout) findViewById(R.id.id_tools_rl_two);
        contentLl = (LinearLayout) findViewById(R.id.id_tools_ll_one);
        emptyRl = (RelativeLayout) findViewById(R.id.id_tools_rl_one);
        netRl.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.id_back);

        // When offline at start, only the retry view netRl is shown and no request is sent;
        // tapping netRl runs the retry branch of onClick.
        if (!KeepData.isNetworkAvailable(this)){
            contentLl.setVisibility(View.GONE);
            netRl.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }else {

            getMyOrderData();

        }

        // Back and row listeners are attached whether or not the first load was started.
        setViewOnClick();
    }


    @Override
    public void onClick(View view) {
        //换页或重试前先取消上一页还没回来的请求, 免得它的回复按新的onClickState解析
        if (subscription != null) subscription.unsubscribe();
        // Each tab case colours the chosen label #F66422 and the other two #333333, then sets
        // onClickState before loading. The retry case keeps the current tab code.
        switch (view.getId()){
            case R.id.id_tools_tv_two:

                onPin.setTextColor(Color.parseColor("#F66422"));
                successPin.setTextColor(Color.parseColor("#333333"));
                failPin.setTextColor(Color.parseColor("#333333"));
                // The id_tools_tv_two label maps to code "1", id_tools_tv_three to "2" and
                // id_tools_tv_four to "3".
                onClickState = "1";
                if (!KeepData.isNetworkAvailable(this)){
                    contentLl.setVisibility(View.GONE);
                    netRl.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }else {

                    getMyOrderData();

                }
                break;
            case R.id.id_tools_tv_three:

                onPin.setTextColor(Color.parseColor("#333333"));
                successPin.setTextColor(Color.parseColor("#F66422"));
                failPin.setTextColor(Color.parseColor("#333333"));
                onClickState = "2";
                if (!KeepData.isNetworkAvailable(this)){
                    contentLl.setVisibility(View.GONE);
                    netRl.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }else {

                    getMyOrderData();

                }
                break;
            // The netRl retry view reloads the tab that is already selected.
            case R.id.id_tools_rl_two:
                if (!KeepData.isNetworkAvailable(this)){
                    contentLl.setVisibility(View.GONE);
                    netRl.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }else {
                    getMyOrderData();
                }
                break;
            case R.id.id_tools_tv_four:
                onPin.setTextColor(Color.parseColor("#333333"));
                successPin.setTextColor(Color.parseColor("#333333"));
                failPin.setTextColor(Color.parseColor("#F66422"));
                onClickState = "3";
                if (!KeepData.isNetworkAvailable(this)){
                    contentLl.setVisibility(View.GONE);
                    netRl.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                }else {
                    getMyOrderData();
                }
                break;
        }
    }

    /**
     * The request is built on a new thread, so the subscription field is assigned from that thread
     * when myOrder returns.
     */
    private void getMyOrderData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMyOrder();
            }
        }).start();
    }

    private void getMyOrder() {

        // Sends "2", the token and username from the "tokenConfig" preferences (empty strings when
        // absent) and onClickState as read when the call is built.
        subscription = HttpMethods.getInstance().myOrder(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // On a failed request all content is hidden and the retry view is shown.
                contentLl.setVisibility(View.GONE);
                netRl.setVisibility(View.VISIBLE);
                emptyRl.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String s) {

                Log.d("MyOrderActivity", "我的订单："+s);
                // Any reply, whatever its sta, hides the retry view and shows the content area.
                netRl.setVisibility(View.GONE);
                contentLl.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only sta "2" is handled apart: it opens RegisterActivity and closes this
                    // screen. Every other sta value is parsed as an order list.
                    if (jsonObject.optString("sta").equals("2")){
                        startActivity(new Intent(MyOrderActivity.this, RegisterActivity.class));
                        finish();
                        emptyRl.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else {

                        //避免重复加载 先清除
                        list.clear();
                        // Every list is emptied before parsing so that rows from the previous tab
                        // cannot shift the positions of the new ones.
                        tonotVipPriceList.clear();
                        fatherIdList.clear();
                        babycardIdList.clear();
                        minBuyList.clear();
                        toShopNameList.clear();
                        toCardStateList.clear();
                        toPriceList.clear();
                        toCountList.clear();
                        toVipPriceList.clear();
                        toVipCountList.clear();
                        tonotVipPriceList.clear();
                        shopPhoto.clear();
                        toCardType.clear();
                        // listState changes only once a reply is parsed, so a tap made before the
                        // reply arrives still reads the lists of the tab on screen.
                        listState = onClickState;

                        JSONArray resultAy = jsonObject.optJSONArray("result");
                        // An empty result array has no object at index 0, so the empty view
                        // emptyRl is shown instead of the list.
                        if (resultAy.optJSONObject(0) == null){
                            emptyRl.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }else {
                            mListView.setVisibility(View.VISIBLE);
                            emptyRl.setVisibility(View.GONE);
                            for (int i = 0; i < resultAy.length(); i++) {
                                JSONObject resultObj = resultAy.optJSONObject(i);
                                // Each entry carries a cardinfo object for the card and an
                                // orderinfo object for the order.
                                JSONObject cardinfoObj = resultObj.optJSONObject("cardinfo"),
                                        orderinfoObj = resultObj.optJSONObject("orderinfo");


                                // The three branches differ only in the ninth argument: tab "3"
                                // passes pintype, tab "2" passes the fixed label "查看会拼卡", and tab
                                // "1" passes "". getString throws JSONException when pintype is
                                // missing, and the catch then skips the remaining entries and the
                                // adapter setup.
                                if (onClickState.equals("3")){
                                    //失败拼团
                                    list.add(new MyOrderData(
                                            "订单编号："+orderinfoObj.optString("ordernum"), //订单号
                                            orderinfoObj.optString("createtime"), //订单时间
                                            cardinfoObj.optString("sellerphoto"),
                                            "【" +cardinfoObj.optString("sellername") + "】" , //商家名字
                                            cardinfoObj.optString("cardname"),//卡名字
                                            orderinfoObj.optString("vipprice")  //拼团价格
                                            , orderinfoObj.optString("totalnum")//订单数量
                                            , orderinfoObj.optString("totalprice") //订单金额
                                            , orderinfoObj.getString("pintype") //拼团类型

                                            ,cardinfoObj.optString("cardtype"),//卡类型
                                            orderinfoObj.getString("pintype")
                                    ));

                                }else if (onClickState.equals("2")){

                                    //成功拼团
                                    list.add(new MyOrderData(
                                            "订单编号："+orderinfoObj.optString("ordernum"),
                                            orderinfoObj.optString("createtime"), //订单时间
                                            cardinfoObj.optString("sellerphoto"),
                                            "【" +cardinfoObj.optString("sellername") + "】", //商家名字
                                            cardinfoObj.optString("cardname"),//卡名字
                                            orderinfoObj.optString("vipprice") //拼团价格
                                            , orderinfoObj.optString("totalnum")//订单数量
                                            , orderinfoObj.optString("totalprice") //订单金额
                                            , "查看会拼卡"

                                            ,cardinfoObj.optString("cardtype"),//卡类型
                                            orderinfoObj.getString("pintype")
                                    ));

                                }
                                else if (onClickState.equals("1")){
                                    //待支付
                                    list.add(new MyOrderData(
                                            "订单编号："+orderinfoObj.optString("ordernum"), //订单编号
                                            orderinfoObj.optString("createtime"), //订单时间
                                            cardinfoObj.optString("sellerphoto"),
                                            "【" +cardinfoObj.optString("sellername") + "】", //商家名字
                                            cardinfoObj.optString("cardname"),//卡名字
                                            orderinfoObj.optString("vipprice")  //拼团价格
                                            , orderinfoObj.optString("totalnum")//订单数量
                                            , orderinfoObj.optString("totalprice") //订单金额
                                            , ""

                                            ,cardinfoObj.optString("cardtype"),//卡类型
                                            orderinfoObj.getString("pintype")
                                    ));

                                    //卡父ID
                                    fatherIdList.add(cardinfoObj.optString("cardid"));

                                    // The parallel lists are appended only in the tab "1" branch,
                                    // one entry each per row, which keeps them the same length as
                                    // list.
                                    babycardIdList.add(orderinfoObj.optString("babycardid"));

                                    // Values are stored raw; units and wording are added only when
                                    // a row is tapped.
                                    minBuyList.add(cardinfoObj.optString("minbuy"));
                                    toShopNameList.add(cardinfoObj.optString("sellername"));
                                    toCardStateList.add(cardinfoObj.optString("cardname"));
                                    toPriceList.add(cardinfoObj.optString("cardprice"));
                                    toCountList.add(cardinfoObj.optString("consumcount"));
                                    toVipPriceList.add(cardinfoObj.optString("vipprice"));
                                    toVipCountList.add(cardinfoObj.optString("maxmember"));
                                    tonotVipPriceList.add(cardinfoObj.optString("notvipprice"));
                                    shopPhoto.add(cardinfoObj.optString("sellerphoto"));
                                    toCardType.add(cardinfoObj.optString("cardtype"));
                                }

                            }

                            // A new adapter is attached for each non-empty reply.
                            myOrderAdapter = new MyOrderAdapter(MyOrderActivity.this, list);
                            mListView.setAdapter(myOrderAdapter);
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token",""),
                getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username",""),onClickState);
    }

    private void setViewOnClick() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does not cancel the request directly; onStop does that.
                MyOrderActivity.this.finish();
            }
        });

        //设置监听 待支付时跳转详情 拼团成功时跳转我的会拼卡
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // For rows of tab "1", a click opens DetailsActivity with preformatted strings. For
                // example, notvipprice "30" becomes "30元", cardprice "50" becomes "50元/张" and
                // consumcount "5" becomes "可消费5次".
                if (listState.equals("1")){
                    // Every lookup uses position i in the parallel lists, which were filled in the
                    // same order as list.
                    Intent intent = new Intent(MyOrderActivity.this, DetailsActivity.class);

                    intent.putExtra("fatherCardId", fatherIdList.get(i));

                    intent.putExtra("babycard", babycardIdList.get(i));
                    intent.putExtra("toNotVipPrice", tonotVipPriceList.get(i)+"元");
                    intent.putExtra("minBuy", minBuyList.get(i));
                    intent.putExtra("toShopName", "【"+ toShopNameList.get(i) + "】");
                    intent.putExtra("toCardState", toCardStateList.get(i));
                    intent.putExtra("toPrice", toPriceList.get(i) + "元/张");
                    intent.putExtra("toCount", "可消费" + toCountList.get(i)+ "次");
                    // For the card type "次卡", maxmember "3" becomes "单张最多3人拼购"; any other type
                    // gives "3人拼团".
                    if (list.get(i).getCardType().equals("次卡")){
                        intent.putExtra("toVipCount", "单张最多"  + toVipCountList.get(i) + "人拼购");
                    }else {
                        intent.putExtra("toVipCount", toVipCountList.get(i)  + "人拼团");
                    }

                    // The group price and card type are passed without added units.
                    intent.putExtra("toVipPrice", toVipPriceList.get(i));
                    intent.putExtra("cardType", toCardType.get(i));
                    intent.putExtra("shopPhoto", shopPhoto.get(i));

                    startActivity(intent);
                    // The request is cancelled after the detail screen is started.
                    if (subscription != null){
                        subscription.unsubscribe();
                    }

                }
                else if (listState.equals("2")){
                    // Any row of tab "2" opens MyCardActivity with no extras. Tab "3" rows match
                    // neither branch, so a tap on them does nothing.
                    Intent intent = new Intent(MyOrderActivity.this, MyCardActivity.class);
                    startActivity(intent);
                    if (subscription != null){
                        subscription.unsubscribe();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics agent is told when this screen resumes and pauses, so it can track
        // the session.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a subscription that is still active is cancelled when the screen leaves view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }
}
