/*
 * Drives the card checkout, the group page and the shop page through Robolectric against the test
 * server, checking price sums, quantity caps, refusal toasts and reloads after failure. order
 * builds the extras that checkout turns into a running PieceBuyActivity. sums reads its subtotal
 * and pay total, and coupon feeds a coupon screen's result back into it, so a test can chain these
 * steps on one checkout. WaitingPayTask shadows the payment call, so a test can close the checkout
 * while the paying thread is still blocked.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.tools.keepData.KeepData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import huipin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the card and buying jobs rest on. */
public class CardRulesTest extends JobTest {

    /** The checkout as the card page (开团) or the group page (参团) opens it, for card 2 (58 元, at least 2). */
    static PieceBuyActivity checkout(String title, String maxBuy) {
        // setup() runs the activity through create, start and resume, so the returned page has
        // already shown its first sums.
        return Robolectric.buildActivity(PieceBuyActivity.class, order(title, maxBuy)).setup().get();
    }

    static Intent order(String title, String maxBuy) {
        // Every test uses card 2 with minimum 2, price 58 and discount 0.9, so the expected sums
        // below all derive from these three values.
        return new Intent().putExtra("title", title).putExtra("fathercardid", "2").putExtra("baby", "6").putExtra("discount", "0.9")
                .putExtra("minBuy", "2").putExtra("maxBuy", maxBuy).putExtra("vipPrice", "58").putExtra("cardType", "次卡").putExtra("shopName", "【店】");
    }

    static List<String> sums(Activity a) {
        // Returns the subtotal first and the ¥-prefixed amount to pay second.
        return List.of(((TextView) a.findViewById(R.id.id_tools_tv_one_two)).getText().toString(), ((TextView) a.findViewById(R.id.id_last_pay_money)).getText().toString());
    }

