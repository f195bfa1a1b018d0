/*
 * Lists the user's cards and routes a tapped card to the screen for its status. Each onResume
 * checks connectivity and then calls getMyVipCards, which requests the cards with the stored token
 * and username. onNext stores the body in response and posts message 1001. The handler then runs
 * jsonCardData, which rebuilds list and the adapter and refills the shared
 * KeepData.ConsumeDataList. Three views take turns: netRl for a network problem (tapping it
 * retries), toolsShow for an empty result and listView for the cards. The subscription is
 * cancelled in onStop, on back and when opening the code screen.
 */
package com.zalvomex.huipin.activity.userCardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.CommentActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.MyVipCodeActivity;
import com.zalvomex.huipin.adapter.MyCardAdapter;
import com.zalvomex.huipin.bean.ConsumeData;
import com.zalvomex.huipin.bean.MyCardData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我的卡界面
 */
public class MyCardActivity extends Activity {

    private ListView listView;
    private MyCardAdapter myCardAdapter;
    /**
     * Replaced wholesale by each successful parse in jsonCardData; item clicks index into it by
     * position.
     */
    private List<MyCardData> list;

    private List<String> shopName;
    private List<String> cardName;

    private RelativeLayout toolsShow;
    private RelativeLayout netRl;

    private List<String> consumeNumberListView;

    private List<String> buyCountListView;

    private List<String> haveCountListView;

    private List<String> vipPriceListView;

    private List<String> cardContentListView;

    private List<String> userCountListView;

    private List<String> tofatherid;
    private List<String> toshopPhoto;
    private List<String> tonotVipPrice;
    private List<String> toshopContent;
    private List<String> tototalPrice;
    private List<String> tocanConsume;
    private List<String> tomaxPerson;
    private List<String> tototalOne;
    private List<String> tototalTwo;
    private List<String> tototalThree;
    private List<String> tomaxSpread;

    private List<String> tosold;
    private List<String> toCardType;


