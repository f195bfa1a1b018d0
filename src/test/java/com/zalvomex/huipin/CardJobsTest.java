/*
 * Covers card browsing, card and shop pages, group buying and payment against the server in the
 * server field, comparing with its store. The static helpers read list rows through the adapter
 * instead of the screen, tap items, send drag gestures and take each started intent to build the
 * next screen. card builds the card page step by step so it can hold the loading subscription from
 * both onCreate and onResume and wait for both to finish. cardScreen and buyScreen keep lifecycle
 * controllers so tests can pause, resume or destroy those screens, and countdowns are checked by
 * advancing time with pass.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.aMap.AmapActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.sellMessage.MoreShopActivity;
import com.zalvomex.huipin.activity.sellMessage.SellCommentActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.activity.userDetails.MyOrderActivity;
import com.zalvomex.huipin.tools.timeData.TimeActivity;
import com.zalvomex.huipin.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cards, shops and buying, from the app's start against the replacement server. */
public class CardJobsTest extends JobTest {

    /** The texts a list's data rows show in the view with the given id. */
    static List<String> rows(ListView list, int id) {
        // Returns an empty list while no adapter is set, so size checks inside waitUntil simply
        // fail until data arrives.
        ListAdapter a = list.getAdapter();
        if (a == null) return List.of();
        // Unwrapping skips header and footer rows, so index 0 is the first data row.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> l = new ArrayList<>();
        // Asks the adapter for a fresh view of each position, so rows scrolled off screen are read
        // as well.
        for (int i = 0; i < a.getCount(); i++) l.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        return l;
    }

