/*
 * Runs HomeActivity against a freshly started local server and records what the screen shows. The
 * server binds to port 0, so it picks any free port, and its address goes into the huipin.server
 * system property before the activity is built. The main looper is then moved forward in simulated
 * time while real time also passes, so results from background threads can reach the UI. Last, the
 * decor view is drawn into a bitmap and the texts of visible views are printed in tree order.
 */
package com.zalvomex.huipin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvomex.huipin.activity.homeMainActivity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import huipin.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (mvn -Pstart test), not one of the tests: starts the replacement server,
 * points the app at it, launches HomeActivity in its host (Robolectric), lets the splash pass, then writes
 * target/start.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Server server = Server.start(0);
        System.setProperty("huipin.server", server.url());
        System.out.println("replacement server at " + server.url());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Runs 3.5 s of simulated main-looper time in one go, covering delayed messages such as
        // the splash wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Each round sleeps 20 ms of real time so background threads such as network calls can
        // finish, then runs 20 ms of looper time to deliver what they posted; 150 rounds give
        // about 3 s of each.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View root = activity.getWindow().getDecorView();
        // ARGB_8888 keeps full colour, and NATIVE graphics mode makes draw produce real pixels for
        // the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png; texts shown:");
        print(root);
        server.stop();
    }

    private static void print(View v) {
        // isShown is false if this view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!v.isShown()) return;
        // TextView subclasses such as buttons and edit fields are printed too, but empty texts are
        // left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            // Depth-first, in child order, so the printout follows the layout's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
