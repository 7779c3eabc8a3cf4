// Stand-in for Google Mobile Ads, which no reachable registry serves: there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in's ads are answered locally. */
    public static void initialize(Context context) {
    }
}