    /** Asks for a coupon; the coupon screen returns one (row 0 picked, or -1 when the picked one is tapped again). */
    static void coupon(PieceBuyActivity buy, int state, String price, String beyond) {
        // Waits before tapping the coupon row, the same pause taken before the other taps in these
        // tests.
        pass(600);
        buy.findViewById(R.id.id_tools_rl_three).performClick();
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The coupon screen's pick state is set before the result arrives, so the checkout sees it
        // when handling the result.
        KeepData.couponState = state;
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("couponid", "1").putExtra("couponPrice", price).putExtra("beyondprice", beyond));
    }

    @Test
    public void paySumTakesLeaderDiscountAndACouponOnlyAboveItsThreshold() {
        login("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PieceBuyActivity open = checkout("开团", "-1");
        // The leader pays 2 × 58 × 0.9 = 104.40, with no coupon yet.
        assertEquals(List.of("104.40", "¥104.40"), sums(open));
        coupon(open, 0, "10", "50");
        // A 10 coupon with threshold 50 applies, because 104.40 is at least 50, giving 94.40.
        assertEquals(List.of("104.40", "¥94.40"), sums(open));
        open.findViewById(R.id.id_tv_tools_four).performClick();
        pass(10);
        // The plus button raises the count to 3: 3 × 58 × 0.9 = 156.60, less 10 gives 146.60.
        assertEquals(List.of("156.60", "¥146.60"), sums(open));
        coupon(open, 0, "20", "200");
        // A 20 coupon needs 200, and 156.60 is below that, so nothing comes off.
        assertEquals("¥156.60", sums(open).get(1));
        coupon(open, -1, "20", "200");
        assertEquals("¥156.60", sums(open).get(1));
        // A joiner gets no discount: 2 × 58 = 116.00.
        assertEquals(List.of("116.00", "¥116.00"), sums(checkout("参团", "-1")));
    }

    @Test
    public void joinQuantityIsCappedByTheGroupsRemainingCards() {
        login("13800000000", "123456");
        PieceBuyActivity join = checkout("参团", "-1");
        join.findViewById(R.id.id_tv_tools_four).performClick();
        // Raising the count to 3 and choosing the payment method precede the buy tap, so the
        // over-limit check runs on 3.
        join.findViewById(R.id.id_goto_zfb).performClick();
        pass(600);
        assertEquals("3", text(join, R.id.id_tv_tools_five));
        join.findViewById(R.id.id_goto_buy).performClick();
        waitUntil(() -> "已超出本单最多可购数量".equals(toast()));
        // After the refusal, the count is lowered to 2, the most the group still allows.
        assertEquals("2", text(join, R.id.id_tv_tools_five));
        join.findViewById(R.id.id_tv_tools_four).performClick();
        pass(10);
        // Plus no longer raises the count, and the subtotal stays at 2 × 58.
        assertEquals(List.of("2", "116.00"), List.of(text(join, R.id.id_tv_tools_five), text(join, R.id.id_tools_tv_one_two)));
    }

    @Test
    public void refusedJoinsShowWhy() {
        login("13900000004", "123456");
        ListView groups = view(Robolectric.buildActivity(SellMessageActivity.class, new Intent().putExtra("fatherid", "2")).setup().get(), R.id.id_myListView_one);
        // This user's first tap on the only group is refused because the user is already in it.
        waitUntil(() -> CardJobsTest.rows(groups, R.id.id_user_name).size() == 1);
        CardJobsTest.tap(groups, 0);
        waitUntil(() -> "您已参加该团".equals(toast()));
        // Blanking the saved token makes the next requests fail as logged out.
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        DetailsActivity group = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("fatherCardId", "2").putExtra("babycard", "6")
                .putExtra("minBuy", "2").putExtra("cardType", "次卡")).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(toast())); // the page's own load is told before the join
        pass(600);
        group.findViewById(R.id.id_tools_btn).performClick();
        waitUntil(() -> "此卡现在不能参团".equals(toast()));
    }

    @Test
    public void groupPageSharesWhileOffline() {
        HomeJobsTest.noNetwork();
        DetailsActivity group = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("fatherCardId", "2").putExtra("babycard", "6")
                .putExtra("minBuy", "2").putExtra("cardType", "次卡")).setup().get();
        group.findViewById(R.id.id_shared_wx).performClick();
        assertEquals(View.VISIBLE, group.findViewById(R.id.id_tools_rlOne).getVisibility());
        assertEquals("no coupon row before the card is known", View.GONE, group.findViewById(R.id.id_tools_rl_five).getVisibility());
    }

    @Test
    public void shopPageLoadsAgainAfterAFailedOrCancelledLoad() throws Exception {
        Server down = server;
        server = Server.start(0);
        // Only the new server runs; the old address now refuses connections, so the first shop
        // load fails and shows the retry row.
        down.stop(); // the app still asks the stopped server
        StoreMessageActivity shop = Robolectric.buildActivity(StoreMessageActivity.class, new Intent().putExtra("shopId", "2")).setup().get();
        waitUntil(() -> shop.findViewById(R.id.id_tools_rl_two).getVisibility() == View.VISIBLE);
        // The retry must reach the new server, so its address is published before the retry tap.
        System.setProperty("huipin.server", server.url());
        pass(600);
        shop.findViewById(R.id.id_tools_rl_two).performClick();
        waitUntil(() -> text(shop, R.id.id_store_name).equals("奇趣岛亲子乐园（观音桥店）"));

        ActivityController<StoreMessageActivity> c = Robolectric.buildActivity(StoreMessageActivity.class, new Intent().putExtra("shopId", "2"));
        // Holding the store's lock keeps the server from answering until the page has been paused
        // and stopped.
        synchronized (server.store()) { // the server answers only after the user has left
            c.setup().pause().stop();
        }
        // Coming back must load the shop again and fill in the name.
        c.restart().resume();
        waitUntil(() -> text(c.get(), R.id.id_store_name).equals("奇趣岛亲子乐园（观音桥店）"));
    }

    /** Test-only stand-in: the payment waits (the user is in the payment app) until the test lets it answer unpaid. */
    @Implements(PayTask.class)
    public static class WaitingPayTask {
        /**
         * A single-use latch: once the test counts it down, pay no longer waits.
         */
        static final CountDownLatch answer = new CountDownLatch(1);
        static volatile Thread payer;

        @Implementation
        protected String pay(String orderInfo, boolean showLoading) throws InterruptedException {
            // Records the calling thread so the test knows payment has started and can join it
            // later.
            payer = Thread.currentThread();
            answer.await();
            return "resultStatus={6001};memo={};result={}";
        }
    }

    @Test
    @Config(shadows = WaitingPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void checkoutClosedWhilePayingIsQuiet() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Records any exception thrown on another thread, such as the paying thread, so the test
        // can fail on it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        login("13800000000", "123456");
        ActivityController<PieceBuyActivity> c = Robolectric.buildActivity(PieceBuyActivity.class, order("开团", "-1")).setup();
        pass(600);
        c.get().findViewById(R.id.id_goto_zfb).performClick();
        pass(600);
        c.get().findViewById(R.id.id_goto_buy).performClick();
        waitUntil(() -> WaitingPayTask.payer != null);
        // The checkout is destroyed while the payer is still blocked inside pay.
        c.pause().stop().destroy();
        WaitingPayTask.answer.countDown();
        // Joining waits until the late unpaid answer has been handled, so any crash is recorded
        // before the check.
        WaitingPayTask.payer.join();
        assertNull(crash.get());
    }
}
