// Stand-in for the ad service's banner: a plain view that logs when its request has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is fetched or drawn; the real banner requests an ad.
     */
    public void loadAd(final AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i("Ads", "banner loaded for " + request.testDevices);
            }
        });
    }
}
