// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// hands the activity results of the requests it knows to the callbacks registered for them.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<Sharer.Result>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<Sharer.Result> callback) {
        callbacks.put(requestCode, callback);
    }

    /** False for a request code that is not its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onCancel();
        }
        return true;
    }
}
