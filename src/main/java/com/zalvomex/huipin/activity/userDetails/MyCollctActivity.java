/*
 * Lists the user's collected shops with up to four card names each, and opens a shop's page on
 * tap. initView creates list and shopIdMap, binds the views and starts the first load, which runs
 * getUserCollct on a new thread; a reply clears and refills both collections and installs a new
 * adapter. The retry view, the empty view and the list share the screen, and each outcome sets
 * which of them show. The subscription is kept so that back, tap-through and onStop can cancel a
 * pending request.
 */
package com.zalvomex.huipin.activity.userDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.adapter.MyCollctAdapter;
import com.zalvomex.huipin.bean.MyCollctData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我的收藏
 */
public class MyCollctActivity extends Activity{

    private ListView mListView;
    private MyCollctAdapter myCollctAdapter;

    /**
     * shopIdMap maps a row's collectid to its shop, so rows the adapter deletes leave the others'
     * shops right; both are filled and cleared together.
     */
    private List<MyCollctData> list;
    private RelativeLayout emptyRl;
    private RelativeLayout netRl;
    private Subscription subscription;
    private Map<String, String> shopIdMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollct);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        initView();
    }

    private void initView() {
        // Both collections must exist before the first load starts, since the reply clears and
        // fills them.
        list = new ArrayList<>();
        shopIdMap = new HashMap<>();
        mListView = (ListView) findViewById(R.id.id_myCollct_ListView);
        emptyRl = (RelativeLayout) findViewById(R.id.id_tools_rl_one);
        netRl = (RelativeLayout) findViewById(R.id.id_tools_rl_two);
        // Tapping the retry view checks connectivity again: still offline keeps it showing,
        // otherwise it reloads, and it stays visible until a reply hides it.
        netRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeepData.isNetworkAvailable(MyCollctActivity.this)) {
                    netRl.setVisibility(View.VISIBLE);
                    emptyRl.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                } else {
                    byThreadGetData();
                }
            }
        });

        ImageView back = (ImageView)findViewById(R.id.id_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollctActivity.this.finish();
                // finish does not stop the request, so it is cancelled here by hand before the
                // screen goes away.
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }
        });
        if (!KeepData.isNetworkAvailable(this)) {
            netRl.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            byThreadGetData();
        }
        //查看店铺
        setListViewOnclick();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending request when the screen is hidden, and the isUnsubscribed check skips
        // one that is already cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    private void setListViewOnclick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An offline tap only shows the retry view and leaves the list's and empty view's
                // visibility as they are.
                if (!KeepData.isNetworkAvailable(MyCollctActivity.this)) {
                    netRl.setVisibility(View.VISIBLE);
                } else {
                    // Rows whose first card name is "无" do not open; other rows open the shop id
                    // stored for their collectid, which is null if none was stored.
                    if (!list.get(position).getCardNameOne().equals("无")){

                        Intent intent_shop = new Intent(MyCollctActivity.this,
                                StoreMessageActivity.class);
                        intent_shop.putExtra("shopId", shopIdMap.get(list.get(position).getCollectid()));
                        startActivity(intent_shop);
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call starts a new thread for the request, and the subscription field is then assigned
     * from that thread.
     */
    private void byThreadGetData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUserCollct();
            }
        }).start();
    }

    private void getUserCollct() {
        subscription = HttpMethods.getInstance().myCollect(
                new Subscriber<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows only the retry view, hiding both the empty view
                        // and the list.
                        netRl.setVisibility(View.VISIBLE);
                        emptyRl.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(String s) {
                        // Any response first hides the retry view and shows the empty state; the
                        // branches below then choose between the list and the empty state (or the
                        // retry view again for a body that is not JSON).
                        netRl.setVisibility(View.GONE);
                        emptyRl.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // sta "2" opens the register screen and closes this one without
                            // touching the list or the map.
                            if(jsonObject.optString("sta").equals("2")){
                                startActivity(new Intent(MyCollctActivity.this,RegisterActivity.class));
                                MyCollctActivity.this.finish();
                            }else {
                                list.clear();
                                shopIdMap.clear();
                                // optJSONArray gives null for a missing or non-array result, which
                                // shows the empty view; an empty array instead shows the list with
                                // no rows and keeps the empty view hidden.
                                JSONArray resultAy = jsonObject.optJSONArray("result");
                                if (resultAy != null) {
                                    list.clear();
                                    shopIdMap.clear();
                                    mListView.setVisibility(View.VISIBLE);
                                    emptyRl.setVisibility(View.GONE);
                                    for (int i = 0; i < resultAy.length(); i++) {
                                        JSONObject resultObj = resultAy.optJSONObject(i);
                                        JSONObject shopinfoObj = resultObj.optJSONObject("shopinfo");
                                        JSONArray havecardAy = resultObj.optJSONArray("havecard");

                                        // Entries without a havecard array are skipped and get no
                                        // map entry; optString gives "" for an index past the end,
                                        // so a shop with two cards gets "" for its third and
                                        // fourth names.
                                        if (havecardAy != null) {
                                            list.add(new MyCollctData(shopinfoObj.optString("shopphoto"),
                                                    shopinfoObj.optString("sellername"),
                                                    havecardAy.optString(0) == null ? "" : havecardAy.optString(0),
                                                    havecardAy.optString(1) == null ? "" : havecardAy.optString(1),
                                                    havecardAy.optString(2) == null ? "" : havecardAy.optString(2),
                                                    havecardAy.optString(3) == null ? "" : havecardAy.optString(3),
                                                    resultObj.optString("collectid")));
                                            // The map is keyed by collectid, so two entries with
                                            // the same collectid keep the later shop id.
                                            shopIdMap.put(resultObj.optString("collectid"), shopinfoObj.optString("shopid"));
                                        }
                                    }

                                    // A new adapter is built on every load, so rows from the
                                    // previous adapter are dropped with it.
                                    myCollctAdapter = new MyCollctAdapter(MyCollctActivity.this,
                                            list);
                                    myCollctAdapter.notifyDataSetChanged();
                                    mListView.setAdapter(myCollctAdapter);
                                } else{
                                    emptyRl.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON shows the retry view, as a failed load does.
                            netRl.setVisibility(View.VISIBLE);
                            emptyRl.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }, "2", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("token", ""), getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("username", ""), "2", "", "");
    }
    /**
     * Each onResume is paired with the onPause below so the analytics agent sees when this screen
     * is visible.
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
