/*
 * Shows a pullable list of shops for one class or one taste type, and lets the user narrow it by
 * district, business circle and sort order or category. The intent sets the mode: a non-empty
 * "type" extra turns on taste mode, which loads through HttpMethods.getTasteInfo; otherwise
 * getSortInfo posts a paged request that carries the class id from the intent. Both loaders append
 * parsed shops to list and their ids to shopIdListView, so the two stay index-aligned, and every
 * filter change clears both and resets pullPage to 1 before fetching. The filter panel toolsRl is
 * shared by two headers: openPanel records which header filled findList, and isShow records
 * whether the panel is showing.
 */
package com.zalvomex.huipin.activity.actActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.adapter.BabyPlayListViewAdapter;
import com.zalvomex.huipin.adapter.CollctVipCityAdapter;
import com.zalvomex.huipin.adapter.CollctVipFindAdapter;
import com.zalvomex.huipin.bean.BabyPlayListViewData;
import com.zalvomex.huipin.bean.CardData;
import com.zalvomex.huipin.bean.CollctVipCityData;
import com.zalvomex.huipin.bean.CollctVipFindData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.http.LecoOkHttpUtil;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * 分类展示
 */

public class ClassInfoActivity extends Activity {

    /**
     * District names from getArea. The district panel copies them into findList each time it
     * opens.
     */
    private List<String> areaNameList;
    /**
     * Backing list of shopCircleList. It holds district names when openPanel is 1 and sort or
     * category choices when openPanel is 2, so item clicks must read openPanel to know what a
     * position means.
     */
    private List<CollctVipFindData> findList;
    /**
     * Backing list of circleListView. getCircle fills it with a leading 全部地区 entry followed by the
     * district's circles, so position 0 never names a real circle.
     */
    private List<CollctVipCityData> circleList;
    private PullToRefreshListView listView;
    /**
     * Shop rows shown in the pull-to-refresh list, kept parallel to shopIdListView: each parsed
     * shop adds one entry to each.
     */
    public List<BabyPlayListViewData> list;
    private BabyPlayListViewAdapter babyPlayListViewAdapter;


    /**
     * Which header last filled the panel: 1 for the district header, 2 for the sort or category
     * header. It is set to 0 after a sort pick or a real circle pick.
     */
    private int openPanel = 0;
    /**
     * Whether toolsRl is showing. Together with openPanel it makes a second click on the same
     * header close the panel instead of reopening it.
     */
    private boolean isShow = false;
    private RelativeLayout toolsRl;

    private Subscription subscription;

    private CollctVipFindAdapter collctVipFindAdapter;
    private CollctVipCityAdapter collctVipCityAdapter;
    private TextView title;

    private ListView shopCircleList, circleListView;
    private TextView shopCircle, vipText, allCity;
    /**
     * Shop ids aligned with list by index. A row click reads the id at the row's position minus
     * one.
     */
    private List<String> shopIdListView;

    /**
     * Page number put at the end of the getSortInfo URL. Pull-up increments it; every filter
     * change and every pull-down reload resets it to 1.
     */
    private int pullPage = 1;
    /**
     * Set by setListViewOnclick when the intent has a non-empty type extra. It switches every
     * reload between getTasteInfo and getSortInfo.
     */
    private boolean isTaste = false;
    /**
     * Taste type taken from the intent and sent only by getTasteInfo.
     */
    private String searchType = "";

