/*
 * Shows a pull-to-refresh list of shared-purchase cards fetched from the server, filtered by area,
 * category and sort order picked from a drop-down panel. Tapping a tab fills the second-level list
 * and shows the panel. openPanel records which tab owns the panel and isShow records whether it is
 * open, so a second tap on the same tab closes it. A tap on a panel row sets one query field and
 * reloads the first page through getPinData; pulling up appends later pages through upPullPinData.
 * Both loaders append one entry per card to a set of parallel lists, and a card tap sends those
 * entries to SellMessageActivity.
 */
package com.zalvomex.huipin.fragment.HomeFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.adapter.CollctVipAdapter;
import com.zalvomex.huipin.adapter.CollctVipCityAdapter;
import com.zalvomex.huipin.adapter.CollctVipFindAdapter;
import com.zalvomex.huipin.bean.CollctVipCityData;
import com.zalvomex.huipin.bean.CollctVipData;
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

public class CollctVipFragment extends Fragment {

    private View view;

    /**
     * One three-element array per card, taken from the cardlable array; missing labels are stored
     * as empty strings.
     */
    private List<String[]> tableListView;

    private List<String> shopPhoto;
    //  列表数据
    private List<CollctVipData> list;
    private PullToRefreshListView myListView;
    private CollctVipAdapter collctVipAdapter;
    /**
     * vipPrice through cardType, together with shopPhoto, sold, minBuy and tableListView, are
     * parallel lists. Each loader appends exactly one entry to every list per result, so index i
     * in any of them describes the card at list position i + 1.
     */
    private List<String> vipPrice;
    private List<String> notVipPrice;
    private List<String> shopContent;
    private List<String> shopName;
    private List<String> cardName;
    private List<String> totalPrice;
    private List<String> canConsume;
    private List<String> maxPerson;
    private List<String> maxSpread;
    private List<String> babyCard;
    private List<String> cardIdListView;
    private List<String> cardType;


    /**
     * The three tab labels show the chosen filter value. While its panel is open a tab is coloured
     * #f56423, and #333333 otherwise.
     */
    private TextView areaTab;
    private TextView classTab;
    private TextView orderTab;
    /**
     * First row of the panel. Its text ("全城", "所有分类" or "默认排序") is set by the last tab tapped, and
     * its click handler reads that text to decide which filter to clear.
     */
    private TextView allCity;
    /**
     * The drop-down panel. Its visibility also decides whether a tap on a card row opens the
     * detail page.
     */
    private RelativeLayout toolsRl;

    private List<String> sold;

    //二级列表
    private ListView shopFindListView;
    private CollctVipFindAdapter collctVipFindAdapter;
    /**
     * Rows of the second-level list. They are rebuilt on every tab tap: area names, five fixed
     * categories or two sort orders.
     */
    private List<CollctVipFindData> findList;
    private List<String> areaNameList;
    /**
     * Rows of the third-level list. getCircle fills them, with the "全部地区" row at index 0.
     */
    private List<CollctVipCityData> circleList;
    private CollctVipCityAdapter collctVipCityAdapter;

    //第二次点击隐藏
    private boolean isShow = false;
    /**
     * 0 means no panel, 1 the area panel, 2 the category panel and 3 the order panel. It decides
     * what a tap in the second-level list sets.
     */
    private int openPanel = 0;
    //第三级listView
    private ListView circleListView;
    private List<String> minBuy;
    //http数据请求

    private Subscription subscription;

    // 请求所需的参数
    private String classid = "";
    /**
     * Query parameters sent with every card request. An empty string means unset; onceAddData and
     * the allCity button put them back to empty.
     */
    private String shopcircle = "";
    private String shopdistrict = "";
    private String order = "";
    /**
     * Page number appended to the request URL path. getPinDataMessage resets it to 1, and a
     * pull-up increments it before fetching.
     */
    private int pullPage = 1;

