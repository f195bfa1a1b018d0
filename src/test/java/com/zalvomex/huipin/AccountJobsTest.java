/*
 * Drives the account screens end to end, starting from HomeActivity and talking to the server in
 * the inherited server field, whose store the tests read back to see what arrived. The helpers
 * chain screens: open taps a view, started checks which activity the tap launched, and that
 * activity is then built from the captured intent with setup, so every hop runs a real lifecycle.
 * Fields are filled with type, time is advanced with pass, and slow results are polled with
 * waitUntil; toasts and the saved token are read through toast and token. The assertions rely on
 * seed data such as user 13800000000 with password 123456 and nick 小会.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvomex.huipin.activity.UserSet.shearHeadPortrait.ShearHeadPortrait;
import com.zalvomex.huipin.activity.userCardMessage.MyCardActivity;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.FindPasswordActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.HuiPinDealActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.userDetails.MyCollctActivity;
import com.zalvomex.huipin.activity.userDetails.MyCouponActivity;
import com.zalvomex.huipin.activity.userDetails.MyOrderActivity;
import com.zalvomex.huipin.activity.userDetails.aboutMine.AboutMineActivity;
import com.zalvomex.huipin.activity.userDetails.meIsSell.MeIsSellActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.ConsultActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.HelpActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.HelpNextActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.MineServiceActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.SuggestActivity;
import com.zalvomex.huipin.activity.userDetails.oneselfActivity.OneselfDatumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import huipin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the app's start (HomeActivity) against the replacement server. */
public class AccountJobsTest extends JobTest {

    /** Starts the app, waits out the splash and opens the 我的 tab. */
    static HomeActivity userTab() {
        // Built without visible(); 3000 ms of passed time gets past the splash before the fifth
        // radio button is tapped, and 600 ms lets the tab switch settle.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(3000);
        h.findViewById(R.id.home_id_radioButton_five).performClick();
        pass(600);
        return h;
    }

