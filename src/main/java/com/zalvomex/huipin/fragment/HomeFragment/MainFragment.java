/*
 * Loads two replies for the city saved under "cityName" in the "tokenConfig" preferences, turns
 * each into list fields, and renders those lists into the home screen's sections. getHomePageV2
 * parses its reply in its own callback and then calls setViewClick, which shows or hides every
 * section and builds the two pagers. getYourLikes forwards its raw reply to the handler, which
 * rebuilds mList in place for the list adapter. suitPhone has to run before any SUIT_PHONE message
 * is handled, because the widths it sets are scaled from the screen width it stores.
 * Pull-to-refresh and a city change repeat both requests, and onStop and list clicks cancel the
 * stored home page request.
 */
package com.zalvomex.huipin.fragment.HomeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalvomex.huipin.R;
import com.zalvomex.huipin.activity.actActivity.ActActivity;
import com.zalvomex.huipin.activity.actActivity.ClassInfoActivity;
import com.zalvomex.huipin.activity.bannerActivity.BannerActivity;
import com.zalvomex.huipin.activity.cityActivity.CityActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.HuiPinDealActivity;
import com.zalvomex.huipin.activity.searchActivity.SearchActivity;
import com.zalvomex.huipin.activity.searchActivity.SearchNextActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.HelpActivity;
import com.zalvomex.huipin.adapter.HomeHomeListViewAdapter;
import com.zalvomex.huipin.adapter.ViewPagerAdapter;
import com.zalvomex.huipin.bean.CardData;
import com.zalvomex.huipin.bean.HomeGridData;
import com.zalvomex.huipin.bean.HomeHomeListViewData;
import com.zalvomex.huipin.http.HttpMethods;
import com.zalvomex.huipin.jsonData.ActivityInfo;
import com.zalvomex.huipin.jsonData.BannerData;
import com.zalvomex.huipin.jsonData.BrandInfo;
import com.zalvomex.huipin.jsonData.TasteInfo;
import com.zalvomex.huipin.others.MyListView;
import com.zalvomex.huipin.rewrite.overridescrollview.InsideViewPager;
import com.zalvomex.huipin.tools.keepData.KeepData;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

/**
 * Home page of the app. It loads the home page data and the shop list for the city stored under
 * "cityName" in the "tokenConfig" preferences. It fills a banner pager, a paged category grid,
 * brand and activity images, two taste images and a shop list, all inside a pull-to-refresh scroll
 * view. Clicks on the fixed images arrive in onClick, and taps on banner pages arrive in
 * onSimpleClick.
 */
public class MainFragment extends Fragment implements View.OnClickListener, InsideViewPager.onSimpleClickListener {


    /**
     * Root view inflated in onCreateView. Every findViewById in the render methods searches this
     * view, so none of them may run before onCreateView has assigned it.
     */
    private View view;
    /**
     * Banner pager. Both touch listeners pass events to this pager's gesture detector, and it
     * reports taps back through onSimpleClick on this fragment.
     */
    private InsideViewPager viewPager;

    /**
     * Banner adapter. initViewPagerOther replaces it with a new adapter over viewList each time
     * banners are rendered, so this first instance only covers the empty pager before data
     * arrives.
     */
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Banner page views, one inflated layout per banner in bannerListView order. This order lets
     * onSimpleClick use the page position directly as an index into bannerListView.
     */
    private List<View> viewList;

    /**
     * Shop list. It sits inside the pull-to-refresh scroll view and is hidden when a shop list
     * reply has no "shopinfo" array.
     */
    private MyListView myListView;
    /**
     * Shop rows built by the handler. The adapter created in initViewOne holds this same list
     * object, so the handler clears and refills it in place. Assigning a new list here would leave
     * the adapter showing the old one.
     */
    public List<HomeHomeListViewData> mList;
    /**
     * Adapter over mList. The handler calls notifyDataSetChanged after every parsed shop list
     * reply.
     */
    private HomeHomeListViewAdapter homeHomeListViewAdapter;
    /**
     * Outer scroll view. It allows pulling from the start only, and FinishRefresh ends its refresh
     * state.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
    //banner轮播
    private List<BannerData> bannerListView;
    //商品分类
    private List<HomeGridData> gridList;

    //品牌列表信息
    private List<BrandInfo> brandInfoListView;
    //活动信息
    private List<ActivityInfo> activityInfoListView;
    /**
     * Category grid pages. initViewPagerOne builds at most three pages of five categories each, so
     * entries from index 15 on are never shown.
     */
    private List<View> viewListOne;
    /**
     * Grid adapter. initViewPagerOne replaces it with a new instance on each render.
     */
    private ViewPagerAdapter viewPagerAdapterOne;
    /**
     * Category grid pager. Its touch listener uses the same drag-tracking fields as the banner
     * pager.
     */
    private InsideViewPager viewPagerOne;
    /**
     * Dot indicator for the category grid pager. It is bound in initViewPager and moved by
     * listenerOne.
     */
    private CirclePageIndicator circlePageIndicatorOne;
    /**
     * Dot indicator for the banner pager. It is bound in initViewPager and moved by listener.
     */
    private CirclePageIndicator circlePageIndicator;
    /**
     * Holds only the home page request. getYourLikes does not store its subscription, so onStop
     * and the shop list click can cancel the home page request but not the shop list request.
     */
    private Subscription subscription;
    //享值列表
    private List<TasteInfo> tasteInfoListView;
    /**
     * Message code the handler uses to recognise a raw shop list reply sent by getYourLikes.
     */
    private final int HOME_JSON_TWO = 1003;
    /**
     * Message code for a deferred width change of an activity image. It shares the value 1001 with
     * the CityActivity request code in onClick, but message codes and activity request codes are
     * matched in separate places, so the two do not collide.
     */
    private final int SUIT_PHONE =1001;
    /**
     * Screen width in pixels. It is zero until suitPhone runs, and suitActWidth scales from it, so
     * a width change handled before suitPhone would set a width of 0.
     */
    private int windowsWight;
    private int windowsHeight;

    /**
     * Gesture tracking state shared by the banner and grid touch listeners. Each ACTION_DOWN
     * resets the running totals and the anchor point for the gesture that follows.
     */
    private float xDistance, yDistance, mLastMotionX, mLastMotionY;
    /**
     * Built with a Callback, so messages are handled on the looper of the thread that constructs
     * the fragment. It handles two message kinds: HOME_JSON_TWO carries a reply string and
     * SUIT_PHONE carries an ImageView.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The shop list reply arrives here as msg.obj, not in the subscriber, so all JSON
            // parsing and list changes for mList happen on the handler's thread.
            if (msg.what == HOME_JSON_TWO) {
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // The shop list is parsed only when "sta" is "1". With any other value mList
                    // keeps its current rows, but the adapter is still notified further down.
                    if (jsonObject.optString("sta").equals("1")) {
                        // A missing "shopinfo" array takes the else branch and hides the list. A
                        // present but empty array clears mList and leaves the list visible with no
                        // rows.
                        JSONArray shopinfoAy = jsonObject.optJSONArray("shopinfo");
                        if (shopinfoAy != null) {
                            // Cleared only once a "shopinfo" array is present, so a reply without
                            // one keeps the earlier rows in memory even though the list is hidden.
                            mList.clear();
                            myListView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < shopinfoAy.length(); i++) {
                                // Entries that are the empty string are skipped, so one empty slot
                                // in the array does not stop the rest of the shops from loading.
                                if (!(shopinfoAy.get(i).equals(""))) {
                                    // A new card list for each shop, so cards never carry over
                                    // from one shop to the next.
                                    List<CardData> cardDataList = new ArrayList<>();
                                    JSONObject shopObj = shopinfoAy.optJSONObject(i);
                                    JSONArray cardinfoAy = shopObj.optJSONArray("cardinfo");
                                    // A shop whose "cardinfo" array is missing is not added at
                                    // all. A shop with an empty "cardinfo" array is added with
                                    // zero cards.
                                    if (cardinfoAy != null) {
                                        for (int k = 0; k < cardinfoAy.length(); k++) {
                                            JSONObject cardinfoObj = cardinfoAy.optJSONObject(k);
                                            // Copies each card object into a CardData. The
                                            // arguments follow the CardData constructor order:
                                            // card name, non-member price, use count, member
                                            // limit, member price, change flag, card type and the
                                            // price beyond the limit.
                                            cardDataList.add(new CardData(cardinfoObj.optString("cardname") == null ? "" : cardinfoObj.optString("cardname"),
                                                    cardinfoObj.optString("notvipprice") == null ? "" : cardinfoObj.optString("notvipprice"),
                                                    cardinfoObj.optString("consumcount") == null ? "" : cardinfoObj.optString("consumcount"),
                                                    cardinfoObj.optString("maxmember") == null ? "" : cardinfoObj.optString("maxmember"),
                                                    cardinfoObj.optString("vipprice") == null ? "" : cardinfoObj.optString("vipprice"),
                                                    cardinfoObj.optString("changecard") == null ? "" : cardinfoObj.optString("changecard"),
                                                    cardinfoObj.optString("cardtype") == null ? "" : cardinfoObj.optString("cardtype"),
                                                    cardinfoObj.optString("beyondprice") == null ? "" : cardinfoObj.optString("beyondprice")));
                                        }
                                        // Builds one row per shop. vipnum is wrapped in a label
                                        // before display, so a vipnum of "12" becomes "会员数(12)".
                                        // shopid is kept so that a row click can pass it to
                                        // StoreMessageActivity.
                                        mList.add(new HomeHomeListViewData(shopObj.optString("shopphoto") == null ? "" : shopObj.optString("shopphoto"),
                                                shopObj.optString("avgscore") == null ? "" : shopObj.optString("avgscore"),
                                                shopObj.optString("vipnum") == null ? "" : "会员数(" + shopObj.optString("vipnum") + ")",
                                                shopObj.optString("shopname") == null ? "" : shopObj.optString("shopname"),
                                                shopObj.optString("shopcircle") == null ? "" : shopObj.optString("shopcircle"),
                                                shopObj.optString("shopid") == null ? "" : shopObj.optString("shopid"),
                                                cardDataList));
                                    }
                                }
                            }
                        } else {
                            // Hidden only when the reply has no "shopinfo" array at all.
                            myListView.setVisibility(View.GONE);
                        }
                    }
                    // The row click listener is attached only once there is at least one row. An
                    // empty reply leaves any listener that was set earlier in place.
                    if (mList.size() > 0) {
                        ListViewOnClickLister();
                    }
                    // Runs after every reply that parsed as JSON, including one whose "sta" is not
                    // "1". The list therefore redraws from whatever mList holds.
                    homeHomeListViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, so a malformed reply leaves
                    // mList untouched and the adapter is not notified.
                    e.printStackTrace();
                }
            }
            if (msg.what==SUIT_PHONE){
               // msg.obj is one of the activity images that setViewClick has just made visible and
               // loaded. Its width is set on a later pass of the looper rather than inside the
               // render loop.
               suitActWidth((ImageView)msg.obj);
            }
            // Returning false lets Handler.handleMessage run as well. The base Handler version
            // does nothing, so both message kinds are handled entirely in this callback.
            return false;
        }
    });


    /**
     * mIsBeingDragged has no field initializer, so this true value lasts until a touch listener
     * first updates it.
     */
    public MainFragment() {
        mIsBeingDragged = true;
    }


