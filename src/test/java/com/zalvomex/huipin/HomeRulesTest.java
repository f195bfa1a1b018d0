/*
 * Robolectric tests of the home and browsing screens against the in-process server that JobTest
 * starts for each test. They cover the category and search filter menus, the button that resets
 * them, pull-up paging, the five-term search history, what happens with no network, a failed city
 * list, a reported WeChat share, recycled shop rows and leaving during a refresh. Helpers such as
 * home, next, count, rows, tap, tapRow and drag come statically from HomeJobsTest, and waitUntil
 * and pass idle the main looper so that replies from server threads get handled. Some tests edit
 * the server's store before the app first asks for that data.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvomex.huipin.activity.actActivity.ClassInfoActivity;
import com.zalvomex.huipin.activity.bannerActivity.BannerActivity;
import com.zalvomex.huipin.activity.cityActivity.CityActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.searchActivity.SearchActivity;
import com.zalvomex.huipin.activity.searchActivity.SearchNextActivity;
import com.zalvomex.huipin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

import huipin.server.Server;
import huipin.server.Store;

import static com.zalvomex.huipin.HomeJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home and browsing jobs rest on: filters and paging, the search history, no network. */
public class HomeRulesTest extends JobTest {
    /** Scrolls a shop list to its end, pulls it up and waits until it shows n shops. */
    static void more(Activity a, int id, int n) {
        // At most nine scrolls, stopping as soon as the list cannot scroll further down, with 300
        // ms of looper time after each so it settles; the cap ends the loop even if the list never
        // reports its end.
        for (int i = 0; i < 9 && list(a, id).canScrollVertically(1); i++) {
            drag(a.findViewById(id), -1);
            pass(300);
        }
        // A further upward drag at the bottom asks for the next page; if the loop already ended at
        // the bottom, only this drag triggers the load.
        drag(a.findViewById(id), -1);
        // The refresh must have ended and the count must equal n at the same check, so a finished
        // refresh with too few rows keeps waiting.
        waitUntil(() -> !((PullToRefreshBase<?>) a.findViewById(id)).isRefreshing() && count(a, id) == n);
    }

    @Test
    public void categoryFiltersSortResetsAndPages() {
        // Every category-2 shop, and shop 4, is put in 重庆 and category 2 before the app starts, so
        // the id_rl_two category pages: 5 shops at first, 6 after the pull-up.
        for (Store.Shop s : server.store().shops) if (s.cls.equals("2") || s.id.equals("4")) { s.city = "重庆"; s.cls = "2"; }
        HomeActivity h = home();
        tap(h, R.id.id_rl_two);
        ClassInfoActivity c = next(h, ClassInfoActivity.class);
        int l = R.id.id_class_info_list;
        waitUntil(() -> count(c, l) == 5);
        more(c, l, 6);
        tap(c, R.id.id_shopcircle);
        // The district menu has four rows; row 1 narrows the list to one shop and fills the second
        // column with three sub-areas.
        waitUntil(() -> list(c, R.id.id_find_shop_listView).getCount() == 4);
        tapRow(c, R.id.id_find_shop_listView, 1);
        waitUntil(() -> count(c, l) == 1 && list(c, R.id.id_find_shop_listView_two).getCount() == 3);
        tapRow(c, R.id.id_find_shop_listView_two, 1);
        // The chosen sub-area becomes the district button's label.
        assertEquals("观音桥", text(c, R.id.id_shopcircle));
        waitUntil(() -> count(c, l) == 1 && rows(c, l).contains("观音桥"));
        tap(c, R.id.id_vip);
        // Sort row 0 relabels the sort button 会员数 and keeps the one filtered shop.
        tapRow(c, R.id.id_find_shop_listView, 0);
        assertEquals("会员数", text(c, R.id.id_vip));
        waitUntil(() -> count(c, l) == 1);
        tap(c, R.id.id_shopcircle);
        // The reset button clears the open menu only: the district goes back to 区域 and all five
        // shops return, with the member sort still putting 星空 before 解放碑.
        tap(c, R.id.id_tools_all_btn);
        assertEquals("区域", text(c, R.id.id_shopcircle));
        waitUntil(() -> count(c, l) == 5 && rows(c, l).indexOf("星空") < rows(c, l).indexOf("解放碑"));
        tap(c, R.id.id_vip);
        // Resetting the sort restores its 会员排行 label and the default order, in which 解放碑 comes
        // before 星空.
        tap(c, R.id.id_tools_all_btn);
        assertEquals("会员排行", text(c, R.id.id_vip));
        waitUntil(() -> count(c, l) == 5 && rows(c, l).indexOf("解放碑") < rows(c, l).indexOf("星空"));
        tap(h, R.id.id_image_oneOne);
        ClassInfoActivity t = next(h, ClassInfoActivity.class);
        waitUntil(() -> count(t, l) == 5); // 春熙路店 moved to 重庆 above
        // Pulling up on a list that already holds every shop must neither append a page nor repeat
        // rows.
        more(t, l, 5);
        long settled = System.currentTimeMillis() + 1500; // a reply the pull-up asked for would have come by then
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals("each taste shop once after a pull-up", 5, count(t, l));
    }

