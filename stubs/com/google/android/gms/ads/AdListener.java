// Stand-in for the ad service's listener: the ad stand-ins call it on the main looper.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only these two callbacks exist here; the real class also has onAdFailedToLoad.
     */
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
