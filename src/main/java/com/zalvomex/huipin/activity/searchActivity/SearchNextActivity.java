/*
 * Shows a second search screen of shops. It takes the keyword handed over by the previous screen
 * and posts it, with the chosen area, business circle, category and sort order, to a shop search
 * endpoint, then fills a pull-to-refresh list with the results. Three tabs share one panel whose
 * list findList is refilled on each tap, and openPanel records which tab filled it, which decides
 * what a row tap means. Picking an area also loads a second list of business circles under it.
 * Each filter change clears list and calls getPinData, which restarts at page 1, while pulling up
 * fetches the next page and appends it.
 */
package com.zalvomex.huipin.activity.searchActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.adapter.CollctVipCityAdapter;
import com.zalvomex.huipin.adapter.CollctVipFindAdapter;
import com.zalvomex.huipin.adapter.HomeHomeListViewAdapter;
import com.zalvomex.huipin.bean.CardData;
import com.zalvomex.huipin.bean.CollctVipCityData;
import com.zalvomex.huipin.bean.CollctVipFindData;
import com.zalvomex.huipin.bean.HomeHomeListViewData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.http.LecoOkHttpUtil;
import com.zalvomex.huipin.tools.crashHandler.CrashHandler;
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

/*
* 首页搜索 再一次
* */
public class SearchNextActivity extends Activity {

    private RelativeLayout toolsRl;//弹出的父控件
    private ListView shopFindListView;//筛选项弹出的ListView
    private PullToRefreshListView myListView;//显示所搜的列表
    /**
     * Shared by the first-page load and the next-page load; a shop tap indexes into it, so it must
     * stay in the same order the adapter shows.
     */
    private List<HomeHomeListViewData> list;//显示所搜列表的数据Bean
    private HomeHomeListViewAdapter homeHomeListViewAdapter;
    private EditText searchContent;//输入搜索框
    private ListView circleListView;//显示区域信息的ListView
    /**
     * Rebuilt from scratch on each tab tap, so a row position only means something together with
     * openPanel.
     */
    private List<CollctVipFindData> findList;//筛选项列表的数据集合
    private CollctVipFindAdapter collctVipFindAdapter;//适配器
    private List<CollctVipCityData> circleList;//区域的数据集合
    private CollctVipCityAdapter collctVipCityAdapter;//区域适配器
    private TextView allCity;
    /**
     * Tracks whether the panel is open; together with openPanel it lets a second tap on the same
     * tab close the panel instead of reopening it.
     */
    private boolean isShow = false;//记录是否显示
    private TextView areaTab;
    private TextView classTab;
    private TextView orderTab;
    /**
     * 1 for area, 2 for category, 3 for sort, and 0 after a circle, category or sort choice;
     * closing by the same tab or the close button leaves its value unchanged.
     */
    private int openPanel = 0;//判断哪个选项被点击和收起展开
    private List<String> areaNameList;//显示区域的所有集合

