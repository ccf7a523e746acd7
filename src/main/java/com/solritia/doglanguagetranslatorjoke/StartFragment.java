/*
 * Shows the start screen: start, more-games and rating text buttons in a font loaded from the
 * assets, plus an animated ad icon. Taps go through translateIdToIndex, which logs an analytics
 * event and yields an index passed to the hosting activity's onStartFragment. While the fragment
 * is resumed, a Handler polls the shared icon held in MainActivity and swaps it into the ad icon
 * once it is loaded. onPause and onDestroy cancel that polling.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StartFragment extends Fragment implements View.OnClickListener{
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * run and h are replaced on every resume and are the pair that onPause and onDestroy cancel.
     */
    private Runnable run;
    private Handler h;
    private ImageView imageViewIconAD;
    TextView adsIconText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "StartScreen", null /* class override */);




        final TextView buttonStart = rootView.findViewById(R.id.textViewStart);
        buttonStart.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        final TextView buttonMoreGames =rootView.findViewById(R.id.textViewMoreGames);
        buttonMoreGames.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        buttonStart.setOnClickListener(this);
        buttonMoreGames.setOnClickListener(this);

        final TextView buttonRating =rootView.findViewById(R.id.textViewRating);
        buttonRating.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.ttf"));
        buttonRating.setOnClickListener(this);

        imageViewIconAD = rootView.findViewById(R.id.imageViewIconAD);
        imageViewIconAD.setOnClickListener(this);

        Animation animAlpha = AnimationUtils.loadAnimation(getContext(), R.anim.alpha);
        imageViewIconAD.startAnimation(animAlpha);

        // The caption is made visible only in iconInitialize, once the loaded icon image has been
        // set.
        adsIconText = rootView.findViewById(R.id.textViewIcon);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // The hosting activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragment(index);
    }

    /**
     * Start gives 1, more games 2, rating 3 and the ad icon 5, each after logging its event; any
     * other id returns -1 and logs nothing.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id){
            case R.id.textViewStart:
                mFirebaseAnalytics.logEvent("button_Startscreen_Start", null);
                index = 1;
                break;
            case R.id.textViewMoreGames:
                mFirebaseAnalytics.logEvent("button_Startscreen_MoreGames", null);
                index = 2;
                break;
            case R.id.textViewRating:
                mFirebaseAnalytics.logEvent("button_Startscreen_Rating", null);
                index = 3;
                break;
            case R.id.imageViewIconAD:
                mFirebaseAnalytics.logEvent("НашаРекламаНаСтарте",null);
                index = 5;
                break;
        }
        return index;
    }

    /**
     * Polls every 500 ms until MainActivity.solritiaIcon is loaded, then shows its image and the
     * caption; if the image is null, the icon stays as it is and polling stops.
     */
    private void iconInitialize() {
        run = new Runnable() {
            @Override
            public void run() {
                if (MainActivity.solritiaIcon.isLoaded()) {
                    // The image is stored in MainActivity's static iconImage field, so it stays
                    // there after this fragment goes away.
                    MainActivity.iconImage = MainActivity.solritiaIcon.getImage();
                    if (MainActivity.iconImage != null) {
                        imageViewIconAD.setImageBitmap(MainActivity.iconImage);
                        adsIconText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reposts this same Runnable, so polling continues until the icon loads or
                    // onPause removes it.
                    h.postDelayed(this, 500);
                }
            }
        };
        // A new Handler and Runnable are made on every resume; onPause removes the previous ones.
        h = new Handler();
        h.post(run);
    }

    @Override
    public void onResume() {
        super.onResume();
        iconInitialize();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while paused; onResume starts it again.
        if (h != null) h.removeCallbacks(run);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any Runnable still queued, so it cannot touch the views after destruction.
        if (h != null) h.removeCallbacks(run);
    }
}
