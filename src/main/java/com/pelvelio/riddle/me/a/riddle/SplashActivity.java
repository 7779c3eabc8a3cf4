/*
 * Splash screen that shows a banner, tries to show an interstitial, and then opens MainActivity.
 * Four events call resumeApp: banner loaded, banner failed, interstitial failed and interstitial
 * closed. resumeApp acts only the first time and opens MainActivity after a 3 second wait on a
 * separate thread. An interstitial that has finished loading is shown when the activity pauses.
 */
package com.pelvelio.riddle.me.a.riddle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Guards resumeApp so that only the first of the ad callbacks schedules the switch to
     * MainActivity.
     */
    private boolean isResumeAppCalled=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                resumeApp();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                resumeApp();
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                resumeApp();
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
                resumeApp();
            }
        });

        TextView tvVersion = findViewById(R.id.tvVersion);
        // The version text is filled from a format string resource using a fixed literal.
        tvVersion.setText(String.format(getString(R.string.text_version), "1.0.9"));

        showInterstitial();

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        // An interstitial that loaded while the splash was visible is shown on the way out, for
        // example when MainActivity starts.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    // opens MainActivity after a short delay; runs only once
    private void resumeApp() {

        if (isResumeAppCalled) {
            return;
        }
        isResumeAppCalled = true;

        new Thread(){

            @Override
            public void run() {

                try {
                    // The wait runs off the main thread so the splash stays responsive. If the
                    // thread is interrupted, the switch is skipped, and the flag stays set, so no
                    // later callback retries it.
                    sleep(3000);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();


    }

    private void loadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else
            loadInterstitial();
    }
}
