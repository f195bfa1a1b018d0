/*
 * Robolectric tests of a logged-in user's own screens: cards and their code, card transfer,
 * comments with photos, coupons, favourites, orders, messages and appointment posts, most reached
 * from the home page after logging in as the seed user. A tap records an intent, and the screen is
 * then built from that recorded intent, so extras reach it as the app set them. List helpers read
 * row texts through the adapter instead of the rows on screen. Some tests hold the server's store
 * lock to delay replies, and judge from thread names and states whether a request is still on its
 * way.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.activity.assignmentActivity.AssignMentActivity;
import com.zalvomex.huipin.activity.assignmentActivity.AssignMentToastActivity;
import com.zalvomex.huipin.activity.sellMessage.DetailsActivity;
import com.zalvomex.huipin.activity.sellMessage.StoreMessageActivity;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.activity.systemMessage.MessageActivity;
import com.zalvomex.huipin.activity.userCardMessage.FaBuCardActivity;
import com.zalvomex.huipin.activity.userDetails.MyCollctActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.activity.userDetails.MyOrderActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import huipin.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.sellMessage.SellMessageActivity;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.bean.MyCardData;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.CommentActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.ConsumeActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.MyVipCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My things, each from the app's start for the logged-in seed user. */
public class MyJobsTest extends JobTest {

    /** Logs in, starts the app and waits out the splash. */
    HomeActivity home() {
        // Logging in first puts the token in place before the home page loads anything.
        login("13800000000", "123456");
        return start(Robolectric.buildActivity(HomeActivity.class)).get();
    }

    /** Starts the app and waits out the splash; drops the starts recorded so far. */
    static ActivityController<HomeActivity> start(ActivityController<HomeActivity> c) {
        c.setup().visible();
        // Three seconds of looper time cover the splash; the loop then drains every start recorded
        // so far, so getNextStartedActivity later returns only starts the test causes.
        pass(3000);
        while (shadowOf(c.get()).getNextStartedActivity() != null) ;
        return c;
    }

    /** Taps the view and builds the screen it started, with the intent it was started with. */
    static <T extends Activity> T open(Activity from, int id, Class<T> c) {
        from.findViewById(id).performClick();
        return follow(from, c);
    }