    static void tap(ListView list, int position) {
        pass(600);
        // getChildAt counts only visible children, hence the subtraction; e.g. position 5 with row
        // 3 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at x 100, two moves (to the midpoint, then to the end) and an up, 10 ms apart; e.g.
        // 600 to 100 passes through 350. Equal ends give a plain tap without moves.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        if (fromY != toY) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // visible() attaches the window, so views get real sizes and list children exist for tap
        // and drag.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Waits for the screen the activity starts next, and returns its intent. */
    static Intent started(Activity a) {
        // Peek leaves the intent queued so the get below can take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent i = started(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void click(Activity a, int id) {
        pass(600);
        a.findViewById(id).performClick();
    }

    /**
     * Controllers of the last card and buy screens built; each new card or startGroup call
     * replaces them.
     */
    ActivityController<SellMessageActivity> cardScreen;
    ActivityController<PieceBuyActivity> buyScreen;

    /** The card page as the 拼卡 list opens it, once its open groups are shown. */
    SellMessageActivity card(String id, int groups) {
        // Only create runs here, so its load can be captured before onResume starts another.
        cardScreen = Robolectric.buildActivity(SellMessageActivity.class, new Intent().putExtra("fatherid", id)).create();
        SellMessageActivity card = cardScreen.get();
        // onCreate and onResume each load the page; both replies land before the test goes on
        shadowOf(Looper.getMainLooper()).idle();
        // The field is read once after create and once after resume, so both loads' subscriptions
        // are held.
        Subscription created = ReflectionHelpers.getField(card, "subscription");
        cardScreen.start().postCreate(null).resume().visible();
        Subscription resumed = ReflectionHelpers.getField(card, "subscription");
        ListView l = view(card, R.id.id_myListView_one);
        // Both subscriptions being done means neither reply can still change the list.
        waitUntil(() -> created.isUnsubscribed() && resumed.isUnsubscribed() && rows(l, R.id.id_user_name).size() == groups);
        return card;
    }

    /** Starts a group of the card from its page (confirming in the dialog shown when groups are open). */
    PieceBuyActivity startGroup(SellMessageActivity card) {
        click(card, R.id.id_goto_tuan);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog appears only when groups are open; isShowing keeps an older, closed dialog
        // from being tapped.
        if (d != null && d.isShowing()) d.findViewById(R.id.id_tools_text_gotoTuan).performClick();
        buyScreen = Robolectric.buildActivity(PieceBuyActivity.class, next(card, PieceBuyActivity.class)).setup().visible();
        return buyScreen.get();
    }

    /** Logs in as the seed user; the home screen the login opens is left aside. */
    void signIn() {
        login("13800000000", "123456");
        // The login also starts a home screen on the application; clearing it keeps that start
        // from being taken as a later screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void cardListWithFiltersAndPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        pass(3000);
        home.findViewById(R.id.home_id_radioButton_two).performClick();
        PullToRefreshListView pull = view(home, R.id.id_collct_listView);
        ListView cards = pull.getRefreshableView(), panel = view(home, R.id.id_find_shop_listView), circles = view(home, R.id.id_find_shop_listView_two);
        // The first page holds 5 cards.
        waitUntil(() -> rows(cards, R.id.id_card_state).size() == 5);
        assertEquals("亲子畅玩年卡", rows(cards, R.id.id_card_state).get(0));

        // Scrolls 300 pixels at a time until the list cannot go further down, then pulls up from
        // the bottom to load a second page: 5 more rows, 10 in all.
        while (cards.canScrollVertically(1)) { cards.scrollListBy(300); pass(20); }
        drag(pull, 600, 100);
        waitUntil(() -> rows(cards, R.id.id_card_state).size() == 10);

        home.findViewById(R.id.id_price).performClick();
        // The id_price tab opens the district panel with four entries.
        assertEquals(List.of("渝中区", "江北区", "南岸区", "渝北区"), rows(panel, R.id.id_tools_tv_one));
        tap(panel, 0);
        // Choosing the first district fills the circle list with 3 entries and narrows the cards
        // to 4.
        waitUntil(() -> rows(circles, R.id.id_tools_tv_one).size() == 3 && rows(cards, R.id.id_card_state).size() == 4);
        pass(100);
        home.findViewById(R.id.id_lately).performClick();
        drag(circles, circles.getHeight() / 4f, circles.getHeight() / 4f); // a circle still shown must not crash the list
        tap(panel, 1);
        waitUntil(() -> rows(cards, R.id.id_card_state).size() == 2); // the class filter's reply before the sort's
        home.findViewById(R.id.id_surplus_count).performClick();
        // Second entry of the third tab's panel, which the final check shows as price ascending.
        tap(panel, 1);
        waitUntil(() -> rows(cards, R.id.id_card_state).equals(List.of("周末欢乐次卡", "亲子畅玩年卡")));
        home.findViewById(R.id.id_price).performClick();
        tap(panel, 1);
        waitUntil(() -> rows(circles, R.id.id_tools_tv_one).size() == 3);
        // Picking the second circle of the second district leaves two cards.
        tap(circles, 1);
        waitUntil(() -> rows(cards, R.id.id_card_state).equals(List.of("萌宝体验卡", "亲子季卡")));
        // Each tab's label becomes the entry chosen in it.
        assertEquals(List.of("观音桥", "亲子乐园", "价格升序"), List.of(text(home, R.id.id_price), text(home, R.id.id_lately), text(home, R.id.id_surplus_count)));

        tap(cards, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SellMessageActivity.class.getName(), next.getComponent().getClassName());
        // The tapped card's id reaches its page as the fatherid extra.
        assertEquals("3", next.getStringExtra("fatherid"));
    }

    /** The seconds an open group's countdown shows ("H:" "M:" "S"). */
    static long shown(ListView groups, int i) {
        String h = rows(groups, R.id.id_tools_text_one).get(i), m = rows(groups, R.id.id_tools_text_two).get(i);
        // The hours and minutes views end with a colon, removed before parsing; e.g. "1:", "05:",
        // "30" gives 3600 + 300 + 30 = 3930.
        return Long.parseLong(h.replace(":", "")) * 3600 + Long.parseLong(m.replace(":", "")) * 60 + Long.parseLong(rows(groups, R.id.id_timeTextView).get(i));
    }

    @Test
    public void cardPageWithPricesShopsAndGroupsCountingDown() {
        SellMessageActivity card = card("1", 2);
        assertEquals(List.of("亲子畅玩年卡", "880", "1280", "3人（张）成团", "不限次"), List.of(text(card, R.id.id_tools_title),
                text(card, R.id.id_tools_tv_two), text(card, R.id.tools_three_two), text(card, R.id.id_tools_sellMessage_four), text(card, R.id.id_tools_three_one)));
        assertEquals("去开团(团长9.0折）", text(card, R.id.id_first_begin));
        assertEquals(List.of("团长开团享门店专属折扣"), rows(view(card, R.id.id_tools_otherPrivilege), R.id.id_tools_tv_one));
        assertEquals("更多门店...", text(card, R.id.id_more_shop_four));
        ListView groups = view(card, R.id.id_myListView_one);
        for (int i = 0; i < 2; i++) {
            long left = TimeActivity.secondsUntil(server.store().groups.get(i).end);
            // Allows 2 s between the shown countdown and the end time stored for each group.
            assertTrue(Math.abs(shown(groups, i) - left) <= 2);
        }
        long before = shown(groups, 0);
        pass(1000);
        // After 1000 ms of passed time the first group shows exactly one second less.
        assertEquals(before - 1, shown(groups, 0));
    }

    @Test
    public void groupsCountOnAfterTheLastOneEnds() {
        // The second group now ends 90 s from now.
        server.store().groups.get(1).end = System.currentTimeMillis() / 1000 + 90;
        SellMessageActivity card = card("1", 2);
        ListView groups = view(card, R.id.id_myListView_one);
        long before = shown(groups, 0), last = shown(groups, 1);
        // 150 s of passed time ends the second group while the first keeps going.
        pass(150000);
        assertEquals("参团倒计时结束", rows(groups, R.id.id_timeTextView).get(1));
        // The first group's drop must exceed the second's whole remaining time plus one; e.g. with
        // 90 left, over 91, where about 150 is expected.
        assertTrue("the first group counts on after the last one ended", before - shown(groups, 0) > last + 1);
    }

    @Test
    public void leavingDuringARefreshIsQuiet() {
        List<Runnable> waiting = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(waiting::add); // the refresh's wait runs when the test says
        SellMessageActivity card = card("1", 2);
        HomeJobsTest.drag(view(card, R.id.pullScollView), 1);
        // The pull queues exactly one refresh task, held back in the list.
        assertEquals(1, waiting.size());
        cardScreen.pause().stop().destroy();
        // The screen is destroyed before the queued work runs; the test passes if running it and
        // idling the looper throws nothing.
        waiting.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startGroupChecksLoginOnServer() {
        SellMessageActivity card = card("1", 2);
        click(card, R.id.id_goto_tuan);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_tools_text_gotoTuan).performClick();
        // Logged out, confirming a new group opens the login screen.
        next(card, RegisterLoginActivty.class);
        signIn();
        PieceBuyActivity buy = startGroup(card);
        // 792.00 equals 880 × 0.9, the card price with the leader's 9.0折 shown on the card page.
        assertEquals(List.of("开团", "【奇趣岛亲子乐园（解放碑店）】", "792.00", "¥792.00"), List.of(text(buy, R.id.id_tools_title),
                text(buy, R.id.id_tools_tv_one), text(buy, R.id.id_tools_tv_one_two), text(buy, R.id.id_last_pay_money)));
    }

    /** The seconds a group page's countdown shows. */
    static long countdown(DetailsActivity g) {
        int[] ids = {R.id.tvtime4, R.id.tvtime1, R.id.tvtime5, R.id.tvtime2, R.id.tvtime6, R.id.tvtime3};
        long[] unit = {36000, 3600, 600, 60, 10, 1};
        long s = 0;
        // Six one-digit views, read as tens of hours, hours, tens of minutes, minutes, tens of
        // seconds, seconds; e.g. 0,1,2,3,4,5 is 3600 + 1200 + 180 + 40 + 5 = 5025.
        for (int i = 0; i < 6; i++) s += Long.parseLong(text(g, ids[i])) * unit[i];
        return s;
    }

    @Test
    public void joinOpenGroup() {
        SellMessageActivity card = card("1", 2);
        tap(view(card, R.id.id_myListView_one), 0);
        // Logged out, tapping an open group opens the login screen.
        next(card, RegisterLoginActivty.class);
        signIn();
        tap(view(card, R.id.id_myListView_one), 0);
        ActivityController<DetailsActivity> gc = Robolectric.buildActivity(DetailsActivity.class, next(card, DetailsActivity.class)).setup().visible();
        DetailsActivity group = gc.get();
        waitUntil(() -> text(group, R.id.id_have_people).equals("已有2人参团"));
        assertEquals(List.of("2", "1"), List.of(text(group, R.id.id_tools_tvOne_two), text(group, R.id.id_tools_tvOne_four)));
        ((TextView) view(group, R.id.id_have_people)).setText("");
        // The label is cleared and the screen paused and resumed, so seeing it again shows the
        // page reloads its data on resume.
        gc.pause().resume();
        waitUntil(() -> text(group, R.id.id_have_people).equals("已有2人参团"));
        long left = countdown(group);
        pass(5000);
        long taken = left - countdown(group);
        // 4 to 6 s allows for the passed time falling across a tick.
        assertTrue("5 s took " + taken + " s", taken >= 4 && taken <= 6);
        click(group, R.id.id_tools_btn);
        PieceBuyActivity buy = open(PieceBuyActivity.class, next(group, PieceBuyActivity.class));
        // A member joining pays the full 880.00, not the leader's price.
        assertEquals(List.of("参团", "880.00"), List.of(text(buy, R.id.id_tools_title), text(buy, R.id.id_tools_tv_one_two)));
    }

    @Test
    public void buyWithLimitsAndCouponEndsUnpaid() {
        signIn();
        PieceBuyActivity buy = startGroup(card("2", 1));
        // The quantity starts at 2, and minus is refused there.
        assertEquals("2", text(buy, R.id.id_tv_tools_five));
        click(buy, R.id.id_tv_tools_six);
        assertEquals("已超出本单最少可购数量", toast());
        // Four increments reach 6; the fifth is refused with the upper-limit toast.
        for (int i = 0; i < 5; i++) click(buy, R.id.id_tv_tools_four);
        assertEquals("已超出本单最多可购数量", toast());
        assertEquals("6", text(buy, R.id.id_tv_tools_five));
        click(buy, R.id.id_goto_buy);
        // Buying before a payment method is chosen is refused.
        assertEquals("请确定您的支付方式", toast());
        click(buy, R.id.id_goto_zfb);
        click(buy, R.id.id_goto_buy);
        // The first buy comes back with the quantity cut to 4 and the upper-limit toast.
        waitUntil(() -> text(buy, R.id.id_tv_tools_five).equals("4"));
        assertEquals("已超出本单最多可购数量", toast());
        click(buy, R.id.id_goto_buy);
        // Without a shadowed pay task the payment ends in 支付失败.
        waitUntil(() -> "支付失败".equals(toast()));
        ShadowToast.reset();

        click(buy, R.id.id_tools_rl_three);
        // The buy screen is paused while the coupon screen is in front.
        buyScreen.pause();
        MyCouponActivity coupons = open(MyCouponActivity.class, next(buy, MyCouponActivity.class));
        ListView l = view(coupons, R.id.id_tools_listView);
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() == 2);
        tap(l, 0);
        // Hands the coupon screen's result back to the buy screen by hand, since the test builds
        // screens separately.
        shadowOf(buy).receiveResult(new Intent(buy, MyCouponActivity.class), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        buyScreen.resume();
        // The coupon takes 20.00 off: 208.80 becomes ¥188.80.
        assertEquals(List.of("208.80", "¥188.80"), List.of(text(buy, R.id.id_tools_tv_one_two), text(buy, R.id.id_last_pay_money)));
        click(buy, R.id.id_goto_buy);
        waitUntil(() -> "支付失败".equals(toast()));

        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        ListView ol = view(orders, R.id.id__myOrder_ListView);
        // The unpaid order still appears in the order list.
        waitUntil(() -> ol.getAdapter() != null && rows(ol, R.id.id_card_state).contains("周末欢乐次卡"));
    }

    /** Test-only stand-in answer: the payment goes through; keeps the order string the app signed. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static, so the test can read the order string after the app's pay call returns.
         */
        static String order;

        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            order = orderInfo;
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidOrderSignedOpensTheGroup() throws Exception {
        signIn();
        // Card 3 has no open groups, so startGroup goes straight to buying.
        PieceBuyActivity buy = startGroup(card("3", 0));
        click(buy, R.id.id_goto_zfb);
        click(buy, R.id.id_goto_buy);
        Intent group = next(buy, DetailsActivity.class);
        assertEquals("支付成功", toast());
        // Everything before &sign= is the content that was signed.
        String o = PaidPayTask.order, content = o.substring(0, o.indexOf("&sign="));
        assertTrue(content.contains("&total_fee=\"26.91\"&"));
        Signature v = Signature.getInstance("SHA1WithRSA");
        v.initVerify(server.store().payKey.getPublic());
        v.update(content.getBytes("UTF-8"));
        // Checks the SHA1-with-RSA signature with the public half of the store's payKey; the sign
        // value between &sign=" and "&sign_type is URL-decoded, then Base64-decoded.
        assertTrue(v.verify(Base64.getDecoder().decode(URLDecoder.decode(o.substring(o.indexOf("&sign=\"") + 7, o.indexOf("\"&sign_type")), "UTF-8"))));
        // The group screen opened after payment carries the group of the newest stored order as
        // babycard.
        assertEquals(server.store().orders.get(server.store().orders.size() - 1).group, group.getStringExtra("babycard"));
    }

    @Test
    public void shareToQQAndWeChatThenDrawCoupon() {
        signIn();
        SellMessageActivity card = card("1", 2);
        click(card, R.id.id_weiXin_share);
        // The share button shows the share panel.
        assertEquals(View.VISIBLE, card.findViewById(R.id.id_tools_rl_five).getVisibility());
        click(card, R.id.id_tools_textViewThree);
        pass(100);
        click(card, R.id.id_tools_textViewTwo);
        // The WeChat choice starts WXEntryActivity, which is built so its code runs.
        Robolectric.buildActivity(WXEntryActivity.class, next(card, WXEntryActivity.class)).setup();
        // Pausing and resuming the card page after sharing brings up the coupon draw.
        cardScreen.pause().resume();
        waitUntil(() -> card.findViewById(R.id.id_tools_share_three).getVisibility() == View.VISIBLE);
        assertEquals("点击领取", text(card, R.id.id_tools_share_two));
        int before = server.store().coupons.size();
        click(card, R.id.id_tools_share_two);
        waitUntil(() -> text(card, R.id.id_tools_share_two).equals("再来一次"));
        assertTrue(toast().startsWith("恭喜您，获得一张"));
        // A draw adds exactly one coupon to the store and offers another go.
        assertEquals(before + 1, server.store().coupons.size());
    }

    @Test
    public void shopPageCollectCallMapCommentsAndCard() {
        StoreMessageActivity shop = open(StoreMessageActivity.class, new Intent().putExtra("shopId", "2"));
        waitUntil(() -> text(shop, R.id.id_store_name).equals("奇趣岛亲子乐园（观音桥店）"));
        assertEquals(List.of("萌宝体验卡", "亲子季卡"), rows(view(shop, R.id.id_mylistview), R.id.id_vip_name));
        assertEquals("2评论", text(shop, R.id.id_tools_comment_number));
        click(shop, R.id.id_tools_like);
        // Logged out, collecting opens the login screen.
        next(shop, RegisterLoginActivty.class);
        signIn();
        click(shop, R.id.id_tools_like);
        waitUntil(() -> "收藏成功".equals(toast()));
        // The newest stored collect is for shop 2.
        assertEquals("2", server.store().collects.get(server.store().collects.size() - 1).shop);
        click(shop, R.id.id_tools_callPhone);
        // The call button starts a dial intent with the shop's number as its data.
        assertEquals("tel:023-67000002", started(shop).getDataString());
        click(shop, R.id.id_tools_tvOne);
        Intent map = next(shop, AmapActivity.class);
        // The shop's coordinates reach the map as string extras.
        assertEquals(List.of("106.5310", "29.5750"), List.of(map.getStringExtra("longitude"), map.getStringExtra("latitude")));
        open(AmapActivity.class, map);
        tap(view(shop, R.id.id_mylistview), 1);
        // The shop's second card opens its page with fatherid 4.
        assertEquals("4", next(shop, SellMessageActivity.class).getStringExtra("fatherid"));
        click(shop, R.id.id_tools_rl_three);
        SellCommentActivity comments = open(SellCommentActivity.class, next(shop, SellCommentActivity.class));
        ListView l = view(comments, R.id.id_tools_sell_list);
        // Waits until both of the shop's comments are loaded.
        waitUntil(() -> rows(l, R.id.id_tools_tv_content).size() == 2);
        assertTrue(rows(l, R.id.id_tools_tv_content).contains("带娃来过好几次了。"));
    }

    @Test
    public void moreShopsOfACard() {
        SellMessageActivity card = card("1", 2);
        click(card, R.id.id_more_shop_four);
        MoreShopActivity more = open(MoreShopActivity.class, next(card, MoreShopActivity.class));
        ListView l = view(more, R.id.id_listview);
        // Waits until more than four shops carrying the card are listed.
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 4);
        assertEquals("奇趣岛亲子乐园（解放碑店）", rows(l, R.id.id_content).get(0));
        tap(l, 1);
        // Tapping a shop opens its shop page.
        next(more, StoreMessageActivity.class);
    }
}