    /**
     * Latest card request, kept so it can be cancelled once the screen stops or is left.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_mycard);
        // On API 19 and above, the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //捕获全局异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The handler is initialised with the application context rather than the activity.
        crashHandler.init(getApplicationContext());
        initView();
    }

    private void initView() {
        list = new ArrayList<>();
        shopName = new ArrayList<>();
        cardName = new ArrayList<>();

        cardContentListView = new ArrayList<>();
        vipPriceListView = new ArrayList<>();
        buyCountListView = new ArrayList<>();
        haveCountListView = new ArrayList<>();
        userCountListView = new ArrayList<>();
        consumeNumberListView = new ArrayList<>();

        tofatherid = new ArrayList<>();
        toshopPhoto = new ArrayList<>();
        tonotVipPrice = new ArrayList<>();
        toshopContent = new ArrayList<>();
        tototalPrice = new ArrayList<>();
        tocanConsume = new ArrayList<>();
        tomaxPerson = new ArrayList<>();
        tototalOne = new ArrayList<>();
        tototalTwo = new ArrayList<>();
        tototalThree = new ArrayList<>();
        tomaxSpread = new ArrayList<>();

        tosold = new ArrayList<>();
        toCardType = new ArrayList<>();

        listView = (ListView) findViewById(R.id.id_listview_card);
        toolsShow = (RelativeLayout) findViewById(R.id.id_tools_rl_one);
        netRl = (RelativeLayout) findViewById(R.id.id_tools_rl_two);

        listViewOnclick();

        ImageView back = (ImageView) findViewById(R.id.id_back);

        // Tapping the network-error view acts as a retry. It requests again only when the network
        // is available; otherwise it reasserts the error view.
        netRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!KeepData.isNetworkAvailable(MyCardActivity.this)) {
                    //当前网络不可用
                    netRl.setVisibility(View.VISIBLE);
                    toolsShow.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                } else {
                    getMyVipCard();
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish only schedules closing, so the unsubscribe after it still runs in this
                // call.
                if (subscription != null) subscription.unsubscribe();
            }
        });
    }

    private void listViewOnclick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes list, the same object the current adapter was built from in
                // jsonCardData.
                MyCardData data = list.get(i);
                // A card with sta 0 opens the code screen, 1 opens the comment screen, and 9 opens
                // the sell screen with the card id as "fatherid". Any other value does nothing.
                switch (data.getSta()) {
                    case 0:
                        //跳转到验证码界面
                        Intent intent = new Intent(MyCardActivity.this, MyVipCodeActivity.class);
                        // Putting data as an extra requires MyCardData to be Serializable or
                        // Parcelable. The receiver gets a copy, not this object.
                        intent.putExtra("data", data);
                        intent.putExtra("status", data.getSta());
                        startActivity(intent);
                        // Only this branch cancels the pending request; the other two leave it
                        // running.
                        if (subscription != null) subscription.unsubscribe();
                        break;
                    case 1:

                        Intent commentIntent = new Intent(MyCardActivity.this, CommentActivity.class);
                        commentIntent.putExtra("data", data);
                        startActivity(commentIntent);

                        break;
                    case 9:

                        Intent sellIntent = new Intent(MyCardActivity.this, SellMessageActivity.class);
                        sellIntent.putExtra("fatherid", data.getCardid());
                        sellIntent.putExtra("status", 9);
                        startActivity(sellIntent);

                        break;
                }
            }
        });
    }

    private void jsonCardData(String data) {
        Log.e("MyCardActivity", data);
        // Cleared before parsing, so a failed parse or a non-"1" status leaves the shared list
        // empty.
        KeepData.ConsumeDataList.clear();

        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString yields "" for a missing "sta", but the next branch's getString then
            // throws. That exception is caught below, and nothing on screen changes.
            if (jsonObject.optString("sta").equals("2")) {
                startActivity(new Intent(MyCardActivity.this, RegisterActivity.class));
                finish();

            } else if (jsonObject.getString("sta").equals("1")) {
                Gson gson = new Gson();
                // A null or empty result takes the empty branch and shows toolsShow.
                list = gson.fromJson(jsonObject.getString("result"), new TypeToken<ArrayList<MyCardData>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    for (MyCardData d : list) {
                        if (d.getSta() == 1 || d.getSta() == 2) {
                            // Only cards with sta 1 or 2 are copied. The status string is "0" for
                            // 1 and "1" for 2, so a card with sta 2 is stored as "1".
                            KeepData.ConsumeDataList.add(new ConsumeData(d.getSellername(), d.getConsumnum(), d.getSta() == 1 ? "0" : "1", d.getShopid(), d.getNumid()));
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                    toolsShow.setVisibility(View.GONE);
                } else {
                    toolsShow.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

                // The adapter is rebuilt from the new list on every parse, so click positions
                // match list.
                myCardAdapter = new MyCardAdapter(MyCardActivity.this, list);
                myCardAdapter.notifyDataSetChanged();
                listView.setAdapter(myCardAdapter);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only a live request; onResume issues a new one, so the list refreshes each time
        // the screen returns.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void getMyVipCard() {
        getMyVipCards();
    }

    /**
     * Last body delivered by onNext, read by the handler when message 1001 arrives.
     */
    private String response;

    private void getMyVipCards() {
        Log.d("MyCardActivity", "username:" + getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""));

        subscription = HttpMethods.getInstance().myHuiPinCards(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                netRl.setVisibility(View.VISIBLE);
                toolsShow.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(String s) {
                // The empty-state view shows until jsonCardData swaps in the list when it has items.
                netRl.setVisibility(View.GONE);
                toolsShow.setVisibility(View.VISIBLE);

                response = s;
                // Parsing is deferred through the handler rather than run inside onNext.
                handler.sendEmptyMessage(1001);

            }
        }, "2", getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", ""),
                getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("username", ""));
    }

    /**
     * Created during field initialisation on the main thread, so it uses the main Looper.
     * jsonCardData and its view changes therefore run there. Messages other than 1001 are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (response != null) {
                        jsonCardData(response);
                    }
                    break;

            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Every resume re-checks connectivity and, if the network is up, reloads the cards.
        if (!KeepData.isNetworkAvailable(this)) {
            //当前网络不可用
            netRl.setVisibility(View.VISIBLE);
            toolsShow.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            getMyVipCard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session matches the screen's visible
        // time.
        MobclickAgent.onPause(this);
    }
}
