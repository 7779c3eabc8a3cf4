// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// the error a share can end in.
package com.facebook;

public class FacebookException extends RuntimeException {

}
