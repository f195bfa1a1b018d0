/*
 * Shows one seller-area or brand page: a header image sized from the screen width, an intro
 * paragraph, and a list of shops, each with its membership cards. onCreate applies translucent
 * bars, starts the crash handler and sizes the header. initView then reads sellerId and brandid
 * from the Intent, wires up the list and back button, and picks a request through getBannerData.
 * getBrandData and getSellerData each parse their response into the shared list and refresh the
 * adapter. Tapping a row opens StoreMessageActivity for that shop, and onStop cancels the request
 * if it is still pending.
 */
package com.zalvomex.huipin.activity.bannerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.adapter.HomeHomeListViewAdapter;
import com.zalvomex.huipin.bean.CardData;
import com.zalvomex.huipin.bean.HomeHomeListViewData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.others.MyListView;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

public class BannerActivity extends Activity {
    private Subscription subscription; //订阅，用于网络请求
    /**
     * Screen width in pixels, set in suitPhone and used only to size the header image.
     */
    private int windowsWight;
    /**
     * Both ids start empty but are overwritten from the Intent in getSellerId; an absent extra
     * makes them null.
     */
    private String sellerId = "";
    private String brandId = "";
    private HomeHomeListViewAdapter homeHomeListViewAdapter; //集合适配器
    /**
     * Backing list shared with the adapter; the parse callbacks append to it and then call
     * notifyDataSetChanged.
     */
    private List<HomeHomeListViewData> list; //加载数据的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
        }
        CrashHandler crashHandler = CrashHandler.getInstance(); //获取异常捕捉器实例
        crashHandler.init(getApplicationContext()); //启动全局异常捕捉
        suitPhone();
        initView();

    }

    /**
     * 初始化手机(分辨率)
     */
    private void suitPhone() {
        // Called from onCreate on the main thread, so runOnUiThread runs this at once. The height
        // is 66% of the width, truncated: a screen 1080 pixels wide gives (int) 712.8 = 712.
        runOnUiThread(new Runnable() { //适配手机
            @Override
            public void run() {
                ImageView shopPhoto = (ImageView) BannerActivity.this.findViewById(R.id.id_tools_shop_photo);
                shopPhoto.requestFocus();
                shopPhoto.setFocusable(true);
                shopPhoto.setFocusableInTouchMode(true);
                DisplayMetrics metrics = new DisplayMetrics();
                BannerActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                windowsWight = metrics.widthPixels;//手机的分辨率
                ViewGroup.LayoutParams layoutParams = shopPhoto.getLayoutParams();
                layoutParams.height = (int) (windowsWight * 0.66f);
                shopPhoto.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 初始化views
     */
    private void initView() {
        //获取初始数据
        getSellerId();
        //加载最主要的内容(listview)的列表
        //定义数据集合
        list = new ArrayList<HomeHomeListViewData>();
        MyListView mListView = (MyListView) findViewById(R.id.id_tools_listView);
        //设置集合适配器
        homeHomeListViewAdapter = new HomeHomeListViewAdapter(this, list);
        // The adapter holds this same list, so rows appear once a callback appends to it and
        // notifies.
        mListView.setAdapter(homeHomeListViewAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastDoubleClick filters rapid repeat taps, and position indexes list directly
                // because the adapter was built on that same list.
                if (!KeepData.isFastDoubleClick()) {
                    if (list.size() > 0) {
                        Intent intent = new Intent(BannerActivity.this, StoreMessageActivity.class);
                        // StoreMessageActivity receives the shop id under the "shopId" key; a shop
                        // without an id arrives as an empty string.
                        intent.putExtra("shopId", list.get(position).getShopId());
                        startActivity(intent);
                    }
                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!KeepData.isFastDoubleClick()){
                    // Back goes through the same double-click filter, so a quick second tap is
                    // ignored.
                    BannerActivity.this.finish();
                }

            }
        });
        // 加载网络数据
        getBannerData();
    }

    /**
     * 终止网络请求
     */
    @Override
    protected void onStop() {
        super.onStop();
        //终止网络请求
        if (subscription != null) {
            // Loading starts only in onCreate, so a request cancelled here is not retried when the
            // user returns, and the list keeps whatever had arrived.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * 读取数据
     */
    private void getBannerData() {
        // A null brandId (no "brandid" extra) loads nothing; an empty one selects the seller
        // request and anything else the brand request. For example brandid "7" calls getBrandData
        // with "7" even when sellerId is also set.
        if (brandId != null) {
            if (brandId.equals("")) {
                getSellerData(); //加载范围内的数据
            } else {
                getBrandData();//加载品牌的数据
            }
        }
    }

    /**
     * 按品牌搜索
     */
    private void getBrandData() {
        // Parses the response the same way as getSellerData, except that the header comes from
        // result.brandinfo (brandinfo text and brandimage URL).
        subscription = HttpMethods.getInstance().getBrandInfo(new Subscriber<String>() {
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
                    // optString returns "" for a missing sta, so an absent or non-"1" status
                    // leaves the screen unchanged; only new JSONObject(s) can throw here.
                    if (jsonObject.optString("sta").equals("1")) {
                        //判断数据是否正确并成功接受数据
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        if (resultObj != null) {
                            //加载品牌介绍信息
                            JSONObject brandInfoObj = resultObj.optJSONObject("brandinfo");
                            //文本显示用户品牌社介绍数据
                            TextView textView = (TextView) BannerActivity.this.findViewById(R.id.id_tools_description);
                            // The four leading spaces indent the first line of the paragraph.
                            String brandinfo = "    " + brandInfoObj.optString("brandinfo");
                            textView.setText(brandinfo);
                            // 显示品牌社logo
                            ImageView shopPhoto = (ImageView) BannerActivity.this.findViewById(R.id.id_tools_shop_photo);
                            // Picasso loads the image asynchronously, and fit() scales it to the
                            // height that suitPhone set.
                            Picasso.with(BannerActivity.this).load(brandInfoObj.optString("brandimage")).fit().into(shopPhoto);
                            //获取listView显示的数据
                            JSONArray shopInfoAy = resultObj.optJSONArray("shopInfo");
                            //判断是否空值
                            if (shopInfoAy != null) {
                                // Each shop becomes one row with its cards nested inside; a shop
                                // whose cardinfo array is absent is skipped and gets no row.
                                for (int i = 0; i < shopInfoAy.length(); i++) {
                                    //取出单个店铺的数据
                                    JSONObject shopInfoObj = shopInfoAy.optJSONObject(i);
                                    //构建局部集合容纳数据
                                    List<CardData> cardDataList = new ArrayList<>();
                                    //获取数据
                                    JSONArray cardinfoAy = shopInfoObj.optJSONArray("cardinfo");
                                    //判断是否空数据
                                    if (cardinfoAy != null) {
                                        //若不空则重新整理这部分数据
                                        for (int j = 0; j < cardinfoAy.length(); j++) {
                                            JSONObject cardinfoObj = cardinfoAy.optJSONObject(j);
                                            // Fields go to CardData by position; optString
                                            // supplies "" for any missing key.
                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname"), cardinfoObj.optString("notvipprice"), cardinfoObj.optString("consumcount"), cardinfoObj.optString("maxmember"), cardinfoObj.optString("vipprice"), cardinfoObj.optString("changecard"), cardinfoObj.optString("cardtype"), cardinfoObj.optString("beyondprice")));
                                        }
                                        // The member count is built into display text, for example
                                        // vipnum 12 becomes 会员数(12). optString returns "" rather
                                        // than null for a missing shopid, so the row gets the raw
                                        // value or "".
                                        list.add(new HomeHomeListViewData(shopInfoObj.optString("shopphoto"), shopInfoObj.optString("avgscore"), "会员数(" + shopInfoObj.optString("vipnum") + ")", shopInfoObj.optString("shopname"), shopInfoObj.optString("shopcircle"), shopInfoObj.optString("shopid") == null ? "" : shopInfoObj.optString("shopid"), cardDataList));
                                    }
                                }
                                //加载在屏幕上
                                homeHomeListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", brandId);
    }

    /**
     * 按范围搜索
     */
    private void getSellerData() {
        // Counterpart of getBrandData for a seller-area id: the header reads result.sellerInfo
        // (sellerdescription and sellerphoto), and the shop list is parsed the same way.
        subscription = HttpMethods.getInstance().getSellerInfo(new Subscriber<String>() {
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
                    // The same status rule applies: the screen stays empty unless sta is exactly
                    // "1" and result is an object.
                    if (jsonObject.optString("sta").equals("1")) {
                        //判断数据是否正确并成功接受数据
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        if (resultObj != null) {
                            //加载商家介绍信息
                            JSONObject sellerInfoObj = resultObj.optJSONObject("sellerInfo");
                            //文本显示商家介绍数据
                            TextView textView = (TextView) BannerActivity.this.findViewById(R.id.id_tools_description);
                            String sellerdescription = "    " + sellerInfoObj.optString("sellerdescription");
                            textView.setText(sellerdescription);
                            // 显示商家图片
                            ImageView shopPhoto = (ImageView) BannerActivity.this.findViewById(R.id.id_tools_shop_photo);
                            Picasso.with(BannerActivity.this).load(sellerInfoObj.optString("sellerphoto")).fit().into(shopPhoto);
                            //获取listView显示的数据
                            JSONArray shopInfoAy = resultObj.optJSONArray("shopInfo");
                            //判断是否空值
                            if (shopInfoAy != null) {
                                for (int i = 0; i < shopInfoAy.length(); i++) {
                                    //取出单个店铺的数据
                                    JSONObject shopInfoObj = shopInfoAy.optJSONObject(i);
                                    //构建局部集合容纳数据
                                    List<CardData> cardDataList = new ArrayList<>();
                                    //获取数据
                                    JSONArray cardinfoAy = shopInfoObj.optJSONArray("cardinfo");
                                    //判断是否空数据
                                    if (cardinfoAy != null) {
                                        //若不空则重新整理这部分数据
                                        for (int j = 0; j < cardinfoAy.length(); j++) {
                                            JSONObject cardinfoObj = cardinfoAy.optJSONObject(j);
                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname"), cardinfoObj.optString("notvipprice"), cardinfoObj.optString("consumcount"), cardinfoObj.optString("maxmember"), cardinfoObj.optString("vipprice"), cardinfoObj.optString("changecard"), cardinfoObj.optString("cardtype"), cardinfoObj.optString("beyondprice")));
                                        }
                                        list.add(new HomeHomeListViewData(shopInfoObj.optString("shopphoto"), shopInfoObj.optString("avgscore"), "会员数(" + shopInfoObj.optString("vipnum") + ")", shopInfoObj.optString("shopname"), shopInfoObj.optString("shopcircle"), shopInfoObj.optString("shopid") == null ? "" : shopInfoObj.optString("shopid"), cardDataList));
                                    }
                                }
                                //加载在屏幕上
                                homeHomeListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", sellerId);
    }

    /**
     * 品牌的id和范围的id
     */
    private void getSellerId() {
        // Runs before the list is built, so getBannerData sees the ids from the launching Intent.
        Intent data = getIntent();
        if (data != null) {
            sellerId = data.getStringExtra("sellerId");
            brandId = data.getStringExtra("brandid");
        }
    }
}
