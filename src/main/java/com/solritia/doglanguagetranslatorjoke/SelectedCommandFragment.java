/*
 * Shows the command-choice screen: eight command images, two lock overlays and a back image, all
 * sent through one click handler. Each tap is turned into an index by translateIdToIndex, which
 * also logs an analytics event for the command images. The index is then passed to the hosting
 * activity through OnSelectedButtonListener.onSelectedCommandFragment. The two lock flags can be
 * set through setLock, are saved with the instance state, and decide in onResume whether each lock
 * overlay is hidden.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SelectedCommandFragment extends Fragment implements View.OnClickListener{
    /**
     * True means the matching lock overlay stays visible; onResume hides it only when the flag is
     * false, and nothing in this class shows it again.
     */
    public boolean mLock1 = true;
    public boolean mLock2 = true;
    /**
     * Only stores the flags; the overlays change at the next onResume, and a saved state restored
     * in onCreateView replaces these values.
     */
    public void setLock(boolean Lock1, boolean Lock2){
        mLock1 = Lock1;
        mLock2 = Lock2;
    }
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView imageViewLock1;
    ImageView imageViewLock2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_command, container, false);
        // A recreated screen keeps the locks it had.
        if (savedInstanceState != null) {
            // Bundle.getBoolean returns false when the key is missing, which would count as
            // unlocked.
            mLock1 = savedInstanceState.getBoolean("mLock1");
            mLock2 = savedInstanceState.getBoolean("mLock2");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "CommandScreen", null /* class override */);


        imageViewLock1 = rootView.findViewById(R.id.imageViewLock1);
        imageViewLock2 = rootView.findViewById(R.id.imageViewLock2);
        ImageView imageView1 = rootView.findViewById(R.id.imageView2);
        ImageView imageView2 = rootView.findViewById(R.id.imageView3);
        ImageView imageView3 = rootView.findViewById(R.id.imageView4);
        ImageView imageView4 = rootView.findViewById(R.id.imageView5);
        ImageView imageView5 = rootView.findViewById(R.id.imageView6);
        ImageView imageView6 = rootView.findViewById(R.id.imageView7);
        ImageView imageView7 = rootView.findViewById(R.id.imageView8);
        ImageView imageView8 = rootView.findViewById(R.id.imageView9);
        ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);


        // All eleven views share this fragment as their listener, so onClick can dispatch by view
        // id.
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
        imageView7.setOnClickListener(this);
        imageView8.setOnClickListener(this);
        imageViewLock1.setOnClickListener(this);
        imageViewLock2.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the overlay fields are set by then.
        if(mLock1==false){imageViewLock1.setVisibility(View.INVISIBLE);}
        if(mLock2==false){imageViewLock2.setVisibility(View.INVISIBLE);}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mLock1", mLock1);
        outState.putBoolean("mLock2", mLock2);
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // The hosting activity must implement OnSelectedButtonListener, or this cast throws
        // ClassCastException.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onSelectedCommandFragment(index);
    }

    /**
     * Maps a view id to the index the activity receives: imageView2 to imageView9 give 1 to 8,
     * back gives 9, and any other id leaves -1. Lock1 gives 4 and lock2 gives 8, the same indices
     * as the fourth and eighth command images, but no event is logged for lock taps; for example,
     * imageViewLock2 returns 8 silently, while imageView9 returns 8 and logs Com8.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id){
            case R.id.imageViewBack:
                index = 9;
                break;
            case R.id.imageViewLock1:
                index = 4;
                break;
            case R.id.imageViewLock2:
                index = 8;
                break;
            case R.id.imageView2:
                index = 1;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com1", null);
                break;
            case R.id.imageView3:
                index = 2;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com2", null);
                break;
            case R.id.imageView4:
                index = 3;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com3", null);
                break;
            case R.id.imageView5:
                index = 4;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com4", null);
                break;
            case R.id.imageView6:
                index = 5;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com5", null);
                break;
            case R.id.imageView7:
                index = 6;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com6", null);
                break;
            case R.id.imageView8:
                index = 7;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com7", null);
                break;
            case R.id.imageView9:
                index = 8;
                mFirebaseAnalytics.logEvent("button_Commandscreen_Com8", null);
                break;

        }
        return index;
    }
}
