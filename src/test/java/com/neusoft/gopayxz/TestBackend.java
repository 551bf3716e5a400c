package com.neusoft.gopayxz;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free loopback port and points the app's settings at it; waits
 * for answers that arrive on the main looper.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("base_http_url", base)
                .putString("cmcl_http_url", base + "/h5")
                .commit();
        return server;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