    @Test
    public void searchResultsFilterResetAndPage() {
        HomeActivity h = home();
        // The all-shops entry opens the results screen with no search term: 5 shops at first, 8
        // after one pull-up.
        tap(h, R.id.id_all_shop);
        SearchNextActivity r = next(h, SearchNextActivity.class);
        int l = R.id.id_collct_listView_two;
        waitUntil(() -> count(r, l) == 5);
        more(r, l, 8);
        tap(r, R.id.id_price);
        waitUntil(() -> list(r, R.id.id_find_shop_listView).getCount() == 4);
        tapRow(r, R.id.id_find_shop_listView, 1);
        // District row 1 leaves 2 shops and a sub-area column of 全部地区, 观音桥 and 北滨路.
        waitUntil(() -> count(r, l) == 2 && rows(r, R.id.id_find_shop_listView_two).equals("全部地区|\n观音桥|\n北滨路|\n"));
        tap(r, R.id.id_lately);
        // Category row 2 combines with the district and leaves the single 北滨路 shop.
        tapRow(r, R.id.id_find_shop_listView, 2);
        waitUntil(() -> count(r, l) == 1 && rows(r, l).contains("北滨路"));
        tap(r, R.id.id_lately);
        tap(r, R.id.id_tools_all_btn);
        // Resetting the category restores its 分类 label, while the district filter still keeps 2
        // shops.
        assertEquals("分类", text(r, R.id.id_lately));
        waitUntil(() -> count(r, l) == 2);
        tap(r, R.id.id_price);
        tapRow(r, R.id.id_find_shop_listView, 1);
        waitUntil(() -> count(r, l) == 2 && list(r, R.id.id_find_shop_listView_two).getCount() == 3);
        tapRow(r, R.id.id_find_shop_listView_two, 1);
        waitUntil(() -> count(r, l) == 1 && rows(r, l).contains("观音桥"));
        tap(r, R.id.id_price);
        tap(r, R.id.id_tools_all_btn);
        // With both menus reset the five shops come back, led by the 解放碑 shop.
        waitUntil(() -> count(r, l) == 5 && rows(r, l).startsWith("\n奇趣岛亲子乐园（解放碑店）|"));
        tap(r, R.id.id_surplus_count);
        tapRow(r, R.id.id_find_shop_listView, 1);
        assertEquals("会员数", text(r, R.id.id_surplus_count));
        // Sorting by 会员数 puts 星空主题乐园 first.
        waitUntil(() -> count(r, l) == 5 && rows(r, l).startsWith("\n星空主题乐园|"));
    }

