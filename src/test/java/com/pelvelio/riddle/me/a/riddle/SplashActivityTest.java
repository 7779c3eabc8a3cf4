/*
 * Checks the splash screen under Robolectric: the launcher intent opens it, it shows the version
 * text, and after its delay it finishes and starts MainActivity exactly once. Pausing it shows its
 * interstitial, and the test follows the ad's loaded flag through the show and the reload that
 * follows. startedOnce waits in real time because the splash's timer does not run on the main
 * looper.
 */
package com.pelvelio.riddle.me.a.riddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Waits out the splash's 3 s on its own thread, then returns the one activity it started. */
    private static Intent startedOnce(SplashActivity splash) throws InterruptedException {
        // Polls every 100 ms for at most 100 rounds, about 10 s in all, and stops early once the
        // splash is finishing.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
        }
        // The extra 300 ms gives an unwanted second start time to appear before the null check
        // below.
        Thread.sleep(300);
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        return started;
    }

    /** The launch, as the README's start command runs it: it goes on to show a riddle. */
    @Test
    public void launcherShowsVersionThenOpensMainActivityOnce() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to SplashActivity, so the manifest's launcher
        // entry is checked too.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("Version 1.0.9", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());

        Intent main = startedOnce(splash);
        // This class has no @Before hook, so MainActivity's tasks are made inline only here, just
        // before it is built from the intent the splash started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Paused, the splash shows its loaded interstitial; once closed the next is requested. */
    @Test
    public void pausedSplashShowsInterstitialAndMovesOnOnce() throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        InterstitialAd interstitial = ReflectionHelpers.getField(controller.get(), "mInterstitialAd");
        assertTrue(interstitial.isLoaded());

        controller.pause();
        // show() clears loaded at once and queues onAdClosed. Idling runs that callback and the
        // reload it triggers, so loaded is true again.
        assertFalse(interstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());

        startedOnce(controller.get());
    }
}
