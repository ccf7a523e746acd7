/*
 * Runs a press-and-hold recording screen. Holding the mic starts a SoundMeter, and a
 * self-rescheduling poll marks the take as loud enough once the amplitude passes a threshold.
 * Releasing either resets the screen or starts a fake load: a worker thread posts updateProgress
 * to the main thread, filling the progress bar to 20 and then calling startPlay, which shows play
 * and re-record buttons and picks a random voice index. Play, re-record and back taps go to the
 * hosting activity through onGameFragment. The flags mRec and isDB and the counter cnt are shared
 * by the touch listener, the poll, the worker and clearRec.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameFragment extends Fragment implements View.OnClickListener {
    ImageView imageViewBar;
    ImageView imageViewMic;
    ImageView imageViewTell;
    ImageView imageViewPush;
    ImageView imageViewReRec;
    ImageView imageViewPlay;
    ProgressBar progressBarLoad;
    /**
     * Created after the mic listener is attached, before any touch can arrive. It is started on
     * each press and stopped in onPause.
     */
    SoundMeter soundMeter;
    /**
     * Set on mic press, and cleared on release and by clearRec.
     */
    boolean mRec;
    Random random = new Random();
    /**
     * Value 0, 1 or 2 drawn in startPlay and passed as the second argument of onGameFragment on
     * play.
     */
    int indexVoice;
    /**
     * Written by the worker thread and read on the main thread by updateProgress.
     */
    int cnt = 0;
    Handler progressHandler;
    Handler handler;
    /**
     * Becomes true once any poll during the hold sees an amplitude above 1500, and stays true
     * until clearRec, so one loud moment is enough.
     */
    boolean isDB;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"GameScreen",null);

        imageViewBar = rootView.findViewById(R.id.imageViewBar);
        imageViewMic = rootView.findViewById(R.id.imageViewMic);
        imageViewTell = rootView.findViewById(R.id.imageViewTell);
        imageViewPush = rootView.findViewById(R.id.imageViewPush);
        imageViewReRec = rootView.findViewById(R.id.imageViewReRec);
        imageViewPlay = rootView.findViewById(R.id.imageViewPlay);
        progressBarLoad = rootView.findViewById(R.id.progressBarLoad);
        ImageView imageViewBack = rootView.findViewById(R.id.imageViewBack);
        imageViewBar.setOnClickListener(this);

        imageViewMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirebaseAnalytics.logEvent("button_Gamescreen_Mic",null);
                        imageViewPush.setVisibility(View.INVISIBLE);
                        imageViewTell.setVisibility(View.VISIBLE);
                        soundMeter.start();
                        mRec = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        imageViewTell.setVisibility(View.INVISIBLE);
                        mRec = false;
                        // No loud sample came during the hold, so a toast is shown and the screen
                        // returns to its start state.
                        if(isDB==false){
                            Toast.makeText(getContext(),R.string.mute,Toast.LENGTH_SHORT).show();
                            clearRec();
                        }
                        else {
                            imageViewMic.setVisibility(View.INVISIBLE);
                            progressBarLoad.setVisibility(View.VISIBLE);
                            // Created here on the main thread, so updateProgress, though posted
                            // from the worker, runs on the thread that may touch views.
                            progressHandler = new Handler();
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // The worker posts 19 times at 100 ms; cnt is 20 only
                                        // after the loop exits, so one more post follows it and
                                        // updateProgress calls startPlay when it reads 20.
                                        for (cnt = 1; cnt < 20; cnt++) {
                                            TimeUnit.MILLISECONDS.sleep(100);
                                            progressHandler.post(updateProgress);
                                        }
                                        progressHandler.post(updateProgress);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            t.start();
                        }
                        break;

                }
                // Returning true consumes the down event so the release reaches this listener.
                return true;
            }
        });
        soundMeter = new SoundMeter();
        imageViewBack.setOnClickListener(this);
        imageViewReRec.setOnClickListener(this);
        imageViewPlay.setOnClickListener(this);
        // runTimer starts the poll once per created view, and clearRec sets the initial visibility
        // and flags.
        runTimer();
        clearRec();
        return rootView;
    }

    public void startPlay() {
        progressBarLoad.setVisibility(View.INVISIBLE);
        imageViewBar.setVisibility(View.INVISIBLE);
        imageViewReRec.setVisibility(View.VISIBLE);
        imageViewPlay.setVisibility(View.VISIBLE);
        indexVoice = random.nextInt(3);

    }

    public void clearRec() {
        imageViewMic.setVisibility(View.VISIBLE);
        progressBarLoad.setVisibility(View.INVISIBLE);
        imageViewPlay.setVisibility(View.INVISIBLE);
        imageViewPush.setVisibility(View.VISIBLE);
        imageViewTell.setVisibility(View.INVISIBLE);
        imageViewBar.setVisibility(View.VISIBLE);
        imageViewReRec.setVisibility(View.INVISIBLE);
        isDB=false;
        mRec=false;
        cnt=0;
    }

    /**
     * Polls every 110 ms while the fragment has a view, but only reads the amplitude while mRec
     * is true.
     */
    private void runTimer() {
        final int delay = 110; //milliseconds
        handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (mRec) {
                    // A sample of 1600 sets isDB and pulses the bar, while a sample of 1500 does
                    // neither.
                    if (soundMeter.getAmplitude() > 1500) {
                        isDB=true;
                        // The X scale stays 1 while Y grows from half to one and a half times,
                        // pivoted on the bar's centre in pixels.
                        ScaleAnimation scale = new ScaleAnimation(1, 1, 0.5f, 1.5f,
                                imageViewBar.getWidth() / 2,
                                imageViewBar.getHeight() / 2);
                        scale.setDuration(100);
                        scale.setRepeatMode(Animation.REVERSE);
                        imageViewBar.startAnimation(scale);

                    }
                }
                // Rescheduling itself keeps the poll running until onDestroyView removes it.
                handler.postDelayed(this, delay);
            }
        });
    }
    final Runnable updateProgress = new Runnable() {
        public void run() {
            // It reads cnt when it runs, not when it was posted, and only a read of 20 calls
            // startPlay.
            progressBarLoad.setProgress(cnt);
            if(cnt==20){
                startPlay();
            }
        }
    };



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here ends recording when the screen leaves the foreground, even in the middle
        // of a hold.
        soundMeter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts its own loop in onCreateView.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View view) {
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        // ReRec resets the screen, Back reports (0, 0) and Play reports (1, indexVoice).
        switch (view.getId()) {
            case R.id.imageViewReRec:
                clearRec();
                mFirebaseAnalytics.logEvent("button_Gamescreen_ReRec",null);
                break;
            case R.id.imageViewBack:
                listener.onGameFragment(0,0);
                break;
            case R.id.imageViewPlay:
                listener.onGameFragment(1,indexVoice);
                mFirebaseAnalytics.logEvent("button_Gamescreen_Play",null);
                break;
        }
    }
}
