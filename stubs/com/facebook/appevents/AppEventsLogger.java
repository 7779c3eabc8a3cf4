// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// app events have no server to be sent to here, so none are kept.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
