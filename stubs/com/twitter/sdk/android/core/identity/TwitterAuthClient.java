/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient, written
 * from the project's callers (TwitterManager). authorize opens the stand-in sign-in screen for
 * result with Twitter's request code (140); the result forwarded to onActivityResult signs in the
 * twitter account of the stand-ins' data file (RESULT_OK), making it the active session, or
 * reports the cancel as a failure.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.ua.selvirex.contacthdwidgets.stubs.SignInActivity;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;

public class TwitterAuthClient {

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        SignInActivity.start(activity, "Twitter", TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK) {
            JsonObject account = StubData.account("twitter");
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(account.get("token").getAsString(), account.get("secret").getAsString()),
                    account.get("user_id").getAsLong(), account.get("screen_name").getAsString());
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            pending.success(new Result<>(session, null));
        } else {
            pending.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
