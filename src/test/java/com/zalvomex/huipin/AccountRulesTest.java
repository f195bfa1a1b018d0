/*
 * Covers the checks and refusals the account screens must apply, mostly by building each screen
 * directly instead of navigating from home. The checks helper types rows of field values, waits
 * for the toast each row expects and clears the toast record between rows; at the end it asserts
 * that no screen started and no token was kept, so every row given to it must fail. Refusals on
 * the server side are confirmed in its store: the user count, an unchanged password, and empty
 * application and suggestion lists.
 */
package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalvomex.huipin.activity.UserSet.shearHeadPortrait.ShearHeadPortrait;
import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.FindPasswordActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterActivity;
import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.activity.userDetails.meIsSell.MeIsSellActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.ConsultActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.MineServiceActivity;
import com.zalvomex.huipin.activity.userDetails.mineService.SuggestActivity;
import com.zalvomex.huipin.activity.userDetails.oneselfActivity.OneselfDatumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.zalvomex.huipin.AccountJobsTest.next;
import static com.zalvomex.huipin.AccountJobsTest.nick;
import static com.zalvomex.huipin.AccountJobsTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the account jobs rest on: field checks, refused requests, login checks, a stale token. */
public class AccountRulesTest extends JobTest {

    /** Types each row (field ids in order) and taps the button: the toast it gives, and no request gets through. */
    private static void checks(Activity a, int button, int[] ids, String[][] rows) {
        for (String[] row : rows) {
            // row[i] goes into ids[i] and the last element is the expected toast, so each row
            // holds ids.length + 1 strings; e.g. {"", "123456", "手机号码不能为空"} for two fields.
            for (int i = 0; i < ids.length; i++) type(a, ids[i], row[i]);
            pass(600);
            a.findViewById(button).performClick();
            String expected = row[ids.length];
            // Waiting rather than reading once also covers toasts that arrive only after a server
            // reply.
            waitUntil(() -> expected.equals(toast()));
            // Without the reset, an earlier row's identical toast could satisfy the next row's
            // wait.
            ShadowToast.reset();
        }
        // Started screens queue up, so one check after the loop covers every row.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", token());
    }

    @Test
    public void loginChecksAndARefusedLogin() {
        RegisterLoginActivty l = Robolectric.buildActivity(RegisterLoginActivty.class).setup().get();
        // Rows: an empty phone, a 10-digit phone, then a well-formed login with the wrong
        // password, which only the server can refuse.
        checks(l, R.id.btn_login, new int[]{R.id.main_phone, R.id.main_password}, new String[][]{
                {"", "123456", "手机号码不能为空"},
                {"1380000000", "123456", "请正确的输入您的手机号码"},
                {"13800000000", "654321", "账号或密码错误"}});
    }

    /** With the server down a login says so. */
    @Test
    public void loginWithTheServerDownSaysSo() {
        RegisterLoginActivty l = Robolectric.buildActivity(RegisterLoginActivty.class).setup().get();
        // With the server stopped before the tap, the login request cannot connect, and the screen
        // reports that as having no network.
        server.stop();
        checks(l, R.id.btn_login, new int[]{R.id.main_phone, R.id.main_password}, new String[][]{{"13800000000", "123456", "当前没有可用网络！"}});
    }

