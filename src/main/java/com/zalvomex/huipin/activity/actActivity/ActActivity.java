/*
 * Shows the coupon and activity entries fetched from the server in a grid inside a pull-to-refresh
 * scroll view, together with a banner image, a tip line and its background color. Each response
 * fills the shared mList in place, then setViewClick redraws the grid, sets the title and installs
 * the item click handler. When a token or username is stored, a tapped item is checked with the
 * server; if it can be claimed, a dialog offers to share it to WeChat Moments. The tapped index is
 * kept in sharePosition. Every onResume posts SHARED_RESULT, and the handler calls addShared when
 * KeepData.isShare is set, which reports the share for that remembered item.
 */
package com.zalvomex.huipin.activity.actActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.adapter.ActAdapter;
import com.zalvomex.huipin.bean.ActData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.others.MyGridview;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ActActivity extends Activity{
    /*适配器*/
    private ActAdapter actAdapter;
    /*显示页面*/
    private MyGridview mGridView;
    /*列表数据*/
    private List<ActData> mList;
    /*下拉刷新*/
    private PullToRefreshScrollView pullScrollView;
    /*微信分享结果*/
    private final int SHARED_RESULT=1002;
    /*分享时点击的位置*/
    private int sharePosition=0;

    /**
     * Built on the main thread with no explicit Looper, so messages are handled there. Returning
     * false lets the Handler's own handleMessage run as well.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what){
                case SHARED_RESULT :
                    // addShared resets this flag before its request, so repeated resumes report
                    // one share only once.
                    if (KeepData.isShare){
                        addShared();
                    }
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);

        // The translucent status and navigation bar flags exist only from API 19 (KITKAT), so
        // older devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        initView();

    }
    /*初始化view*/
    private void initView(){
        // The list is created before the adapter and passed to it. Later fetches change this same
        // list in place and call notifyDataSetChanged instead of building a new adapter.
        mList = new ArrayList<>();
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.id_pull_scroll);
        // Only pulling down from the top triggers a reload; pulling up from the bottom does
        // nothing.
        pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉刷新
        MyScrollViewPull();
        mGridView = (MyGridview) findViewById(R.id.id_grid_view_one);
        actAdapter = new ActAdapter(ActActivity.this,mList);
        mGridView.setAdapter(actAdapter);

        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initGetCoupon();
    }
    /*下拉刷新*/
    private void MyScrollViewPull(){

        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");// 刷新中的提示
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");// 刚下拉时，显示的提示
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 释放刷新
                // The labels are set on every pull. FinishRefresh then waits two seconds before
                // reloading and closing the indicator.
                new FinishRefresh().execute();
            }
        });

    }


    /**
     * 获取优惠券，用户注册赠送优惠券的对象
     */

    private void initGetCoupon(){

        // The arguments after the subscriber are the fixed "2" and the activity type from the
        // launching intent. onError is empty, so a failed request leaves the current list and
        // views unchanged.
        HttpMethods.getInstance().getActivityInfo(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    // The "sta" field picks the branch: "1" fills the views, "2" opens the login
                    // screen, and any other value changes nothing. setViewClick still runs in
                    // every case.
                    JSONObject jsonObject=new JSONObject(s);

                    /*优惠券信息*/
                    if(jsonObject.optString("sta").equals("1")){

                        /*优惠券信息数组*/
                        JSONArray cashInfoAy=jsonObject.optJSONArray("cashInfo");

                        // The screen width is read once and used both for each item's width and
                        // for the banner height.
                        DisplayMetrics dm = new DisplayMetrics();
                        //获取屏幕信息
                        getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // The list is cleared only when the new array has entries, so an empty
                        // array keeps the items already shown.
                        if (cashInfoAy.length()>0){
                            mList.clear();
                            for (int i=0;i<cashInfoAy.length();i++){

                                // Entries equal to an empty string are skipped. Every other entry
                                // becomes one ActData in server order.
                                if (!cashInfoAy.get(i).equals("")){
                                    JSONObject cashInfoObj=cashInfoAy.optJSONObject(i);
                                    // optString gives an empty string for a missing key, so absent
                                    // fields arrive as "". The screen width in pixels is passed
                                    // with each item.
                                    mList.add(new ActData(cashInfoObj.optString("newid")==null?"":cashInfoObj.optString("newid"),
                                            cashInfoObj.optString("type")==null?"":cashInfoObj.optString("type"),
                                            cashInfoObj.optString("sellerid")==null?"":cashInfoObj.optString("sellerid"),
                                            cashInfoObj.optString("sellername")==null?"":cashInfoObj.optString("sellername"),
                                            cashInfoObj.optString("reduceprice")==null?"":cashInfoObj.optString("reduceprice"),
                                            cashInfoObj.optString("beyondprice")==null?"":cashInfoObj.optString("beyondprice"),
                                            cashInfoObj.optString("imageurl")==null?"":cashInfoObj.optString("imageurl"),
                                            dm.widthPixels));

                                }

                            }

                        }


                        /*背景图*/
                        String bannerImage=jsonObject.optString("bannerImage");
                        // The banner is shown only for a non-empty URL. Otherwise its view is
                        // hidden, so no empty gap is left.
                        if (bannerImage!=null&&!bannerImage.equals("")){

                            ImageView imageView=(ImageView)findViewById(R.id.id_image_one);
                            imageView.setVisibility(View.VISIBLE);
                            /*加载背景图*/
                            Picasso.with(ActActivity.this).load(bannerImage).fit().into(imageView);
                            // The height is fixed at 0.42 of the screen width. For example, 1080
                            // px gives (int) 453.6 = 453 px, and Picasso's fit() scales the image
                            // into that box.
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            //设置图片高度
                            para.height=(int) (dm.widthPixels*0.42f);
                            imageView.setLayoutParams(para);
                        }else {
                            // Hides the banner when no image URL was sent.
                            findViewById(R.id.id_image_one).setVisibility(View.GONE);
                        }
                        /*写入内容*/
                        if (!jsonObject.optString("tips").equals("")){
                            // The tip text changes only when the server sends one; otherwise the
                            // previous or layout text stays.
                            TextView tipsView=(TextView)findViewById(R.id.id_text_view_one);
                            tipsView.setText(jsonObject.optString("tips"));
                        }
                        /*颜色*/
                        if (!jsonObject.optString("color").equals("")){
                            TextView tipsView=(TextView)findViewById(R.id.id_text_view_one);
                            // The server sends the color without '#'. For example, "ff6600"
                            // becomes "#ff6600" before parsing.
                            tipsView.setBackgroundColor(Color.parseColor("#"+jsonObject.optString("color")));
                        }

                    } else if (jsonObject.optString("sta").equals("2")){//跳到登录页面

                        // Status "2" from the server opens the login and register screen.
                        startActivity(new Intent(ActActivity.this, RegisterLoginActivty.class));

                    }

                    // Runs after every parsed response, whatever the status, so the grid redraw,
                    // the title and the click listener always follow the latest data.
                    setViewClick();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },"2",getActivityType());
    }


    /*延时结束刷新*/
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The sleep runs on the background thread, so the refresh indicator stays visible
                // for about two seconds without blocking the UI.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread. The reload happens only with a network
            // connection, and the indicator is stopped in both cases.
            if(KeepData.isNetworkAvailable(ActActivity.this)){
                initGetCoupon();
            }else{
                Toast.makeText(ActActivity.this,"当前没有可用网络！",Toast.LENGTH_LONG).show();
            }
            pullScrollView.onRefreshComplete();//停止刷新
            super.onPostExecute(result);
        }
    }

    /*设置点击事件等*/
    private void setViewClick(){

        // Redraws the grid from mList, which the fetch callback has just refilled.
        actAdapter.notifyDataSetChanged();

        TextView title=(TextView)findViewById(R.id.id_title);

        // The title follows the first item's type: "1" gives the parent-child activity title, "2"
        // the new-user red packet title, and anything else, including an empty list, the generic
        // title.
        if (!mList.isEmpty() && mList.get(0).getType().equals("1")){
            title.setText("亲子活动");
        }else if (!mList.isEmpty() && mList.get(0).getType().equals("2")){
            title.setText("新人红包");
        }else {
            title.setText("活动");
        }

        // The listener is replaced on every reload. The position it receives indexes the current
        // mList.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // Login is required only when both token and username are empty; either one alone
                // lets the claim check go ahead.
                if (getSharedPreferences("tokenConfig",MODE_PRIVATE).getString("token","").equals("")&&
                        getSharedPreferences("tokenConfig",MODE_PRIVATE).getString("username","").equals("")){

                    /*跳到登录界面*/
                    startActivity(new Intent(ActActivity.this, RegisterLoginActivty.class));

                }else {
                    // Stored so that addShared, which runs on a later onResume, reports the same
                    // item that was shared.
                    sharePosition=position;
                    /*判断是否可以领取代金券*/
                    HttpMethods.getInstance().verifyGetCash(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {

                            try {
                                JSONObject jsonObject=new JSONObject(s);
                                // "1" means the coupon can be claimed and opens the share dialog,
                                // "2" opens login, and any other status shows the server's msg.
                                if (jsonObject.optString("sta").equals("1")){

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActActivity.this);
                                    View dialogView = View.inflate(ActActivity.this,R.layout.dialog_isshared, null);
                                    builder.setView(dialogView);
                                    final AlertDialog dialog = builder.create();


                                    dialogView.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogView.findViewById(R.id.id_shard).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // A new WeChat API handle is created on each tap of
                                            // the share button, from the app id string.
                                            IWXAPI api = WXAPIFactory.createWXAPI(ActActivity.this, "YOUR_WECHAT_APP_ID");

                                            if (!api.isWXAppInstalled()) {
                                                Toast.makeText(ActActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                                            } else {

                                                WXWebpageObject webpage = new WXWebpageObject();
                                                webpage.webpageUrl = "http://www.shop.example/";
                                                WXMediaMessage msg = new WXMediaMessage(webpage);

                                                // For type "1" the share title names the seller and
                                                // the amount; for other types it gives only the
                                                // amount.
                                                if (mList.get(position).getType().equals("1")){
                                                    msg.title = "我领取了"+mList.get(position).getSellername()+"的"+mList.get(position).getReduceprice()+"元代金券！会拼，精选亲子特价拼单！";
                                                }else {
                                                    msg.title = "我领取了"+mList.get(position).getReduceprice()+"元新人红包！会拼，精选亲子特价拼单！";
                                                }

                                                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.sharehuipin);
                                                msg.setThumbImage(thumb);
                                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                // The current time in milliseconds serves as the
                                                // request's transaction id.
                                                req.transaction = String.valueOf(System.currentTimeMillis());
                                                req.message = msg;
                                                //发送到微信朋友圈
                                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                                // The share is only handed to WeChat here. Its
                                                // result is checked later through onResume and
                                                // KeepData.isShare.
                                                api.sendReq(req);

                                                // The dialog closes only after a share is sent. When
                                                // WeChat is missing, it stays open after the toast.
                                                dialog.dismiss();


                                            }


                                        }
                                    });

                                    dialog.show();

                                } else if (jsonObject.optString("sta").equals("2")){//跳到登录界面

                                    startActivity(new Intent(ActActivity.this,RegisterLoginActivty.class));

                                } else {


                                    // Shows the server's own message, for example when the coupon
                                    // was already claimed.
                                    Toast.makeText(ActActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },"2",getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("username", ""),
                            getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("token", ""),mList.get(position).getNewid());

                }

            }
        });
    }

    /**
     * Clears the flag first, so a failed or repeated request is not sent again on the next resume.
     * It then reports the share with "2", the username, the item's type, "2", an empty string and
     * the item's newid, all taken from sharePosition.
     */
    private void addShared(){
        KeepData.isShare=false;
        HttpMethods.getInstance().getUserShare(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);

                    if (jsonObject.optString("sta").equals("1")){
                        Toast.makeText(ActActivity.this,"恭喜您，代金券获取成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ActActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },"2",getSharedPreferences("tokenConfig",MODE_PRIVATE).getString("username",""),mList.get(sharePosition).getType(),"2","",mList.get(sharePosition).getNewid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from WeChat, queues the share check on the handler. It
        // runs after onResume finishes.
        handler.sendEmptyMessage(SHARED_RESULT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops a check still queued when the activity stops, so it cannot run while the screen is
        // hidden.
        handler.removeMessages(SHARED_RESULT);
    }
    /*获取活动类型*/
    private String getActivityType(){
        Intent intent=getIntent();
        if (intent!=null){

            // getStringExtra returns null when the launcher set no "activitytype", and that null
            // is passed on to getActivityInfo.
            return intent.getStringExtra("activitytype");
        }
        return "";
    }
}