    /**
     * Direction of the last pull, compared in FinishRefresh. It starts at 0, which matches neither
     * REFRESH_TYPE_DOWN nor REFRESH_TYPE_UP.
     */
    private int refreshType = 0;
    private int REFRESH_TYPE_DOWN = 1;
    private int REFRESH_TYPE_UP = 2;
    /**
     * Current filters, sent by both loaders. The all button clears either the district and circle
     * pair or the order back to empty strings.
     */
    private String shopdistrict = "";
    private String shopcircle = "";
    private String order = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classinfo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
    }

    //初始化控件
    private void initView() {

        // All lists are created before any adapter is built, because the adapters receive these
        // same instances and later code only clears and refills them without reassigning them.
        areaNameList = new ArrayList<>();
        findList = new ArrayList<>();
        circleList = new ArrayList<>();
        list = new ArrayList<>();
        shopIdListView = new ArrayList<>();

        toolsRl = (RelativeLayout) findViewById(R.id.id_tools_view_one);
        listView = (PullToRefreshListView) findViewById(R.id.id_class_info_list);
        babyPlayListViewAdapter = new BabyPlayListViewAdapter(this, list);

        listView.setAdapter(babyPlayListViewAdapter);

        shopCircleList = (ListView) findViewById(R.id.id_find_shop_listView);
        circleListView = (ListView) findViewById(R.id.id_find_shop_listView_two);
        collctVipCityAdapter = new CollctVipCityAdapter(this, circleList);
        circleListView.setAdapter(collctVipCityAdapter);


        title = (TextView) findViewById(R.id.id_title_one);
        collctVipFindAdapter = new CollctVipFindAdapter(this, findList);
        shopCircleList.setAdapter(collctVipFindAdapter);

        // setListViewOnclick must run first: it reads the intent and sets isTaste and searchType,
        // which the mode check below and the click handlers depend on.
        setListViewOnclick();
        getArea();
        // setViewOnClick is where vipText is looked up, so it has to run before the taste branch
        // below calls vipText.setText.
        setViewOnClick();
        initRefreshListView();

        // First load, with page 1 and all filters empty.
        if (isTaste) {
            vipText.setText("分类");
            getTasteInfo();
        } else {
            getSortInfo();
        }


        setShopCircleList();
    }
    //搜索点击事件


    private void setViewOnClick() {

        // The three header views are only looked up here, so any code that uses them must run
        // after this method.
        allCity = (TextView) findViewById(R.id.id_tools_all_btn);
        shopCircle = (TextView) findViewById(R.id.id_shopcircle);
        vipText = (TextView) findViewById(R.id.id_vip);


        shopCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panel lists are emptied first. The circle adapter is notified at once,
                // while findList's adapter is notified once at the end, after the list may have
                // been refilled.
                findList.clear();
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();
                shopCircle.setTextColor(Color.parseColor("#FF7500"));
                vipText.setTextColor(Color.parseColor("#333333"));
                // Setting the all button's text to 全城 is what tells its click handler to reset the
                // district and circle filters.
                allCity.setText("全城");
                if (openPanel == 1 && isShow) {//区域再次点击隐藏
                    shopCircle.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    toolsRl.setVisibility(View.VISIBLE);
                    isShow = true;
                    openPanel = 1;

                    // Copied from areaNameList, which getArea fills once in the background. If
                    // that has not answered yet, the district panel opens empty.
                    for (int i = 0; i < areaNameList.size(); i++) {
                        findList.add(new CollctVipFindData(areaNameList.get(i)));
                    }
                }
                collctVipFindAdapter.notifyDataSetChanged();
            }
        });
        vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findList.clear();
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();
                shopCircle.setTextColor(Color.parseColor("#333333"));
                vipText.setTextColor(Color.parseColor("#FF7500"));
                if (openPanel == 2 && isShow) {//再次点击隐藏
                    shopCircle.setTextColor(Color.parseColor("#333333"));
                    vipText.setTextColor(Color.parseColor("#333333"));

                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    // Taste mode offers five categories and sort mode two orders. A pick is later
                    // sent as its one-based position.
                    if (isTaste) {
                        allCity.setText("所有分类");
                        findList.add(new CollctVipFindData("主题乐园"));
                        findList.add(new CollctVipFindData("亲子乐园"));
                        findList.add(new CollctVipFindData("运动拓展"));
                        findList.add(new CollctVipFindData("亲子时光"));
                        findList.add(new CollctVipFindData("早教培训"));
                    } else {
                        // 默认排序 marks the all button as resetting the order.
                        allCity.setText("默认排序");
                        findList.add(new CollctVipFindData("会员数"));
                        findList.add(new CollctVipFindData("评分"));
                    }

                    toolsRl.setVisibility(View.VISIBLE);
                    openPanel = 2;
                    isShow = true;
                }

                collctVipFindAdapter.notifyDataSetChanged();
            }
        });

        allCity.setOnClickListener(new View.OnClickListener() {//全部
            @Override
            public void onClick(View v) {

                // The button's current text, set by whichever header opened the panel, picks the
                // reset. 全城 clears district and circle, while 默认排序 and 所有分类 both clear order and
                // differ only in the header label they restore.
                if (allCity.getText().equals("全城")) {
                    shopCircle.setText("区域");
                    shopdistrict = "";
                    shopcircle = "";
                    circleList.clear();
                } else if (allCity.getText().equals("默认排序")) {
                    vipText.setText("会员排行");
                    order = "";

                } else if (allCity.getText().equals("所有分类")) {
                    vipText.setText("分类");
                    order = "";
                }
                // Whichever branch ran, the panel closes and the shop list restarts from page 1
                // with the remaining filters.
                toolsRl.setVisibility(View.GONE);
                shopCircle.setTextColor(Color.parseColor("#333333"));
                vipText.setTextColor(Color.parseColor("#333333"));
                isShow = false;
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();

                // list and shopIdListView are cleared together, so row positions and shop ids stay
                // aligned for the new results.
                list.clear();
                shopIdListView.clear();

                babyPlayListViewAdapter.notifyDataSetChanged();
                pullPage = 1;
                if (isTaste) {
                    getTasteInfo();
                } else {
                    getSortInfo();
                }

            }
        });
        findViewById(R.id.id_tools_back).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Closes the panel without changing any filter or reloading. isShow becomes false, so the
        // next header click reopens the panel instead of toggling it shut.
        findViewById(R.id.if_tools_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolsRl.setVisibility(View.GONE);
                shopCircle.setTextColor(Color.parseColor("#333333"));
                vipText.setTextColor(Color.parseColor("#333333"));
                isShow = false;
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Wires item clicks for both panel lists. Picking a district reloads shops and fetches that
     * district's circles; picking a sort or category entry reloads and closes the panel; picking a
     * circle narrows the district result.
     */
    private void setShopCircleList() {
        shopCircleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (openPanel == 1) {
                    // The district is applied at once and shops reload for the whole district,
                    // while getCircle fetches its circles for the second list in the background.
                    shopdistrict = findList.get(position).getFactor();
                    getCircle(findList.get(position).getFactor());
                    shopCircle.setText(shopdistrict);
                    list.clear();
                    shopIdListView.clear();
                    babyPlayListViewAdapter.notifyDataSetChanged();
                    // A circle belongs to the district picked before, so it is cleared. openPanel stays
                    // 1 and the panel stays open, so a circle can be picked from the list
                    // getCircle fills.
                    shopcircle = "";
                    pullPage = 1;
                    if (isTaste) {
                        getTasteInfo();
                    } else {
                        getSortInfo();
                    }
                } else if (openPanel == 2) {
                    // For example, in sort mode tapping 评分 at position 1 gives order "2", and in
                    // taste mode tapping 早教培训 at position 4 gives "5".
                    order = (position + 1) + "";
                    list.clear();
                    shopIdListView.clear();
                    babyPlayListViewAdapter.notifyDataSetChanged();
                    pullPage = 1;
                    if (isTaste) {
                        getTasteInfo();
                    } else {
                        getSortInfo();
                    }
                    shopCircle.setTextColor(Color.parseColor("#333333"));
                    vipText.setTextColor(Color.parseColor("#333333"));
                    // openPanel drops to 0, so the next tap on the sort header opens the panel
                    // again rather than closing it.
                    openPanel = 0;
                    // The header shows the chosen entry's text; the all button later restores the
                    // default label.
                    vipText.setText(findList.get(position).getFactor());
                    toolsRl.setVisibility(View.GONE);
                }

            }
        });
        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Circle taps count only while the district panel is the active one.
                if (openPanel == 1) {
                    // Position 0 is the 全部地区 entry. The district filter stays applied with the
                    // circle already cleared, so the panel just closes with no reload.
                    if (position == 0) {
                        toolsRl.setVisibility(View.GONE);
                        shopCircle.setTextColor(Color.parseColor("#333333"));
                        vipText.setTextColor(Color.parseColor("#333333"));
                        isShow = false;
                        circleList.clear();
                        collctVipCityAdapter.notifyDataSetChanged();
                    } else {

                        // A real circle narrows the current district: shopdistrict keeps its
                        // value, and both are sent on the reload.
                        shopcircle = circleList.get(position).getFactor();
                        shopCircle.setText(shopcircle);
                        openPanel = 0;
                        list.clear();
                        shopIdListView.clear();
                        babyPlayListViewAdapter.notifyDataSetChanged();
                        pullPage = 1;

                        if (isTaste) {
                            getTasteInfo();
                        } else {
                            getSortInfo();
                        }
                        toolsRl.setVisibility(View.GONE);
                        shopCircle.setTextColor(Color.parseColor("#333333"));
                        vipText.setTextColor(Color.parseColor("#333333"));
                    }
                }

            }
        });
    }

    //刷新listView开始
    public void initRefreshListView() {
        // Mode.BOTH enables both pull directions. Each listener only records its direction and
        // sets labels, leaving the work to FinishRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新逻辑
                refreshType = REFRESH_TYPE_DOWN;
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                // The pull only starts the delay task. Any reload or paging happens in
                // onPostExecute, which AsyncTask runs on the main thread.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载逻辑
                refreshType = REFRESH_TYPE_UP;
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");

                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Waits about two seconds off the main thread, then ends the refresh animation and either
     * reloads or pages, based on refreshType.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupted sleep is ignored, and the post step simply runs early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The indicator is hidden first, whatever happens next, so a pull without network
            // still ends.
            listView.onRefreshComplete();

            if (REFRESH_TYPE_DOWN == refreshType) {//下拉刷新

                // With no network, the current rows are left in place and only a toast is shown.
                if (!KeepData.isNetworkAvailable(ClassInfoActivity.this)) {
                    Toast.makeText(ClassInfoActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                } else {
                    // Pull-down starts over from page 1 with the current filters, clearing rows
                    // first so the reply is not appended to the old data.
                    pullPage = 1;
                    list.clear();
                    shopIdListView.clear();
                    babyPlayListViewAdapter.notifyDataSetChanged();
                    if (isTaste) {
                        getTasteInfo();
                    } else {
                        getSortInfo();
                    }
                }

            } else if (REFRESH_TYPE_UP == refreshType) {//上拉加载更多
                // Pull-up asks for the next page, and the new rows are appended to the existing
                // ones. The taste list comes whole in one reply, so it has nothing more to load.
                pullPage++;
                if (!isTaste) {
                    getSortInfo();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the current filters and pullPage to the sort endpoint from a new thread, appends each
     * shop in the reply to list and shopIdListView, then notifies the adapter. Callers clear the
     * lists when they want a fresh result; pull-up does not, so page n lands under the earlier
     * pages.
     */
    private void getSortInfo() {

        new Thread(new Runnable() {
            @Override
            public void run() {


                // A LecoOkHttpUtil is constructed with this activity before the static post()
                // builder is used; the instance itself is not kept.
                new LecoOkHttpUtil(ClassInfoActivity.this);
                // The URL path ends with /p/ and the page number, so pullPage 3 requests page 3.
                // The city comes from the tokenConfig preferences and defaults to an empty string.
                LecoOkHttpUtil.post()
                        .url("https://shop.example/index.php/home/Comm/getSortInfo/p/" + pullPage)
                        .addParams("rtype", "2")
                        .addParams("shopcity", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", ""))
                        .addParams("classid", getClassId())
                        .addParams("order", order)
                        .addParams("shopcircle", shopcircle)
                        .addParams("shopdistrict", shopdistrict)
                        .build()
                        .execute(new StringCallback() {
                            // A failed request leaves the list as it was and shows no message.
                            @Override
                            public void onError(Call call, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Rows are added only when sta is "1". Any other status still
                                    // reaches notifyDataSetChanged, with the list unchanged.
                                    if (jsonObject.optString("sta").equals("1")) {

                                        JSONArray shopInfoAy = jsonObject.optJSONArray("shopinfo");
                                        if (shopInfoAy.length() > 0) {

                                            for (int i = 0; i < shopInfoAy.length(); i++) {

                                                // A fresh card list is made for each shop, so rows
                                                // never share card data.
                                                List<CardData> cardDataList = new ArrayList<>();

                                                JSONObject shopInfoObj = shopInfoAy.optJSONObject(i);
                                                // Null array entries add nothing to either list,
                                                // which keeps list and shopIdListView the same
                                                // length.
                                                if (shopInfoObj != null) {
                                                    JSONArray cardinfoAy = shopInfoObj.optJSONArray("cardinfo");

                                                    // A shop without a cardinfo array gets an empty card
                                                    // list.
                                                    for (int k = 0; cardinfoAy != null && k < cardinfoAy.length(); k++) {
                                                        JSONObject cardinfoObj = cardinfoAy.optJSONObject(k);
                                                        if (cardinfoObj != null) {
                                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname"),
                                                                    cardinfoObj.optString("notvipprice"),
                                                                    cardinfoObj.optString("consumcount"),
                                                                    cardinfoObj.optString("maxmember"),
                                                                    cardinfoObj.optString("vipprice"),
                                                                    cardinfoObj.optString("changecard"),
                                                                    cardinfoObj.optString("cardtype"),
                                                                    cardinfoObj.optString("beyondprice")));
                                                        }
                                                    }

                                                    // The member count is wrapped in a label, so vipnum
                                                    // 12 becomes 会员数(12).
                                                    list.add(new BabyPlayListViewData(shopInfoObj.optString("shopphoto").equals("") ? "" : shopInfoObj.optString("shopphoto"),
                                                            shopInfoObj.optString("avgscore"), "会员数(" + shopInfoObj.optString("vipnum") + ")",
                                                            shopInfoObj.optString("shopname"),
                                                            shopInfoObj.optString("shopcircle"),
                                                            cardDataList));
                                                    // The id is appended right after its row, so its
                                                    // index matches the row's index.
                                                    shopIdListView.add(shopInfoObj.optString("shopid"));
                                                }
                                            }
                                        }
                                    }
                                    babyPlayListViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    // Only the JSONObject constructor can throw here. A reply that
                                    // is not valid JSON is logged, and the list and adapter are
                                    // left untouched.
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        }).start();

    }

    /**
     * Reads the intent's title and type extras, then wires row taps to open StoreMessageActivity
     * with that row's shop id.
     */
    private void setListViewOnclick() {
        Intent data = getIntent();
        if (data != null) {
            // An empty or missing title keeps the layout's own title text.
            if (data.getStringExtra("title") != null && !data.getStringExtra("title").equals("")) {
                title.setText(data.getStringExtra("title"));
            }
            if (data.getStringExtra("type") != null && !data.getStringExtra("type").equals("")) {
                isTaste = true;
                searchType = data.getStringExtra("type");
            }

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Taps while no shops are loaded are ignored.
                if (shopIdListView.size() > 0) {
                    Intent intent = new Intent(ClassInfoActivity.this, StoreMessageActivity.class);
                    // The position is shifted down by one before indexing, so position 1 opens the
                    // first stored shop id.
                    intent.putExtra("shopId", shopIdListView.get(position - 1));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Requests shops for searchType with the stored city and the current district, circle and
     * order through HttpMethods, with no page number. Each shop is appended to list and
     * shopIdListView the same way getSortInfo does it.
     */
    private void getTasteInfo() {

        HttpMethods.getInstance().getTasteInfo(new Subscriber<String>() {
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
                        // Shops are read from result here, not from shopinfo as in getSortInfo;
                        // each entry is then parsed the same way.
                        JSONArray shopInfoAy = jsonObject.optJSONArray("result");
                        if (shopInfoAy.length() > 0) {

                            for (int i = 0; i < shopInfoAy.length(); i++) {

                                List<CardData> cardDataList = new ArrayList<>();

                                JSONObject shopInfoObj = shopInfoAy.optJSONObject(i);
                                if (shopInfoObj != null) {
                                    JSONArray cardinfoAy = shopInfoObj.optJSONArray("cardinfo");

                                    for (int k = 0; cardinfoAy != null && k < cardinfoAy.length(); k++) {
                                        JSONObject cardinfoObj = cardinfoAy.optJSONObject(k);
                                        if (cardinfoObj != null) {
                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname"),
                                                    cardinfoObj.optString("notvipprice"),
                                                    cardinfoObj.optString("consumcount"),
                                                    cardinfoObj.optString("maxmember"),
                                                    cardinfoObj.optString("vipprice"),
                                                    cardinfoObj.optString("changecard"),
                                                    cardinfoObj.optString("cardtype"),
                                                    cardinfoObj.optString("beyondprice")));
                                        }
                                    }

                                    list.add(new BabyPlayListViewData(shopInfoObj.optString("shopphoto").equals("") ? "" : shopInfoObj.optString("shopphoto"),
                                            shopInfoObj.optString("avgscore"), "会员数(" + shopInfoObj.optString("vipnum") + ")",
                                            shopInfoObj.optString("shopname"),
                                            shopInfoObj.optString("shopcircle"),
                                            cardDataList));

                                    shopIdListView.add(shopInfoObj.optString("shopid"));

                                }
                            }
                        }
                    }
                    babyPlayListViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "2", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", ""), shopdistrict, shopcircle, order, searchType);
    }


    /**
     * Fetches the district names for the stored city and appends them to areaNameList. It never
     * clears the list, and it is called once from initView.
     */
    private void getArea() {
        // Stored so onStop can cancel it, until getCircle replaces it.
        subscription = HttpMethods.getInstance().getArea(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray areaAy = object.optJSONArray("result");
                    for (int i = 0; i < areaAy.length(); i++) {
                        JSONObject areaobj = areaAy.optJSONObject(i);
                        areaNameList.add(areaobj.optString("areaname"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", Activity.MODE_PRIVATE).getString("cityName", ""));
    }

    /**
     * Loads the circles of one district into circleList for the second panel list, placing 全部地区
     * first so that position 0 means the whole district.
     */
    private void getCircle(String areaName) {
        subscription = HttpMethods.getInstance().getCircle(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                try {
                    // The list is cleared before parsing, so a reply whose sta is not "1" leaves
                    // the circle panel empty instead of showing the previous district's circles.
                    circleList.clear();
                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.optString("sta").equals("1")) {

                        JSONArray resultAy = jsonObj.optJSONArray("result");

                        if (resultAy != null) {

                            // This entry is added only when a result array exists, so an empty
                            // array still gives a list holding just this entry.
                            circleList.add(new CollctVipCityData("全部地区"));

                            for (int i = 0; i < resultAy.length(); i++) {

                                JSONObject resultObj = resultAy.optJSONObject(i);
                                circleList.add(new CollctVipCityData(resultObj.optString("circlename")));

                            }


                        }

                    }
                    collctVipCityAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "2", areaName);
    }

    /**
     * Supplies the classid parameter for getSortInfo. It is null when the intent lacks that extra,
     * and the empty string only when there is no intent at all.
     */
    private String getClassId() {
        Intent data = getIntent();
        if (data != null) {
            return data.getStringExtra("classid");
        }
        return "";
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the subscription stored last, from getArea or getCircle, is cancelled here.
        // getTasteInfo's subscription is not held.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
