/*
 * Tests the rules and error paths behind the "my" screens: the card list and its QR code, card
 * transfer, comment photos, coupon picking, appointment paging, publishing and favourites. Each
 * test starts the screens through the shared helpers, drives them by clicks and typed text, then
 * checks toasts, views, started activities and what the replacement server's store recorded.
 * myCards, pickPhoto and saved are shared steps. Tests that change the store do so before the
 * screen loads its data, because that data is read from the store.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvomex.huipin.activity.assignmentActivity.AssignMentActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.sellMessage.buyAwayActivity.PieceBuyActivity;
import com.zalvomex.huipin.activity.userCardMessage.FaBuCardActivity;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.CommentActivity;
import com.zalvomex.huipin.activity.userCardMessage.myVipCodeActivity.MyVipCodeActivity;
import com.zalvomex.huipin.activity.userDetails.MyCollctActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.tools.keepData.KeepData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import huipin.server.Store;

import static com.zalvomex.huipin.MyJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules and error paths the jobs on my things rest on. */
public class MyRulesTest extends JobTest {

    /**
     * Logs in, opens the card list from the home screen and returns only once four rows showing a
     * card state are bound, so callers can tap a row index straight away.
     */
    MyCardActivity myCards() {
        login("13800000000", "123456");
        HomeActivity h = start(Robolectric.buildActivity(HomeActivity.class)).get();
        MyCardActivity cards = open(h, R.id.id_my_vip, MyCardActivity.class);
        // The store's owned cards give four rows. Tapping before the list is filled would hit an
        // empty list.
        waitUntil(() -> rows(view(cards, R.id.id_listview_card), R.id.id_card_state).size() == 4);
        return cards;
    }

    /** The code screen's QR code reads back as the card's consume number. */
    @Test
    public void qrCodeCarriesTheConsumeNumber() throws Exception {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 0);
        MyVipCodeActivity code = follow(cards, MyVipCodeActivity.class);
        // The code image loads asynchronously. Until it is a BitmapDrawable there are no pixels to
        // read.
        waitUntil(() -> ((ImageView) view(code, R.id.id_EW_code)).getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) ((ImageView) view(code, R.id.id_EW_code)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // The pixels are copied as ARGB ints, row stride w, into one flat array for ZXing's
        // RGBLuminanceSource.
        b.getPixels(px, 0, w, 0, 0, w, h);
        // RGBLuminanceSource looks only at the RGB bits, so a fully transparent pixel such as
        // 0x00000000 would read as black and break the finder patterns.
        for (int i = 0; i < px.length; i++) if (px[i] >>> 24 == 0) px[i] = Color.WHITE; // shown over a white screen
        // TRY_HARDER lets the reader spend more effort on a small or blurred rendering.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))),
                Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        // The same number the code screen prints with a space, "880123 45", must come back without
        // it.
        assertEquals("88012345", read);
    }

