// Stand-in for Google Mobile Ads, which no reachable registry serves: a banner that shows nothing.
// A load is answered later on the main thread with a blank ad that has loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner answers no pending load. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
    }
}
