/*
 * Shows the selection screen with two choice images, a lock overlay and a back image, and reports
 * each tap to the hosting activity as an index through
 * OnSelectedButtonListener.onSelectedFragment. The lock flag set through setLock survives
 * recreation through the saved instance state. When it is false, onResume hides the lock overlay.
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

public class SelectedFragment extends Fragment implements View.OnClickListener{
    /**
     * True keeps the lock overlay visible; setting it false takes effect at the next onResume,
     * unless restored state overrides it.
     */
    public boolean mLock1 = true;

    public void setLock(boolean Lock1){
        mLock1 = Lock1;
    }
    private FirebaseAnalytics mFirebaseAnalytics;
    ImageView imageViewLock1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);
        // A recreated screen keeps the lock it had.
        if (savedInstanceState != null) {
            mLock1 = savedInstanceState.getBoolean("mLock1");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "SelectScreen", null /* class override */);


        // The lock overlay gets no click listener here, so taps on it never reach onClick.
        imageViewLock1 = rootView.findViewById(R.id.imageViewLock1);
        ImageView imageView1 = rootView.findViewById(R.id.imageView1);
        ImageView imageView2 = rootView.findViewById(R.id.imageView2);
        final ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mLock1==false){imageViewLock1.setVisibility(View.INVISIBLE);}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mLock1", mLock1);
    }

    @Override
    public void onClick(View v) {
        int index = translateIdToIndex(v.getId());
        // Throws ClassCastException if the hosting activity does not implement
        // OnSelectedButtonListener.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onSelectedFragment(index);
    }

    /**
     * Back gives 3, and the first and second choice images give 1 and 2 after logging their
     * events; any other id returns -1 without logging.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id){
            case R.id.imageViewBack:
                index = 3;
                break;
            case R.id.imageView1:
                mFirebaseAnalytics.logEvent("button_Selectscreen_Choose1", null);
                index = 1;
                break;
            case R.id.imageView2:
                mFirebaseAnalytics.logEvent("button_Selectscreen_Choose2", null);
                index = 2;
                break;
        }
        return index;
    }
}
