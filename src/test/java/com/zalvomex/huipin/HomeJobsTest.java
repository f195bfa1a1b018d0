/*
 * Runs the home and browsing jobs, each starting from HomeActivity against the test server, and
 * checks what the pages show, what they start and the extras they pass. home starts the app and
 * keeps its controller in hc so a test can pause and resume it. texts and rows flatten visible
 * text into strings that tests match with contains. count counts shops by a label each shop row
 * shows once. tap, tapRow, tapBanner and drag imitate user input. started and next check which
 * screen was opened and then build it from the app's own intent.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalvomex.huipin.activity.actActivity.ActActivity;
import com.zalvomex.huipin.activity.actActivity.ClassInfoActivity;
import com.zalvomex.huipin.activity.bannerActivity.BannerActivity;
import com.zalvomex.huipin.activity.cityActivity.CityActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.HuiPinDealActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.searchActivity.SearchActivity;
import com.zalvomex.huipin.activity.searchActivity.SearchNextActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.HelpActivity;
import com.zalvomex.huipin.rewrite.overridescrollview.InsideViewPager;
import com.zalvomex.huipin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home and browsing jobs, each from the app's start (HomeActivity) against the replacement server. */
public class HomeJobsTest extends JobTest {
    /**
     * Kept so tests can pause and later resume the home screen around another screen, as the city
     * change does.
     */
    static ActivityController<HomeActivity> hc;


    /** Starts the app and waits out the splash until the home tab shows its shops and banners. */
    static HomeActivity home() {
        hc = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = hc.get();
        pass(3000);
        // The wait ends only once both the shop list and the banner carousel have content, so
        // tests can read either right away.
        waitUntil(() -> count(h, R.id.id_main_listView) > 0 && banners(h).getAdapter().getCount() > 0);
        return h;
    }

    /** The first brand image (the category pages hold views of the same id). */
    static View brand(Activity h) {
        return h.findViewById(R.id.id_tools_ll_three).findViewById(R.id.id_image_one);
    }

    static InsideViewPager banners(Activity h) {
        return h.findViewById(R.id.id_main_viewpager);
    }

    /** The texts a view shows (visible views only), separated by '|'. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // An invisible view returns before appending anything, so its whole subtree is skipped,
        // even visible children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons and edit fields are TextViews too, so their labels and contents appear as well.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its inner list, and any other id is cast
        // directly, so ids that are not lists fail here.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
    }

    /** The texts of every row of a list (header and footer rows of a pull-to-refresh list show none). */
    static String rows(Activity a, int id) {
        AdapterView<?> l = list(a, id);
        StringBuilder b = new StringBuilder();
        // Each row is built fresh from the adapter at its position, so rows off screen are
        // included; one line per row, for example "奇趣岛|\n星空|\n" for two one-text rows.
        for (int i = 0; i < l.getAdapter().getCount(); i++) b.append(texts(l.getAdapter().getView(i, null, l))).append('\n');
        return b.toString();
    }

    /** Shop rows of a shop list (each shows its member count once). */
    static int count(Activity a, int id) {
        // The -1 limit keeps trailing empty parts, so the piece count is always occurrences plus
        // one: two labels give three pieces, so 2.
        return rows(a, id).split("会员数\\(", -1).length - 1;
    }

    /** Taps a list row as the user does (position as the list counts it, header included). */
    static void tapRow(Activity a, int id, int position) {
        pass(600);
        AdapterView<?> l = list(a, id);
        // Passes the position as both position and id, as the item click listener receives them.
        l.performItemClick(l.getChildAt(0), position, position);
    }

    static void tap(Activity a, int id) {
        pass(600);
        a.findViewById(id).performClick();
    }