    /**
     * Holds only the most recent Rx request, because getArea and getCircle both assign it; onStop
     * and the navigation handlers cancel whatever it holds at that moment.
     */
    private Subscription subscription;
    /**
     * This and the next three filters go as form fields on every search request; each starts
     * empty, and the all button resets one of them back to empty.
     */
    private String classid = "";
    private String shopdistrict = "";
    private String shopcircle = "";
    private String order = "";
    /**
     * Page number appended to the search URL; getPinDataMessage sets it back to 1 and each pull-up
     * adds one before fetching.
     */
    private int pullPage = 1;
    /**
     * Set by the refresh listener just before FinishRefresh starts, and read when that task
     * finishes to choose between reload and next page.
     */
    private int refreshType = 0;//默认为0
    private int REFRESH_TYPE_DOWN = 1;//下拉刷新为1
    private int REFRESH_TYPE_UP = 2;//上拉刷新为2
    /**
     * Keyword sent as key; taken from the launching intent and replaced only when a search is
     * submitted, so text typed but not submitted does not reach pull-up loads.
     */
    private String keyString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchnext);

        // From Android 4.4 on, the status and navigation bars are made translucent so the layout
        // draws behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Registers the app's crash handler with the application context before any views are
        // built.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        initView();
    }

    /**
     * Wires views in an order that matters: the search box must be found before getSearchContent
     * fills it, and every list and adapter must exist before the click handlers and the first
     * getPinData that use them.
     */
    private void initView() {
        searchContent = (EditText) findViewById(R.id.id_tools_edit);
        getSearchContent();
        // Runs before initTextView so areaNameList already exists when the area tab is tapped.
        // Until the area request answers, that list is empty and the panel opens with no rows.
        getAreaData();
        list = new ArrayList<HomeHomeListViewData>();
        circleList = new ArrayList<CollctVipCityData>();
        myListView = (PullToRefreshListView) findViewById(R.id.id_collct_listView_two);
        // The adapter is given list itself, so each clear and add on list shows once
        // notifyDataSetChanged is called.
        homeHomeListViewAdapter = new HomeHomeListViewAdapter(this, list);
        myListView.setAdapter(homeHomeListViewAdapter);
        findList = new ArrayList<CollctVipFindData>();
        circleListView = (ListView) findViewById(R.id.id_find_shop_listView_two);
        collctVipCityAdapter = new CollctVipCityAdapter(this, circleList);
        circleListView.setAdapter(collctVipCityAdapter);
        shopFindListView = (ListView) findViewById(R.id.id_find_shop_listView);
        collctVipFindAdapter = new CollctVipFindAdapter(this, findList);
        shopFindListView.setAdapter(collctVipFindAdapter);
        toolsRl = (RelativeLayout) findViewById(R.id.id_tools_view_one);
        // BOTH enables pull-down and pull-up, which arrive in the two callbacks below.
        myListView.setMode(PullToRefreshBase.Mode.BOTH);//双向刷新
        myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The type is stored before the task starts because FinishRefresh reads it two
                // seconds later to decide what to load.
                refreshType = REFRESH_TYPE_DOWN;
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                // FinishRefresh only waits and then ends the spinner; the actual reload starts
                // from its onPostExecute.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = REFRESH_TYPE_UP;
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                new FinishRefresh().execute();
            }
        });
        // Handlers go on only after all lists and adapters exist, since each one touches them.
        initTextView();
        aboutMylistViewOnClick();
        shopFindListViewOnClik();//点击弹出的列表的点击事件
        circleListViewOnClick();//区域列表的点击搜索事件
        // First search, using the keyword from the intent and no filters.
        getPinData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the latest Rx request when the screen leaves view, so its reply cannot refill
        // the area or circle list afterwards; the shop searches use a different client and are not
        // held here.
        if (subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    //区域列表的点击事件
    private void circleListViewOnClick() {
        // Besides the circle list, this method also wires the back button, the search button and
        // the keyboard action below.
        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the 全部地区 entry that getCircle puts first; tapping it closes the panel
                // and empties the circle list but leaves shopcircle and the current results
                // unchanged.
                if (position == 0) {
                    toolsRl.setVisibility(View.GONE);
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    isShow = false;
                    circleList.clear();
                    collctVipCityAdapter.notifyDataSetChanged();
                } else {
                    // The row index matches circleList directly, because that list is both the
                    // data and the adapter source.
                    shopcircle = circleList.get(position).getFactor();//商圈
                    areaTab.setText(shopcircle);
                    // Resetting openPanel lets a later tap on the area tab reopen the panel rather
                    // than close it, even though isShow is still true.
                    openPanel=0;
                    // Clearing before getPinData makes the new first page replace the old results,
                    // since getPinData only appends.
                    list.clear();
                    getPinData();//刷新搜索数据
                    toolsRl.setVisibility(View.GONE);
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    orderTab.setTextColor(Color.parseColor("#333333"));

                }
            }
        });
        ImageView back = (ImageView) findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flagged by KeepData.isFastDoubleClick are ignored, so finish and
                // unsubscribe run once per real tap.
                if (!KeepData.isFastDoubleClick()) {
                    finish();
                    if (subscription!=null){
                        subscription.unsubscribe();
                    }
                }
            }
        });
        //搜索
        findViewById(R.id.id_search_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the keyboard action, this button does not check the network before
                // searching.
                list.clear();
                // The typed text becomes keyString only here and in the editor action, so later
                // pull-ups search with it.
                keyString = searchContent.getText().toString();
                getPinData();
            }
        });
        //监听软键盘
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only search, starts a new search when a network is
                // available.
                if (!KeepData.isNetworkAvailable(SearchNextActivity.this)) {
                    Toast.makeText(SearchNextActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                } else {
                    list.clear();
                    keyString = searchContent.getText().toString();
                    getPinData();
                }
                // Returning false leaves the action unconsumed, so the system still applies its
                // default handling for it.
                return false;
            }
        });

    }

    //点击展开的筛选项弹出的数据列表的点击事件
    private void shopFindListViewOnClik() {
        shopFindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an area leaves the panel open and keeps openPanel at 1, so the second-level
                // circle list can load under it. Category and sort choices close the panel.
                if (openPanel == 1) {//选择区域
                    // Example: tapping an area row stores its name as shopdistrict, starts the
                    // circle request for it and clears shopcircle, so the new search covers the
                    // whole area until a circle is chosen.
                    shopdistrict = findList.get(position).getFactor();//区域
                    getCircle(findList.get(position).getFactor());//调用得到区域的二级分类
                    areaTab.setText(shopdistrict);
                    shopcircle = "";
                    list.clear();
                    getPinData();

                } else if (openPanel == 2) {//选择分类
                    // Category rows are fixed, so position plus one is the code sent: the third
                    // row (position 2) sends classid 3; the sort branch below follows the same
                    // rule, so the second sort row sends order 2.
                    classid = "" + (position + 1);//分类
                    list.clear();
                    getPinData();
                    // With openPanel back at 0, the next tap on the category tab opens the panel
                    // again.
                    openPanel = 0;
                    classTab.setText(findList.get(position).getFactor());
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                } else if (openPanel == 3) {//选择排序
                    order = "" + (position + 1);//排序
                    list.clear();
                    getPinData();
                    openPanel = 0;
                    orderTab.setText(findList.get(position).getFactor());
                    toolsRl.setVisibility(View.GONE);
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    areaTab.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }


    //得到区域的商圈
    private void getCircle(String areaName) {
        // Clearing before the request drops the old circles at once; the reply clears again before
        // filling, so a later reply replaces the rows instead of adding to them.
        circleList.clear();
        // Assigning here replaces the area request in subscription, so from then on onStop cancels
        // only this one.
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
                    circleList.clear();
                    JSONObject jsonObj = new JSONObject(s);
                    // Only a sta of 1 fills the list and notifies the adapter; any other status
                    // leaves circleList cleared without a notify.
                    if (jsonObj.optString("sta").equals("1")) {
                        JSONArray resultAy = jsonObj.optJSONArray("result");
                        if (resultAy != null) {
                            // The 全部地区 row goes in at index 0 only when result exists, so real
                            // circles start at row 1; a result of two circles gives three rows.
                            circleList.add(new CollctVipCityData("全部地区"));
                            for (int i = 0; i < resultAy.length(); i++) {
                                JSONObject resultObj = resultAy.optJSONObject(i);
                                circleList.add(new CollctVipCityData(resultObj.optString("circlename")));
                            }
                        }
                        collctVipCityAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", areaName);

    }

    //店铺显示的列表点击事件，跳转
    private void aboutMylistViewOnClick() {
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shop taps are ignored while the filter panel is visible.
                if (!KeepData.isFastDoubleClick() && toolsRl.getVisibility() == View.GONE) {
                    Intent intent = new Intent(SearchNextActivity.this, StoreMessageActivity.class);
                    // position minus one maps the clicked row to its entry in list, as the
                    // pull-to-refresh list counts its header row first; tapping the first shop
                    // (position 1) reads list index 0.
                    intent.putExtra("shopId", list.get(position-1).getShopId());
                    startActivity(intent);
                    // Cancels any pending area or circle request before leaving for the shop
                    // screen.
                    if (subscription!=null){
                        subscription.unsubscribe();
                    }
                }
            }
        });
      
    }

    //初始化刷新ListView
    public void initRefreshListView() {
        // Sets the same pull, refreshing and release texts on both the header and the footer
        // loading layouts.
        ILoadingLayout labels = myListView.getLoadingLayoutProxy(true, true);
        labels.setPullLabel("下拉刷新");
        labels.setRefreshingLabel("正在努力刷新....");
        labels.setReleaseLabel("放开刷新");
    }

    //判断是否有网络连接
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the warning repeats each time the screen
        // comes back without a network.
        if (!KeepData.isNetworkAvailable(SearchNextActivity.this)) {
            Toast.makeText(SearchNextActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
        }
    }

    //初始化筛选区域，分类，排序等TextView
    private void initTextView() {
        //全城
        allCity = (TextView) findViewById(R.id.id_tools_all_btn);
        //区域
        areaTab = (TextView) findViewById(R.id.id_price);
        //分类
        classTab = (TextView) findViewById(R.id.id_lately);
        //排序
        orderTab = (TextView) findViewById(R.id.id_surplus_count);
        //关闭弹出视图
        ImageView closePanel = (ImageView) findViewById(R.id.if_tools_four);
        // Each tab tap first empties both panel lists, then either closes the panel when this tab
        // already has it open, or marks this tab active and refills findList; allCity gets the
        // tab's all label, which later tells the all button which filter to reset.
        areaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findList.clear();
                circleList.clear();
                areaTab.setTextColor(Color.parseColor("#f56423"));
                classTab.setTextColor(Color.parseColor("#333333"));
                orderTab.setTextColor(Color.parseColor("#333333"));
                allCity.setText("全城");
                // Both checks are needed: openPanel stays 1 after the panel closes, so isShow
                // decides whether this tap closes or reopens.
                if (openPanel == 1 && isShow) {
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    toolsRl.setVisibility(View.VISIBLE);
                    isShow = true;
                    openPanel = 1;
                    // The area names are copied in from areaNameList, which is filled by the area
                    // request made during setup.
                    for (int i = 0; i < areaNameList.size(); i++) {
                        // Rows are rebuilt from areaNameList on each opening, so reopening the tab
                        // never duplicates them.
                        findList.add(new CollctVipFindData(areaNameList.get(i)));
                    }
                }
                // Both adapters are notified because both lists were cleared above, even when the
                // panel closes.
                collctVipCityAdapter.notifyDataSetChanged();
                collctVipFindAdapter.notifyDataSetChanged();
            }
        });
        classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findList.clear();
                circleList.clear();
                classTab.setTextColor(Color.parseColor("#f56423"));
                areaTab.setTextColor(Color.parseColor("#333333"));
                orderTab.setTextColor(Color.parseColor("#333333"));
                allCity.setText("所有分类");
                if (openPanel == 2 && isShow) {
                    classTab.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    // The five category names are fixed in code, and their order defines the
                    // classid sent, starting at 1.
                    findList.add(new CollctVipFindData("主题乐园"));
                    findList.add(new CollctVipFindData("亲子乐园"));
                    findList.add(new CollctVipFindData("运动拓展"));
                    findList.add(new CollctVipFindData("亲子时光"));
                    findList.add(new CollctVipFindData("早教培训"));
                    toolsRl.setVisibility(View.VISIBLE);
                    openPanel = 2;
                    isShow = true;
                }
                collctVipCityAdapter.notifyDataSetChanged();
                collctVipFindAdapter.notifyDataSetChanged();
            }
        });
        orderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findList.clear();
                circleList.clear();
                orderTab.setTextColor(Color.parseColor("#f56423"));
                classTab.setTextColor(Color.parseColor("#333333"));
                areaTab.setTextColor(Color.parseColor("#333333"));
                allCity.setText("默认排序");
                if (openPanel == 3 && isShow) {
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    openPanel = 3;
                    toolsRl.setVisibility(View.VISIBLE);
                    isShow = true;
                    // Two sort options; order 1 and 2 follow this row order.
                    findList.add(new CollctVipFindData("评论数"));
                    findList.add(new CollctVipFindData("会员数"));
                }
                collctVipCityAdapter.notifyDataSetChanged();
                collctVipFindAdapter.notifyDataSetChanged();
            }
        });
        allCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allCity's text is the label set by the last tab tap and picks which one filter
                // to reset; after opening the sort tab it reads 默认排序, so this tap clears order and
                // restores the 排序 label. If it matches none of the three, no filter changes but
                // the panel still closes and the search reruns.
                if (allCity.getText().equals("全城")) {
                    areaTab.setText("区域");
                    shopdistrict = "";
                    shopcircle = "";
                    circleList.clear();
                    collctVipCityAdapter.notifyDataSetChanged();
                } else if (allCity.getText().equals("所有分类")) {
                    classTab.setText("分类");
                    classid = "";
                } else if (allCity.getText().equals("默认排序")) {
                    orderTab.setText("排序");
                    order = "";
                }
                toolsRl.setVisibility(View.GONE);
                orderTab.setTextColor(Color.parseColor("#333333"));
                classTab.setTextColor(Color.parseColor("#333333"));
                areaTab.setTextColor(Color.parseColor("#333333"));
                isShow = false;
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();
                // The search reruns from page 1 in every case, with the reset filter now empty.
                list.clear();
                getPinData();
            }
        });
        closePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here keeps every filter and the current results; only the panel and the
                // circle list are cleared.
                toolsRl.setVisibility(View.GONE);
                orderTab.setTextColor(Color.parseColor("#333333"));
                classTab.setTextColor(Color.parseColor("#333333"));
                areaTab.setTextColor(Color.parseColor("#333333"));
                isShow = false;
                circleList.clear();
                collctVipCityAdapter.notifyDataSetChanged();
            }
        });
    }

    //得到区域一级分类的方法
    private void getAreaData() {
        getArea();
    }

    private void getArea() {
        // A fresh list is made before the request, so the area tab reads an empty list, not null,
        // while the reply is pending.
        areaNameList = new ArrayList<String>();
        // The city name comes from saved preferences under tokenConfig, or an empty string when
        // none was saved.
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
                    // Each result entry adds its areaname; optString gives an empty string when
                    // that field is missing.
                    JSONArray areaAy = new JSONObject(s).optJSONArray("result");
                    for (int i = 0; i < areaAy.length(); i++) {
                        JSONObject areaobj = areaAy.optJSONObject(i);
                        areaNameList.add(areaobj.optString("areaname"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("cityName", ""));
    }

    //得到所有店铺信息的数据
    private void getPinData() {
        // The search is started from a new thread; the callback in getPinDataMessage adds the rows
        // to list and notifies the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPinDataMessage();
            }
        }).start();
    }

    private void getPinDataMessage() {
        // Each filter change and pull-down comes here, so the first page is always requested
        // again; pull-up goes through upPullPinData instead, which keeps the incremented page.
        pullPage = 1;
        LecoOkHttpUtil lecoOkHttpUtil = new LecoOkHttpUtil(this);
        // Filters go as form fields; an empty classid, shopcircle, shopdistrict or order is still
        // sent, as an empty string.
        LecoOkHttpUtil.post().url("https://api.shop.example/index.php/home/Comm/searchShopV2/p/" + pullPage)
                .addParams("rtype", "2")
                .addParams("shopcity", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("cityName", ""))
                .addParams("key", keyString)
                .addParams("classid", classid)
                .addParams("shopcircle", shopcircle)
                .addParams("shopdistrict", shopdistrict)
                .addParams("order", order)
                .build()
                .execute(lecoOkHttpUtil, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a sta of 1 adds rows; otherwise nothing is added, but the
                            // adapter is still notified below, so a list the caller cleared shows
                            // empty.
                            if (jsonObject.optString("sta").equals("1")) {
                                JSONArray searchShopAy = jsonObject.optJSONArray("result");
                                if (searchShopAy != null) {
                                    for (int i = 0; i < searchShopAy.length(); i++) {
                                        List<CardData> cardDataList = new ArrayList<>();
                                        JSONObject searchShopObj = searchShopAy.optJSONObject(i);
                                        JSONArray cardinfoAy = searchShopObj.optJSONArray("cardinfo");
                                        // The null check in the loop condition gives a shop
                                        // without cardinfo an empty card list.
                                        for (int k = 0; cardinfoAy != null && k < cardinfoAy.length(); k++) {
                                            JSONObject cardinfoObj = cardinfoAy.optJSONObject(k);
                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname"),
                                                    cardinfoObj.optString("cardprice"),
                                                    cardinfoObj.optString("consumcount"),
                                                    cardinfoObj.optString("maxmember"),
                                                    cardinfoObj.optString("vipprice"),
                                                    cardinfoObj.optString("changecard"),
                                                    cardinfoObj.optString("cardtype"),
                                                    cardinfoObj.optString("beyondprice")));
                                        }
                                        // Example: a vipnum of 12 gives the label 会员数(12);
                                        // shopphoto and shopid are passed on as read.
                                        list.add(new HomeHomeListViewData(
                                                searchShopObj.optString("shopphoto").equals("") ? "" : searchShopObj.optString("shopphoto"),
                                                searchShopObj.optString("avgscore"),
                                                "会员数(" + searchShopObj.optString("vipnum") + ")",
                                                searchShopObj.optString("shopname"),
                                                searchShopObj.optString("shopcircle"),
                                                searchShopObj.optString("shopid") == null ? "" : searchShopObj.optString("shopid"), cardDataList));
                                    }
                                }
                            }
                            homeHomeListViewAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getSearchContent() {//接收前一个界面传递来的搜索信息
        Intent data = getIntent();
        if (data != null) {
            // The keyword from the previous screen fills both the box and keyString, so the first
            // search and later pull-ups use it.
            searchContent.setText(data.getStringExtra("searchContent"));
            keyString = data.getStringExtra("searchContent");
        }
    }

    /**
     * Returns the type extra from the launching intent, or an empty string when there is no
     * intent.
     */
    private String getType() {
        Intent data = getIntent();
        if (data != null) {
            return data.getStringExtra("type");
        }
        return "";
    }


    /*
     * 点击刷新的异步类
     * */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The fixed two-second wait runs off the main thread and only delays; nothing is
                // fetched here.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Ends the spinner before any data arrives; new rows appear later, when the search
            // reply comes.
            myListView.onRefreshComplete();
            if (REFRESH_TYPE_DOWN == refreshType) {
                if (KeepData.isNetworkAvailable(SearchNextActivity.this)) {
                    // Pull-down resets to page 1 and clears the list, then getPinData refills it
                    // with the first page.
                    pullPage = 1;
                    list.clear();
                    getPinData();
                } else {
                    Toast.makeText(SearchNextActivity.this, "当前没有可用网络", Toast.LENGTH_SHORT).show();
                }

            } else if (REFRESH_TYPE_UP == refreshType) {
                if (KeepData.isNetworkAvailable(SearchNextActivity.this)) {
                    // Example: after the first page, pullPage goes from 1 to 2 and upPullPinData
                    // asks for /p/2, appending that page to list.
                    pullPage++;
                    upPullPinData();
                } else {
                    Toast.makeText(SearchNextActivity.this, "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
            }
            super.onPostExecute(result);
        }
    }

    //向上的刷新更新数据
    private void upPullPinData() {
        // Sends the same request as getPinDataMessage but keeps pullPage as incremented and
        // appends results instead of replacing them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LecoOkHttpUtil lecoOkHttpUtil = new LecoOkHttpUtil(SearchNextActivity.this);
                LecoOkHttpUtil.post().url("https://api.shop.example/index.php/home/Comm/searchShopV2/p/" + pullPage)
                        .addParams("rtype", "2")
                        .addParams("shopcity", getSharedPreferences("tokenConfig", MODE_PRIVATE).getString("cityName", ""))
                        .addParams("key", keyString)
                        .addParams("order", order)
                        .addParams("classid", classid)
                        .addParams("shopcircle", shopcircle)
                        .addParams("shopdistrict", shopdistrict)
                        .build()
                        .execute(lecoOkHttpUtil, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // This reply reads result without checking sta, so any result
                                    // array is appended; an empty array adds nothing and the list
                                    // stays as it was.
                                    JSONArray searchShopAy = new JSONObject(response).optJSONArray("result");
                                    if (searchShopAy != null) {
                                        for (int i = 0; i < searchShopAy.length(); i++) {
                                            List<CardData> cardDataList = new ArrayList<>();
                                            JSONObject searchShopObj = searchShopAy.optJSONObject(i);
                                            JSONArray cardinfoAy = searchShopObj.optJSONArray("cardinfo");
                                            for (int k = 0; cardinfoAy != null && k < cardinfoAy.length(); k++) {
                                                JSONObject cardinfoObj = cardinfoAy.optJSONObject(k);
                                                cardDataList.add(new CardData(cardinfoObj.optString("cardname"),
                                                        cardinfoObj.optString("cardprice"),
                                                        cardinfoObj.optString("consumcount"),
                                                        cardinfoObj.optString("maxmember"),
                                                        cardinfoObj.optString("vipprice"),
                                                        cardinfoObj.optString("changecard"),
                                                        cardinfoObj.optString("cardtype"),
                                                        cardinfoObj.optString("beyondprice")));

                                            }
                                            list.add(new HomeHomeListViewData(
                                                    searchShopObj.optString("shopphoto").equals("") ? "" : searchShopObj.optString("shopphoto"),
                                                    searchShopObj.optString("avgscore"),
                                                    "会员数(" + searchShopObj.optString("vipnum") + ")",
                                                    searchShopObj.optString("shopname"),
                                                    searchShopObj.optString("shopcircle"),
                                                    searchShopObj.optString("shopid") == null ? "" : searchShopObj.optString("shopid"), cardDataList));
                                        }
                                    }
                                    // Notifying after the loop shows the added page below the rows
                                    // already loaded.
                                    homeHomeListViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).start();
    }
}
