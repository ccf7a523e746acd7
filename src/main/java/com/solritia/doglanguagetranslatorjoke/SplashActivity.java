/*
 * Shows a fullscreen splash that races an interstitial ad against a five-second timer to decide
 * how MainActivity is reached. The Started flag lets only the first of the two proceed. If the ad
 * loads first, it is shown and closing it opens MainActivity; otherwise the timer opens
 * MainActivity and a later ad is not shown.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    boolean Started;
    Handler delayedStartHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.ID_DEVICE)).build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Example: the ad loads at 2 s, Started becomes true and the ad shows; at 5 s the
                // timer sees Started and does nothing, and MainActivity opens only when the ad is
                // closed.
                if (!Started) {
                    Started=true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        });
        delayedStartHandler = new Handler();
        Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                // If the ad has not loaded within 5000 ms, this opens MainActivity and sets
                // Started, so a late onAdLoaded does not show the ad.
                if (!Started) {
                    Started = true;
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.finish();
                }
            }
        };
        delayedStartHandler.postDelayed(startRunnable, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash screen that was left opens nothing later.
        delayedStartHandler.removeCallbacksAndMessages(null);
    }
}
