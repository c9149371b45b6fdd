/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthToken, written from the
 * project's callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
