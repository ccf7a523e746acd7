/*
 * Drives MainActivity under Robolectric through its fragment screens by clicking and touching
 * their views. It checks the outcome through fragment visibility, sounds played on main.soundPool,
 * started intents, toasts and the log lines the ad stubs write. setUp builds a resumed activity
 * and drains the main looper, and every click or touch helper drains it again, so tasks the stubs
 * post with no delay, such as ad loads and closes, have run before each assertion. Tests that need
 * delayed work, such as the icon ad or the recording, advance the looper clock themselves with
 * idleFor.
 */
package com.solritia.doglanguagetranslatorjoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tags under which the activity adds its fragments; a tag that matches no fragment makes
     * shown() return false and view() throw a NullPointerException.
     */
    private static final String START = "start_fragment";
    private static final String SELECTED = "selected_fragment";
    private static final String COMMANDS = "selectedCommand_Fragment";
    private static final String GAME = "game_Fragment";
    private static final String OFFER = "dialog_fragment";
    private static final String RATING = "dialog_RaitingFragment";

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate and resume and makes the activity visible; the
        // idle() after it runs the loads the ad stubs post, so they are done before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(String tag) {
        // Clicks commit fragment transactions asynchronously, so executing them first lets a
        // screen that was just requested be found; isVisible() then also needs it added, not
        // hidden and with its view attached.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    private <T extends View> T view(String tag, int id) {
        // Looks the id up inside one fragment's layout, so screens that reuse an id such as
        // imageView2 or imageViewBack don't clash; T is inferred from the assignment, so a wrong
        // type fails with ClassCastException at the caller.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private void click(String tag, int id) {
        view(tag, id).performClick();
        idle();
    }

    private void touch(View view, int action) {
        // A bare event at coordinates (0, 0) with zero down and event times; only the action
        // differs between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    private boolean played(int rawId) {
        return shadowOf(main.soundPool).wasResourcePlayed(rawId);
    }

    private static long logged(String tag, String message) {
        // Counts only lines whose message starts with the prefix, since the stubs append details
        // such as the ad unit id or the device list; Robolectric clears the log between tests, so
        // counts are per test.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(message)).count();
    }

    private void closeAdsDialog() {
        ((AlertDialog) main.solritiaADS.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void openGame() {
        // Same route as lockedChoiceOffersVideoAndYesUnlocksGame: the second choice starts locked,
        // so the first click on it only opens the video offer, and accepting the offer unlocks the
        // game for the second click.
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView2);
        click(OFFER, R.id.imageViewYES);
        click(SELECTED, R.id.imageView2);
        assertTrue(shown(GAME));
    }

    /** Feeds one read of the given level, then silence, as a short bark would. */
    private static void feedMicrophone(final short level) {
        // Replaces the static source that AudioRecord shadows read from. The anonymous class keeps
        // next across calls, so the first read fills the whole requested range with level and
        // returns size, and every later read gives zeros. With level 20000,
        // SoundMeter.getAmplitude reports 20000 once and 0 afterwards.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private short next = level;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                Arrays.fill(data, offset, offset + size, next);
                next = 0;
                return size;
            }
        });
    }

    private void recordTake() {
        touch(view(GAME, R.id.imageViewMic), MotionEvent.ACTION_DOWN);
        // Holds the mic for 330 ms of looper time, so tasks the press schedules within that delay
        // run before ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(330));
        touch(view(GAME, R.id.imageViewMic), MotionEvent.ACTION_UP);
    }

    private int visibility(int id) {
        return view(GAME, id).getVisibility();
    }

    @Test
    public void startMenuPlaysClickOpensSelectionAndLoadsBanner() {
        assertTrue(shown(START));
        assertEquals(1, logged("Ads", "banner loaded"));
        click(START, R.id.textViewStart);
        assertTrue(played(R.raw.hit));
        assertTrue(shown(SELECTED));
    }

    @Test
    public void moreGamesOpensDeveloperPage() {
        click(START, R.id.textViewMoreGames);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", intent.getDataString());
    }

    @Test
    public void lowRatingLightsStarsAndSwitchesToAnswerForm() {
        click(START, R.id.textViewRating);
        ImageView star3 = view(RATING, R.id.imageViewStar3);
        touch(star3, MotionEvent.ACTION_DOWN);
        // Touching down on the third star must light exactly the first three: for i = 0, 1 and 2
        // the drawable comes from R.drawable.btn_rate, and for i = 3 it does not.
        int[] stars = {R.id.imageViewStar1, R.id.imageViewStar2, R.id.imageViewStar3, R.id.imageViewStar4};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = view(RATING, stars[i]);
            assertEquals(i < 3, shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.btn_rate);
        }
        // Releasing on the third star turns the dialog into the written answer form instead of
        // opening the store, which highRatingOpensStorePageAndCloses expects from the fourth star.
        touch(star3, MotionEvent.ACTION_UP);
        assertEquals(main.getString(R.string.answer), ((TextView) view(RATING, R.id.textViewDialog)).getText().toString());
        assertEquals(View.GONE, view(RATING, R.id.Stars).getVisibility());
        assertEquals(View.VISIBLE, view(RATING, R.id.editText).getVisibility());
        assertEquals(View.VISIBLE, view(RATING, R.id.textViewYES).getVisibility());
        assertEquals(View.GONE, view(RATING, R.id.textViewREMIND).getVisibility());
        click(RATING, R.id.textViewYES);
        assertFalse(shown(RATING));
    }

    @Test
    public void highRatingOpensStorePageAndCloses() {
        click(START, R.id.textViewRating);
        ImageView star4 = view(RATING, R.id.imageViewStar4);
        touch(star4, MotionEvent.ACTION_DOWN);
        touch(star4, MotionEvent.ACTION_UP);
        assertEquals("https://play.google.com/store/apps/details?id=com.solritia.doglanguagetranslatorjoke",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(shown(RATING));
    }

    @Test
    public void noRemindAndBackgroundCloseRating() {
        // The dialog is reopened before each view, so No, Remind and a tap on the background must
        // each close it on their own.
        for (int id : new int[] {R.id.textViewNO, R.id.textViewREMIND, R.id.dialogLayout}) {
            click(START, R.id.textViewRating);
            assertTrue(shown(RATING));
            click(RATING, id);
            assertFalse(shown(RATING));
        }
    }

    @Test
    public void loadedIconAdShowsAndOpensItsAd() {
        // The icon ad appears only after the looper clock is advanced, and one second is enough
        // for it. assertSame checks that the drawable wraps the very Bitmap object held in
        // MainActivity.iconImage, not an equal copy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = view(START, R.id.imageViewIconAD);
        assertSame(MainActivity.iconImage, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, view(START, R.id.textViewIcon).getVisibility());
        click(START, R.id.imageViewIconAD);
        // The icon click must show the static MainActivity.solritiaIcon fragment itself under the
        // tag "tag".
        assertSame(MainActivity.solritiaIcon, main.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void selectionOpensCommandsAndBackReturnsToMenu() {
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView1);
        assertTrue(shown(COMMANDS));
        // Back from the commands screen returns to the selection screen, whose imageViewBack is
        // clicked next.
        main.onBackPressed();
        idle();
        click(SELECTED, R.id.imageViewBack);
        assertTrue(shown(START));
        assertFalse(shown(SELECTED));
        // With only the start menu left, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void lockedChoiceOffersVideoAndYesUnlocksGame() {
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView2);
        assertEquals(main.getString(R.string.AD_video2), ((TextView) view(OFFER, R.id.textViewDial)).getText().toString());
        click(OFFER, R.id.imageViewNO);
        assertFalse(shown(OFFER));
        click(SELECTED, R.id.imageView2);
        click(OFFER, R.id.imageViewYES);
        assertEquals(1, logged("UnityAds", "video shown"));
        assertFalse(shown(OFFER));
        // Pausing and resuming must already hide the first lock icon. recreate() then builds a new
        // MainActivity instance, so main is reassigned, and both the unlock and the selection
        // screen must survive it while the start menu stays hidden.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, view(SELECTED, R.id.imageViewLock1).getVisibility());
        controller.recreate();
        main = controller.get();
        idle();
        assertFalse(shown(START));
        assertEquals(View.INVISIBLE, view(SELECTED, R.id.imageViewLock1).getVisibility());
        click(SELECTED, R.id.imageView2);
        assertTrue(shown(GAME));
    }

    @Test
    public void commandsPlayTheirSoundsAndLockedOnesOfferVideo() {
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView1);
        // Paired by index: buttons[i] must play sounds[i]; imageView5 is left out because it
        // starts locked.
        int[] buttons = {R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView6, R.id.imageView7, R.id.imageView8};
        int[] sounds = {R.raw.hungry, R.raw.go_to, R.raw.let, R.raw.have, R.raw.who, R.raw.come};
        for (int i = 0; i < buttons.length; i++) {
            click(COMMANDS, buttons[i]);
            assertTrue(played(sounds[i]));
        }
        click(COMMANDS, R.id.imageView5);
        assertTrue(shown(OFFER));
        assertFalse(played(R.raw.find));
        click(OFFER, R.id.imageViewYES);
        // After YES the same command plays its sound instead of reopening the offer.
        click(COMMANDS, R.id.imageView5);
        assertTrue(played(R.raw.find));
        click(COMMANDS, R.id.imageViewBack);
        // Leaving the commands screen shows the ads dialog first, and selection appears only after
        // it is closed.
        closeAdsDialog();
        assertTrue(shown(SELECTED));
    }

    @Test
    public void videoOfferUnlocksOnlyItsCommandAndWaitsForTheNextVideo() {
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView1);
        click(COMMANDS, R.id.imageView9);
        assertEquals(main.getString(R.string.AD_video), ((TextView) view(OFFER, R.id.textViewDial)).getText().toString());
        click(OFFER, R.id.imageViewYES);
        click(COMMANDS, R.id.imageView5);
        // The video for imageView9 unlocked only that command, so imageView5 still opens the
        // offer.
        assertTrue(shown(OFFER));
        click(OFFER, R.id.imageViewYES);
        // The UnityAds stub stays not ready for 30 s after a shown video, and the looper was not
        // advanced that far, so YES must show the wait toast and keep the offer open.
        assertEquals(main.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(OFFER));
        click(COMMANDS, R.id.imageView9);
        assertTrue(played(R.raw.leave));
    }

    @Test
    public void loudTakeEndsInPlayAndReRecResets() throws InterruptedException {
        openGame();
        feedMicrophone((short) 20000);
        recordTake();
        assertEquals(View.VISIBLE, visibility(R.id.progressBarLoad));
        // Each round sleeps 100 ms of real time, letting any worker thread progress, then runs 100
        // ms of looper time for what was posted. The loop stops once Play is visible or after 50
        // rounds, about 5 s.
        for (int i = 0; i < 50 && visibility(R.id.imageViewPlay) != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, visibility(R.id.imageViewReRec));
        click(GAME, R.id.imageViewPlay);
        // Any one of the three answer sounds passes, since the test does not control which one is
        // picked.
        assertTrue(played(R.raw.ver1) || played(R.raw.ver2) || played(R.raw.ver3));
        click(GAME, R.id.imageViewReRec);
        assertEquals(View.INVISIBLE, visibility(R.id.imageViewPlay));
        assertEquals(View.VISIBLE, visibility(R.id.imageViewMic));
        click(GAME, R.id.imageViewBack);
        closeAdsDialog();
        assertTrue(shown(SELECTED));
        // 31 s covers the 30 s ready reset that the UnityAds stub scheduled during openGame.
        // getNextScheduledTaskTime returning Duration.ZERO means nothing is left scheduled on the
        // main looper after leaving the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void silentTakeShowsMuteAndResets() {
        openGame();
        feedMicrophone((short) 0);
        recordTake();
        // With every read at 0 the take counts as silent: the mute toast shows, imageViewPush is
        // visible again and the progress bar stays hidden.
        assertEquals(main.getString(R.string.mute), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(R.id.imageViewPush));
        assertEquals(View.INVISIBLE, visibility(R.id.progressBarLoad));
    }

    @Test
    public void adsShowBetweenScreensAndNavigationGoesOnWhenClosed() {
        click(START, R.id.textViewStart);
        // Opening the selection screen shows no interstitial; the first one comes with the move to
        // the commands screen.
        assertEquals(0, logged("Ads", "interstitial shown"));
        click(SELECTED, R.id.imageView1);
        assertEquals(1, logged("Ads", "interstitial shown"));
        assertTrue(shown(COMMANDS));
        click(COMMANDS, R.id.imageView2);
        click(COMMANDS, R.id.imageView3);
        click(COMMANDS, R.id.imageViewBack);
        // Backing out of the commands screen adds the ads dialog, and the commands screen stays
        // shown until closeAdsDialog.
        assertTrue(main.solritiaADS.isAdded());
        assertTrue(shown(COMMANDS));
        closeAdsDialog();
        assertTrue(shown(SELECTED));
    }

    @Test
    public void usedUpAdGivesTurnToTheOtherAndWithoutAdsNavigationIsImmediate() {
        // countADS, and for the first two calls also ads, are set directly to 2 before each
        // showADS call. The first call uses the interstitial, whose stub clears its loaded flag on
        // show; no idle runs, so any reload the stub posts has not happened and the second call
        // must add solritiaADS instead. That dialog's show also clears its loaded flag, so the
        // third call has no loaded ad and must move to the commands screen at once, with the
        // interstitial count still 1.
        main.countADS = 2;
        main.ads = 2;
        main.showADS("startFragment");
        assertEquals(1, logged("Ads", "interstitial shown"));
        main.countADS = 2;
        main.ads = 2;
        main.showADS("startFragment");
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.solritiaADS.isAdded());
        main.countADS = 2;
        main.showADS("selectedFragment");
        assertTrue(shown(COMMANDS));
        assertEquals(1, logged("Ads", "interstitial shown"));
    }

    @Test
    public void backClosesVideoOfferAndLeavesFromStartMenu() {
        // Back on the start menu finishes the activity, yet under Robolectric the test can still
        // click on it afterwards.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        click(START, R.id.textViewStart);
        click(SELECTED, R.id.imageView2);
        // With the video offer open, back must close the offer.
        main.onBackPressed();
        assertFalse(shown(OFFER));
    }
}