    /** Searches terms on one visit of the search screen; returns the history it shows on the next. */
    static String visit(String... terms) {
        // A fresh search screen on each call, so the history it shows is only what earlier screens
        // stored.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        for (String t : terms) {
            type(s, R.id.id_tools_edit, t);
            ((TextView) s.findViewById(R.id.id_tools_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Each search starts the results screen with the term as its searchContent extra.
            assertEquals(t, shadowOf(s).getNextStartedActivity().getStringExtra("searchContent"));
        }
        String shown = rows(s, R.id.id_tools_search_listView);
        // A second, newly built screen must show the same history, which shows it was stored
        // rather than kept only in this screen.
        assertEquals(shown, rows(Robolectric.buildActivity(SearchActivity.class).setup().get(), R.id.id_tools_search_listView));
        // Rows read as "term|\n"; turning each into a space gives, for example, "一 二 三 " for three
        // terms.
        return shown.replace("|\n", " ");
    }

    @Test
    public void historyKeepsTheLastFiveTerms() {
        // Terms are listed oldest first.
        assertEquals("一 二 三 ", visit("一", "二", "三"));
        // 四 makes four; the repeated 二 is not added again and keeps its place; 五 makes five; 六
        // pushes out the oldest, 一, leaving 二 三 四 五 六.
        assertEquals("二 三 四 五 六 ", visit("四", "二", "五", "六"));
        // 七 likewise pushes out 二, so exactly five terms remain.
        assertEquals("三 四 五 六 七 ", visit("七"));
    }

    @Test
    public void withoutNetworkNothingLoadsOrSearches() {
        HomeActivity h = home();
        // The network goes away after the page has loaded, so the renamed shop may appear only if
        // a refresh reaches the server.
        noNetwork();
        server.store().shops.get(3).name = "星空主题乐园（新馆）";
        drag(h.findViewById(R.id.id_scrollView), 1);
        waitUntil(() -> "当前没有可用网络！".equals(toast()));
        // Leaves time for any late reply before the six rows are checked.
        pass(500);
        assertEquals(6, count(h, R.id.id_main_listView));
        assertTrue(!rows(h, R.id.id_main_listView).contains("新馆"));
        tap(h, R.id.id_search);
        SearchActivity s = next(h, SearchActivity.class);
        type(s, R.id.id_tools_edit, "星空");
        // Offline, the search button starts nothing and stores no history entry.
        tap(s, R.id.id_search_one);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("", rows(s, R.id.id_tools_search_listView));
    }

    @Test
    public void aFailedCityListIsTold() throws Exception {
        // Swapping the field lets stopServer stop the new server, while the app's server property
        // still holds the old URL.
        Server down = server;
        server = Server.start(0);
        down.stop(); // the app still asks the stopped server
        Robolectric.buildActivity(CityActivity.class).setup();
        waitUntil(() -> "网络出了点小差错".equals(toast()));
    }

    /** A share WeChat reported earlier (a card shared to friends leaves it) is no business of the category screen. */
    @Test
    public void categoryScreenIgnoresAReportedShare() {
        HomeActivity h = home();
        // Sends a share request through the WeChat API; the intent this starts is handed to
        // WXEntryActivity, as when WeChat reports back.
        WXAPIFactory.createWXAPI(h, "app").sendReq(new SendMessageToWX.Req());
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(h).getNextStartedActivity()).setup();
        tap(h, R.id.id_rl_one);
        ClassInfoActivity c = next(h, ClassInfoActivity.class);
        // The category screen loads its one shop and keeps its own title despite the share
        // reported before.
        waitUntil(() -> count(c, R.id.id_class_info_list) == 1);
        assertEquals("主题乐园", text(c, R.id.id_title_one));
    }

    /** A recycled shop row shows its own shop: no stars for one not yet rated, no card lines for one without cards. */
    @Test
    public void recycledShopRowShowsItsOwnStarsAndCards() {
        // Shop 3 loses its comments, so it has no rating, and shop 2 loses its cards.
        server.store().comments.removeIf(x -> x.shop.equals("3"));
        server.store().cards.removeIf(x -> x.shop.equals("2"));
        HomeActivity h = home();
        pass(600);
        brand(h).performClick();
        BannerActivity b = next(h, BannerActivity.class);
        waitUntil(() -> count(b, R.id.id_tools_listView) == 5);
        AdapterView<?> l = list(b, R.id.id_tools_listView);
        // Row 0 is built from scratch, and that same view is then rebound to other positions, as a
        // list does while recycling rows.
        View row = l.getAdapter().getView(0, null, l);
        l.getAdapter().getView(2, row, l); // 南坪店, rated 0.0
        // The empty-star image must replace whatever the earlier binding showed.
        assertEquals(R.mipmap.shxxk, shadowOf(((ImageView) row.findViewById(R.id.id_tools_xx_one)).getDrawable()).getCreatedFromResId());
        // Binding position 0 again first gives the reused view position 0's card lines before it
        // is bound to the shop without cards.
        l.getAdapter().getView(0, row, l);
        l.getAdapter().getView(1, row, l); // 观音桥店, no cards
        assertFalse(texts(row), texts(row).contains("亲子畅玩年卡"));
    }

    /** Leaving the home page while its pull-to-refresh waits: the late refresh finds no page and does nothing. */
    @Test
    public void leavingDuringAPullToRefreshIsQuiet() {
        HomeActivity h = home();
        // AsyncTask's shared pool; its task count going up shows that the refresh task was
        // submitted.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long tasks = pool.getTaskCount();
        drag(h.findViewById(R.id.id_scrollView), 1);
        waitUntil(() -> pool.getTaskCount() > tasks); // the refresh's two-second wait has begun
        // The home page is torn down while the refresh task still waits.
        hc.pause().stop().destroy();
        // Once every submitted task has finished, idling the looper delivers the late result; the
        // test passes if nothing throws.
        waitUntil(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
