/*
 * Builds HomeActivity with the backend URL written to default shared preferences and lets the main
 * looper run. It then walks the visible view tree, printing each non-empty text, and renders the
 * decor view into a PNG. Native graphics mode and a fixed 360x640dp xhdpi screen give the bitmap a
 * real size and real pixels.
 */
package com.neusoft.gopayxz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.gopayxz.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (HomeActivity) under Robolectric against the running backend stand-in
 * (-Dbackend=URL, default http://127.0.0.1:8090), prints the texts on screen and writes
 * target/screenshot.png. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String base = System.getProperty("backend", "http://127.0.0.1:8090");
        // Written synchronously with commit before the activity is built, so the values are in
        // place when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("base_http_url", base).putString("cmcl_http_url", base + "/h5").commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each round advances simulated time by 100 ms and also sleeps 40 ms of real time, so
        // replies from real network threads can be posted and then run. Fifty rounds give 5 s
        // simulated and 2 s real.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