    static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Robolectric records a start but does not perform it, so the screen is built here from
        // the same intent after checking that the intent targets c.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().visible().get();
    }

    /** The texts a list's rows show in the view with the given id. */
    static List<String> rows(ListView list, int id) {
        List<String> l = new ArrayList<>();
        ListAdapter a = data(list);
        // Each row is built fresh with no convert view, so its texts come from the adapter's data
        // even for rows that are not on screen; a null adapter gives an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) l.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        return l;
    }

    static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with headers or footers wraps its adapter; unwrapping makes index 0 the first
        // data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static void tap(ListView list, int position) {
        // The first child stands in as the clicked view, and the index serves as both position and
        // id.
        list.performItemClick(list.getChildAt(0), position, position);
    }

    /** Taps the user tab's entry with the given id and builds the screen it starts. */
    <T extends Activity> T mine(int id, Class<T> c) {
        HomeActivity h = home();
        // The fifth radio button opens the user tab, where the entries live.
        h.findViewById(R.id.home_id_radioButton_five).performClick();
        return open(h, id, c);
    }

    MyCardActivity myCards() {
        MyCardActivity cards = mine(R.id.id_my_vip, MyCardActivity.class);
        // The seed user has four cards; waiting for all of them means later taps hit loaded rows.
        waitUntil(() -> rows(view(cards, R.id.id_listview_card), R.id.id_card_state).size() == 4);
        return cards;
    }

    /** Taps the view (-1: the latest dialog's album button) and returns what it started for a result. */
    static ShadowActivity.IntentForResult forResult(Activity a, int id) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        (id == -1 ? ShadowDialog.getLatestDialog().findViewById(R.id.id_album) : a.findViewById(id)).performClick();
        // The drain before the tap empties older for-result starts, so once one appears it is the
        // one this tap caused; id -1 taps the album button of the latest dialog rather than a view
        // of a.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static AlertDialog dialog() {
        // The cast throws if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** My cards; by its state a card opens its code screen, its comment form or its card page. */
    @Test
    public void myCardsOpenByState() {
        MyCardActivity cards = myCards();
        ListView list = view(cards, R.id.id_listview_card);
        assertEquals(List.of("萌宝体验卡", "亲子季卡", "绘本阅读月卡", "星空乐园单日票"), rows(list, R.id.id_card_state));
        assertEquals("验证截止日期：2024-01-31", rows(list, R.id.id_have_years).get(2));
        // Row 0 is usable and opens its code screen with the card data, numid 1.
        tap(list, 0);
        assertEquals("1", ((MyCardData) shadowOf(cards).getNextStartedActivity().getSerializableExtra("data")).getNumid());
        // Row 1 has been used and opens the comment form.
        tap(list, 1);
        assertEquals(CommentActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        // Row 2 opens the card page, SellMessageActivity, with its fathercardid passed as fatherid
        // 13.
        tap(list, 2);
        Intent sell = shadowOf(cards).getNextStartedActivity();
        assertEquals(SellMessageActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("13", sell.getStringExtra("fatherid"));
    }

    /** A card's code screen with its QR code, its consumption records and its card page. */
    @Test
    public void cardCode() {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 3);
        MyVipCodeActivity code = follow(cards, MyVipCodeActivity.class);
        // The code text arrives with the card's reply, so the other fields are checked only after
        // it.
        waitUntil(() -> text(code, R.id.id_card_code).equals("会拼码：880456 78"));
        assertEquals("【星空主题乐园】", text(code, R.id.id_tools_card_name));
        assertEquals("168元", text(code, R.id.id_tools_tvTwo));
        // The QR code is present as a drawn bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) view(code, R.id.id_EW_code)).getDrawable()).getBitmap());
        ConsumeActivity consume = open(code, R.id.id_consume_notes, ConsumeActivity.class);
        ListView records = view(consume, R.id.id_listview);
        assertEquals(List.of("奇趣岛亲子乐园（观音桥店）"), rows(records, R.id.id_tools_consume));
        assertEquals(List.of("待评价"), rows(records, R.id.id_tools_tv_one));
        code.findViewById(R.id.id_tools_rl_shop).performClick();
        // The shop line opens the card page of this card, fatherid 8.
        assertEquals("8", shadowOf(code).getNextStartedActivity().getStringExtra("fatherid"));
    }

    /** Transferring a card: no code typed, then code, transfer, fee dialog, Alipay answering unpaid; the notes. */
    @Test
    public void transferCard() {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 0);
        MyVipCodeActivity code = follow(cards, MyVipCodeActivity.class);
        waitUntil(() -> text(code, R.id.id_card_code).equals("会拼码：880123 45"));
        AssignMentActivity t = open(code, R.id.tv_zhuanrang, AssignMentActivity.class);
        assertEquals("当前账号：13800000000", text(t, R.id.tv_phone));
        t.findViewById(R.id.tv_sure).performClick();
        // Confirming without a verification code stops with a toast and sends nothing.
        assertEquals("请填写验证码", toast());
        t.findViewById(R.id.tv_getcode).performClick();
        waitUntil(() -> "验证码已发送".equals(toast()));
        // Once the code is sent, the button already shows the wait before another can be sent.
        assertEquals("需等待58秒", text(t, R.id.tv_getcode));
        // The code is read from the server's store, where it was kept when it was sent.
        type(t, R.id.et_yanzhengma, server.store().transferCodes.get("13800000000"));
        type(t, R.id.et_otherphone, "13800000001");
        t.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A correct code and a receiving phone bring up the fee dialog.
        assertEquals("转让该卡需支付5.00元手续费，具体收费标准请看会拼条款或咨询客服。", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the fee goes to Alipay, whose unpaid answer gives the 支付失败 toast.
        waitUntil(() -> "支付失败".equals(toast()));
        Map<String, String> tr = server.store().transfers.get(0);
        // The transfer is recorded anyway: card 1 to 13800000001, with paid 0.
        assertEquals(List.of("1", "13800000001", "0"), List.of(tr.get("numid"), tr.get("to"), tr.get("paid")));
        open(t, R.id.tv_tishi, AssignMentToastActivity.class);
    }

    /** A comment on a used card: empty text, then two stars and three photos, uploaded. */
    @Test
    public void commentWithPhotos() throws Exception {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 1);
        CommentActivity c = follow(cards, CommentActivity.class);
        c.findViewById(R.id.id_comment).performClick();
        // Submitting with no text stops with a toast.
        assertEquals("给商家评价一下吧", toast());
        // Tapping the second star sets the score to 2.
        c.findViewById(R.id.id_tools_star_two).performClick();
        for (int i = 0; i < 3; i++) {
            // Each round taps the add-photo view, chooses the album in the dialog, writes a 40×40
            // PNG into the cache and returns its file URI as the picker's result.
            c.findViewById(R.id.id_tools_tv_one).performClick();
            ShadowActivity.IntentForResult pick = forResult(c, -1);
            File f = new File(c.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream o = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        // After three photos the add-photo view is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.id_tools_tv_one).getVisibility());
        type(c, R.id.id_comment_message, "环境很好");
        c.findViewById(R.id.id_comment).performClick();
        waitUntil(() -> "评论成功".equals(toast()));
        Store.Comment last = server.store().comments.get(server.store().comments.size() - 1);
        // The stored comment carries the text, score 2 and 3 images.
        assertEquals(List.of("环境很好", 2, 3), List.of(last.msg, last.score, last.imgs));
        assertTrue(c.isFinishing());
    }

    /** My coupons from the user tab, and picking one for a purchase. */
    @Test
    public void coupons() {
        MyCouponActivity mine = mine(R.id.id_my_coupon, MyCouponActivity.class);
        ListView all = view(mine, R.id.id_tools_listView);
        waitUntil(() -> rows(all, R.id.id_tools_textView_four).size() == 3);
        assertEquals(List.of("满100立减10元", "满50立减10元", "满200立减20元"), rows(all, R.id.id_tools_textView_four));
        tap(all, 0);
        // Tapping a coupon opened from the user tab does not close the screen, because nothing is
        // being picked.
        assertFalse(mine.isFinishing());

        PieceBuyActivity buy = buy(server.url());
        // The buy screen's coupon row starts the coupon screen for a result; that intent is used
        // to build it, so it lists only the 2 coupons usable for this card.
        ShadowActivity.IntentForResult pick = forResult(buy, R.id.id_tools_rl_three);
        MyCouponActivity c = Robolectric.buildActivity(MyCouponActivity.class, pick.intent).setup().get();
        ListView usable = view(c, R.id.id_tools_listView);
        waitUntil(() -> rows(usable, R.id.id_tools_textView_three).size() == 2);
        assertEquals(List.of("奇趣岛亲子乐园（解放碑店）优惠券", "会拼通用优惠券"), rows(usable, R.id.id_tools_textView_three));
        tap(usable, 0);
        assertTrue(c.isFinishing());
        // Picking finishes the coupon screen; its result code and intent are passed back to the
        // buy screen by hand.
        shadowOf(buy).receiveResult(pick.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("满200.0元  -¥20", text(buy, R.id.id_tools_textView_two));
        // The 20 元 coupon on the 880 元 card gives 880 − 20 = 860.
        assertEquals("¥860.00", text(buy, R.id.id_last_pay_money));
    }

    /** The purchase screen of card 1 (亲子畅玩年卡, 880 元), started as the card page starts it. */
    static PieceBuyActivity buy(String server) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PieceBuyActivity.class);
        // Keys and values alternate, kv[k] the key and kv[k+1] its value, and every extra, numbers
        // included, goes in as a String.
        String[] kv = {"maxBuy", "-1", "fathercardid", "1", "discount", "1", "minBuy", "1", "title", "开团", "shopName", "【奇趣岛亲子乐园（解放碑店）】",
                "cardState", "亲子畅玩年卡", "cardPrice", "总价880元", "consumeCount", "可消费1次", "maxPin", "2", "vipPrice", "880", "notVipPrice", "1280",
                "shopPhoto", server + "/img/shop1.png", "cardType", "年卡", "buysta", "1"};
        // Steps by two; an odd-length array would throw on its last key.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return Robolectric.buildActivity(PieceBuyActivity.class, i).setup().get();
    }

    /** Favourites listed, one deleted, the other opened. */
    @Test
    public void favourites() {
        MyCollctActivity fav = mine(R.id.id_my_collect, MyCollctActivity.class);
        ListView list = view(fav, R.id.id_myCollct_ListView);
        waitUntil(() -> rows(list, R.id.id_tv_content).size() == 2);
        assertEquals(List.of("奇趣岛亲子乐园（解放碑店）", "星空主题乐园"), rows(list, R.id.id_tv_content));
        // The delete button on a freshly built row 0 removes the 解放碑 favourite.
        list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_delete).performClick();
        waitUntil(() -> rows(list, R.id.id_tv_content).size() == 1);
        assertEquals("删除成功", toast());
        tap(list, 0);
        Intent shop = shadowOf(fav).getNextStartedActivity();
        assertEquals(StoreMessageActivity.class.getName(), shop.getComponent().getClassName());
        // The row left is 星空主题乐园, which opens its shop page with shopId 4.
        assertEquals("4", shop.getStringExtra("shopId"));
    }

    /** Orders by state; an unpaid one opens its details, a successful one my cards, a failed one nothing. */
    @Test
    public void orders() {
        MyOrderActivity o = mine(R.id.id_my_order, MyOrderActivity.class);
        ListView list = view(o, R.id.id__myOrder_ListView);
        // The first tab shows the one unpaid order.
        waitUntil(() -> rows(list, R.id.id_card_state).size() == 1);
        tap(list, 0);
        Intent details = shadowOf(o).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The unpaid order opens its details with fatherCardId 1, babycard 1 and 3人拼团.
        assertEquals(List.of("1", "1", "3人拼团"), List.of(details.getStringExtra("fatherCardId"), details.getStringExtra("babycard"), details.getStringExtra("toVipCount")));
        o.findViewById(R.id.id_tools_tv_three).performClick();
        // The third tab shows two successful orders, each offering 查看会拼卡.
        waitUntil(() -> rows(list, R.id.id_tv_tools_five).equals(List.of("查看会拼卡", "查看会拼卡")));
        tap(list, 1);
        assertEquals(MyCardActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        o.findViewById(R.id.id_tools_tv_four).performClick();
        waitUntil(() -> rows(list, R.id.id_tools_tv_money).equals(List.of("已退款", "待退款")));
        tap(list, 0);
        // The fourth tab shows refunded and pending-refund orders; tapping one starts nothing.
        assertNull(shadowOf(o).getNextStartedActivity());
    }

    /** Server threads waiting for the store while the test holds it. */
    static long held() {
        // A huipin-server thread in BLOCKED state is waiting for a monitor; while the test holds
        // the store, each such thread is taken as a request being held.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("huipin-server") && t.getState() == Thread.State.BLOCKED).count();
    }

    /** No request is on its way: no server thread at work, no io thread reading a reply. */
    static boolean quiet() {
        // Threads that are waiting or sleeping count as idle; only blocked or runnable server
        // threads and runnable RxIoScheduler threads mean a reply is still on its way.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> (t.getName().equals("huipin-server") && (t.getState() == Thread.State.BLOCKED || t.getState() == Thread.State.RUNNABLE))
                || (t.getName().startsWith("RxIoScheduler-") && t.getState() == Thread.State.RUNNABLE));
    }

    /** Orders while a tab's reply is held: a row opens what it shows, and a reply for a tab left before it came is not shown. */
    @Test
    public void ordersWhileATabLoads() throws InterruptedException {
        MyOrderActivity o = mine(R.id.id_my_order, MyOrderActivity.class);
        ListView list = view(o, R.id.id__myOrder_ListView);
        // Also waits for quiet, so no earlier reply lands while the store is held.
        waitUntil(() -> rows(list, R.id.id_card_state).size() == 1 && quiet());
        List<String> pending = rows(list, R.id.id_card_state);
        tap(list, 0);
        // The unpaid row's price, to compare with after the tab switch.
        String price = shadowOf(o).getNextStartedActivity().getStringExtra("toNotVipPrice");
        synchronized (server.store()) { // the server answers nothing until the block ends
            o.findViewById(R.id.id_tools_tv_two).performClick();
            // The second tab's request is now held on the server.
            waitUntil(() -> held() == 1);
            tap(list, 0);
            // While its reply is held, the list still shows the old rows, and tapping row 0 still
            // opens that order.
            assertEquals(price, shadowOf(o).getNextStartedActivity().getStringExtra("toNotVipPrice"));
        }
        waitUntil(MyJobsTest::quiet);
        synchronized (server.store()) {
            o.findViewById(R.id.id_tools_tv_three).performClick();
            // The third tab's request is held, then released when the block ends.
            waitUntil(() -> held() == 1);
        }
        // Threads alone are waited on here, without idling the looper, so the third tab's reply
        // has arrived but not yet reached the list.
        for (long end = System.currentTimeMillis() + 10000; !quiet() && System.currentTimeMillis() < end; ) Thread.sleep(20); // the 成功 reply is in, not handled
        synchronized (server.store()) {
            o.findViewById(R.id.id_tools_tv_four).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Switching to the fourth tab before that reply is handled makes it be dropped, so the
            // list keeps its earlier rows.
            assertEquals(pending, rows(list, R.id.id_card_state));
        }
        waitUntil(() -> rows(list, R.id.id_tools_tv_money).equals(List.of("已退款", "待退款")));
        o.findViewById(R.id.id_tools_tv_three).performClick();
        // The third tab loaded normally shows two successful orders.
        waitUntil(() -> rows(list, R.id.id_tv_tools_five).equals(List.of("查看会拼卡", "查看会拼卡")));
        synchronized (server.store()) {
            o.findViewById(R.id.id_tools_tv_two).performClick();
            tap(list, 1);
            // With the second tab's reply held, the list still shows successful orders, so row 1
            // opens my cards.
            assertEquals(MyCardActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Message categories with unread counts; one category read lowers the badge. */
    @Test
    public void messages() {
        login("13800000000", "123456");
        // The controller is kept so that the home page can be paused and resumed below.
        ActivityController<HomeActivity> hc = start(Robolectric.buildActivity(HomeActivity.class));
        HomeActivity h = hc.get();
        h.findViewById(R.id.home_id_radioButton_five).performClick();
        h.findViewById(R.id.img_message).performClick();
        // The user tab's content is the frame layout's child at index 4.
        ListView cats = ((ViewGroup) h.findViewById(R.id.home_id_frameLayout)).getChildAt(4).findViewById(R.id.id_userMessage_listView);
        // Each of the three categories has one unread message.
        waitUntil(() -> rows(cats, R.id.id_tools_tv_three).equals(List.of("1", "1", "1")));
        assertEquals(List.of("系统消息", "订单消息", "消费提醒"), rows(cats, R.id.id_textView_one));
        // Row 1, 订单消息, opens its message list.
        tap(cats, 1);
        MessageActivity m = follow(h, MessageActivity.class);
        ListView msgs = view(m, R.id.id_tools_list_view);
        waitUntil(() -> rows(msgs, R.id.id_tools_tv_content).size() == 2);
        assertEquals("您参与的体能课程次卡拼团未成功，款项将原路退回", rows(msgs, R.id.id_tools_tv_content).get(0));
        hc.pause().resume();
        // Resuming reloads the counts: the category just read shows no count, and the tab badge
        // drops from 3 to 2.
        waitUntil(() -> rows(cats, R.id.id_tools_tv_three).equals(List.of("1", "", "1")));
        assertEquals("2", ((TextView) h.findViewById(R.id.homepager_menu).findViewById(R.id.home_id_tools_tv_three)).getText().toString());
    }

    /** A message category opened with its unread tip before any unread count is kept lists its messages and keeps none. */
    @Test
    public void messagesBeforeACountIsKept() {
        login("13800000000", "123456");
        // Both extras are Strings: position 2 and an unread tip of 1.
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("position", "2").putExtra("textTip", "1")).setup().get();
        ListView msgs = view(m, R.id.id_tools_list_view);
        waitUntil(() -> rows(msgs, R.id.id_tools_tv_content).size() == 2);
        // No count is kept under havePush after opening the category.
        assertEquals("", m.getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("havePush", ""));
    }

    /** The 约单 list and its next page, a row's contact, and publishing a post after a missing name. */
    @Test
    public void appointments() {
        HomeActivity h = home();
        h.findViewById(R.id.home_id_radioButton_four).performClick();
        // The fourth radio button's tab is the frame layout's child at index 2.
        View tab = ((ViewGroup) h.findViewById(R.id.home_id_frameLayout)).getChildAt(2);
        PullToRefreshListView pull = tab.findViewById(R.id.id_userMessage_listView);
        ListView list = pull.getRefreshableView();
        waitUntil(() -> rows(list, R.id.tv_title).size() == 5);
        // Scrolls 100 px at a time, at most 50 steps, until the list reaches its end.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollListBy(100);
            pass(20);
        }
        // An upward drag from y 600 to 100 at the end loads the next page: 7 rows.
        drag(pull, 600, 100);
        waitUntil(() -> rows(list, R.id.tv_title).size() == 7);
        assertEquals("奇趣岛亲子乐园", rows(list, R.id.tv_title).get(6));
        data(list).getView(6, null, list).findViewById(R.id.tv_call).performClick();
        // Row 6's call button shows a dialog with the poster's WeChat ID.
        assertEquals("TA的微信号：doudou_mama\n联系时请备注：会拼约单", shadowOf(dialog()).getMessage().toString());
        h.findViewById(R.id.home_id_radioButton_one).performClick();
        h.findViewById(R.id.home_id_radioButton_four).performClick();
        // Leaving the tab and coming back reloads only the first page, 5 rows.
        waitUntil(() -> rows(list, R.id.tv_title).size() == 5);

        tab.findViewById(R.id.img_fb).performClick();
        FaBuCardActivity f = follow(h, FaBuCardActivity.class);
        type(f, R.id.tv_yourweixin, "wx_hui");
        type(f, R.id.et_other, "周六下午");
        f.findViewById(R.id.tv_sure).performClick();
        // With no shop name the post is refused.
        assertEquals("请填写商家名称", toast());
        type(f, R.id.et_name, "星空主题乐园");
        f.findViewById(R.id.tv_sure).performClick();
        // With no price choice the post is refused again.
        assertEquals("请选择代刷价格并填写", toast());
        f.findViewById(R.id.ck_zhekou).performClick();
        type(f, R.id.et_zhekou, "8折");
        f.findViewById(R.id.ll_date).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) pop.findViewById(R.id.datepicker)).updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        pop.findViewById(R.id.tv_sure).performClick();
        // Calendar months start at 0, so 1 is added; there is no zero padding, so month index 0
        // reads as -1-.
        String date = d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, text(f, R.id.tv_date));
        f.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> "发布成功".equals(toast()));
        assertTrue(f.isFinishing());
        Store.Appoint a = server.store().appoints.get(server.store().appoints.size() - 1);
        // The stored post carries the shop, price, date, city 重庆 and WeChat ID.
        assertEquals(List.of("星空主题乐园", "8折", date, "重庆", "wx_hui"), List.of(a.seller, a.price, a.date, a.city, a.wx));
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Four points: down at fromY, a move halfway, a move to toY, and up at toY, all at x 100.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] as = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Every event shares down time t and follows 10 ms after the one before.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, as[i], 100, ys[i], 0));
    }
}