    @Test
    public void registerChecksAndTheServersCodeCheck() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // These checks run on the code button: the 12 prefix fails the format check, and
        // 13800000002 is already registered on the server.
        checks(r, R.id.re_getcode, new int[]{R.id.main_phone}, new String[][]{
                {"", "手机号码不能为空"}, {"12800000000", "请正确输入您的手机号"}, {"13800000002", "该手机号已注册"}});
        // No code was sent, so the button keeps its label instead of showing a countdown.
        assertEquals("获取验证码", text(r, R.id.re_getcode));
        // No code was issued: the screen's own check then passes "0", so the server must refuse it.
        checks(r, R.id.register_btn, new int[]{R.id.main_phone, R.id.main_email, R.id.main_password, R.id.user_nick}, new String[][]{
                {"13700000008", "0", "", "小新", "密码不能为空"},
                {"13700000008", "0", "12345", "小新", "请输入6-12位密码"},
                {"13700000008", "0", "123456", "", "请认真填写您的昵称"},
                {"13700000008", "0", "123456", "小新", "验证码无效或者错误"}});
        // The user count stays at 5, so no registration went through.
        assertEquals(5, server.store().users.size());
    }

    @Test
    public void findPasswordChecksAndTheServersCodeCheck() {
        FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // 13700000008 is not registered, so asking for its reset code is refused.
        checks(f, R.id.re_getcode, new int[]{R.id.main_phone}, new String[][]{
                {"", "手机号码不能为空"}, {"12800000000", "请正确输入您的手机号"}, {"13700000008", "该手机号未注册"}});
        // Code "0" passes the screen's code check, so later rows reach the password checks; the
        // last row is well formed and the server refuses its code.
        checks(f, R.id.register_btn, new int[]{R.id.main_phone, R.id.main_email, R.id.main_password, R.id.main_password_two}, new String[][]{
                {"", "0", "abcdef", "abcdef", "手机号码不能为空"},
                {"1380000000x", "0", "abcdef", "abcdef", "请正确输入您的手机号"},
                {"13800000002", "1", "abcdef", "abcdef", "验证码无效或者错误"},
                {"13800000002", "0", "", "", "密码不能为空"},
                {"13800000002", "0", "abc", "abc", "请输入6-12位密码"},
                {"13800000002", "0", "abcdef", "abcdef", "验证码无效或者错误"}});
        // The store's third user still has password 123456, so no reset went through.
        assertEquals("123456", server.store().users.get(2).pwd);
    }

    @Test
    public void sellerApplicationChecksEachField() {
        MeIsSellActivity s = Robolectric.buildActivity(MeIsSellActivity.class).setup().get();
        String[] full = {"小熊乐园", "重庆", "亲子乐园", "解放碑1号", "王女士", "13600000006"};
        String[] toasts = {"品牌不能为空", "城市不能为空", "经营行业不能为空", "门店地址不能为空", null, "请正确输入您的手机号码"};
        int[] ids = {R.id.id_et_city_one, R.id.id_et_city, R.id.id_et_industry, R.id.id_et_address, R.id.id_et_contacts, R.id.id_et_phone};
        // Each pass fills every field but one: that field is emptied, except the phone at index 5,
        // which gets a 10-digit number, so the pass shows that field's toast.
        for (int faulty = 0; faulty < ids.length; faulty++) {
            if (toasts[faulty] == null) continue; // the job test leaves out the contact
            for (int i = 0; i < ids.length; i++) type(s, ids[i], i == faulty ? (i == 5 ? "1360000000" : "") : full[i]);
            s.findViewById(R.id.id_commit_btn).performClick();
            // These checks run on the screen alone, so the toast is read right after the tap.
            assertEquals(toasts[faulty], toast());
        }
        // Half a second gives any request that got through time to reach the store before the
        // empty check.
        pass(500);
        assertTrue(server.store().applies.isEmpty());
    }

    @Test
    public void serviceNeedsALogin() {
        MineServiceActivity m = Robolectric.buildActivity(MineServiceActivity.class).setup().get();
        // Logged out, the consult and suggestion entries open the login screen.
        for (int id : new int[]{R.id.id_tools_rl_two, R.id.id_tools_rl_three}) {
            m.findViewById(id).performClick();
            assertEquals(RegisterLoginActivty.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aStaleTokenSendsBackToLogin() {
        login("13800000000", "123456");
        HomeActivity h = userTab();
        waitUntil(() -> nick(h).equals("小会"));
        // Clears starts left over from building the home screen, so the assert below sees only
        // what the avatar tap starts.
        shadowOf(h).clearNextStartedActivities();
        h.findViewById(R.id.id_user_image).performClick();
        // Logged in, tapping the avatar starts no screen.
        assertNull(shadowOf(h).getNextStartedActivity());
        // Changing the stored token on the server makes the token the app kept unknown there.
        server.store().users.get(0).token = "elsewhere";
        HomeActivity h2 = userTab();
        pass(500);
        // The tap is repeated inside the wait because it opens login only once the home screen has
        // found the token stale.
        waitUntil(() -> { h2.findViewById(R.id.id_user_image).performClick(); return shadowOf(h2).getNextStartedActivity() != null; });
        assertEquals("请登录", nick(h2));
        SuggestActivity s = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        type(s, R.id.id_tools_tv_content, "建议");
        s.findViewById(R.id.id_user_commit).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        ConsultActivity c = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        type(c, R.id.id_tools_tv_content, "咨询");
        // Clears the suggestion screen's toast, which has the same text, so the wait below sees
        // only the consultation's toast.
        ShadowToast.reset();
        c.findViewById(R.id.id_commit_btn).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(toast()));
        // A failed consultation keeps its text, whereas a successful one clears the field.
        assertEquals("咨询", text(c, R.id.id_tools_tv_content));
        // Neither request reached the store.
        assertTrue(server.store().suggestions.isEmpty());
    }

    @Test
    public void avatarFromTheCameraAndACancelledPick() throws Exception {
        // With storage unmounted, the camera choice is refused before any camera is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        login("13800000000", "123456");
        // Built directly, with the name passed as the extra the screen reads.
        OneselfDatumActivity o = Robolectric.buildActivity(OneselfDatumActivity.class, new Intent().putExtra("name", "小会")).setup().get();
        ShadowActivity so = shadowOf(o);
        o.findViewById(R.id.id_tools_rl_one).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_camera).performClick();
        assertEquals("未检测到SD卡，无法拍照", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int button : new int[]{R.id.id_album, R.id.id_camera}) {
            o.findViewById(R.id.id_tools_rl_one).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
            waitUntil(() -> so.peekNextStartedActivityForResult() != null);
            Intent i = so.getNextStartedActivityForResult().intent;
            if (button == R.id.id_album) {
                // Clears the queue so the assert below sees only what the cancelled pick starts.
                so.clearNextStartedActivities();
                so.receiveResult(i, Activity.RESULT_CANCELED, null);
                assertNull(so.getNextStartedActivity());
            } else {
                // The camera intent names the file to fill through EXTRA_OUTPUT; the test writes a
                // 500×700 JPEG there itself, then returns OK with no data.
                Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                ImageIO.write(new BufferedImage(500, 700, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
                so.receiveResult(i, Activity.RESULT_OK, null);
                // Both a picked and a taken picture go on to the crop screen.
                assertEquals(ShearHeadPortrait.class.getName(), so.getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /** A cropped avatar that cannot be saved (a file stands where its folder goes) is told as such, not uploaded. */
    @Test
    public void avatarThatCannotBeSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // A plain file named MyFile in the storage root blocks a folder of that name;
        // createNewFile returns true only if it did not exist yet.
        assertTrue(new File(dir, "MyFile").createNewFile());
        login("13800000000", "123456");
        ActivityController<OneselfDatumActivity> oc = Robolectric.buildActivity(OneselfDatumActivity.class, new Intent().putExtra("name", "小会")).setup();
        OneselfDatumActivity o = oc.get();
        o.findViewById(R.id.id_tools_rl_one).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_album).performClick();
        waitUntil(() -> shadowOf(o).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(o).getNextStartedActivityForResult().intent;
        File png = new File(o.getFilesDir(), "chosen.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        // Same pick-then-crop order as the success path, so only the blocked save differs.
        oc.pause();
        shadowOf(o).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        next(o, ShearHeadPortrait.class).findViewById(R.id.id_tools_btn_one).performClick();
        oc.resume();
        waitUntil(() -> "头像保存失败".equals(toast()));
    }
}
