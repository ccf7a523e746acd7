// Stand-in for the maker's ad library: what an ad reports to the app.
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onAdLoaded();

    void onFailed();

    void onAdClosed();
}