    /** A card already commented on (state 2) opens no screen. */
    @Test
    public void commentedCardOpensNothing() {
        // Setting the state before myCards runs means the list loads the card already marked as
        // commented. The tap below uses row 1, which this test expects to show owned entry 1.
        server.store().owned.get(1).sta = 2;
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 1);
        // No intent was recorded, so the tap started nothing.
        assertNull(shadowOf(cards).getNextStartedActivity());
    }

    /** A transfer with a code other than the one sent by SMS is refused and records nothing. */
    @Test
    public void transferWithAWrongCodeIsRefused() {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 0);
        MyVipCodeActivity code = follow(cards, MyVipCodeActivity.class);
        // Waiting for the code text makes sure the screen has loaded the card before the transfer
        // screen opens from it.
        waitUntil(() -> text(code, R.id.id_card_code).equals("会拼码：880123 45"));
        AssignMentActivity t = open(code, R.id.tv_zhuanrang, AssignMentActivity.class);
        t.findViewById(R.id.tv_getcode).performClick();
        // The code request must have been answered, or the wrong code below could be refused for
        // another reason.
        waitUntil(() -> "验证码已发送".equals(toast()));
        type(t, R.id.et_yanzhengma, "000000");
        type(t, R.id.et_otherphone, "13800000001");
        t.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> "验证码无效或者错误".equals(toast()));
        // Besides the error toast, no dialog may appear, and the store must list no transfer.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.store().transfers.size());
    }

    /** Comment photos: no camera without storage; after a replaced first photo the next goes second; a deleted
     *  photo's place takes the next one, and the upload carries the photos shown. */
    @Test
    public void commentPhotosKeepTheirPlaces() throws Exception {
        MyCardActivity cards = myCards();
        tap(view(cards, R.id.id_listview_card), 1);
        CommentActivity c = follow(cards, CommentActivity.class);
        // With storage unmounted, choosing the camera must end in the no-SD-card toast instead of
        // a capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        c.findViewById(R.id.id_tools_tv_one).performClick();
        dialog().findViewById(R.id.id_camera).performClick();
        assertEquals("未检测到SD卡，无法拍照", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        c.findViewById(R.id.id_tools_tv_one).performClick();
        // The first album photo fills slot one.
        pickPhoto(c);
        c.findViewById(R.id.id_tools_rl_one).performClick();
        dialog().findViewById(R.id.id_camera).performClick(); // 更换图片, then 拍照
        dialog().findViewById(R.id.id_camera).performClick();
        // The capture request is started after the dialog choice, so the test waits for it before
        // taking it.
        waitUntil(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult shot = shadowOf(c).getNextStartedActivityForResult();
        // The test writes a 50×50 PNG to the file the screen named in EXTRA_OUTPUT, because the
        // camera result below carries no data and the screen must read its own file.
        try (FileOutputStream o = new FileOutputStream(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(c).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // A second album pick must go to slot two, since slot one is still taken by the replaced
        // photo.
        c.findViewById(R.id.id_tools_tv_one).performClick();
        pickPhoto(c);
        assertEquals(View.VISIBLE, c.findViewById(R.id.id_tools_rl_two).getVisibility());
        c.findViewById(R.id.id_tools_rl_one).performClick();
        dialog().findViewById(R.id.id_album).performClick(); // 删除图片
        // The third pick comes after slot one was deleted and must fill that freed slot.
        c.findViewById(R.id.id_tools_tv_one).performClick();
        pickPhoto(c);
        type(c, R.id.id_comment_message, "环境很好");
        c.findViewById(R.id.id_comment).performClick();
        waitUntil(() -> "评论成功".equals(toast()));
        Store.Comment last = server.store().comments.get(server.store().comments.size() - 1);
        // The upload must list the fourth saved photo first and the third second. The last pick
        // took slot one, and the second album pick stayed in slot two.
        assertEquals(List.of(saved(4), saved(3)), last.sizes);
    }

    /** Picks an album photo in the latest photo dialog. */
    static void pickPhoto(CommentActivity c) throws Exception {
        // The pick's result is given back as an album choice pointing at a fresh 40×40 PNG in the
        // cache dir. The same p.png is overwritten on every call.
        ShadowActivity.IntentForResult pick = forResult(c, -1);
        File f = new File(c.getCacheDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The size of the n-th photo the comment screen saved. */
    static long saved(int n) {
        // Photos are matched by the prefix n + "head", for example "4head" for n = 4. If the
        // folder does not exist, listFiles returns null and the length check throws.
        File[] f = new File(Environment.getExternalStorageDirectory(), "MyFile").listFiles((d, name) -> name.startsWith(n + "head"));
        // Exactly one file per prefix makes the size unambiguous.
        assertEquals(1, f.length);
        return f[0].length();
    }

    /** Picking the chosen coupon again releases it: the purchase shows no coupon and the full price. */
    @Test
    public void pickedCouponIsReleasedByPickingItAgain() {
        login("13800000000", "123456");
        // Opens the purchase screen for the server's address after logging in, so coupons of that
        // user can be listed.
        PieceBuyActivity buy = buy(server.url());
        // Round one chooses coupon row 1. Round two chooses the same row again, which must release
        // it.
        for (int round = 0; round < 2; round++) {
            pass(600); // the double-click guard
            ShadowActivity.IntentForResult pick = forResult(buy, R.id.id_tools_rl_three);
            // Building the picker from the captured intent gives it the extras the purchase screen
            // sent.
            MyCouponActivity c = Robolectric.buildActivity(MyCouponActivity.class, pick.intent).setup().get();
            ListView list = view(c, R.id.id_tools_listView);
            waitUntil(() -> rows(list, R.id.id_tools_textView_three).size() == 2);
            tap(list, 1);
            // The picker's own result code and intent are handed back as if it had finished.
            shadowOf(buy).receiveResult(pick.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        }
        // After the release, the shared coupon state is -1, the coupon label is hidden and the
        // price is back to full.
        assertEquals(-1, KeepData.couponState);
        assertEquals(View.GONE, buy.findViewById(R.id.id_tools_textView_two).getVisibility());
        assertEquals("¥880.00", text(buy, R.id.id_last_pay_money));
    }

    /** 约单 paging: pulling up on an empty list asks for the first page; a later post then shows. */
    @Test
    public void pullingUpAnEmptyAppointmentListAsksFromTheStart() {
        // Setting the city to 广州 makes the appointment list ask for that city, which the post
        // added below uses.
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).edit().putString("cityName", "广州").commit();
        HomeActivity h = start(Robolectric.buildActivity(HomeActivity.class)).get();
        h.findViewById(R.id.home_id_radioButton_four).performClick();
        // Page 2 of the home frame is the 约单 page that the fourth radio button shows.
        PullToRefreshListView pull = ((ViewGroup) h.findViewById(R.id.home_id_frameLayout)).getChildAt(2).findViewById(R.id.id_userMessage_listView);
        // the tab's own first-page reply lands before the post exists, so only the pull-up can show it
        boolean[] answered = {false};
        pull.getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { answered[0] = true; }
        });
        // The first change of the adapter marks that first-page reply as handled.
        waitUntil(() -> answered[0]);
        Store.Appoint a = new Store.Appoint();
        // The fields are filled so the row can render, with city 广州 so it matches the stored city.
        a.id = "99"; a.user = "2"; a.seller = "广州乐园"; a.price = "¥10"; a.date = "2030-1-1"; a.other = ""; a.wx = "gz"; a.city = "广州"; a.time = "2030-01-01 10:00";
        server.store().appoints.add(a);
        // Dragging up from 600 to 100 pulls from the bottom. With the list still empty, the
        // request must be for the first page.
        drag(pull, 600, 100);
        waitUntil(() -> rows(pull.getRefreshableView(), R.id.tv_title).size() == 1);
        // Exactly one row is shown, and it is the new post.
        assertEquals("广州乐园", rows(pull.getRefreshableView(), R.id.tv_title).get(0));
    }

    /** With the server down a publish says so and the screen stays. */
    @Test
    public void publishWithTheServerDownSaysSo() {
        login("13800000000", "123456");
        FaBuCardActivity f = Robolectric.buildActivity(FaBuCardActivity.class).setup().get();
        type(f, R.id.et_name, "星空主题乐园");
        type(f, R.id.tv_yourweixin, "wx_hui");
        type(f, R.id.et_other, "周六下午");
        type(f, R.id.et_jine, "50");
        // The date must be confirmed in its popup, so the form is complete and the failure comes
        // only from the network.
        f.findViewById(R.id.ll_date).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure).performClick();
        // Stopping the server after the form is filled means only the publish request fails.
        server.stop();
        f.findViewById(R.id.tv_sure).performClick();
        waitUntil(() -> "当前没有可用网络！".equals(toast()));
        // The screen stays open so the entered data is kept.
        assertFalse(f.isFinishing());
    }

    /** Logged out on the publish screen, its "去登录" button opens the login screen. */
    @Test
    public void publishScreenLoggedOutOffersLogin() {
        login("13800000000", "123456");
        HomeActivity h = start(Robolectric.buildActivity(HomeActivity.class)).get();
        ((ViewGroup) h.findViewById(R.id.home_id_frameLayout)).getChildAt(2).findViewById(R.id.img_fb).performClick();
        // The publish screen is built from the intent the home page started, so it gets the same
        // extras.
        ActivityController<FaBuCardActivity> f = Robolectric.buildActivity(FaBuCardActivity.class, shadowOf(h).getNextStartedActivity()).setup();
        // Clearing the token after setup and then pausing and resuming checks that the screen
        // rechecks login on resume, not only on create.
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        f.pause().resume();
        assertEquals(View.GONE, f.get().findViewById(R.id.ll_fabucard).getVisibility());
        // Tapping 去登录 must start the login screen.
        open(f.get(), R.id.id_tools_go_to_login, RegisterLoginActivty.class);
    }

    /** Favourites: a second delete tapped before the first one's reply is handled removes its own row. */
    @Test
    public void twoDeletesBeforeTheFirstReplyRemoveTheirOwnRows() throws InterruptedException {
        login("13800000000", "123456");
        HomeActivity h = start(Robolectric.buildActivity(HomeActivity.class)).get();
        h.findViewById(R.id.home_id_radioButton_five).performClick();
        MyCollctActivity fav = open(h, R.id.id_my_collect, MyCollctActivity.class);
        ListView list = view(fav, R.id.id_myCollct_ListView);
        waitUntil(() -> rows(list, R.id.id_tv_content).size() == 2);
        // Both row views are inflated from the adapter before any delete, so the second button is
        // still held after the list shrinks.
        View first = data(list).getView(0, null, list), second = data(list).getView(1, null, list);
        first.findViewById(R.id.id_tv_delete).performClick();
        // the main thread runs nothing until the server has deleted the first, so its reply comes first
        for (int i = 0; i < 500 && server.store().collects.size() == 2; i++) Thread.sleep(20);
        second.findViewById(R.id.id_tv_delete).performClick();
        // Both rows must disappear and the store must be empty, so each delete removed its own
        // row.
        waitUntil(() -> server.store().collects.isEmpty() && rows(list, R.id.id_tv_content).isEmpty());
    }
}
