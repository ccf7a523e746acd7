// Stand-in for the rewarded video service: a shown video makes it not ready until the video's
// time has passed on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {
    private static final long VIDEO_MILLIS = 30000;
    private static boolean initialized;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
        // Ready at once here; real placements turn ready only after loading.
        ready = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
        Log.i("UnityAds", "video shown");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        }, VIDEO_MILLIS);
    }
}
