package com.zalvomex.huipin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvomex.huipin.activity.loginAndRegisterActivity.RegisterLoginActivty;
import com.zalvomex.huipin.tools.keepData.KeepData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import huipin.server.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the replacement server in-process on a free port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty("huipin.server", server.url());
        // the double-tap guard's last tap is static and outlives the previous test's clock
        ReflectionHelpers.setStaticField(KeepData.class, "lastClickTime", -1000L);
        // a test run in another sandbox (its own @Config) leaves its own CrashHandler as the JVM's default
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void stopServer() {
        System.clearProperty("huipin.server");
        server.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets time pass on the main looper (splash, countdowns, double-click guard). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tokenConfig", Context.MODE_PRIVATE).getString("token", "");
    }

    protected static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in through the app's login screen, as the user does; the token is saved in "tokenConfig". */
    protected void login(String phone, String password) {
        RegisterLoginActivty a = Robolectric.buildActivity(RegisterLoginActivty.class).setup().get();
        type(a, R.id.main_phone, phone);
        type(a, R.id.main_password, password);
        pass(1000);
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> !token().isEmpty());
    }
}
