// Stand-in for the Facebook SDK, which needs an app registered with Facebook and its servers:
// a link is shared through Facebook's public web share page, which needs no Facebook app, started
// for a result whose outcome the CallbackManager hands to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    static final int REQUEST_CODE = 0xface;
    private static final String SHARE_PAGE = "https://www.facebook.com/sharer/sharer.php";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void show(ShareLinkContent content) {
        Uri page = Uri.parse(SHARE_PAGE).buildUpon()
                .appendQueryParameter("u", content.getContentUrl().toString())
                .appendQueryParameter("quote", content.getQuote())
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), REQUEST_CODE);
    }
}
