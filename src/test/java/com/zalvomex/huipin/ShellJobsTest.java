/*
 * Drives HomeActivity against the replacement server, covering the splash, the update dialog and
 * download, tab switching, back-to-exit, the unread badge and crash reporting. shown, splash,
 * menuBadge and back find the views or send the keys the tests check, because the fragment pages
 * reuse view ids. Tests that change the store, such as the version or the messages, do so before
 * building the activity, which reads it when it starts.
 */
package com.zalvomex.huipin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;
import com.zalvomex.huipin.bean.HomeHomeListViewData;
import com.zalvomex.huipin.tools.upDataService.UpdataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import huipin.server.Store;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell jobs and the crash report, from HomeActivity against the replacement server. */
public class ShellJobsTest extends JobTest {

    /** Index of the shown page in the fragment frame: 0 home, 1 拼卡, 2 约单, 3 我的, 4 messages (add order). */
    static int shown(HomeActivity a) {
        // The frame holds one page view per fragment, and only the shown one is VISIBLE.
        ViewGroup f = view(a, R.id.home_id_frameLayout);
        int k = -1;
        // A second visible page fails the assertion. No visible page returns -1.
        for (int i = 0; i < f.getChildCount(); i++) if (f.getChildAt(i).getVisibility() == View.VISIBLE) { assertEquals(-1, k); k = i; }
        return k;
    }

    /** The splash layer (the fragments' pages have views with the same id). */
    static View splash(HomeActivity a) {
        // The search starts at the frame's parent, so a fragment view with the same id inside the
        // frame is never returned.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.home_id_frameLayout).getParent();
        // The loop has no bound. If no child has the id, getChildAt returns null and the loop
        // throws.
        for (int i = 0; ; i++) if (root.getChildAt(i).getId() == R.id.id_tools_isShow) return root.getChildAt(i);
    }

    /**
     * Looks only inside the bottom menu, because the frame also has a view with this id (checked
     * separately in unreadBadgeForLoggedInUser).
     */
    static TextView menuBadge(HomeActivity a) {
        return a.findViewById(R.id.homepager_menu).findViewById(R.id.home_id_tools_tv_three);
    }

    /**
     * Sends a down and an up event, as a real key press does.
     */
    static void back(HomeActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void splashThenHomeTabOfChongqing() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Right after setup the splash covers the screen and the bottom menu is GONE.
        assertTrue(splash(a).isShown());
        assertEquals(View.GONE, view(a, R.id.homepager_menu).getVisibility());
        // Three seconds of clock time end the splash.
        pass(3000);
        assertFalse(splash(a).isShown());
        assertTrue(view(a, R.id.homepager_menu).isShown());
        assertTrue(((RadioButton) view(a, R.id.home_id_radioButton_one)).isChecked());
        assertEquals(0, shown(a));
        // With no city stored, the home tab shows 重庆.
        assertEquals("重庆", text(a, R.id.id_city_name));
        ListView list = view(a, R.id.id_main_listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((HomeHomeListViewData) list.getAdapter().getItem(i)).getShopName();
            // Each listed shop must exist in the store under 重庆, so the list is filtered by the
            // shown city.
            assertTrue(name, server.store().shops.stream().anyMatch(s -> s.name.equals(name) && s.city.equals("重庆")));
        }
        // Without a newer version there is no update dialog. With no login there is no badge.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, menuBadge(a).getVisibility());
    }

    /** The server knows another version: the dialog cannot be cancelled; 下载 fetches the server's package and opens the installer. */
    @Test
    public void updateDownloadsPackageAndStartsInstaller() throws Exception {
        // Any version other than the app's own triggers the update dialog.
        server.store().version = "9.9";
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(d).isCancelable());
        // The clock is moved on before the click. Pressing right after the dialog opens is not
        // tested here.
        pass(1000);
        d.findViewById(R.id.id_tools_btn_one).performClick();
        assertEquals("正在下载", toast());
        assertFalse(d.isShowing());
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test runs the update service itself
        // with start id 1.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is opened as a zip and its version.txt must carry the server's version,
        // which shows the bytes came from the server.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertEquals("versionName=9.9\n", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void updateQuitFinishes() {
        server.store().version = "9.9";
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        pass(1000);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.id_tools_btn_two).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuButtonsAndMessageIconSwitchTabs() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(3000);
        // Buttons and pages are paired by index, for example radioButton_four maps to page 2.
        int[] buttons = {R.id.home_id_radioButton_two, R.id.home_id_radioButton_four, R.id.home_id_radioButton_five, R.id.home_id_radioButton_one};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < buttons.length; i++) {
            view(a, buttons[i]).performClick();
            pass(100);
            assertEquals(pages[i], shown(a));
        }
        view(a, R.id.home_id_radioButton_five).performClick();
        pass(100);
        // The message icon is tapped while the 我的 page is shown and opens page 4.
        view(a, R.id.img_message).performClick();
        pass(100);
        assertEquals(4, shown(a));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pass(3000);
        // A key other than back must not start the exit.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("another key does not leave", a.isFinishing());
        back(a);
        assertEquals("再点一次退出", toast());
        // Waiting 2100 ms lets the first press expire, so the next press only shows the toast
        // again.
        pass(2100);
        back(a);
        assertFalse(a.isFinishing());
        pass(500);
        // This press comes 500 ms after the last one, inside the two-second window, so the
        // activity finishes.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreadBadgeForLoggedInUser() {
        login("13800000000", "123456");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        pass(3000);
        // havePush is filled once the unread count has been asked for after login.
        waitUntil(() -> !a.getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("havePush", "").isEmpty());
        c.pause().resume();
        // the messages page reloads on resume; its count must not land after the one asked below
        Subscription reload = ReflectionHelpers.getField(a.fragments[4], "subscription");
        // The reload started on resume must finish first, or its reply could overwrite the count
        // checked below.
        waitUntil(reload::isUnsubscribed);
        pass(100);
        Store st = server.store();
        String id = st.users.stream().filter(u -> u.phone.equals("13800000000")).findFirst().get().id;
        // The expected badge text is this user's unread count from the store.
        long unread = st.msgs.stream().filter(m -> m.user.equals(id) && !m.read).count();
        assertTrue(unread > 0);
        assertEquals(View.VISIBLE, menuBadge(a).getVisibility());
        assertEquals(String.valueOf(unread), menuBadge(a).getText().toString());
        // The same badge id inside the frame must show as well.
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_id_frameLayout).findViewById(R.id.home_id_tools_tv_three).getVisibility());
        st.msgs.forEach(m -> m.read = true);
        c.pause().resume();
        // After all messages are marked read, a resume asks again until havePush becomes "0".
        // Another resume is then needed before both badges are checked as GONE.
        waitUntil(() -> a.getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("havePush", "").equals("0"));
        c.pause().resume();
        pass(100);
        assertEquals(View.GONE, menuBadge(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.home_id_frameLayout).findViewById(R.id.home_id_tools_tv_three).getVisibility());
    }

    @Test
    public void crashIsReportedToServer() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The exception is left uncaught on a new thread, so it reaches the default handler in
        // place once HomeActivity is set up.
        Thread t = new Thread(() -> { throw new IllegalStateException("shell crash probe"); });
        t.start();
        // The test passes only when the store holds an error whose errormsg contains the probe
        // text. It then waits for the thread to end.
        waitUntil(() -> server.store().errors.stream().anyMatch(e -> e.get("errormsg").contains("shell crash probe")));
        waitUntil(() -> !t.isAlive());
    }
}