    /**
     * Inflates the home layout, wires it and returns it. Both network requests start during this
     * call.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and the result is kept in the view field that every later
        // findViewById uses.
        view = View.inflate(getActivity(), R.layout.fragment_home, null);
        // Has to run before the return, because the pagers, list and adapters it creates are used
        // as soon as the replies arrive.
        initViewOne();
        return view;
    }
    /**
     * The steps run in a fixed order: create the lists, find the views, attach the adapters, size
     * the views, bind the indicators, then start the requests. The requests come last so their
     * callbacks find every field already set.
     */
    private void initViewOne() {
        // All data lists are created here before any adapter wraps them. The adapters for mList,
        // viewList and viewListOne hold these exact objects.
        mList = new ArrayList<>();
        viewList = new ArrayList<>();
        viewListOne = new ArrayList<>();
        bannerListView = new ArrayList<>();
        brandInfoListView = new ArrayList<>();
        activityInfoListView = new ArrayList<>();
        tasteInfoListView = new ArrayList<>();
        gridList = new ArrayList<>();

        //搜索界面
        ImageView searchImage=(ImageView) view.findViewById(R.id.id_search);
        // The search icon opens SearchActivity through onClick.
        searchImage.setOnClickListener(this);
        TextView allShop=(TextView)view.findViewById(R.id.id_all_shop);
        // The "all shops" text opens SearchNextActivity with an empty search through onClick.
        allShop.setOnClickListener(this);
        // City label. It opens CityActivity for a result, and onResume sets its text from the
        // saved city.
        tvCityName=(TextView)view.findViewById(R.id.id_city_name);
        // Sends taps to onClick, case id_city_name, which starts CityActivity with request code
        // 1001.
        tvCityName.setOnClickListener(this);
        // The first three brand slots. setViewClick fills brandInfoListView entries 0 to 2 into
        // them and attaches click listeners when it shows them.
        imageOne=(ImageView)view.findViewById(R.id.id_image_one);
        imageTwo=(ImageView)view.findViewById( R.id.id_image_two);
        imageThree=(ImageView)view.findViewById( R.id.id_image_three);
        // The first two activity slots. Slots three to ten are looked up by id each time
        // setViewClick runs.
        imageActivityOne = (ImageView)view.findViewById( R.id.id_image_activity_one);
        imageActivityTwo = (ImageView)view.findViewById( R.id.id_image_activity_two);
        // Brand slots four to seven. They show brandInfoListView entries 3 to 6, so img_act1 maps
        // to index 3 and img_act4 to index 6.
        img_act1 = (ImageView) view.findViewById(R.id.img_act1);
        img_act2 = (ImageView) view.findViewById(R.id.img_act2);
        img_act3 = (ImageView) view.findViewById(R.id.img_act3);
        img_act4 = (ImageView) view.findViewById(R.id.img_act4);
        // Listeners are attached here and again when setViewClick shows these images. Attaching
        // twice just replaces the same listener.
        img_act1.setOnClickListener(this);
        img_act2.setOnClickListener(this);
        img_act3.setOnClickListener(this);
        img_act4.setOnClickListener(this);
        // The list is bound to the adapter over the still empty mList, so it shows no rows until
        // the handler fills the list.
        myListView = (MyListView) view.findViewById(R.id.id_main_listView);
        homeHomeListViewAdapter = new HomeHomeListViewAdapter(getActivity(), mList);
        myListView.setAdapter(homeHomeListViewAdapter);
        // Outer scroll view that holds every section.
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.id_scrollView);
        // Only a pull down from the top starts a refresh.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Registers the refresh callback and sets the pull labels.
        initRefreshListView();
        // Banner pager and its indicator. They are wired to an empty viewList first, and
        // initViewPagerOther later supplies the real pages.
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        viewPager = (InsideViewPager) view.findViewById(R.id.id_main_viewpager);
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        // Requests focus for the banner pager.
        viewPager.requestFocus();
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);


        // Grid pager and its indicator. They are wired to the empty viewListOne, and
        // initViewPagerOne fills it once categories arrive.
        viewPagerOne = (InsideViewPager) view.findViewById(R.id.id_viewpager_one);
        circlePageIndicatorOne = (CirclePageIndicator) view.findViewById(R.id.id_indicator_one);
        viewPagerAdapterOne = new ViewPagerAdapter(viewListOne);
        viewPagerOne.setAdapter(viewPagerAdapterOne);
        // Must run before the requests below, because SUIT_PHONE handling reads windowsWight,
        // which suitPhone sets.
        suitPhone();
        // Binds both indicators to their pagers while the pagers are still empty.
        initViewPager();
        // Both requests read the saved city at call time, so a city changed in CityActivity takes
        // effect on the next call.
        getHomePageV2();
        //会员卡列表
        getYourLikes();
    }
    /**
     * Sets the refresh callback and the labels shown while pulling, refreshing and releasing.
     */
    public void initRefreshListView() {
        // Each pull starts a new FinishRefresh task, which waits and then repeats both requests.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                new FinishRefresh().execute();
            }
        });
        // Fetches the label proxy for both the start and end layouts, although the mode set
        // earlier only allows pulling from the start.
        ILoadingLayout labels = pullToRefreshScrollView.getLoadingLayoutProxy(true, true);
        labels.setPullLabel("下拉刷新");
        labels.setRefreshingLabel("正在努力刷新....");
        labels.setReleaseLabel("放开刷新");

    }
    /**
     * Requests the home page data for the saved city and rebuilds the banner, category, brand,
     * activity and taste lists from the reply. It then calls setViewClick to render them. The
     * returned subscription replaces the one stored earlier.
     */
    private void getHomePageV2() {
        // The second and third arguments are the literal "2" and the saved city name, which is the
        // empty string when no city has been saved.
        subscription = HttpMethods.getInstance().homePageV2(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            // Left empty, so a failed request changes nothing on screen and shows no message. The
            // sections keep their previous data.
            @Override
            public void onError(Throwable e) {

            }

            // Parses the reply here in the subscriber, unlike the shop list reply, which goes
            // through the handler.
            @Override
            public void onNext(String s) {
                Log.d("MainFragment","首页数据"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Lists are rebuilt only when "sta" is "1". With any other value every list
                    // keeps its earlier contents.
                    if (jsonObject.optString("sta").equals("1")) {
                        JSONArray banner = jsonObject.optJSONArray("bannerinfo");
                        Log.e("xdwdwdw",""+banner);
                        // Each section is replaced only when its array is present, so a reply that
                        // omits one array keeps that section's earlier entries.
                        if (banner != null) {
                            bannerListView.clear();
                            for (int j = 0; j < banner.length(); j++) {
                                // Entries equal to the empty string are skipped, so the list can
                                // be shorter than the array.
                                if (!banner.get(j).equals("")) {
                                    JSONObject banObj = banner.optJSONObject(j);
                                    // Copies the banner fields in BannerData constructor order.
                                    // onSimpleClick later reads jumptype together with jumpurl,
                                    // brandid, shopid, cardid or activityid, and the pager shows
                                    // showurl.
                                    bannerListView.add(new BannerData(banObj.optString("bannerid") == null ? "" : banObj.optString("bannerid"),
                                            banObj.optString("bannername") == null ? "" : banObj.optString("bannername"),
                                            banObj.optString("jumptype") == null ? "" : banObj.optString("jumptype"),
                                            banObj.optString("jumpurl") == null ? "" : banObj.optString("jumpurl"),
                                            banObj.optString("showurl") == null ? "" : banObj.optString("showurl"),
                                            banObj.optString("showtype") == null ? "" : banObj.optString("showtype"),
                                            banObj.optString("brandid") == null ? "" : banObj.optString("brandid"),
                                            banObj.optString("brandimage") == null ? "" : banObj.optString("brandimage"),
                                            banObj.optString("brandmsg") == null ? "" : banObj.optString("brandmsg"),
                                            banObj.optString("shopid") == null ? "" : banObj.optString("shopid"),
                                            banObj.optString("cardid") == null ? "" : banObj.optString("cardid"),
                                            banObj.optString("createtime") == null ? "" : banObj.optString("createtime"),
                                            banObj.optString("activityid") == null ? "" : banObj.optString("activityid")));
                                }
                            }
                        }
                        // Category entries for the paged grid. Only the first 15 ever reach a
                        // page.
                        JSONArray classinfoAy = jsonObject.optJSONArray("classinfo");
                        if (classinfoAy != null) {
                            gridList.clear();
                            for (int i = 0; i < classinfoAy.length(); i++) {
                                if (!classinfoAy.opt(i).equals("")) {
                                    JSONObject classinfoObj = classinfoAy.optJSONObject(i);
                                    // Each category keeps its id, its type text, which is shown as
                                    // the tile title and passed as the screen title, and its image
                                    // URL.
                                    gridList.add(new HomeGridData(classinfoObj.optString("classid") == null ? "" : classinfoObj.optString("classid"),
                                            classinfoObj.optString("classtype") == null ? "" : classinfoObj.optString("classtype"),
                                            classinfoObj.optString("imageurl") == null ? "" : classinfoObj.optString("imageurl")));

                                }
                            }
                        }
                        // Brand entries. Up to seven are shown, in imageOne to imageThree and
                        // img_act1 to img_act4.
                        JSONArray brandinfoAy = jsonObject.optJSONArray("brandinfo");
                        if (brandinfoAy != null) {
                            brandInfoListView.clear();
                            for (int i = 0; i < brandinfoAy.length(); i++) {
                                if (!brandinfoAy.opt(i).equals("")) {
                                    JSONObject brandinfoObj = brandinfoAy.optJSONObject(i);
                                    // Each brand keeps its id, which is passed to BannerActivity
                                    // on click, and the image shown in its slot.
                                    brandInfoListView.add(new BrandInfo(brandinfoObj.optString("brandid") == null ? "" : brandinfoObj.optString("brandid"),
                                            brandinfoObj.optString("brandimage") == null ? "" : brandinfoObj.optString("brandimage")));
                                }
                            }
                        }
                        // Activity entries. Up to ten are shown, in slots id_image_activity_one to
                        // id_image_activity_ten.
                        JSONArray activityinfoAy = jsonObject.optJSONArray("activityinfo");
                        if (activityinfoAy != null) {
                            activityInfoListView.clear();
                            for (int i = 0; i < activityinfoAy.length(); i++) {
                                if (!activityinfoAy.opt(i).equals("")) {
                                    JSONObject activityinfoObj = activityinfoAy.optJSONObject(i);
                                    // Each activity keeps its id, city, type and image. Clicks on
                                    // the activity slots pass activitytype, not activityid.
                                    activityInfoListView.add(new ActivityInfo(activityinfoObj.optString("activityid") == null ? "" : activityinfoObj.optString("activityid"),
                                            activityinfoObj.optString("shopcity") == null ? "" : activityinfoObj.optString("shopcity"),
                                            activityinfoObj.optString("activitytype") == null ? "" : activityinfoObj.optString("activitytype"),
                                            activityinfoObj.optString("imageurl") == null ? "" : activityinfoObj.optString("imageurl")));
                                }
                            }
                        }
                        // Taste entries. Only the first two are shown, and only the first one's
                        // data is used on click.
                        JSONArray tasteinfoAy = jsonObject.optJSONArray("tasteinfo");
                        if (tasteinfoAy != null) {
                            tasteInfoListView.clear();
                            for (int i = 0; i < tasteinfoAy.length(); i++) {
                                if (!tasteinfoAy.opt(i).equals("")) {
                                    JSONObject tasteObj = tasteinfoAy.optJSONObject(i);
                                    // Each taste entry keeps its image URL, type and title. Type
                                    // and title become extras for ClassInfoActivity.
                                    tasteInfoListView.add(new TasteInfo(tasteObj.optString("imageurl") == null ? "" : tasteObj.optString("imageurl"),
                                            tasteObj.optString("type") == null ? "" : tasteObj.optString("type"),
                                            tasteObj.optString("title") == null ? "" : tasteObj.optString("title")));
                                }
                            }
                        }
                    }
                    // Runs after every reply that parsed as JSON, even when "sta" is not "1", so
                    // the sections are redrawn from the lists kept from earlier.
                    setViewClick();
                } catch (JSONException e) {
                    // A malformed reply is only printed and setViewClick is not called, so the
                    // screen stays as it was.
                    e.printStackTrace();
                }
            }
        }, "2", getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", ""));
    }

    /**
     * Requests the shop list for the saved city and forwards the raw reply to the handler with
     * HOME_JSON_TWO. Its subscription is not stored, so it cannot be cancelled from this class.
     */
    private void getYourLikes() {
        HttpMethods.getInstance().getYourLikes(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The reply string travels in msg.obj. The handler casts it back to String and
                // builds mList from it.
                Message msg = new Message();
                msg.what = HOME_JSON_TWO;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        }, "2", getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", ""));
    }

    /**
     * Looked up once in initViewOne and reused by setViewClick, onClick and onResume.
     */
    private TextView tvCityName;
    private ImageView imageOne,imageTwo,imageThree,imageActivityOne,imageActivityTwo;
    private ImageView img_act1, img_act2, img_act3, img_act4;

    //设置数据以及点击事件
    private void setViewClick() {
        //功能列表
        if (gridList.size() > 0) {
            // The grid container is shown and its pages rebuilt only when at least one category
            // exists. Otherwise the whole block is hidden.
            view.findViewById(R.id.id_rl_one_one).setVisibility(View.VISIBLE);
            initViewPagerOne();
        } else {
            view.findViewById(R.id.id_rl_one_one).setVisibility(View.GONE);
        }
        // The brand block is hidden when there are no brands. Otherwise each of its seven slots is
        // shown only if the list reaches that index.
        if(brandInfoListView.size()>0){
            view.findViewById(R.id.id_tools_ll_three).setVisibility(View.VISIBLE);
            // brandInfoListView.get(0) is checked for null before loading. The parser never adds
            // null entries, so this check is always met.
            if (brandInfoListView.get(0)!=null) {
                imageOne.setVisibility(View.VISIBLE);
                // fit() makes Picasso wait for the view's measured size before decoding, so the
                // image is scaled to the slot.
                Picasso.with(getActivity()).load(brandInfoListView.get(0).getBrandimage()).fit().into(imageOne);
                imageOne.setOnClickListener(this);
            } else {
                imageOne.setVisibility(View.GONE);
            }
            // Each slot checks the size before get(), so for example three brands fill imageOne to
            // imageThree and hide all four img_act slots.
            if (brandInfoListView.size() > 1 && brandInfoListView.get(1)!=null) {
                imageTwo.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(brandInfoListView.get(1).getBrandimage()).fit().into(imageTwo);
                imageTwo.setOnClickListener(this);
            } else {
                imageTwo.setVisibility(View.GONE);
            }
            if (brandInfoListView.size() > 2 && brandInfoListView.get(2)!=null) {
                imageThree.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(brandInfoListView.get(2).getBrandimage()).fit().into(imageThree);
                imageThree.setOnClickListener(this);
            } else {
                imageThree.setVisibility(View.GONE);
            }
             // img_act1 to img_act4 show brand indices 3 to 6, matching the cases for the same ids
             // in onClick.
             if (brandInfoListView.size() > 3 && brandInfoListView.get(3)!=null) {
                 img_act1.setVisibility(View.VISIBLE);
                 Picasso.with(getActivity()).load(brandInfoListView.get(3).getBrandimage()).fit().into(img_act1);
                 img_act1.setOnClickListener(this);
            } else {
                 img_act1.setVisibility(View.GONE);
            }
            if (brandInfoListView.size() > 4 && brandInfoListView.get(4)!=null) {
                 img_act2.setVisibility(View.VISIBLE);
                 Picasso.with(getActivity()).load(brandInfoListView.get(4).getBrandimage()).fit().into(img_act2);
                 img_act2.setOnClickListener(this);
            } else {
                 img_act2.setVisibility(View.GONE);
            }
            if (brandInfoListView.size() > 5 && brandInfoListView.get(5)!=null) {
                 img_act3.setVisibility(View.VISIBLE);
                 Picasso.with(getActivity()).load(brandInfoListView.get(5).getBrandimage()).fit().into(img_act3);
                 img_act3.setOnClickListener(this);
            } else {
                 img_act3.setVisibility(View.GONE);
            }
            if (brandInfoListView.size() > 6 && brandInfoListView.get(6)!=null) {
                 img_act4.setVisibility(View.VISIBLE);
                 Picasso.with(getActivity()).load(brandInfoListView.get(6).getBrandimage()).fit().into(img_act4);
                 img_act4.setOnClickListener(this);
            } else {
                 img_act4.setVisibility(View.GONE);
            }
        }else{
            view.findViewById(R.id.id_tools_ll_three).setVisibility(View.GONE);
        }

        // The activity block is hidden when there are no activities. Otherwise up to ten slots are
        // shown in list order, and each shown slot gets a deferred width change.
        if (activityInfoListView.size() > 0) {
            view.findViewById(R.id.id_tools_rl_one).setVisibility(View.VISIBLE);
            if (activityInfoListView.size() > 0) {
                imageActivityOne.setVisibility(View.VISIBLE);
                // The slot loads activityInfoListView entry 0. Its click in onClick opens
                // ActActivity with that entry's activitytype.
                Picasso.with(getActivity()).load(activityInfoListView.get(0).getImageurl()).fit().into(imageActivityOne);
                imageActivityOne.setOnClickListener(this);
                // Queues a SUIT_PHONE message so that handleMessage calls suitActWidth for this
                // slot. With a 1080-pixel screen the width becomes 492 pixels.
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageActivityOne;
                handler.sendMessage(msg);
            } else {
                imageActivityOne.setVisibility(View.GONE);
            }
            // Each slot below works the same way. A list of three activities, for example, shows
            // slots one to three and hides slots four to ten.
            if (activityInfoListView.size() > 1) {
                imageActivityTwo.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(1).getImageurl()).fit().into(imageActivityTwo);
                imageActivityTwo.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageActivityTwo;
                handler.sendMessage(msg);

            } else {
                imageActivityTwo.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 2) {
                // Slots three to ten are not kept in fields, so they are looked up again on each
                // render, both to show them and to hide them.
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_three);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(2).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_three);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 3) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_four);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(3).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_four);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 4) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_five);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(4).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_five);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 5) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_six);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(5).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_six);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 6) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_seven);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(6).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_seven);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 7) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_eight);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(7).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_eight);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 8) {
                // The view id is used exactly as it is spelled in the layout.
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_nige);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(8).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_nige);
                imageView.setVisibility(View.GONE);
            }
            if (activityInfoListView.size() > 9) {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_ten);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(activityInfoListView.get(9).getImageurl()).fit().into(imageView);
                imageView.setOnClickListener(this);
                Message msg=new Message();
                msg.what=SUIT_PHONE;
                msg.obj=imageView;
                handler.sendMessage(msg);
            } else {
                ImageView imageView = (ImageView) view.findViewById(R.id.id_image_activity_ten);
                imageView.setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.id_tools_rl_one).setVisibility(View.GONE);
        }
        //banner轮播
        if (bannerListView.size() > 0) {
            // The banner strip is shown and its pages rebuilt only when at least one banner
            // exists.
            view.findViewById(R.id.id_banner_one).setVisibility(View.VISIBLE);
            initViewPagerOther();
        }else{
            view.findViewById(R.id.id_banner_one).setVisibility(View.GONE);
        }
        //享值
        if (tasteInfoListView.size() > 0) {
            // The taste block is hidden when the list is empty. Otherwise slot one shows entry 0
            // and slot two shows entry 1 when it exists.
            view.findViewById(R.id.id_ll_oneTwo).setVisibility(View.VISIBLE);
            if (tasteInfoListView.size() > 0) {
                 // The first taste image opens ClassInfoActivity with this entry's type and title.
                 ImageView imageView = (ImageView) view.findViewById(R.id.id_image_oneOne);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(this);
                Picasso.with(getActivity()).load(tasteInfoListView.get(0).getImageurl()).fit().into(imageView);
              } else {
                 ImageView imageView = (ImageView) view.findViewById(R.id.id_image_oneOne);
                imageView.setVisibility(View.GONE);
            }
            if (tasteInfoListView.size() > 1) {
                 // The second taste image loads entry 1, but its click opens HelpActivity and does
                 // not read the list.
                 ImageView imageView = (ImageView) view.findViewById(R.id.id_image_oneTwo);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(this);
                Picasso.with(getActivity()).load(tasteInfoListView.get(1).getImageurl()).fit().into(imageView);
            } else {
                 ImageView imageView = (ImageView) view.findViewById(R.id.id_image_oneTwo);
                imageView.setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.id_ll_oneTwo).setVisibility(View.GONE);
        }
    }

    //listView的点击事件
    private void ListViewOnClickLister() {
        // Calling this again replaces the earlier listener. The listener reads mList when it
        // fires, so it always sees the current rows.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastDoubleClick filters out rapid repeated taps so a double tap does not open
                // two screens.
                if (!KeepData.isFastDoubleClick()) {
                    if (mList.size() > 0) {
                        Intent intent = new Intent(getActivity(), StoreMessageActivity.class);
                        // position is used directly as an index into mList, the same list the
                        // adapter draws its rows from.
                        intent.putExtra("shopId", mList.get(position).getShopId());
                        startActivity(intent);
                        // Cancels a pending home page request while the user leaves for the shop
                        // screen.
                        if (subscription != null) {
                            if (!subscription.isUnsubscribed()) {
                                subscription.unsubscribe();
                            }
                        }
                    } else {
                        // This branch runs only if mList was emptied after the listener was set.
                        Toast.makeText(getActivity(), "请重新刷新加载数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    //轮播图翻页时同步指示器
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the banner dots to the page the pager has settled on.
            circlePageIndicator.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Binds each indicator to its pager and routes page changes through listener and listenerOne.
     * It runs once from initViewOne while both pagers are still empty.
     */
    private void initViewPager() {
        // Both pagers start at page 0 before any pages exist.
        viewPager.setCurrentItem(0);
        circlePageIndicator.setViewPager(viewPager);
        // The listener is registered on the indicator rather than on the pager, and it moves that
        // same indicator.
        circlePageIndicator.setOnPageChangeListener(listener);
        viewPagerOne.setCurrentItem(0);
        circlePageIndicatorOne.setViewPager(viewPagerOne);
        // Same wiring for the category grid pager and its indicator.
        circlePageIndicatorOne.setOnPageChangeListener(listenerOne);
    }
    /**
     * Called by the banner pager for a tap on page position. It opens a screen chosen by that
     * banner's jumptype.
     */
    @Override
    public void onSimpleClick(int position) {
        // Taps are ignored when they come too quickly or when there is no network. Without a
        // network a toast is shown.
        if (!KeepData.isFastDoubleClick()) {
            if (!KeepData.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "当前没有可用网络！", Toast.LENGTH_LONG).show();
             } else {
                // Guards against a tap arriving before any banner has loaded.
                if (bannerListView.size() != 0) {
                    // jumptype "1" opens HuiPinDealActivity with the banner name as title and
                    // jumpurl as url. An empty jumpurl does nothing.
                    if (bannerListView.get(position).getJumptype().equals("1")) {
                        if (!bannerListView.get(position).getJumpurl().equals("")) {
                              //点击跳转到webView
                            Intent intent = new Intent(getActivity(), HuiPinDealActivity.class);
                            intent.putExtra("title", bannerListView.get(position).getBannername());
                            intent.putExtra("url", bannerListView.get(position).getJumpurl());
                            startActivity(intent);
                        }
                    } else if (bannerListView.get(position).getJumptype().equals("2")) {
                        if (!bannerListView.get(position).getBrandid().equals("")) {
                            Intent intent = new Intent(getActivity(), BannerActivity.class);
                            intent.putExtra("brandid", bannerListView.get(position).getBrandid());
                            startActivity(intent);
                        }
                    } else if (bannerListView.get(position).getJumptype().equals("3")) {
                        if (!bannerListView.get(position).getShopid().equals("")) {
                            Intent intent = new Intent(getActivity(), StoreMessageActivity.class);
                            intent.putExtra("shopId", bannerListView.get(position).getShopid());
                            startActivity(intent);
                        }
                    } else if (bannerListView.get(position).getJumptype().equals("4")) {
                        if (!bannerListView.get(position).getCardid().equals("")) {
                            Intent intent = new Intent(getActivity(), SellMessageActivity.class);
                            intent.putExtra("fatherid", bannerListView.get(position).getCardid());
                            startActivity(intent);
                        }
                    } else if (bannerListView.get(position).getJumptype().equals("5")) {
                        if (!bannerListView.get(position).getActivityid().equals("")) {
                            Intent intent = new Intent(getActivity(), ActActivity.class);
                            intent.putExtra("activitytype", bannerListView.get(position).getActivityid());
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds up to three grid pages of five category tiles each from gridList. Page two exists
     * only with more than 5 categories and page three only with more than 10. With 7 categories,
     * page one shows indices 0 to 4 and page two shows 5 and 6 and hides its last three images.
     */
    private void initViewPagerOne() {
        // Cleared first so that a refresh rebuilds the pages instead of adding to the ones already
        // there.
        viewListOne.clear();
        // Without an attached activity no pages are built, but a new adapter is still set over the
        // empty list below.
        if (getActivity() != null) {
             LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (gridList.size() > 0) {
                // Page one uses the viewpager_one layout, whose ids have no suffix. Pages two and
                // three use ids ending in _two and _three.
                View viewOne = inflater.inflate(R.layout.viewpager_one, null);
                TextView textViewOne = (TextView) viewOne.findViewById(R.id.id_title_one);
                TextView textViewTwo = (TextView) viewOne.findViewById(R.id.id_title_two);
                TextView textViewThree = (TextView) viewOne.findViewById(R.id.id_title_three);
                TextView textViewFour = (TextView) viewOne.findViewById(R.id.id_title_four);
                TextView textViewFive = (TextView) viewOne.findViewById(R.id.id_title_five);
                 ImageView imageViewOne, imageViewTwo, imageViewThree, imageViewFour, imageViewFive;
                imageViewOne = (ImageView) viewOne.findViewById(R.id.id_image_one);
                imageViewTwo = (ImageView) viewOne.findViewById(R.id.id_image_two);
                imageViewThree = (ImageView) viewOne.findViewById(R.id.id_image_three);
                imageViewFour = (ImageView) viewOne.findViewById(R.id.id_image_four);
                imageViewFive = (ImageView) viewOne.findViewById(R.id.id_image_five);
                /**
                 * 跳转到不同的界面
                 */
                viewOne.findViewById(R.id.id_rl_one).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The size check and the classid read happen at click time, so after a
                        // refresh a tile opens the entry now at its index. An empty classid does
                        // nothing.
                        if (gridList.size() > 0) {
                            if (!gridList.get(0).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(0).getClasstype());
                                intent.putExtra("classid", gridList.get(0).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });
                viewOne.findViewById(R.id.id_rl_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tile two follows the same rule for index 1. The extras are the same, in
                        // a different order.
                        if (gridList.size() > 1) {
                            if (!gridList.get(1).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("classid", gridList.get(1).getClassid());
                                intent.putExtra("title", gridList.get(1).getClasstype());
                                startActivity(intent);
                            }
                        }
                    }
                });
                viewOne.findViewById(R.id.id_rl_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 2) {
                            if (!gridList.get(2).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(2).getClasstype());
                                intent.putExtra("classid", gridList.get(2).getClassid());
                                startActivity(intent);
                            }
                        }
                     }
                });
                viewOne.findViewById(R.id.id_rl_four).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 3) {
                            if (!gridList.get(3).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(3).getClasstype());
                                intent.putExtra("classid", gridList.get(3).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewOne.findViewById(R.id.id_rl_five).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (gridList.size() > 4) {
                            if (!gridList.get(4).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(4).getClasstype());
                                intent.putExtra("classid", gridList.get(4).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Each tile gets its text and image only when the list reaches its index.
                // Otherwise only the image is hidden.
                if (gridList.size() > 0) {
                    textViewOne.setText(gridList.get(0).getClasstype());
                    imageViewOne.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(0).getImageurl()).fit().into(imageViewOne);
                 } else {
                    imageViewOne.setVisibility(View.GONE);
                }
                if (gridList.size() > 1) {
                    textViewTwo.setText(gridList.get(1).getClasstype());
                    imageViewTwo.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(1).getImageurl()).fit().into(imageViewTwo);
                 } else {
                    imageViewTwo.setVisibility(View.GONE);
                }
                if (gridList.size() > 2) {
                    textViewThree.setText(gridList.get(2).getClasstype());
                    imageViewThree.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(2).getImageurl()).fit().into(imageViewThree);
                 } else {
                    imageViewThree.setVisibility(View.GONE);
                }
                if (gridList.size() > 3) {
                    textViewFour.setText(gridList.get(3).getClasstype());
                    imageViewFour.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(3).getImageurl()).fit().into(imageViewFour);
                 } else {
                    imageViewFour.setVisibility(View.GONE);
                }
                if (gridList.size() > 4) {
                    textViewFive.setText(gridList.get(4).getClasstype());
                    imageViewFive.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(4).getImageurl()).fit().into(imageViewFive);
                 } else {
                    imageViewFive.setVisibility(View.GONE);
                }
                // The finished page is added in order, so pager position 0 holds categories 0 to
                // 4.
                viewListOne.add(viewOne);
            }
            //viewpager第二屏
            if (gridList.size() > 5) {
                // Second page, for categories 5 to 9.
                View viewTwo = inflater.inflate(R.layout.viewpager_two, null);
                TextView textViewOne = (TextView) viewTwo.findViewById(R.id.id_title_one_two);
                TextView textViewTwo = (TextView) viewTwo.findViewById(R.id.id_title_two_two);
                TextView textViewThree = (TextView) viewTwo.findViewById(R.id.id_title_three_two);
                TextView textViewFour = (TextView) viewTwo.findViewById(R.id.id_title_four_two);
                TextView textViewFive = (TextView) viewTwo.findViewById(R.id.id_title_five_two);
                 ImageView imageViewOne, imageViewTwo, imageViewThree, imageViewFour, imageViewFive;
                imageViewOne = (ImageView) viewTwo.findViewById(R.id.id_image_one_two);
                imageViewTwo = (ImageView) viewTwo.findViewById(R.id.id_image_two_two);
                imageViewThree = (ImageView) viewTwo.findViewById(R.id.id_image_three_two);
                imageViewFour = (ImageView) viewTwo.findViewById(R.id.id_image_four_two);
                imageViewFive = (ImageView) viewTwo.findViewById(R.id.id_image_five_two);
                viewTwo.findViewById(R.id.id_rl_one_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tile on this page reads index 5 to 9 at click time, with the same
                        // empty-classid rule as page one.
                        if (gridList.size() > 5) {
                            if (!gridList.get(5).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(5).getClasstype());
                                intent.putExtra("classid", gridList.get(5).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });
                viewTwo.findViewById(R.id.id_rl_two_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 6) {
                            if (!gridList.get(6).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(6).getClasstype());
                                intent.putExtra("classid", gridList.get(6).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewTwo.findViewById(R.id.id_rl_three_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 7) {
                            if (!gridList.get(7).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(7).getClasstype());
                                intent.putExtra("classid", gridList.get(7).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewTwo.findViewById(R.id.id_rl_four_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 8) {
                            if (!gridList.get(8).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(8).getClasstype());
                                intent.putExtra("classid", gridList.get(8).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewTwo.findViewById(R.id.id_rl_five_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 9) {
                            if (!gridList.get(9).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(9).getClasstype());
                                intent.putExtra("classid", gridList.get(9).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                // Fills the five tiles of page two from indices 5 to 9, hiding the images for
                // indices past the end of the list.
                if (gridList.size() > 5) {
                    textViewOne.setText(gridList.get(5).getClasstype());
                    imageViewOne.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(5).getImageurl()).fit().into(imageViewOne);
                } else {
                    imageViewOne.setVisibility(View.GONE);
                }
                if (gridList.size() > 6) {
                    textViewTwo.setText(gridList.get(6).getClasstype());
                    imageViewTwo.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(6).getImageurl()).fit().into(imageViewTwo);
                 } else {
                    imageViewTwo.setVisibility(View.GONE);
                }
                if (gridList.size() > 7) {
                    textViewThree.setText(gridList.get(7).getClasstype());
                    imageViewThree.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(7).getImageurl()).fit().into(imageViewThree);
                 } else {
                     imageViewThree.setVisibility(View.GONE);
                }
                if (gridList.size() > 8) {
                    textViewFour.setText(gridList.get(8).getClasstype());
                    imageViewFour.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(8).getImageurl()).fit().into(imageViewFour);
                 } else {
                    imageViewFour.setVisibility(View.GONE);
                }
                if (gridList.size() > 9) {
                    textViewFive.setText(gridList.get(9).getClasstype());
                    imageViewFive.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(9).getImageurl()).fit().into(imageViewFive);
                } else {
                    imageViewFive.setVisibility(View.GONE);
                }
                // Added as pager position 1.
                viewListOne.add(viewTwo);
            }
           // viewpager第三屏
            if (gridList.size() > 10) {
                // Third page, for categories 10 to 14.
                View viewThree = inflater.inflate(R.layout.viewpager_three, null);
                TextView textViewOne = (TextView) viewThree.findViewById(R.id.id_title_one_three);
                TextView textViewTwo = (TextView) viewThree.findViewById(R.id.id_title_two_three);
                TextView textViewThree = (TextView) viewThree.findViewById(R.id.id_title_three_three);
                TextView textViewFour = (TextView) viewThree.findViewById(R.id.id_title_four_three);
                TextView textViewFive = (TextView) viewThree.findViewById(R.id.id_title_five_three);
                 ImageView imageViewOne, imageViewTwo, imageViewThree, imageViewFour, imageViewFive;
                imageViewOne = (ImageView) viewThree.findViewById(R.id.id_image_one_three);
                imageViewTwo = (ImageView) viewThree.findViewById(R.id.id_image_two_three);
                imageViewThree = (ImageView) viewThree.findViewById(R.id.id_image_three_three);
                imageViewFour = (ImageView) viewThree.findViewById(R.id.id_image_four_three);
                imageViewFive = (ImageView) viewThree.findViewById(R.id.id_image_five_three);
                viewThree.findViewById(R.id.id_rl_one_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tile on this page reads index 10 to 14 at click time.
                        if (gridList.size() > 10) {
                            if (!gridList.get(10).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(10).getClasstype());
                                intent.putExtra("classid", gridList.get(10).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewThree.findViewById(R.id.id_rl_two_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 11) {
                            if (!gridList.get(11).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(11).getClasstype());
                                intent.putExtra("classid", gridList.get(11).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });
                viewThree.findViewById(R.id.id_rl_three_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 12) {
                            if (!gridList.get(12).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(12).getClasstype());
                                intent.putExtra("classid", gridList.get(12).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });
                viewThree.findViewById(R.id.id_rl_four_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 13) {
                            if (!gridList.get(13).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(13).getClasstype());
                                intent.putExtra("classid", gridList.get(13).getClassid());
                                startActivity(intent);
                             }
                        }
                    }
                });
                viewThree.findViewById(R.id.id_rl_five_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridList.size() > 14) {
                            if (!gridList.get(14).getClassid().equals("")) {
                                Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                                intent.putExtra("title", gridList.get(14).getClasstype());
                                intent.putExtra("classid", gridList.get(14).getClassid());
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Fills the five tiles of page three from indices 10 to 14.
                if (gridList.size() > 10) {
                    textViewOne.setText(gridList.get(10).getClasstype());
                    imageViewOne.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(10).getImageurl()).fit().into(imageViewOne);
                } else {
                    imageViewOne.setVisibility(View.GONE);
                }
                if (gridList.size() > 11) {
                    textViewTwo.setText(gridList.get(11).getClasstype());
                    imageViewTwo.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(11).getImageurl()).fit().into(imageViewTwo);
                } else {
                    imageViewTwo.setVisibility(View.GONE);
                }
                if (gridList.size() > 12) {
                    textViewThree.setText(gridList.get(12).getClasstype());
                    imageViewThree.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(12).getImageurl()).fit().into(imageViewThree);
                } else {
                    imageViewThree.setVisibility(View.GONE);
                }
                if (gridList.size() > 13) {
                    textViewFour.setText(gridList.get(13).getClasstype());
                    imageViewFour.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(13).getImageurl()).fit().into(imageViewFour);
                } else {
                    imageViewFour.setVisibility(View.GONE);
                }
                if (gridList.size() > 14) {
                    textViewFive.setText(gridList.get(14).getClasstype());
                    imageViewFive.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(gridList.get(14).getImageurl()).fit().into(imageViewFive);
                } else {
                    imageViewFive.setVisibility(View.GONE);
                }
                // Added as pager position 2. The grid has no fourth page, so categories from index
                // 15 on are not shown.
                viewListOne.add(viewThree);
            }
        }
        // A new adapter over the rebuilt list is set on the pager, so the pager drops its old
        // pages and lays out the new ones.
        viewPagerAdapterOne = new ViewPagerAdapter(viewListOne);
        viewPagerOne.setAdapter(viewPagerAdapterOne);
        viewPagerAdapterOne.notifyDataSetChanged();

        //设置不拦截ViewPager的点击事件
        viewPagerOne.requestDisallowInterceptTouchEvent(true);

        // Decides for each move whether the gesture is horizontal, and so belongs to the grid
        // pager, or vertical, and so goes to the outer scroll view. It uses accumulated distances
        // and not the last step alone.
        viewPagerOne.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event is also passed to the gesture detector of viewPager, the banner
                // pager.
                viewPager.getGestureDetector().onTouchEvent(event);
                // Raw screen coordinates are used so that the numbers stay stable even if the
                // outer scroll view moves the pager during the gesture.
                final float x = event.getRawX();

                final float y = event.getRawY();
                float xDiff, yDiff;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // A new gesture starts with zero totals at the touch point. With no break
                        // after this case, the down event continues into the move case, where both
                        // steps are 0.
                        xDistance = yDistance = 0f;

                        mLastMotionX = x;

                        mLastMotionY = y;

                        //按下后继续执行移动的判断

                    case MotionEvent.ACTION_MOVE:

                        // Repeated on every move, together with the parent request below, so the
                        // setting holds for the whole gesture.
                        viewPagerOne.requestDisallowInterceptTouchEvent(true);

                        // Absolute steps from the last anchor, added to running totals. Direction
                        // does not matter, only the distance travelled on each axis.
                        xDiff = Math.abs(x - mLastMotionX);

                        yDiff = Math.abs(y - mLastMotionY);

                        xDistance += xDiff;

                        yDistance += yDiff;
                        float diff = xDistance - yDistance;

                        // The gesture counts as horizontal when the x total is larger or the
                        // totals are equal within 0.00001. For example, steps of (10, 3) and then
                        // (5, 8) give totals of 15 and 11, so it stays horizontal. The down event,
                        // at 0 and 0, takes this branch too.
                        if (xDistance > yDistance || Math.abs(xDistance - yDistance) < 0.00001f) {

                            mIsBeingDragged = true;

                            // The anchor moves only on horizontal steps. After a vertical step the
                            // next distance is measured from the last horizontal point, so the
                            // vertical total grows faster.
                            mLastMotionX = x;

                            mLastMotionY = y;

                            // Stops the scroll view from taking the gesture, so a sideways swipe
                            // pages the grid.
                            v.getParent().requestDisallowInterceptTouchEvent(true);

                        } else {

                            // The y total is larger, so the parent may intercept again and the
                            // scroll view can scroll vertically.
                            mIsBeingDragged = false;

                            v.getParent().requestDisallowInterceptTouchEvent(false);


                        }
                        break;

                    // On cancel, interception is handed back to the parent if the last decision
                    // was horizontal. ACTION_UP falls through the switch without any change.
                    case MotionEvent.ACTION_CANCEL:

                        if (mIsBeingDragged) {

                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        }

                }
                // Returning false lets the pager handle each event normally after this listener
                // has looked at it.
                return false;
            }
        });
    }
    /**
     * Moves the grid indicator's dots to the selected page. It is registered through
     * circlePageIndicatorOne in initViewPager.
     */
    ViewPager.OnPageChangeListener listenerOne = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            circlePageIndicatorOne.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //初始化轮播的viewPager
    private void initViewPagerOther() {
        // Cleared first so that a refresh rebuilds the banner pages instead of adding to the ones
        // already there.
        viewList.clear();
        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // One branch for each exact count from 1 to 9. Each branch inflates one layout per
            // banner in order, so page i shows banner i and onSimpleClick's position index
            // matches. An empty list adds no pages.
            if (bannerListView.size() == 9) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                // The same placeholder image is shown while loading and if the load fails, so a
                // page is never blank.
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                // Sets the page image height to 0.42 times the screen width, the same ratio
                // suitPhone uses for the pager itself.
                suitPhoneView(imageViewOne);
                viewList.add(viewone);

                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);

                View viewfive = inflater.inflate(R.layout.activity_viewpager_five, null);
                Picasso.with(getActivity()).load(bannerListView.get(4).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfive.findViewById(R.id.view_five));
                ImageView imageViewFive = (ImageView) viewfive.findViewById(R.id.view_five);
                suitPhoneView(imageViewFive);
                viewList.add(viewfive);

                View viewsix = inflater.inflate(R.layout.activity_viewpager_six, null);
                Picasso.with(getActivity()).load(bannerListView.get(5).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewsix.findViewById(R.id.view_six));
                ImageView imageViewSix = (ImageView) viewsix.findViewById(R.id.view_six);
                suitPhoneView(imageViewSix);
                viewList.add(viewsix);

                View viewseven = inflater.inflate(R.layout.activity_viewpager_seven, null);
                Picasso.with(getActivity()).load(bannerListView.get(6).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewseven.findViewById(R.id.view_seven));
                ImageView imageViewSeven = (ImageView) viewseven.findViewById(R.id.view_seven);
                suitPhoneView(imageViewSeven);
                viewList.add(viewseven);

                // The layout and view ids are used exactly as they are spelled.
                View vieweght = inflater.inflate(R.layout.activity_viewpager_egiht, null);
                Picasso.with(getActivity()).load(bannerListView.get(7).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) vieweght.findViewById(R.id.view_egiht));
                ImageView imageViewEgiht = (ImageView) vieweght.findViewById(R.id.view_egiht);
                suitPhoneView(imageViewEgiht);
                viewList.add(vieweght);

                View viewten = inflater.inflate(R.layout.activity_viewpager_ten, null);
                Picasso.with(getActivity()).load(bannerListView.get(8).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewten.findViewById(R.id.view_ten));
                ImageView imageViewTen = (ImageView) viewten.findViewById(R.id.view_ten);
                suitPhoneView(imageViewTen);
                viewList.add(viewten);
            } else if (bannerListView.size() == 8) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);

                View viewfive = inflater.inflate(R.layout.activity_viewpager_five, null);
                Picasso.with(getActivity()).load(bannerListView.get(4).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfive.findViewById(R.id.view_five));
                ImageView imageViewFive = (ImageView) viewfive.findViewById(R.id.view_five);
                suitPhoneView(imageViewFive);
                viewList.add(viewfive);

                View viewsix = inflater.inflate(R.layout.activity_viewpager_six, null);
                Picasso.with(getActivity()).load(bannerListView.get(5).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewsix.findViewById(R.id.view_six));
                ImageView imageViewSix = (ImageView) viewsix.findViewById(R.id.view_six);
                suitPhoneView(imageViewSix);
                viewList.add(viewsix);

                View viewseven = inflater.inflate(R.layout.activity_viewpager_seven, null);
                Picasso.with(getActivity()).load(bannerListView.get(6).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewseven.findViewById(R.id.view_seven));
                ImageView imageViewSeven = (ImageView) viewseven.findViewById(R.id.view_seven);
                suitPhoneView(imageViewSeven);
                viewList.add(viewseven);

                View vieweght = inflater.inflate(R.layout.activity_viewpager_egiht, null);
                Picasso.with(getActivity()).load(bannerListView.get(7).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) vieweght.findViewById(R.id.view_egiht));
                ImageView imageViewEgiht = (ImageView) vieweght.findViewById(R.id.view_egiht);
                suitPhoneView(imageViewEgiht);
                viewList.add(vieweght);
            } else if (bannerListView.size() == 7) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);

                View viewfive = inflater.inflate(R.layout.activity_viewpager_five, null);
                Picasso.with(getActivity()).load(bannerListView.get(4).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfive.findViewById(R.id.view_five));
                ImageView imageViewFive = (ImageView) viewfive.findViewById(R.id.view_five);
                suitPhoneView(imageViewFive);
                viewList.add(viewfive);

                View viewsix = inflater.inflate(R.layout.activity_viewpager_six, null);
                Picasso.with(getActivity()).load(bannerListView.get(5).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewsix.findViewById(R.id.view_six));
                ImageView imageViewSix = (ImageView) viewsix.findViewById(R.id.view_six);
                suitPhoneView(imageViewSix);
                viewList.add(viewsix);

                View viewseven = inflater.inflate(R.layout.activity_viewpager_seven, null);
                Picasso.with(getActivity()).load(bannerListView.get(6).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewseven.findViewById(R.id.view_seven));
                ImageView imageViewSeven = (ImageView) viewseven.findViewById(R.id.view_seven);
                suitPhoneView(imageViewSeven);
                viewList.add(viewseven);
            } else if (bannerListView.size() == 6) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);

                View viewfive = inflater.inflate(R.layout.activity_viewpager_five, null);
                Picasso.with(getActivity()).load(bannerListView.get(4).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfive.findViewById(R.id.view_five));
                ImageView imageViewFive = (ImageView) viewfive.findViewById(R.id.view_five);
                suitPhoneView(imageViewFive);
                viewList.add(viewfive);

                View viewsix = inflater.inflate(R.layout.activity_viewpager_six, null);
                Picasso.with(getActivity()).load(bannerListView.get(5).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewsix.findViewById(R.id.view_six));
                ImageView imageViewSix = (ImageView) viewsix.findViewById(R.id.view_six);
                suitPhoneView(imageViewSix);
                viewList.add(viewsix);
            } else if (bannerListView.size() == 5) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);

                View viewfive = inflater.inflate(R.layout.activity_viewpager_five, null);
                Picasso.with(getActivity()).load(bannerListView.get(4).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfive.findViewById(R.id.view_five));
                ImageView imageViewFive = (ImageView) viewfive.findViewById(R.id.view_five);
                suitPhoneView(imageViewFive);
                viewList.add(viewfive);
            } else if (bannerListView.size() == 4) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);

                View viewfour = inflater.inflate(R.layout.activity_viewpager_four, null);
                Picasso.with(getActivity()).load(bannerListView.get(3).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewfour.findViewById(R.id.view_four));
                ImageView imageViewFour = (ImageView) viewfour.findViewById(R.id.view_four);
                suitPhoneView(imageViewFour);
                viewList.add(viewfour);
            } else if (bannerListView.size() == 3) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);

                View viewthree = inflater.inflate(R.layout.activity_viewpager_three, null);
                Picasso.with(getActivity()).load(bannerListView.get(2).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewthree.findViewById(R.id.view_three));
                ImageView imageViewThree = (ImageView) viewthree.findViewById(R.id.view_three);
                suitPhoneView(imageViewThree);
                viewList.add(viewthree);
            } else if (bannerListView.size() == 2) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
                View viewtwo = inflater.inflate(R.layout.activity_viewpager_two, null);
                Picasso.with(getActivity()).load(bannerListView.get(1).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewtwo.findViewById(R.id.view_two));
                ImageView imageViewTwo = (ImageView) viewtwo.findViewById(R.id.view_two);
                suitPhoneView(imageViewTwo);
                viewList.add(viewtwo);
            } else if (bannerListView.size() == 1) {
                View viewone = inflater.inflate(R.layout.activity_viewpager_one, null);
                Picasso.with(getActivity()).load(bannerListView.get(0).getShowurl()).fit().placeholder(R.mipmap.changzwt).error(R.mipmap.changzwt).into((ImageView) viewone.findViewById(R.id.view_one));
                ImageView imageViewOne = (ImageView) viewone.findViewById(R.id.view_one);
                suitPhoneView(imageViewOne);
                viewList.add(viewone);
            }
        }
        // A new adapter over the rebuilt viewList is set on the pager, so it lays out the new
        // pages.
        viewPagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        //自定义方法点击事件
        viewPager.setOnSimpleClickListener(this);

        //设置不拦截ViewPager的点击事件
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes each event to the banner pager's gesture detector, which onSimpleClick
                // taps come from, before the drag tracking runs.
                viewPager.getGestureDetector().onTouchEvent(event);
                // Raw screen coordinates, as in the grid listener, so that movement of the outer
                // scroll view does not change the totals.
                final float x = event.getRawX();

                final float y = event.getRawY();
                float xDiff, yDiff;

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Resets the totals and anchor for a new gesture, then continues into the
                        // move case with no break.
                        xDistance = yDistance = 0f;

                        mLastMotionX = x;

                        mLastMotionY = y;

                        //按下后继续执行移动的判断

                    case MotionEvent.ACTION_MOVE:

                        // Absolute steps from the anchor are added to the running totals. Unlike
                        // the grid listener, this one does not repeat the request on the pager
                        // itself.
                        xDiff = Math.abs(x - mLastMotionX);

                        yDiff = Math.abs(y - mLastMotionY);

                        xDistance += xDiff;

                        yDistance += yDiff;
                        float diff = xDistance - yDistance;

                        // The same test as the grid listener: a larger or equal x total keeps the
                        // swipe for the banner pager, otherwise the scroll view may take it.
                        if (xDistance > yDistance || Math.abs(xDistance - yDistance) < 0.00001f) {

                            mIsBeingDragged = true;

                            mLastMotionX = x;

                            mLastMotionY = y;

                            v.getParent().requestDisallowInterceptTouchEvent(true);

                        } else {

                            mIsBeingDragged = false;

                            v.getParent().requestDisallowInterceptTouchEvent(false);


                        }
                        // ACTION_UP is not handled, so the last interception setting stays until
                        // the next gesture starts.
                        break;

                    case MotionEvent.ACTION_CANCEL:

                        //不拦截
                        if (mIsBeingDragged) {

                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        }

                }
                // Returning false lets the pager handle each event normally after this listener
                // has looked at it.
                return false;
            }
        });
    }
    //自适应手机的尺寸
    private void suitPhone() {
        //获取手机的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display size and stores the width that the later width changes depend on. For
        // a 1080-pixel screen the banner pager becomes 453 pixels high.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowsHeight = metrics.heightPixels;
        windowsWight = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Banner height is the width times 0.42, truncated by the int cast: 1080 × 0.42 = 453.6,
        // which gives 453.
        layoutParams.height = (int) (windowsWight * 0.42f);
        viewPager.setLayoutParams(layoutParams);
        //品牌列表，只调整高度
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.id_tools_ll_three);
        ViewGroup.LayoutParams layoutParamOne = linearLayout.getLayoutParams();
        // Brand block height is 0.394 times the width: 1080 gives 425.
        layoutParamOne.height = (int) (windowsWight * 0.394f);
        linearLayout.setLayoutParams(layoutParamOne);
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.ll_act);
        ViewGroup.LayoutParams layoutParamOne1 = linearLayout.getLayoutParams();
        // The ll_act block ends up with the same 0.394-width height, 425 pixels on a 1080-pixel
        // screen.
        layoutParamOne1.height = (int) (windowsWight * 0.394f);
        linearLayout1.setLayoutParams(layoutParamOne1);
        //品牌列表
        LinearLayout linearLayoutOne = (LinearLayout) view.findViewById(R.id.id_tools_ll_four);
        ViewGroup.LayoutParams layoutParamsTwo = linearLayoutOne.getLayoutParams();
        // The id_tools_ll_four block becomes 0.243 times the width, 262 pixels at 1080.
        layoutParamsTwo.height = (int) (windowsWight * 0.243f);
        linearLayoutOne.setLayoutParams(layoutParamsTwo);
        //精彩推荐
        LinearLayout linearLayoutTwo = (LinearLayout) view.findViewById(R.id.id_ll_oneTwo);
        ViewGroup.LayoutParams layoutParamsThree = linearLayoutTwo.getLayoutParams();
        // The taste block becomes 0.2 times the width, 216 pixels at 1080.
        layoutParamsThree.height = (int) (windowsWight * 0.2f);
        linearLayoutTwo.setLayoutParams(layoutParamsThree);

    }
    /**
     * Sets an activity image's width to 0.456 times the stored screen width, truncated by the
     * cast. It runs from the handler for each SUIT_PHONE message, and a 1080-pixel screen gives
     * 492 pixels.
     */
    private void suitActWidth(ImageView imageView){
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=(int) (windowsWight*0.456);
        imageView.setLayoutParams(layoutParams);
    }
    /**
     * Sets one banner page image's height to 0.42 times the screen width, reading the display
     * again on each call. It also updates the stored width and height.
     */
    private void suitPhoneView(ImageView imageView){
        //获取手机的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowsHeight = metrics.heightPixels;
        windowsWight = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Uses the same ratio as the banner pager height in suitPhone, so that each page image
        // fills the pager.
        layoutParams.height = (int) (windowsWight * 0.42f);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Set by both touch listeners on each step and read only on ACTION_CANCEL, to decide whether
     * to release the parent's interception.
     */
    private boolean mIsBeingDragged;

    /**
     * Handles clicks on every fixed image and text wired in this class. Each list-backed case
     * checks the size before reading, so a click that arrives before the data does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three top brand slots pass brandid from indices 0 to 2 to BannerActivity.
            case R.id.id_image_one:
                if (brandInfoListView.size() > 0) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(0).getBrandid());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_two:
                if (brandInfoListView.size() > 1) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(1).getBrandid());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_three:
                if (brandInfoListView.size() > 2) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(2).getBrandid());
                    startActivity(intent);
                }
                break;
            // Opens the city picker for a result. onActivityResult reloads the page when it
            // returns RESULT_OK with "cityChange" equal to "1".
            case R.id.id_city_name:
                //切换城市
                if (getActivity() != null) {
                    Intent cityIntent = new Intent(getActivity(), CityActivity.class);
                    startActivityForResult(cityIntent, 1001);
                }
                break;
            case R.id.id_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // img_act1 to img_act4 pass brand indices 3 to 6, the same indices setViewClick loaded
            // into them. The cases below are not in slot order.
            case R.id.img_act1:
                if (brandInfoListView.size() > 3) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(3).getBrandid());
                    startActivity(intent);
                }
                break;
            case R.id.img_act3:
                if (brandInfoListView.size() > 5) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(5).getBrandid());
                    startActivity(intent);
                }
                break;
            case R.id.img_act2:
                if (brandInfoListView.size() > 4) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(4).getBrandid());
                    startActivity(intent);
                }
                break;
            case R.id.img_act4:
                if (brandInfoListView.size() > 6) {
                    Intent intent = new Intent(getActivity(), BannerActivity.class);
                    intent.putExtra("brandid", brandInfoListView.get(6).getBrandid());
                    startActivity(intent);
                }
                break;
            // Each activity slot passes activitytype for its index, 0 to 9, to ActActivity.
            case R.id.id_image_activity_one:
                if (activityInfoListView.size() > 0) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(0).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_two:
                if (activityInfoListView.size() > 1) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(1).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_three:
                if (activityInfoListView.size() > 2) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(2).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_four:
                if (activityInfoListView.size() > 3) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(3).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_five:
                if (activityInfoListView.size() > 4) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(4).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_six:
                if (activityInfoListView.size() > 5) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(5).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_seven:
                if (activityInfoListView.size() > 6) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(6).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_eight:
                if (activityInfoListView.size() > 7) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(7).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_nige:
                if (activityInfoListView.size() > 8) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(8).getActivitytype());
                    startActivity(intent);
                }
                break;
            case R.id.id_image_activity_ten:
                if (activityInfoListView.size() > 9) {
                    Intent intent = new Intent(getActivity(), ActActivity.class);
                    intent.putExtra("activitytype", activityInfoListView.get(9).getActivitytype());
                    startActivity(intent);
                }
                break;
            // The first taste image opens ClassInfoActivity with type and title extras rather than
            // the classid that grid tiles pass.
            case R.id.id_image_oneOne:
                if (tasteInfoListView.size() > 0) {
                    Intent intent = new Intent(getActivity(), ClassInfoActivity.class);
                    intent.putExtra("type", tasteInfoListView.get(0).getType());
                    intent.putExtra("title", tasteInfoListView.get(0).getTitle());
                    startActivity(intent);
                }
                break;
            // Opens HelpActivity with a fixed title, whatever the taste data says.
            case R.id.id_image_oneTwo:
                //精彩推荐(帮助中心)
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                helpIntent.putExtra("title", "精彩推荐");
                startActivity(helpIntent);
                break;
            // Opens the search results screen with an empty search string.
            case R.id.id_all_shop:
                Intent searchIntent=new Intent(getActivity(),SearchNextActivity.class);
                searchIntent.putExtra("searchContent","");
                startActivity(searchIntent);
                break;
            default:
                break;

        }
    }

    /**
     * Puts the saved city on the label each time the fragment resumes, including after returning
     * from CityActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE) != null) {
            String cityName = getActivity().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("cityName", "");
            // An empty saved city leaves the label's existing text as it is.
            if (!cityName.equals("")) {
                tvCityName.setText(cityName);
            }
        }
    }

    /**
     * Reloads the page after the city picker reports a change. Nothing happens when there is no
     * network, no result data or no change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新页面
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A cancelled picker reaches this point with RESULT_OK missing and is filtered out by
            // the check above. A null data Intent is filtered out here.
            if (data != null) {
                if (KeepData.isNetworkAvailable(getActivity())) {
                    // Reloads only when the picker marks the city as changed with "1". Both
                    // requests then read the new city from the preferences.
                    if(data.getStringExtra("cityChange").equals("1")){
                        getHomePageV2();
                        // After the two requests start, the CollctVipFragment held at index 1 of
                        // HomeActivity's fragments array is asked to reload as well.
                        getYourLikes();
                        ((CollctVipFragment) ((HomeActivity) getActivity()).fragments[1]).onceAddData();
                    }
                }
            }
        }
    }
    /**
     * Pull-to-refresh task. It waits in the background, then repeats both requests on the UI
     * thread and ends the refresh animation.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Keeps the refresh indicator visible for two seconds before the reload starts. An
                // interrupted sleep just starts the reload sooner.
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 页面已离开（Fragment已分离）时不再刷新
            if (getActivity() == null) {
                return;
            }
            // With a network, both requests run again and their replies redraw the sections.
            // Without one, only a toast is shown.
            if (KeepData.isNetworkAvailable(getActivity())) {
               getYourLikes();
                getHomePageV2();
            }else {
                Toast.makeText(getActivity(),"当前没有可用网络！",Toast.LENGTH_LONG).show();
            }
            // The refresh state ends here, right after the requests start, without waiting for
            // their replies.
            pullToRefreshScrollView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }


    /**
     * Cancels the stored home page request when the fragment stops so that its reply is not
     * processed. The shop list request has no stored subscription and is not cancelled.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
