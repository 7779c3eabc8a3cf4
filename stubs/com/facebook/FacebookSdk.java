// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// there is no server to set up for here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
