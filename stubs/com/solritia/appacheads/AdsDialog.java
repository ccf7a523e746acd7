// Stand-in for the maker's ad library: an ad that loads later on the main looper and is shown as
// a plain dialog, which uses it up; closing the dialog reports onAdClosed.
package com.solritia.appacheads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class AdsDialog extends DialogFragment {
    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adsId, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        loaded = false;
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Ad")
                .setMessage("An ad would show here.")
                .setPositiveButton("Close", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        boolean closedByUser = isResumed();
        super.onDismiss(dialog);
        if (closedByUser && listener != null) listener.onAdClosed();
    }
}