    /** Taps a view (after the double-click guard) and starts the screen it opened, as the app does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // Waits before the click, not after, so a guard that ignores taps arriving too close
        // together does not drop this one.
        pass(600);
        from.findViewById(id).performClick();
        return next(from, cls);
    }

    /**
     * Takes the next started intent off the queue, so calling it twice for one tap fails with
     * "nothing started".
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns; only the target class name is
        // compared, not the extras.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Building from the captured intent gives the new screen the same extras the app put on
        // it.
        return Robolectric.buildActivity(cls, i).setup();
    }

    Store.User user(String phone) {
        // Returns null when no stored user has this phone; callers that read a field from the
        // result need the user to exist.
        return server.store().users.stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    static String nick(Activity home) {
        // The user tab shows 请登录 here while no one is logged in.
        return text(home, R.id.id_tools_name);
    }

    @Test
    public void logInFromTheUserTab() {
        HomeActivity h = userTab();
        assertEquals("请登录", nick(h));
        RegisterLoginActivty l = open(h, R.id.id_user_image, RegisterLoginActivty.class);
        type(l, R.id.main_phone, "13800000000");
        pass(600);
        l.findViewById(R.id.btn_login).performClick();
        // With a phone but no password the screen refuses at once, so the toast can be read
        // without waiting.
        assertEquals("密码不能为空", toast());
        type(l, R.id.main_password, "123456");
        pass(600);
        l.findViewById(R.id.btn_login).performClick();
        // The screen finishes only after the server replies, so the test polls instead of
        // asserting straight away.
        waitUntil(() -> l.isFinishing());
        assertEquals("登录成功", toast());
        // The token the app kept must be exactly the one the server stored for this user.
        assertEquals(user("13800000000").token, token());
        HomeActivity h2 = next(l, HomeActivity.class);
        // The new home screen shows the nick only after its user request returns, hence the wait.
        waitUntil(() -> nick(h2).equals("小会"));
    }

    @Test
    public void registerWithTheSmsCode() {
        HomeActivity home = userTab();
        RegisterLoginActivty l = open(home, R.id.id_user_image, RegisterLoginActivty.class);
        RegisterActivity r = open(l, R.id.main_register, RegisterActivity.class);
        HuiPinDealActivity terms = open(r, R.id.tv_terms, HuiPinDealActivity.class);
        assertTrue(shadowOf((WebView) view(terms, R.id.id_webview)).getLastLoadDataWithBaseURL().data.contains("用户协议"));
        type(r, R.id.main_phone, "13700000009");
        pass(600);
        r.findViewById(R.id.re_getcode).performClick();
        // The button label turns into a 60-second countdown only once the code request went
        // through.
        waitUntil(() -> text(r, R.id.re_getcode).equals("60秒"));
        // Reads the issued code from the server's store, then types a code sure to differ from it:
        // 654321 if the real code is 123456, otherwise 123456.
        String code = server.store().codes.get("13700000009");
        type(r, R.id.main_email, code.equals("123456") ? "654321" : "123456");
        type(r, R.id.main_password, "abcdef");
        type(r, R.id.user_nick, "新妈妈");
        pass(600);
        r.findViewById(R.id.register_btn).performClick();
        // The wrong code passes the screen's own checks and is refused by the server.
        assertEquals("验证码无效或者错误", toast());
        type(r, R.id.main_email, code);
        pass(600);
        r.findViewById(R.id.register_btn).performClick();
        waitUntil(r::isFinishing);
        Store.User u = user("13700000009");
        assertEquals("新妈妈", u.nick);
        assertEquals(u.token, token());
        // After registering, the screen hands over to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // Logged out, this entry leads to the login screen, so reaching MyCardActivity from the
        // first home screen shows the new token is in use.
        open(home, R.id.id_my_vip, MyCardActivity.class);
    }

    @Test
    public void findThePassword() throws Exception {
        HomeActivity home = userTab();
        RegisterLoginActivty l = open(home, R.id.id_user_image, RegisterLoginActivty.class);
        FindPasswordActivity f = open(l, R.id.main_remberpassword, FindPasswordActivity.class);
        type(f, R.id.main_phone, "13800000001");
        pass(600);
        f.findViewById(R.id.re_getcode).performClick();
        waitUntil(() -> text(f, R.id.re_getcode).equals("60秒"));
        type(f, R.id.main_email, server.store().codes.get("13800000001"));
        type(f, R.id.main_password, "newpass");
        // The second password is one letter short, so the mismatch is caught before any request.
        type(f, R.id.main_password_two, "newpas");
        pass(600);
        f.findViewById(R.id.register_btn).performClick();
        assertEquals("两次密码不同", toast());
        type(f, R.id.main_password_two, "newpass");
        pass(600);
        f.findViewById(R.id.register_btn).performClick();
        waitUntil(f::isFinishing);
        // The server keeps the new password, and the app holds the token that came back with the
        // reset.
        assertEquals("newpass", user("13800000001").pwd);
        assertEquals(user("13800000001").token, token());
        ComponentName back = shadowOf(f).getNextStartedActivity().getComponent();
        assertEquals(HomeActivity.class.getName(), back.getClassName());
        // The home screen it returns to is declared singleTask, so the existing home task is
        // reused instead of another being stacked on it.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, f.getPackageManager().getActivityInfo(back, 0).launchMode);
        // Reaching the orders screen rather than login shows the reset left the user logged in.
        open(home, R.id.id_my_order, MyOrderActivity.class);
    }

    @Test
    public void userTabEntriesCacheAndAbout() throws Exception {
        HomeActivity out = userTab();
        // Logged out, each of these five entries opens the login screen instead of its own.
        for (int id : new int[]{R.id.id_my_order, R.id.id_my_vip, R.id.id_my_coupon, R.id.id_my_collect, R.id.id_tools_user_oneself}) {
            out.findViewById(id).performClick();
            assertEquals(RegisterLoginActivty.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        }
        login("13800000000", "123456");
        File junk = new File(out.getCacheDir(), "junk");
        // 3000 zero bytes make the cache size predictable if the cache holds nothing else: 3000
        // bytes shows as "3.00 kB", so the readout divides by 1000.
        java.nio.file.Files.write(junk.toPath(), new byte[3000]);
        // A new home screen picks up both the login and the larger cache.
        HomeActivity h = userTab();
        waitUntil(() -> nick(h).equals("小会"));
        assertEquals("3.00 kB", text(h, R.id.id_tools_data));
        int[] ids = {R.id.id_my_order, R.id.id_my_vip, R.id.id_my_coupon, R.id.id_my_collect, R.id.id_me_is_sell, R.id.id_tools_rl_service};
        Class<?>[] screens = {MyOrderActivity.class, MyCardActivity.class, MyCouponActivity.class, MyCollctActivity.class, MeIsSellActivity.class, MineServiceActivity.class};
        // Logged in, each entry i opens screens[i]; the two arrays must stay the same length and
        // in the same order.
        for (int i = 0; i < ids.length; i++) {
            h.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        }
        h.findViewById(R.id.rl_data_clean).performClick();
        assertEquals("清除成功", toast());
        // Clearing deletes the junk file and the readout drops to "0 B".
        assertEquals("0 B", text(h, R.id.id_tools_data));
        assertTrue(!junk.exists());
        AboutMineActivity about = open(h, R.id.rl_about_mine, AboutMineActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.id_tools_tv_version));
    }

    @Test
    public void newAvatarThenLogOut() throws Exception {
        login("13800000000", "123456");
        HomeActivity h = userTab();
        waitUntil(() -> nick(h).equals("小会"));
        pass(600);
        h.findViewById(R.id.id_tools_user_oneself).performClick();
        ActivityController<OneselfDatumActivity> oc = started(h, OneselfDatumActivity.class);
        OneselfDatumActivity o = oc.get();
        assertEquals("小会", text(o, R.id.id_tools_tv_name));
        // Tapping the avatar row opens the dialog with the album and camera choices.
        o.findViewById(R.id.id_tools_rl_one).performClick();
        while (shadowOf(o).getNextStartedActivityForResult() != null) ; // the profile screen's own start
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_album).performClick();
        // The picker starts after a delay, so the test waits using peek, which leaves the intent
        // queued for the get below.
        waitUntil(() -> shadowOf(o).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(o).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(o.getFilesDir(), "chosen.png");
        // An 800×600 PNG in the app's files directory acts as the picked picture; its file Uri
        // goes back as the result data.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        // The profile screen is paused while the picker and crop screens are in front and resumed
        // only after the crop is confirmed.
        oc.pause();
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShearHeadPortrait crop = next(o, ShearHeadPortrait.class);
        crop.findViewById(R.id.id_tools_btn_one).performClick();
        assertTrue(crop.isFinishing());
        oc.resume();
        waitUntil(() -> "头像更改成功".equals(toast()));
        // The server's record for this user shows photo 1 once the upload has landed.
        assertEquals(1, user("13800000000").photo);
        assertNotNull(((ImageView) view(o, R.id.id_image_one)).getDrawable());
        o.findViewById(R.id.id_tools_tv_overLogin).performClick();
        assertTrue(o.isFinishing());
        // Logging out finishes the profile screen and leaves an empty saved token.
        assertEquals("", token());
        HomeActivity again = userTab();
        assertEquals("请登录", nick(again));
    }

    @Test
    public void sellerApplication() {
        // No login is done first; the seller form can be sent without one.
        MeIsSellActivity s = open(userTab(), R.id.id_me_is_sell, MeIsSellActivity.class);
        int[] ids = {R.id.id_et_city_one, R.id.id_et_city, R.id.id_et_industry, R.id.id_et_address, R.id.id_et_contacts, R.id.id_et_phone};
        // The contact is left empty so the first tap fails on the screen's own check.
        String[] values = {"小熊乐园", "重庆", "亲子乐园", "解放碑1号", "", "13600000006"};
        for (int i = 0; i < ids.length; i++) type(s, ids[i], values[i]);
        s.findViewById(R.id.id_commit_btn).performClick();
        assertEquals("联系人不能为空", toast());
        type(s, R.id.id_et_contacts, "王女士");
        s.findViewById(R.id.id_commit_btn).performClick();
        // A successful send clears the form, so an empty phone field shows the reply has arrived.
        waitUntil(() -> text(s, R.id.id_et_phone).isEmpty());
        assertEquals("提交成功，我们会尽快联系您", toast());
        Map<String, String> a = server.store().applies.get(0);
        // Only four stored fields are compared; industry and address are not checked here.
        assertEquals("小熊乐园|重庆|王女士|13600000006", a.get("brand") + "|" + a.get("shopcity") + "|" + a.get("linkperson") + "|" + a.get("phone"));
    }

    @Test
    public void faqConsultAndComplaint() {
        login("13800000000", "123456");
        MineServiceActivity m = open(userTab(), R.id.id_tools_rl_service, MineServiceActivity.class);
        HelpActivity help = open(m, R.id.id_tools_rl_one, HelpActivity.class);
        ListView lv = view(help, R.id.id_listView_help);
        // Waits until all four questions from the server are in the list.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        // Position 1 is the second question, whose page address ends in faq2, so the pages are
        // numbered from 1.
        lv.performItemClick(null, 1, 1);
        HelpNextActivity answer = next(help, HelpNextActivity.class);
        assertEquals("拼团失败怎么退款？", text(answer, R.id.id_titles));
        assertEquals(server.url() + "/page/faq2", shadowOf((WebView) view(answer, R.id.id_webview)).getLastLoadedUrl());

        ConsultActivity c = open(m, R.id.id_tools_rl_two, ConsultActivity.class);
        c.findViewById(R.id.id_commit_btn).performClick();
        // An empty consultation is refused by the screen before any request.
        assertEquals("亲，内容不能为空哟", toast());
        type(c, R.id.id_tools_tv_content, "周末能带两个孩子吗？");
        c.findViewById(R.id.id_commit_btn).performClick();
        waitUntil(() -> text(c, R.id.id_tools_tv_content).isEmpty());
        assertEquals("亲，我们会尽快回复您的", toast());

        SuggestActivity s = open(m, R.id.id_tools_rl_three, SuggestActivity.class);
        // The complaint choice is tapped before typing, so the suggestion is sent with that type.
        s.findViewById(R.id.id_complaint).performClick();
        type(s, R.id.id_tools_tv_content, "门店不接受预约");
        s.findViewById(R.id.id_user_commit).performClick();
        waitUntil(() -> text(s, R.id.id_tools_tv_content).isEmpty());
        // The consultation was stored first with type 3 and the complaint second with type 2, in
        // the order they were sent.
        assertEquals("3 周末能带两个孩子吗？|2 门店不接受预约", server.store().suggestions.get(0).get("type") + " " + server.store().suggestions.get(0).get("content")
                + "|" + server.store().suggestions.get(1).get("type") + " " + server.store().suggestions.get(1).get("content"));
    }
}
