/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterAuthConfig, written from the
 * project's callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    /** Twitter Kit's request code for authorization. */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
