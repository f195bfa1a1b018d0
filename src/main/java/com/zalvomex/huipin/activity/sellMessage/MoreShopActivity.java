/*
 * Lists the shops that accept a card. onCreate asks HttpMethods.getSellerShops for the shops of
 * the "cardId" extra and turns each JSON entry into a MoreShopData row plus a shop id. The adapter
 * is attached only after the loop. Tapping a row opens StoreMessageActivity with the shop id at
 * the same position. Both lists are appended in the same loop iteration, which keeps their indexes
 * aligned.
 */
package com.zalvomex.huipin.activity.sellMessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.adapter.MoreShopAdapter;
import com.zalvomex.huipin.bean.MoreShopData;
import com.zalvomex.huipin.http.HttpMethods;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 更多门店: 可使用该卡(extra cardId)的全部门店, 点击打开门店
 */
public class MoreShopActivity extends Activity {
    /**
     * Rows for MoreShopAdapter, kept in the same order as shopIdList.
     */
    private List<MoreShopData> list = new ArrayList<>();
    private List<String> shopIdList = new ArrayList<>();//与list同位置的门店id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_moreshop);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView listView = (ListView) findViewById(R.id.id_listview);
        // The click position indexes shopIdList directly. This works because the list has no
        // header views and rows are appended in response order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MoreShopActivity.this, StoreMessageActivity.class);
                intent.putExtra("shopId", shopIdList.get(i));
                startActivity(intent);
            }
        });
        // onError and onCompleted are empty, so a failed request leaves the list without an
        // adapter and shows no message.
        HttpMethods.getInstance().getSellerShops(new Subscriber<String>() {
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
                    // Only a "sta" of "1" counts as success; any other status leaves the screen
                    // blank. optString returns an empty string for a missing key, so this
                    // comparison does not throw.
                    if (jsonObject.optString("sta").equals("1")) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject shop = result.getJSONObject(i);
                            MoreShopData data = new MoreShopData();
                            data.setShopPhoto(shop.optString("shopphoto"));
                            data.setShopName(shop.optString("shopname"));
                            // The vipnum value is wrapped into the display label here; for example
                            // "12" becomes "会员数(12)".
                            data.setVipCount("会员数(" + shop.optString("vipnum") + ")");
                            // avgscore falls back to "0" when the key is absent, which keeps the
                            // star value numeric.
                            data.setStar(shop.optString("avgscore", "0"));
                            list.add(data);
                            shopIdList.add(shop.optString("shopid"));
                        }
                        listView.setAdapter(new MoreShopAdapter(MoreShopActivity.this, list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getIntent().getStringExtra("cardId"));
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
