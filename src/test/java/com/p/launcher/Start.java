/*
 * Boots the launcher the way a device does and dumps what it shows. It starts the local stub
 * server and points the search feeds at it, sends a sticky battery status, builds the Launcher
 * from a HOME intent and makes it visible. It then prints the visible texts and writes a PNG of
 * the window.
 */
package com.p.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stubserver.SearchFeeds;
import com.stubserver.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start: boots the application of the manifest, does the host's part as a phone does
 * (the stand-in servers on 127.0.0.1, the sticky battery status), starts the Launcher with a HOME
 * intent, prints the texts the screen shows and saves the screen as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        SearchFeeds.install(StubServer.start());
        // The broadcast is sticky, so receivers that register later still get a level of 80 out of
        // 100 at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // visible() attaches the window, so the decor view is measured and laid out and has a size
        // to draw at.
        Activity launcher = Robolectric.buildActivity(Launcher.class, home).setup().visible().get();
        // The model loads on its worker looper and posts its results to the main thread, so the
        // worker is idled first and the main looper after it.
        Shadows.shadowOf(LauncherModel.getWorkerLooper()).idle();
        ShadowLooper.idleMainLooper();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getClass().getName() + ":");
        printTexts(root);
        // Sized to the decor view, which has a nonzero size only because the activity was made
        // visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launcher.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews with text are printed, indented two spaces, in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