    // 刷新类型
    private int refreshType;
    /**
     * refreshType is set by the refresh listener when a pull starts. FinishRefresh reads it after
     * its delay to choose between reloading and appending.
     */
    private int REFRESH_TYPE_DOWN = 1;
    private int REFRESH_TYPE_UP = 2;
    /**
     * Replaced by a new instance on every request, built with the current activity.
     */
    private LecoOkHttpUtil lecoOkHttpUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_collctvip, null);
        // Every view lookup and listener in initView reads the inflated view, so it must run
        // before the view is returned.
        initView();
        return view;
    }

    /**
     * The lists are created before the adapters because each adapter keeps the same list object.
     * The loaders then clear and refill these lists in place; assigning a new list would leave an
     * adapter showing the old one.
     */
    private void initView() {
        vipPrice = new ArrayList<>();
        notVipPrice = new ArrayList<>();
        shopContent = new ArrayList<>();
        shopName = new ArrayList<>();
        cardName = new ArrayList<>();
        totalPrice = new ArrayList<>();
        canConsume = new ArrayList<>();
        maxPerson = new ArrayList<>();
        maxSpread = new ArrayList<>();
        babyCard = new ArrayList<>();
        shopPhoto = new ArrayList<>();
        sold = new ArrayList<>();
        cardType = new ArrayList<>();
        cardIdListView = new ArrayList<>();
        minBuy = new ArrayList<>();
        tableListView = new ArrayList<>();

        list = new ArrayList<>();
        circleList = new ArrayList<>();
        myListView = (PullToRefreshListView) view.findViewById(R.id.id_collct_listView);
        collctVipAdapter = new CollctVipAdapter(getActivity(), list);
        myListView.setAdapter(collctVipAdapter);

        findList = new ArrayList<>();
        shopFindListView = (ListView) view.findViewById(R.id.id_find_shop_listView);
        collctVipFindAdapter = new CollctVipFindAdapter(getActivity(), findList);
        shopFindListView.setAdapter(collctVipFindAdapter);
//      3级列表
        circleListView = (ListView) view.findViewById(R.id.id_find_shop_listView_two);
        collctVipCityAdapter = new CollctVipCityAdapter(getActivity(), circleList);
        circleListView.setAdapter(collctVipCityAdapter);

        toolsRl = (RelativeLayout) view.findViewById(R.id.id_tools_view_one);
        // BOTH turns on pull-down and pull-up. Each callback only records the direction, sets the
        // indicator labels and starts FinishRefresh, which does the actual loading after a pause.
        myListView.setMode(PullToRefreshBase.Mode.BOTH);
        myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = REFRESH_TYPE_DOWN;
                refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                refreshView.getLoadingLayoutProxy().setPullLabel("下拉加载更多");
                refreshView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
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

        // The tab, row and circle listeners only read the views at tap time, so they are attached
        // here once all views and adapters exist.
        initTextView();

        aboutMylistViewOnClick();

        shopFindListViewOnClik();

        circleListViewOnClick();
    }

    /**
     * Resets the page, all four filters and the tab labels, then runs the request directly on the
     * calling thread rather than through getPinData. It returns early when initView has not run
     * yet (list is null) or when the fragment has no activity.
     */
    public void onceAddData() {
        if (list == null || getActivity() == null) {
            return;
        }

        pullPage = 1;

        order = "";
        classid = "";
        shopcircle = "";
        shopdistrict = "";
        areaTab.setText("区域");
        classTab.setText("分类");
        orderTab.setText("排序");

        getPinDataMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the most recent Rx request is held in subscription, because getArea and getCircle
        // each overwrite it, so only that one is cancelled here.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void circleListViewOnClick() {


        circleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "全部地区" row that getCircle puts first. Choosing it closes the
                // panel and empties the circle list, but leaves shopdistrict and shopcircle as
                // they are and sends no request.
                if (position == 0) {
                    toolsRl.setVisibility(View.GONE);
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    isShow = false;
                    circleList.clear();
                    collctVipCityAdapter.notifyDataSetChanged();
                } else {
                    // A plain ListView has no header offset, so position indexes circleList
                    // directly. For example, position 2 is the second circle returned by the
                    // server.
                    shopcircle = circleList.get(position).getFactor();
                    areaTab.setText(shopcircle);

                    // Resetting openPanel makes the next tap on the area tab open the panel again
                    // instead of taking the close branch.
                    openPanel = 0;

                    getPinData();
                    toolsRl.setVisibility(View.GONE);
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    orderTab.setTextColor(Color.parseColor("#333333"));

                }
            }
        });
    }

    private void shopFindListViewOnClik() {


        shopFindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a district keeps the panel open and loads that district's circles. It
                // clears any earlier circle and reloads at once, filtered by district alone.
                if (openPanel == 1) {
                    shopdistrict = findList.get(position).getFactor();
                    getCircle(findList.get(position).getFactor());
                    areaTab.setText(shopdistrict);

                    shopcircle = "";

                    getPinData();

                } else if (openPanel == 2) {
                    // Category ids are the 1-based row index. The first row, 主题乐园, sends classid
                    // "1", so the order of the five entries added in the category tab handler must match
                    // the server's ids.
                    classid = (position + 1) + "";
                    getPinData();
                    orderTab.setTextColor(Color.parseColor("#333333"));
                    classTab.setTextColor(Color.parseColor("#333333"));
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    openPanel = 0;
                    classTab.setText(findList.get(position).getFactor());
                    toolsRl.setVisibility(View.GONE);
                } else if (openPanel == 3) {
                    // The order value is the 1-based row index: "价格降序" sends "1" and "价格升序" sends
                    // "2".
                    order = (position + 1) + "";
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

    /**
     * Loads the circles inside the named district into the third-level list.
     */
    private void getCircle(String district) {

        // onNext empties circleList first. Only when sta is "1" and a result array exists does it
        // add "全部地区" and then one row per circlename, so the circle at result index i lands at
        // list position i + 1. Errors are ignored, and the list keeps its earlier rows.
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
                    if (jsonObj.optString("sta").equals("1")) {
                        JSONArray resultAy = jsonObj.optJSONArray("result");
                        if (resultAy != null) {
                            circleList.add(new CollctVipCityData("全部地区"));
                            for (int i = 0; i < resultAy.length(); i++) {
                                JSONObject resultObj = resultAy.optJSONObject(i);
                                circleList.add(new CollctVipCityData(resultObj.optString("circlename")));
                            }
                        }
                    }
                    // Runs even when nothing was added, so rows left from an earlier district
                    // disappear.
                    collctVipCityAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", district);
    }

    private void aboutMylistViewOnClick() {
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Card rows open the detail page only while the filter panel is hidden.
                if (toolsRl.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getActivity(), SellMessageActivity.class);
                    // The list reports positions one ahead of the data, so position 1 reads index
                    // 0 of every parallel list.
                    intent.putExtra("fatherid", cardIdListView.get(position - 1));
                    //跳转拼卡页面所需参数
                    intent.putExtra("minBuy", minBuy.get(position - 1));
                    intent.putExtra("shopPhoto", shopPhoto.get(position - 1));

                    // Always three elements, so indexes 0 to 2 are present even when the card had
                    // fewer labels.
                    String[] labels = tableListView.get(position - 1);

                    intent.putExtra("totalOne", labels[0]);
                    intent.putExtra("totalTwo", labels[1]);
                    intent.putExtra("totalThree", labels[2]);

                    intent.putExtra("vipPrice", vipPrice.get(position - 1));
                    intent.putExtra("notVipPrice", notVipPrice.get(position - 1));
                    intent.putExtra("shopContent", shopContent.get(position - 1));

                    intent.putExtra("shopName", shopName.get(position - 1));
                    intent.putExtra("cardName", cardName.get(position - 1));
                    intent.putExtra("totalPrice", totalPrice.get(position - 1));
                    intent.putExtra("canConsume", canConsume.get(position - 1));
                    intent.putExtra("maxPerson", maxPerson.get(position - 1));
                    intent.putExtra("maxSpread", maxSpread.get(position - 1));
                    intent.putExtra("sold", sold.get(position - 1));

                    intent.putExtra("babyCardId", babyCard.get(position - 1));
                    intent.putExtra("cardType", cardType.get(position - 1));
                    startActivity(intent);
                    // Cancels the last Rx request once the detail page is started.
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            }
        });
    }


    /**
     * Sets the indicator labels for both pull directions at once through the combined
     * loading-layout proxy.
     */
    public void initRefreshListView() {
        ILoadingLayout labels = myListView
                .getLoadingLayoutProxy(true, true);
        labels.setPullLabel("下拉刷新");
        labels.setRefreshingLabel("正在努力刷新....");
        labels.setReleaseLabel("放开刷新");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the area names and the first page with the current filters. Without
        // a network only a toast is shown, and the lists keep their contents.
        if (!KeepData.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
        } else {
            getAreaData();

            getPinData();
        }
    }

    private void initTextView() {
        allCity = (TextView) view.findViewById(R.id.id_tools_all_btn);
        areaTab = (TextView) view.findViewById(R.id.id_price);
        classTab = (TextView) view.findViewById(R.id.id_lately);
        orderTab = (TextView) view.findViewById(R.id.id_surplus_count);
        ImageView closeImage = (ImageView) view.findViewById(R.id.if_tools_four);

        areaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are emptied first, so the panel is rebuilt from scratch on each tap
                // and no rows from another tab remain.
                findList.clear();
                circleList.clear();
                areaTab.setTextColor(Color.parseColor("#f56423"));
                classTab.setTextColor(Color.parseColor("#333333"));
                orderTab.setTextColor(Color.parseColor("#333333"));
                allCity.setText("全城");

                // A second tap on the tab whose panel is already open closes it. The lists stay
                // empty because they were cleared above.
                if (openPanel == 1 && isShow) {
                    areaTab.setTextColor(Color.parseColor("#333333"));
                    toolsRl.setVisibility(View.GONE);
                    isShow = false;
                } else {

                    toolsRl.setVisibility(View.VISIBLE);
                    isShow = true;

                    openPanel = 1;

                    // areaNameList is created in getArea, so this needs onResume to have run. If
                    // the area names have not arrived yet, the panel shows no rows.
                    for (int i = 0; i < areaNameList.size(); i++) {
                        findList.add(new CollctVipFindData(areaNameList.get(i)));

                    }
                }
                // Both adapters are notified because both lists were cleared, whichever branch
                // ran.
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

                    // Five fixed category rows. Their order sets the classid each row sends.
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
                    // Two fixed rows. Their order sets the order value each row sends.
                    findList.add(new CollctVipFindData("价格降序"));
                    findList.add(new CollctVipFindData("价格升序"));
                }

                collctVipCityAdapter.notifyDataSetChanged();
                collctVipFindAdapter.notifyDataSetChanged();
            }
        });

        allCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the filter that belongs to the last tab opened. For example, after
                // the category tab the button reads "所有分类", so a tap clears classid, restores the
                // "分类" label and then reloads with the other filters unchanged.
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

                // Reloads in every case, including when the text matched none of the three values.
                getPinData();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void getAreaData() {
        // Only forwards to getArea, which onResume reaches through this method.
        getArea();
    }

    /**
     * A fresh list is made on every call, so area names never pile up across resumes. The area
     * tab reads whatever this list holds when it is tapped.
     */
    private void getArea() {
        areaNameList = new ArrayList<>();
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
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray areaAy = jsonObject.optJSONArray("result");
                    // Names are appended in the order the server returns them, and the area tab
                    // shows its rows in that same order.
                    for (int i = 0; i < areaAy.length(); i++) {
                        JSONObject areaobj = areaAy.optJSONObject(i);
                        areaNameList.add(areaobj.optString("areaname"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "2", getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", ""));
    }

    /**
     * 拼卡数据文本, 请求数据 *
     */

    private void getPinData() {
        // Starts getPinDataMessage on a new thread, and the StringCallback handles the response.
        // Filter handlers use this method so the request is not built on the thread that handled
        // the tap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPinDataMessage();
            }
        }).start();
    }


    private void getPinDataMessage() {
        // Filter changes and pull-downs always ask for page 1. A later pull-up then continues from
        // page 2.
        pullPage = 1;
        lecoOkHttpUtil = new LecoOkHttpUtil(getActivity());
        // The request sends the page as a URL path segment and the city saved under cityName in
        // the tokenConfig preferences, with an empty string if none is stored.
        lecoOkHttpUtil.post()
                .url("https://shop.example/index.php/home/Comm/piningv2/p/" + pullPage)
                .addParams("rtype", "2")
                .addParams("shopcity", getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", ""))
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
                            JSONObject jsonObject = new JSONObject(response);

                            // Only a response whose sta is "1" replaces the data. With any other
                            // value every list keeps its current contents.
                            if (jsonObject.optString("sta").equals("1")) {
                                shopPhoto.clear();

                            cardIdListView.clear();

                            list.clear();
                            tableListView.clear();

                            cardIdListView.clear();

                            minBuy.clear();

                            vipPrice.clear();
                            notVipPrice.clear();
                            shopContent.clear();
                            shopName.clear();

                            cardName.clear();
                            totalPrice.clear();
                            canConsume.clear();
                            maxPerson.clear();
                            maxSpread.clear();
                            sold.clear();
                            babyCard.clear();

                            cardType.clear();
                            // Notifying right after clearing keeps the adapter in step with the
                            // now empty list before the new rows are added.
                            collctVipAdapter.notifyDataSetChanged();


                            // Each result holds three sub-objects: sellerinfo, cardinfo and
                            // pininfo. The display row and every parallel list are filled from
                            // them in the same pass.
                            JSONArray resultAy = jsonObject.optJSONArray("result");
                            if (resultAy != null) {
                                for (int i = 0; i < resultAy.length(); i++) {
                                    JSONObject resultObj = resultAy.optJSONObject(i);
                                    JSONObject sellerinfoObj = resultObj.optJSONObject("sellerinfo");
                                    JSONObject cardInfoObj = resultObj.optJSONObject("cardinfo");
                                    JSONObject pinInfoObj = resultObj.optJSONObject("pininfo");
                                    // The display strings are built here. For example, havenum 3
                                    // and remaining 5 give "已拼3张/" and "剩余5张", and notvipprice 99
                                    // gives "¥99".
                                    list.add(new CollctVipData(sellerinfoObj.optString("sellerphoto")
                                            , sellerinfoObj.optString("sellername")
                                            , cardInfoObj.optString("cardname")
                                            , cardInfoObj.optString("avgscore")
                                            , cardInfoObj.optString("vipprice")
                                            , "已拼" + pinInfoObj.optString("havenum") + "张/"
                                            , "剩余" + pinInfoObj.optString("remaining") + "张"
                                            , "（" + pinInfoObj.optString("shopname") + "）"
                                            , "¥" + cardInfoObj.optString("notvipprice")
                                            , "¥" + cardInfoObj.optString("groupprice")
                                            , cardInfoObj.optString("changecard")
                                            , cardInfoObj.optString("beyondprice")));

                                    cardIdListView.add(cardInfoObj.optString("cardid"));

                                    minBuy.add(cardInfoObj.optString("minbuy"));

                                    //页面跳转所需的内容
                                    shopPhoto.add(cardInfoObj.optString("sellerphoto"));


                                    vipPrice.add(cardInfoObj.optString("vipprice"));
                                    notVipPrice.add(cardInfoObj.optString("notvipprice"));
                                    shopContent.add(cardInfoObj.optString("product"));
                                    shopName.add(cardInfoObj.optString("sellername"));

                                    cardName.add(cardInfoObj.optString("cardname"));
                                    totalPrice.add(cardInfoObj.optString("cardprice"));
                                    // For example, consumcount 10 is stored as "可消费10次", and
                                    // cardcount 50 as "【限量50张】" on the next line.
                                    canConsume.add("可消费" + cardInfoObj.optString("consumcount") + "次");
                                    maxPerson.add(cardInfoObj.optString("maxmember"));
                                    maxSpread.add("【限量" + cardInfoObj.optString("cardcount") + "张】");
                                    sold.add("已售" + cardInfoObj.optString("salenum") + "张");
                                    babyCard.add(pinInfoObj.optString("babycardid"));


                                    cardType.add((cardInfoObj.optString("cardtype")));

                                    //                               卡标签的数据结果
                                    JSONArray cardlableAy = cardInfoObj.optJSONArray("cardlable");
                                    String tableString[] = new String[3];
                                    // org.json optString returns an empty string for an index past
                                    // the end. So a cardlable with two labels gives [first,
                                    // second, ""], and a missing cardlable gives three empty
                                    // strings.
                                    tableString[0] = cardlableAy == null ? "" : cardlableAy.optString(0);
                                    tableString[1] = cardlableAy == null ? "" : cardlableAy.optString(1);
                                    tableString[2] = cardlableAy == null ? "" : cardlableAy.optString(2);
                                    tableListView.add(tableString);
                                }
                            }

                            }
                            // Runs after the loop, and also when sta was not "1", so the adapter
                            // is notified in both cases.
                            collctVipAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 线程加载更多
     */
    private void upPullPinData() {
        // Appends the page in pullPage to the current lists, using the current filters. It does
        // not check sta and clears nothing, so rows from earlier pages stay in front.
        new Thread(new Runnable() {
            @Override
            public void run() {
                lecoOkHttpUtil = new LecoOkHttpUtil(CollctVipFragment.this.getActivity());
                lecoOkHttpUtil.post()
                        .url("https://shop.example/index.php/home/Comm/piningv2/p/" + pullPage)
                        .addParams("rtype", "2")
                        .addParams("shopcity", getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", ""))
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
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray resultAy = jsonObject.optJSONArray("result");
                                    if (resultAy != null) {
                                        for (int i = 0; i < resultAy.length(); i++) {
                                            JSONObject resultObj = resultAy.optJSONObject(i);
                                            JSONObject sellerinfoObj = resultObj.optJSONObject("sellerinfo");
                                            JSONObject cardInfoObj = resultObj.optJSONObject("cardinfo");
                                            JSONObject pinInfoObj = resultObj.optJSONObject("pininfo");
                                            list.add(new CollctVipData(sellerinfoObj.optString("sellerphoto")
                                                    , sellerinfoObj.optString("sellername")
                                                    , cardInfoObj.optString("cardname")
                                                    , cardInfoObj.optString("avgscore")
                                                    , cardInfoObj.optString("vipprice")
                                                    , "已拼" + pinInfoObj.optString("havenum") + "张/"
                                                    , "剩余" + pinInfoObj.optString("remaining") + "张"
                                                    , "（" + pinInfoObj.optString("shopname") + "）"
                                                    , "¥" + cardInfoObj.optString("notvipprice")
                                                    , "¥" + cardInfoObj.optString("groupprice")
                                                    , cardInfoObj.optString("changecard")
                                                    , cardInfoObj.optString("beyondprice")));

                                            cardIdListView.add(cardInfoObj.optString("cardid"));

                                            minBuy.add(cardInfoObj.optString("minbuy"));

                                            //页面跳转所需的内容
                                            shopPhoto.add(cardInfoObj.optString("sellerphoto"));


                                            vipPrice.add(cardInfoObj.optString("vipprice"));
                                            notVipPrice.add(cardInfoObj.optString("notvipprice"));
                                            // Entries appended here are built from different
                                            // fields than first-page entries. shopContent comes
                                            // from otherinfo instead of product, and totalPrice
                                            // and maxPerson include their units. For example,
                                            // cardprice 199 gives "总价199元", and maxmember 4 gives
                                            // "4人拼".
                                            shopContent.add(cardInfoObj.optString("otherinfo"));
                                            shopName.add(cardInfoObj.optString("sellername"));

                                            cardName.add(cardInfoObj.optString("cardname"));
                                            totalPrice.add("总价" + cardInfoObj.optString("cardprice") + "元");
                                            canConsume.add("可消费" + cardInfoObj.optString("consumcount") + "次");
                                            maxPerson.add(cardInfoObj.optString("maxmember") + "人拼");
                                            maxSpread.add("【限量" + cardInfoObj.optString("cardcount") + "张】");
                                            sold.add("已售" + cardInfoObj.optString("salenum") + "张");
                                            babyCard.add(pinInfoObj.optString("babycardid"));


                                            cardType.add((cardInfoObj.optString("cardtype")));

                                            //卡标签的数据结果
                                            JSONArray cardlableAy = cardInfoObj.optJSONArray("cardlable");
                                            String tableString[] = new String[3];
                                            tableString[0] = cardlableAy == null ? "" : cardlableAy.optString(0);
                                            tableString[1] = cardlableAy == null ? "" : cardlableAy.optString(1);
                                            tableString[2] = cardlableAy == null ? "" : cardlableAy.optString(2);
                                            tableListView.add(tableString);
                                        }
                                    }
                                    // Only the display adapter is notified. The parallel lists
                                    // need no notify because a card tap reads them directly.
                                    collctVipAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).start();
    }


    /**
     * Sleeps for two seconds on a background thread. On the main thread it then ends the pull
     * indicator and starts the load that matches refreshType, so data is requested only after the
     * pause.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The indicator is closed before any request, so it hides even when there is no
            // network.
            myListView.onRefreshComplete();
            if (REFRESH_TYPE_DOWN == refreshType) {
                if (!KeepData.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                } else {
                    // getPinDataMessage sets the page to 1 again, so this only keeps pullPage
                    // consistent before the thread starts.
                    pullPage = 1;
                    // 调用拼卡数据
                    getPinData();
                }
            } else if (REFRESH_TYPE_UP == refreshType) {
                if (KeepData.isNetworkAvailable(getActivity())) {
                    // The page is advanced before the request so the URL asks for the next page.
                    // Without a network the page is not advanced.
                    pullPage++;
                    // 调用获取更多数据
                    upPullPinData();
                } else {
                    Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
                }
            }
            super.onPostExecute(result);
        }
    }


}
