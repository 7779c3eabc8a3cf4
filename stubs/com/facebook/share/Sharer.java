// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// the outcome of a share.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
