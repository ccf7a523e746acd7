/*
 * Runs the whole joke translator in one activity. Screen fragments are swapped in R.id.layout, and
 * dialog fragments are laid over them in R.id.dialogLayout, in response to the button indices
 * reported through OnSelectedButtonListener. Navigation goes through showADS or showGoogleADS.
 * These store the target in mNextFragment, then either switch screens at once through
 * fragmentTransaction or show an interstitial or dialog ad, and that ad's close callback performs
 * the switch later. Three video flags keep buttons locked until a rewarded video is shown from the
 * dialog, and they survive recreation through the saved state. A SoundPool built in onCreate plays
 * the click, phrase and voice sounds and is released in onDestroy.
 */
package com.solritia.doglanguagetranslatorjoke;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.AdsIcon;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener{

    /**
     * Name of the screen fragmentTransaction should open. It is set before any ad is shown because
     * the switch may run later, from an ad close callback.
     */
    private String mNextFragment;
    /**
     * True while the matching button still needs a rewarded video. A fresh start sets all three to
     * true, and onDialogSelected clears them.
     */
    private boolean mVideoAD1;
    private boolean mVideoAD2;
    private boolean mVideoAD3;
    /**
     * Index of the last button pressed on the selected or command screen. onDialogSelected reads
     * it to decide which lock to clear: 2 clears mVideoAD1, 4 clears mVideoAD2 and 8 clears
     * mVideoAD3.
     */
    private int mModeGame;

    private InterstitialAd mInterstitialAd;
    AdsDialog solritiaADS;
    static Bitmap iconImage;
    static AdsIcon solritiaIcon;



    /**
     * Keys of soundMap, numbered 1 to 13. initializeSoundEffects maps each one to the id that
     * SoundPool.load returns for one raw sound.
     */
    public static final int HIT_SOUND_ID = 1;
    public static final int SOUND_ID1 = 2;
    public static final int SOUND_ID2 = 3;
    public static final int SOUND_ID3 = 4;
    public static final int SOUND_ID4 = 5;
    public static final int SOUND_ID5 = 6;
    public static final int SOUND_ID6 = 7;
    public static final int SOUND_ID7 = 8;
    public static final int SOUND_ID8 = 9;
    public static final int V1_SOUND_ID = 10;
    public static final int V2_SOUND_ID = 11;
    public static final int V3_SOUND_ID = 12;
    public static final int V4_SOUND_ID = 13;

    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap;

    //Ad rotation counters;
    int ads = 1;
    /**
     * The parity of ads picks the provider showADS tries first: odd tries the dialog ad, even
     * tries the interstitial. countADS counts navigations and clicks since the last gated attempt,
     * and an ad is tried only once it exceeds 1.
     */
    int countADS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and setContentView so the views inflate with AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Initialised with no listener; onDialogSelected later checks isInitialized and isReady
        // before showing a video.
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // A recreated activity keeps what earlier videos unlocked.
        mVideoAD1 = savedInstanceState == null || savedInstanceState.getBoolean("mVideoAD1");
        mVideoAD2 = savedInstanceState == null || savedInstanceState.getBoolean("mVideoAD2");
        mVideoAD3 = savedInstanceState == null || savedInstanceState.getBoolean("mVideoAD3");

        //Initialize ADSs
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // After an interstitial closes, the next one is preloaded and the navigation deferred by
        // showADS or showGoogleADS runs.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                fragmentTransaction();
            }
        });
        // Preloads the first interstitial so isLoaded can be true by the first gated navigation.
        requestNewInterstitial();


        solritiaADS = new AdsDialog();
        // Only the close callback acts: like the interstitial listener, it reloads and then
        // performs the deferred screen switch.
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdClosed() {
                requestNewSolritiaADS();
                fragmentTransaction();

            }
        });

        requestNewSolritiaADS();


        //Initialize SoundPool;
        initializeSoundEffects(this);

        //Google ADS on bottom of MainActivity
        AdView mAdView = findViewById(R.id.adView);
        // The emulator and the device named in R.string.ID_DEVICE get test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);



        //Ads icon
        solritiaIcon = new AdsIcon();
        // The icon ad is loaded once here and shown only from onStartFragment button 5, once
        // loaded.
        solritiaIcon.LoadAd("YOUR_SOLRITIA_ADS_ID", getApplicationContext());

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            //Initialize FragmentManager
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            //Initialize on startFragment;
            StartFragment startFragment = new StartFragment();
            // The tag start_fragment is never looked up. This first screen is added without a back
            // stack entry, and popping for beginFragment returns to it.
            fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");

            //Close fragmentTransaction and apply on startFragment
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the getBoolean keys in onCreate, or the locks reset to true after
        // recreation.
        outState.putBoolean("mVideoAD1", mVideoAD1);
        outState.putBoolean("mVideoAD2", mVideoAD2);
        outState.putBoolean("mVideoAD3", mVideoAD3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }


    private void requestNewSolritiaADS() {


        solritiaADS.LoadAd("YOUR_SOLRITIA_ADS_ID", getApplicationContext());

    }

    /**
     * Records the target and then either navigates now or shows an ad that navigates on close.
     * Example with countADS=1 and ads=1: the first call navigates directly and leaves countADS at
     * 2. The next call shows the dialog ad if it is loaded, sets ads to 2 and countADS to 0, and
     * the screen changes after the ad closes. Two more calls then navigate directly (0→1→2), and
     * the third tries the interstitial first.
     */
    public void showADS(String nextFragment) {

        mNextFragment = nextFragment;

        // Below 2, no ad is tried; the counter just grows and the screen switches immediately.
        if (countADS > 1) {
            if (ads % 2 ==0) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // ads advances only when the preferred provider shows. A fallback to the other
                    // provider keeps the same preference for next time.
                    ads++;
                }else if (solritiaADS.isLoaded()) {

                    solritiaADS.show(getSupportFragmentManager(), "tag");

                } else {
                    // Neither provider has an ad loaded, so the screen switches now instead of
                    // waiting for a close callback.
                    countADS++;
                    fragmentTransaction();
                }

            }else {

                if (solritiaADS.isLoaded()){

                    solritiaADS.show(getSupportFragmentManager(), "tag");
                    ads++;

                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    countADS++;
                    fragmentTransaction();
                }

            }

            // Reached on every gated path, including the no-ad fallbacks, so the counter always
            // restarts from 0 here.
            countADS = 0;
        } else {
            countADS++;
            fragmentTransaction();
        }

    }

    /**
     * Interstitial-only variant: it needs a loaded interstitial and countADS above 1. Otherwise it
     * counts and navigates immediately.
     */
    public void showGoogleADS(String nextFragment) {

        mNextFragment = nextFragment;
        if (mInterstitialAd.isLoaded() && countADS > 1) {
            mInterstitialAd.show();
            countADS = 0;
        } else {
            countADS++;
            fragmentTransaction();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();


        // Called at start and after each close, so a shown interstitial is replaced with a fresh
        // load for the next gated navigation.
        mInterstitialAd.loadAd(adRequestI);
    }

    /**
     * Builds the transaction for mNextFragment. beginFragment pops back to the first start
     * screen; every other screen is pushed on the back stack. An unmatched name commits an empty
     * transaction, and a null name throws from the switch.
     */
    private void fragmentTransaction() {

        //Initialize FragmentManager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (mNextFragment) {
            case "beginFragment":

                // Pop every screen pushed since the first start screen, which brings it back with
                // nothing under it, so back there leaves the app
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;

            case "startFragment":

                //Initialize SelectedFragment and replace startFragment on selectedFragment
                SelectedFragment selectedFragment = new SelectedFragment();
                // The lock state is copied into the new screen when it is created.
                // onDialogSelected updates it again after a video.
                selectedFragment.setLock(mVideoAD1);
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                // The back stack entry lets super.onBackPressed pop this screen when the override
                // below has no case for it.
                fragmentTransaction.addToBackStack(null);
                break;

            case "selectedFragment":

                SelectedCommandFragment selectedCommandFragment = new SelectedCommandFragment();
                selectedCommandFragment.setLock(mVideoAD2, mVideoAD3);
                fragmentTransaction.replace(R.id.layout, selectedCommandFragment, "selectedCommand_Fragment");
                fragmentTransaction.addToBackStack(null);
                break;

            case "gameFragment":

                //Initialize GameFragment and replace selectedFragment on gameFragment
                GameFragment gameFragment = new GameFragment();
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_Fragment");
                fragmentTransaction.addToBackStack(null);
                break;
        }

        // Allows the commit even after the state has been saved, which can happen when an ad close
        // callback fires late. The change may then be missing after recreation.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Loads all 13 raw sounds at priority 1 into a pool limited to 5 simultaneous streams.
     */
    private void initializeSoundEffects(Context context) {

        // API levels above Lollipop use the builder with game sonification attributes. Lollipop
        // and older use the deprecated constructor on the music stream.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            builder.setAudioAttributes(attributes);
            builder.setMaxStreams(5);
            soundPool = builder.build();
        }
        else
        {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
        }

        soundMap = new HashMap<>();

        // SoundPool.load works asynchronously, so a sound played right after startup may not be
        // ready yet.
        soundMap.put(HIT_SOUND_ID, soundPool.load(context,R.raw.hit,1));

        soundMap.put(SOUND_ID1, soundPool.load(context,R.raw.hungry,1));
        soundMap.put(SOUND_ID2, soundPool.load(context,R.raw.go_to,1));
        soundMap.put(SOUND_ID3, soundPool.load(context,R.raw.let,1));
        soundMap.put(SOUND_ID4, soundPool.load(context,R.raw.come,1));
        soundMap.put(SOUND_ID5, soundPool.load(context,R.raw.have,1));
        soundMap.put(SOUND_ID6, soundPool.load(context,R.raw.who,1));
        soundMap.put(SOUND_ID7, soundPool.load(context,R.raw.find,1));
        soundMap.put(SOUND_ID8, soundPool.load(context,R.raw.leave,1));

        soundMap.put(V1_SOUND_ID, soundPool.load(context,R.raw.ver1,1));
        soundMap.put(V2_SOUND_ID, soundPool.load(context,R.raw.ver2,1));
        soundMap.put(V3_SOUND_ID, soundPool.load(context,R.raw.ver3,1));
        soundMap.put(V4_SOUND_ID, soundPool.load(context,R.raw.ver4,1));

    }

    /**
     * Click feedback played by most handlers. The null check skips playback if the pool was never
     * created.
     */
    private void playSound(){

        if(soundPool!=null) {
            soundPool.play(HIT_SOUND_ID,1,1,0,0,1);
        }
    }

    /**
     * Button 1 goes to the selected screen through the interstitial gate. Button 2 opens the
     * developer's store page and button 3 overlays the rating dialog; both count toward the ad
     * gate. Button 5 shows the icon ad if it is loaded. Other indices only play the click.
     */
    @Override
    public void onStartFragment(int buttonIndex) {

        playSound();
        switch (buttonIndex){
            case 1:
                //Show Google ADS;
                showGoogleADS("startFragment");
                break;
            case 2:

                //link to the developer page
                countADS++;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                startActivity(intent);
                break;
            case 3:

                //Open Dialog Raiting
                countADS++;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                //Initialize Raiting Dialog
                DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
                // The rating dialog is added over the current screen without a back stack entry.
                // onDialogRatingSelected removes it by this tag.
                fragmentTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "dialog_RaitingFragment");
                fragmentTransaction.commit();
                break;

            case 5:
                if (solritiaIcon.isLoaded()) {
                    solritiaIcon.show(getSupportFragmentManager(), "tag");
                }
                break;
        }
    }

    /**
     * Both handled buttons end by removing the rating dialog. Button 1 only closes it, while
     * button 2 also opens this app's store listing, built from the package name.
     */
    @Override
    public void onDialogRatingSelected(int buttonIndex) {
        playSound();
        //Initialize FragmentManager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (buttonIndex){
            case 1:

                break;
            case 2:


                //link to Google Play
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;
        }
        fragmentTransaction.remove(fragmentManager
                .findFragmentByTag("dialog_RaitingFragment"));
        fragmentTransaction.commit();

    }

    /**
     * Button 1 goes to the command screen through the interstitial gate. Button 2 opens the video
     * dialog while mVideoAD1 is set, otherwise the game screen. Button 3 acts as back. The
     * transaction begun here is committed only in the locked branch.
     */
    @Override
    public void onSelectedFragment(int buttonIndex) {
        playSound();
        mModeGame = buttonIndex;
        //Initialize FragmentManager first;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction first;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (buttonIndex){
            case 1:
                //Show Google ADS;
                showGoogleADS("selectedFragment");
                break;
            case 2:

                // Opening the video dialog counts as a click but never shows an ad. The mode is
                // passed to the dialog and kept in mModeGame for the unlock.
                if (mVideoAD1) {
                    //Show videoDialog;
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setModeDialog(mModeGame);
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();
                } else {
                    //Initialize GameFragment;
                    showGoogleADS("gameFragment");
                }
                break;
            case 3:
                onBackPressed();
                break;

        }
    }

    /**
     * Every press here counts toward the ad gate. Buttons 1–3 and 5–8 play phrase sounds, buttons
     * 4 and 8 open the video dialog while their lock is set, and button 9 goes back.
     */
    @Override
    public void onSelectedCommandFragment(int buttonIndex) {

        //Initialize FragmentManager first;
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        mModeGame = buttonIndex;
        countADS++;

        switch (buttonIndex) {
            case 1:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID1, 1, 1, 0, 0, 1);
                }
                break;
            case 2:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID2, 1, 1, 0, 0, 1);
                }
                break;
            case 3:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID3, 1, 1, 0, 0, 1);
                }
                break;
            case 4:
                // While mVideoAD2 is set, button 4 opens the dialog instead of playing its sound.
                // After the unlock, the sound plays directly.
                if (mVideoAD2) {
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setModeDialog(mModeGame);
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();
                } else {
                    if(soundPool!=null) {
                        soundPool.play(SOUND_ID7, 1, 1, 0, 0, 1);
                    }
                }
                break;
            case 5:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID5, 1, 1, 0, 0, 1);
                }
                break;
            case 6:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID6, 1, 1, 0, 0, 1);
                }
                break;
            case 7:
                if(soundPool!=null) {
                    soundPool.play(SOUND_ID4, 1, 1, 0, 0, 1);
                }
                break;
            case 8:

                // Same pattern as button 4, driven by mVideoAD3.
                if (mVideoAD3) {

                    //Show videoDialog
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setModeDialog(mModeGame);
                    fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    fragmentTransaction.commit();
                } else {
                    if(soundPool!=null) {
                        soundPool.play(SOUND_ID8, 1, 1, 0, 0, 1);
                    }

                }
                break;
            case 9:
                onBackPressed();
                break;
        }
    }

    /**
     * Every call counts toward the ad gate. Button 0 plays the click and goes back. Button 1 plays
     * one of four voice sounds chosen by indexVoice 0–3, and other values play nothing.
     */
    @Override
    public void onGameFragment(int buttonIndex, int indexVoice) {
        countADS++;
        switch (buttonIndex){
            case 0:
                //Go back;
                playSound();
                onBackPressed();
                break;
            case 1:
                switch (indexVoice){
                    case 0:
                        if(soundPool!=null) {
                            soundPool.play(V1_SOUND_ID, 1, 1, 0, 0, 1);
                        }
                    break;

                    case 1:
                        if(soundPool!=null) {
                            soundPool.play(V2_SOUND_ID, 1, 1, 0, 0, 1);
                        }
                    break;

                    case 2:
                        if(soundPool!=null) {
                            soundPool.play(V3_SOUND_ID, 1, 1, 0, 0, 1);
                        }
                    break;

                    case 3:
                        if(soundPool!=null) {
                            soundPool.play(V4_SOUND_ID, 1, 1, 0, 0, 1);
                        }
                    break;

                }
            break;

        }

    }

    /**
     * Button 1 closes the video dialog. Button 2 unlocks the selected screen's button, and button
     * 3 unlocks one of the command screen's buttons, chosen by mModeGame.
     */
    @Override
    public void onDialogSelected(int buttonIndex) {
        playSound();
        //Initialize FragmentManager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (buttonIndex){
            case 1:

                //Close Dialog
                fragmentTransaction.remove(fragmentManager
                        .findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
            case 2:

                //Show Video
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                }else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The lock is cleared as soon as show is called, before the video plays out.
                if (mModeGame==2) {
                    mVideoAD1 = false;
                }

                //Setting lock for button lock
                SelectedFragment selectedFragment = (SelectedFragment)fragmentManager.findFragmentByTag("selected_fragment");
                selectedFragment.setLock(mVideoAD1);

                fragmentTransaction.remove(fragmentManager
                        .findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();

                break;
            case 3:


                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                }else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only modes 4 and 8 lock anything on the command screen, so other modes leave
                // both flags as they were.
                if (mModeGame == 4) {
                    mVideoAD2 = false;
                }
                if (mModeGame == 8) {
                    mVideoAD3 = false;
                }
                // Setting lock for button lock;
                SelectedCommandFragment selectedCommandFragment = (SelectedCommandFragment) fragmentManager.findFragmentByTag("selectedCommand_Fragment");
                selectedCommandFragment.setLock(mVideoAD2, mVideoAD3);

                fragmentTransaction.remove(fragmentManager
                        .findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void onEndClickButton(int buttonIndex) {

    }

    /**
     * Each case is checked by tag and visibility. If none matches, the default handling pops the
     * fragment back stack or closes the activity.
     */
    @Override
    public void onBackPressed() {

        //Initialize FragmentManager;
        FragmentManager fragmentManager = getSupportFragmentManager();
        //Initialize FragmentTransaction;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //Initialize DialogFragment and delete;
        DialogFragment dialogFragment = (DialogFragment)fragmentManager.findFragmentByTag("dialog_fragment");
        // Removing the dialog does not end the call: the screen checks below still run and can
        // navigate in the same press.
        if(dialogFragment != null && dialogFragment.isVisible()){
            // remove the visible dialogFragment
            fragmentTransaction.remove(dialogFragment);
            fragmentTransaction.commit();
        }
        SelectedFragment selectedFragment = (SelectedFragment)fragmentManager.findFragmentByTag("selected_fragment");
        // The selected screen returns to the first StartFragment by emptying the back stack.
        if(selectedFragment != null && selectedFragment.isVisible()){
            //Show ads, then open startFragment;
            showADS("beginFragment");


        } else {
            SelectedCommandFragment selectedCommandFragment = (SelectedCommandFragment) fragmentManager.findFragmentByTag("selectedCommand_Fragment");
            if(selectedCommandFragment != null && selectedCommandFragment.isVisible()){

                // Going back from the command screen does not pop the stack. It pushes a fresh
                // SelectedFragment with the current lock state, through the ad gate.
                showADS("startFragment");
            } else {
                GameFragment gameFragment = (GameFragment)fragmentManager.findFragmentByTag("game_Fragment");
                if(gameFragment != null && gameFragment.isVisible()){

                    // The game screen also goes back by pushing a new SelectedFragment, through
                    // the same ad gate.
                    showADS("startFragment");
                } else {
                    //If none of these fragments is visible, use the default back behaviour;
                    super.onBackPressed();
                }
            }
        }
    }

}