    /** A finger drag on a view: down (dir 1) pulls to refresh, up (dir -1) pulls for more. */
    static void drag(View v, int dir) {
        // Scrolling the inner list to the top first lets the pull-down act as a refresh rather
        // than a scroll.
        if (dir > 0 && v instanceof PullToRefreshBase) ((PullToRefreshBase<?>) v).getRefreshableView().scrollTo(0, 0); // a pull down starts at the top
        long t = SystemClock.uptimeMillis();
        float y = 200;
        // Points 20 ms apart at x = 100: down at 200, then 240 and 450 for dir 1, or 160 and -50
        // for dir -1, lifting where the last move ended.
        float[] ys = {y, y + dir * 40, y + dir * 250, y + dir * 250};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    /** Builds the screen that from started last, with the intent the app gave it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Taking the next started intent also removes it, so each call checks a different start in
        // order.
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void noNetwork() {
        // With no active network, the app's connection check reports offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Taps the banner the carousel shows at position. */
    static void tapBanner(Activity h, int position) {
        InsideViewPager p = banners(h);
        // Jumping without animation makes the wanted page current before the touch.
        p.setCurrentItem(position, false);
        pass(600);
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Down and up at the same point 50 ms apart make a tap, not a swipe.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void homeTabShowsTheCityAndRefreshes() {
        HomeActivity h = home();
        String page = texts(h.findViewById(R.id.id_scrollView));
        assertEquals("重庆", text(h, R.id.id_city_name));
        assertTrue(page, page.contains("主题乐园|亲子乐园|运动拓展|亲子时光|早教培训|"));
        assertEquals(5, banners(h).getAdapter().getCount());
        assertTrue(brand(h).isShown() && h.findViewById(R.id.img_act1).isShown());
        assertTrue(h.findViewById(R.id.id_image_activity_two).isShown());
        assertTrue("taste images", h.findViewById(R.id.id_image_oneOne).isShown() && h.findViewById(R.id.id_image_oneTwo).isShown());
        assertEquals(6, count(h, R.id.id_main_listView));
        assertFalse(page.contains("春熙路"));
        assertTrue(page, page.contains("亲子畅玩年卡|¥1280|3人团|880|元/张|"));
        assertTrue(page, page.contains("周末欢乐次卡|¥98|4人拼购|58|元/次|"));
        // Renaming a shop on the server lets the refresh be seen in the list.
        server.store().shops.get(3).name = "星空主题乐园（新馆）";
        drag(h.findViewById(R.id.id_scrollView), 1);
        waitUntil(() -> rows(h, R.id.id_main_listView).contains("星空主题乐园（新馆）"));
        tapRow(h, R.id.id_main_listView, 0);
        assertNotNull(started(h, StoreMessageActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void changingTheCityReloadsHomeAndCardTab() {
        HomeActivity h = home();
        tap(h, R.id.home_id_radioButton_two);
        tap(h, R.id.id_price);
        waitUntil(() -> list(h, R.id.id_find_shop_listView).getCount() == 4);
        tapRow(h, R.id.id_find_shop_listView, 0);
        // Picking the first area keeps 解放碑 shops and drops 观音桥 ones.
        waitUntil(() -> rows(h, R.id.id_collct_listView).contains("解放碑") && !rows(h, R.id.id_collct_listView).contains("观音桥"));
        tap(h, R.id.home_id_radioButton_one);
        tap(h, R.id.id_city_name);
        ShadowActivity.IntentForResult req = shadowOf(h).getNextStartedActivityForResult();
        // Home is paused and stopped while the city screen runs, and restarted after the result,
        // as when the user returns to it.
        hc.pause().stop();
        CityActivity c = Robolectric.buildActivity(CityActivity.class, req.intent).setup().get();
        waitUntil(() -> list(c, R.id.id_city_gridview).getCount() == 4);
        assertEquals("重庆", text(c, R.id.id_tv_nowCity));
        tapRow(c, R.id.id_city_gridview, 1);
        assertTrue(c.isFinishing());
        // The city screen's result is handed back to home before it resumes, so home sees the new
        // city.
        shadowOf(h).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        hc.restart().resume();
        assertEquals("成都", text(h, R.id.id_city_name));
        waitUntil(() -> rows(h, R.id.id_main_listView).contains("春熙路") && banners(h).getAdapter().getCount() == 4);
        assertFalse(rows(h, R.id.id_main_listView).contains("解放碑"));
        tap(h, R.id.home_id_radioButton_two);
        waitUntil(() -> rows(h, R.id.id_collct_listView).contains("春熙路"));
        assertFalse(rows(h, R.id.id_collct_listView).contains("解放碑"));
        // After the city change, the area filter is reset to its default label.
        assertEquals("区域", text(h, R.id.id_price));
    }

    @Test
    public void bannerTapsOpenTheirTargets() {
        HomeActivity h = home();
        tapBanner(h, 1);
        assertEquals("1", started(h, BannerActivity.class).getStringExtra("brandid"));
        tapBanner(h, 2);
        assertEquals("4", started(h, StoreMessageActivity.class).getStringExtra("shopId"));
        tapBanner(h, 3);
        assertEquals("1", started(h, SellMessageActivity.class).getStringExtra("fatherid"));
        tapBanner(h, 0);
        ActActivity a = next(h, ActActivity.class);
        waitUntil(() -> text(a, R.id.id_title).equals("新人红包"));
        // Offline, a banner tap must only show a toast and start nothing.
        noNetwork();
        tapBanner(h, 1);
        assertEquals("当前没有可用网络！", toast());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void categoryListsItsShopsAndTasteMode() {
        HomeActivity h = home();
        tap(h, R.id.id_rl_two);
        ClassInfoActivity c = next(h, ClassInfoActivity.class);
        assertEquals("亲子乐园", text(c, R.id.id_title_one));
        waitUntil(() -> count(c, R.id.id_class_info_list) == 3);
        assertTrue(rows(c, R.id.id_class_info_list).contains("观音桥"));
        assertTrue(rows(c, R.id.id_class_info_list).contains("亲子畅玩年卡|¥1280|3人团|880|元/张|"));
        assertTrue(rows(c, R.id.id_class_info_list).contains("周末欢乐次卡|¥98|4人拼购|58|元/次|"));
        tapRow(c, R.id.id_class_info_list, 2);
        assertEquals("2", started(c, StoreMessageActivity.class).getStringExtra("shopId"));
        tap(h, R.id.id_image_oneOne);
        ClassInfoActivity t = next(h, ClassInfoActivity.class);
        assertEquals("周末去哪儿", text(t, R.id.id_title_one));
        // The taste page shows a category filter that starts as 分类.
        assertEquals("分类", text(t, R.id.id_vip));
        waitUntil(() -> count(t, R.id.id_class_info_list) == 4);
        tap(t, R.id.id_vip);
        tapRow(t, R.id.id_find_shop_listView, 1);
        // Choosing the second category narrows four shops to two and relabels the filter.
        waitUntil(() -> count(t, R.id.id_class_info_list) == 2);
        assertEquals("亲子乐园", text(t, R.id.id_vip));
    }

    @Test
    public void brandPageShowsItsShops() {
        HomeActivity h = home();
        pass(600);
        brand(h).performClick();
        BannerActivity b = next(h, BannerActivity.class);
        waitUntil(() -> count(b, R.id.id_tools_listView) == 5);
        assertTrue(text(b, R.id.id_tools_description).contains("奇趣岛是连锁室内亲子乐园"));
        assertTrue(rows(b, R.id.id_tools_listView).contains("春熙路"));
        tapRow(b, R.id.id_tools_listView, 1);
        assertEquals("2", started(b, StoreMessageActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void searchKeepsTermsAndShowsResults() {
        HomeActivity h = home();
        tap(h, R.id.id_search);
        SearchActivity s = next(h, SearchActivity.class);
        tap(s, R.id.id_search_one);
        // An empty search term starts nothing.
        assertNull("an empty term searches nothing", shadowOf(s).getNextStartedActivity());
        type(s, R.id.id_tools_edit, "奇趣岛");
        tap(s, R.id.id_search_one);
        SearchNextActivity r = next(s, SearchNextActivity.class);
        waitUntil(() -> count(r, R.id.id_collct_listView_two) == 3);
        assertEquals("奇趣岛", text(r, R.id.id_tools_edit));
        type(s, R.id.id_tools_edit, "星空");
        ((TextView) s.findViewById(R.id.id_tools_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchNextActivity r2 = next(s, SearchNextActivity.class);
        waitUntil(() -> count(r2, R.id.id_collct_listView_two) == 1);
        // Both terms are kept in the history, in the order they were searched.
        assertEquals("奇趣岛|\n星空|\n", rows(s, R.id.id_tools_search_listView));
        tapRow(s, R.id.id_tools_search_listView, 0);
        assertEquals("奇趣岛", started(s, SearchNextActivity.class).getStringExtra("searchContent"));
        tap(s, R.id.id_clean_data);
        assertEquals("", rows(s, R.id.id_tools_search_listView));
        // A newly built search screen also shows no history, so clearing removed the stored terms
        // too.
        assertEquals("", rows(Robolectric.buildActivity(SearchActivity.class).setup().get(), R.id.id_tools_search_listView));
        tap(h, R.id.id_all_shop);
        SearchNextActivity all = next(h, SearchNextActivity.class);
        waitUntil(() -> count(all, R.id.id_collct_listView_two) == 5);
    }

    @Test
    public void voucherIsClaimedSharedAndReceived() {
        HomeActivity h = home();
        tap(h, R.id.id_image_activity_one);
        ActivityController<ActActivity> ac = Robolectric.buildActivity(ActActivity.class, started(h, ActActivity.class)).setup();
        ActActivity a = ac.get();
        waitUntil(() -> text(a, R.id.id_title).equals("亲子活动"));
        assertEquals(3, list(a, R.id.id_grid_view_one).getCount());
        tapRow(a, R.id.id_grid_view_one, 1);
        // Logged out, claiming a voucher opens the login screen.
        started(a, RegisterLoginActivty.class);
        login("13800000000", "123456");
        tapRow(a, R.id.id_grid_view_one, 0);
        waitUntil(() -> "您已领取过该代金券".equals(toast()));
        tapRow(a, R.id.id_grid_view_one, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_shard).performClick();
        // Building the share callback screen and then pausing and resuming the activity page makes
        // that page finish the claim.
        Robolectric.buildActivity(WXEntryActivity.class, started(a, WXEntryActivity.class)).setup();
        ac.pause().resume();
        waitUntil(() -> "恭喜您，代金券获取成功".equals(toast()));
        // The server now holds a coupon for user "1" from source "cash2".
        assertTrue(server.store().coupons.stream().anyMatch(x -> x.user.equals("1") && x.src.equals("cash2")));
    }

    @Test
    public void recommendationsOpenTheirPages() {
        HomeActivity h = home();
        tap(h, R.id.id_image_oneTwo);
        HelpActivity f = next(h, HelpActivity.class);
        assertEquals("精彩推荐", text(f, R.id.id_titles));
        waitUntil(() -> list(f, R.id.id_listView_help).getCount() == 3);
        assertTrue(rows(f, R.id.id_listView_help).contains("早教课程怎么选"));
        tapRow(f, R.id.id_listView_help, 1);
        Intent i = started(f, HuiPinDealActivity.class);
        assertEquals("早教课程怎么选", i.getStringExtra("title"));
        // The forum page's link is passed on as the url the web screen loads.
        assertTrue(i.getStringExtra("url").endsWith("/page/forum2"));
    }

    @Test
    public void webPageShowsTheBannerPage() {
        HomeActivity h = home();
        tapBanner(h, 4);
        HuiPinDealActivity d = next(h, HuiPinDealActivity.class);
        assertEquals("会拼使用指南", text(d, R.id.id_titles));
        // The web view loads the banner's page from this run's server address.
        assertEquals(server.url() + "/page/guide", shadowOf((WebView) d.findViewById(R.id.id_webview)).getLastLoadedUrl());
    }
}
