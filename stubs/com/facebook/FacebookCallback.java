// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// the receiver of an operation's outcome.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
