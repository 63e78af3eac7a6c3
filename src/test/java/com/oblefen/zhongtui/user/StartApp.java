/*
 * Runs the app from the activity the package manager names as its launcher, through the consent
 * dialog, to the main screen. InitializeService is built by hand from the service intent the
 * splash started, and the main activity from the next intent the splash recorded. Each of the five
 * bottom-bar items is clicked in turn and given 3 s of clock and wall time. show() then draws the
 * window into a PNG and prints the texts that lie on screen. Native graphics and fixed screen
 * qualifiers make the drawing real and of a set size.
 */
package com.oblefen.zhongtui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.zhongtui.user.manager.InitializeService;
import com.tellera.lib.view.bottombar.BottomBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README "Start"): the app from its launcher activity, as a user runs it. It
 * accepts the consent, lands on the main screen and opens each tab, writing a screenshot to
 * target/screens/ and printing the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StandInTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class name is resolved at run time, so the test follows whatever activity
        // the manifest marks as the launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Captures the consent dialog before it is accepted; this throws if the splash showed no
        // dialog.
        show("0-consent", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        clickInDialog("同意并继续");
        idle(100);
        // Robolectric records started services without running them, so InitializeService is built
        // from the recorded intent and given one start command (flags 0, startId 1).
        Robolectric.buildService(InitializeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        // Names follow the bar items by index 0 to 4 and end up in the file names 1-home to
        // 5-mine.
        String[] names = {"home", "product", "find", "cart", "mine"};
        for (int i = 0; i < names.length; i++) {
            bar.getBottomItem(i).performClick();
            // the user looks at the tab for 3 s: the clock and the answers both move on
            for (int t = 0; t < 60; t++) {
                // 60 steps of 50 ms move the looper clock by 3 s, while the sleeps give the answer
                // threads the same wall time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            show((i + 1) + "-" + names[i], main.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        // Sized to the laid-out root; the fixed qualifiers give it a non-zero size, which
        // createBitmap requires.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder sb = new StringBuilder();
        onScreen(root, sb);
        System.out.println("== " + file + "\n" + sb);
    }

    /** Texts of the views that show at least partly within the screen. */
    private static void onScreen(View view, StringBuilder sb) {
        // A false global visible rect means the view is wholly off screen or clipped away, so it
        // and its subtree are skipped, unlike texts(), which also lists off-screen texts.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
