/*
 * Drives MainActivity under Robolectric and checks what the screen shows: a riddle from a list of
 * 50, the answer revealed by View, Next bringing an interstitial ad and a fresh riddle, the two
 * Share routes, the offline error with Retry, and the not-found message for an out-of-range index.
 * Each test launches the activity itself through launch(), after the @Before hook has made
 * background tasks run inline. Helpers find views by id, and after each click they drain the main
 * looper so that posted callbacks have run before the asserts. Ad objects are read from private
 * fields by reflection so the tests can follow their loaded state.
 */
package com.pelvelio.riddle.me.a.riddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvelio.riddle.me.a.riddle.model.Riddle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void runRiddleTasksInline() {
        // Runs each AsyncTask body on the calling thread, so riddle loading finishes inside
        // launch() and no test has to wait on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Drains every message due on the paused main looper, including ones posted while it
        // drains, so a posted ad callback or a dialog action has its effect before the next
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Share dialog and presses one of its buttons. */
    private void share(int button) {
        click(R.id.ibShare);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /** The riddle on screen, checked to be one of the list with its own answer. */
    private Riddle shownRiddle() {
        for (Riddle riddle : activity.riddles) {
            if (riddle.getStatement().equals(text(R.id.tvStatement))) {
                // The answer view must already hold this riddle's answer while it is still hidden,
                // because assertQuestionOnly calls this before View is pressed.
                assertEquals(riddle.getAnswer(), text(R.id.tvAnswer));
                return riddle;
            }
        }
        throw new AssertionError("not a riddle of the list: " + text(R.id.tvStatement));
    }

    /** The answer, Next and Share are shown together, and View only while they are hidden. */
    private void assertAnswerShown(boolean shown) {
        int answer = shown ? View.VISIBLE : View.GONE;
        assertEquals(answer, visibility(R.id.tvAnswer));
        assertEquals(answer, visibility(R.id.ibNext));
        assertEquals(answer, visibility(R.id.ibShare));
        assertEquals(shown ? View.GONE : View.VISIBLE, visibility(R.id.ibView));
    }

    private void assertQuestionOnly() {
        shownRiddle();
        assertAnswerShown(false);
        assertEquals(View.GONE, visibility(R.id.progressBar));
    }

    @Test
    public void showsRandomRiddleInAssetFont() {
        launch();
        assertEquals(50, activity.riddles.size());
        assertQuestionOnly();
        assertEquals(activity.getString(R.string.updating_message), ShadowToast.getTextOfLatestToast());
        Typeface font = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_family));
        assertEquals(font, ((TextView) activity.findViewById(R.id.tvStatement)).getTypeface());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void viewRevealsAnswerAndNextShare() {
        launch();
        click(R.id.ibView);
        assertAnswerShown(true);
    }

    /**
     * Next shows the loaded interstitial and a new riddle; the closed interstitial has the next one
     * requested and the banner that the new riddle replaces is destroyed.
     */
    @Test
    public void nextShowsInterstitialAndLoadsAnotherRiddle() {
        launch();
        // The field is private, so reflection reads it, and the test expects the load posted at
        // launch to have run already.
        InterstitialAd interstitial = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());
        click(R.id.ibView);
        View before = activity.findViewById(R.id.tvStatement);
        AdView banner = activity.findViewById(R.id.adView);
        // A one-element array lets the anonymous listener record a call, because captured locals
        // must be effectively final.
        final boolean[] answered = {false};
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                answered[0] = true;
            }
        });
        // This load only posts onAdLoaded to the main looper and nothing idles before Next, so the
        // call is still pending when the banner is replaced. Only AdView.destroy, which removes
        // its handler's callbacks, keeps answered false.
        banner.loadAd(new AdRequest.Builder().build());

        // Clicked without idling so that the synchronous part of show() can be seen: loaded drops
        // to false at once, while onAdClosed stays queued.
        activity.findViewById(R.id.ibNext).performClick();
        assertFalse(interstitial.isLoaded());
        // Idling runs the queued onAdClosed and then any load posted in response, so the
        // interstitial reports loaded again at the second check.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, activity.findViewById(R.id.tvStatement));
        assertQuestionOnly();
        assertTrue(interstitial.isLoaded());
        assertFalse("the replaced banner is destroyed", answered[0]);
    }

    @Test
    public void shareOffersChooserAndFacebookPage() {
        launch();
        click(R.id.ibView);
        Riddle riddle = shownRiddle();
        String message = riddle.getStatement() + "\n" + riddle.getAnswer();
        String link = "https://play.google.com/store/apps/details?id=com.pelvelio.riddle.me.a.riddle";

        share(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(message + "\n\nShared from: " + link, send.getStringExtra(Intent.EXTRA_TEXT));

        share(DialogInterface.BUTTON_NEGATIVE);
        // ShareDialog.show starts a VIEW intent for a result on the web share page, with the link
        // in u and the message in quote. getQueryParameter decodes both, so the raw message with
        // its newline compares equal.
        Uri page = shadowOf(activity).getNextStartedActivityForResult().intent.getData();
        assertEquals(link, page.getQueryParameter("u"));
        assertEquals(message, page.getQueryParameter("quote"));
    }

    @Test
    public void withoutNetworkShowsErrorUntilRetryFindsOne() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();
        assertEquals(activity.getString(R.string.error_message), text(R.id.tvMessage));
        assertEquals(activity.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        click(R.id.btnRetry);
        assertNotNull(activity.findViewById(R.id.btnRetry));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.btnRetry);
        assertQuestionOnly();
    }

    @Test
    public void indexOutOfRangeShowsNotFound() {
        launch();
        // nextInt(bound) returns bound itself, one above the largest value Random may return, so
        // any index drawn through it is past the end of its range.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound;
            }
        };
        click(R.id.ibNext);
        assertEquals(activity.getString(R.string.error_404), text(R.id.tvMessage));
        assertNotNull(activity.findViewById(R.id.ivError));
    }
}
