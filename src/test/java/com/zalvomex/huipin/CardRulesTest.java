package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.tools.keepData.KeepData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the card and buying jobs rest on. */
public class CardRulesTest extends JobTest {

    /** The checkout as the card page (开团) or the group page (参团) opens it, for card 2 (58 元, at least 2). */
    static PieceBuyActivity checkout(String title, String maxBuy) {
        Intent i = new Intent().putExtra("title", title).putExtra("fathercardid", "2").putExtra("baby", "6").putExtra("discount", "0.9")
                .putExtra("minBuy", "2").putExtra("maxBuy", maxBuy).putExtra("vipPrice", "58").putExtra("cardType", "次卡").putExtra("shopName", "【店】");
        return Robolectric.buildActivity(PieceBuyActivity.class, i).setup().get();
    }

    static List<String> sums(Activity a) {
        return List.of(((TextView) a.findViewById(R.id.id_tools_tv_one_two)).getText().toString(), ((TextView) a.findViewById(R.id.id_last_pay_money)).getText().toString());
    }

    /** Asks for a coupon; the coupon screen returns one (row 0 picked, or -1 when the picked one is tapped again). */
    static void coupon(PieceBuyActivity buy, int state, String price, String beyond) {
        pass(600);
        buy.findViewById(R.id.id_tools_rl_three).performClick();
        waitUntil(() -> shadowOf(buy).peekNextStartedActivity() != null);
        KeepData.couponState = state;
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("couponid", "1").putExtra("couponPrice", price).putExtra("beyondprice", beyond));
    }

    @Test
    public void paySumTakesLeaderDiscountAndACouponOnlyAboveItsThreshold() {
        login("13800000000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PieceBuyActivity open = checkout("开团", "-1");
        assertEquals(List.of("104.40", "¥104.40"), sums(open));
        coupon(open, 0, "10", "50");
        assertEquals(List.of("104.40", "¥94.40"), sums(open));
        open.findViewById(R.id.id_tv_tools_four).performClick();
        pass(10);
        assertEquals(List.of("156.60", "¥146.60"), sums(open));
        coupon(open, 0, "20", "200");
        assertEquals("¥156.60", sums(open).get(1));
        coupon(open, -1, "20", "200");
        assertEquals("¥156.60", sums(open).get(1));
        assertEquals(List.of("116.00", "¥116.00"), sums(checkout("参团", "-1")));
    }

    @Test
    public void joinQuantityIsCappedByTheGroupsRemainingCards() {
        login("13800000000", "123456");
        PieceBuyActivity join = checkout("参团", "-1");
        join.findViewById(R.id.id_tv_tools_four).performClick();
        join.findViewById(R.id.id_goto_zfb).performClick();
        pass(600);
        assertEquals("3", text(join, R.id.id_tv_tools_five));
        join.findViewById(R.id.id_goto_buy).performClick();
        waitUntil(() -> "已超出本单最多可购数量".equals(toast()));
        assertEquals("2", text(join, R.id.id_tv_tools_five));
        join.findViewById(R.id.id_tv_tools_four).performClick();
        pass(10);
        assertEquals(List.of("2", "116.00"), List.of(text(join, R.id.id_tv_tools_five), text(join, R.id.id_tools_tv_one_two)));
    }

    @Test
    public void refusedJoinsShowWhy() {
        login("13900000004", "123456");
        ListView groups = view(Robolectric.buildActivity(SellMessageActivity.class, new Intent().putExtra("fatherid", "2")).setup().get(), R.id.id_myListView_one);
        waitUntil(() -> CardJobsTest.rows(groups, R.id.id_user_name).size() == 1);
        CardJobsTest.tap(groups, 0);
        waitUntil(() -> "您已参加该团".equals(toast()));
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenConfig", 0).edit().putString("token", "").commit();
        DetailsActivity group = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("fatherCardId", "2").putExtra("babycard", "6")
                .putExtra("minBuy", "2").putExtra("cardType", "次卡")).setup().get();
        pass(600);
        group.findViewById(R.id.id_tools_btn).performClick();
        waitUntil(() -> "此卡现在不能参团".equals(toast()));
    }
}
