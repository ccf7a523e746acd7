/*
 * Checks that SplashActivity opens MainActivity exactly once: either right after the loaded
 * interstitial is closed or, with no ad events, after five seconds. The InterstitialAd stub posts
 * its load and close callbacks with no delay, so advancing the looper by zero runs the whole ad
 * path.
 */
package com.solritia.doglanguagetranslatorjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so null after ten more seconds means
     * no second start was requested.
     */
    private static void assertMainOpenedOnceAfter(SplashActivity splash, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void loadedAdIsShownAndItsCloseOpensMainOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // A zero wait still runs tasks that are already due: the posted load, and the close that
        // the stub posts when the ad is shown.
        assertMainOpenedOnceAfter(splash, Duration.ZERO);
    }

    @Test
    public void withoutAnAdMainOpensOnceAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // Swapping in a listener that does nothing before the looper runs the posted load leaves
        // the activity without load or close events, because the stub reads its listener only when
        // the task runs.
        splash.mInterstitialAd.setAdListener(new AdListener() {
        });
        // At 4.9 s nothing has started; the next 100 ms reaches 5 s and must start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertMainOpenedOnceAfter(splash, Duration.ofMillis(100));
    }
}
