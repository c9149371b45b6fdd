/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter, written from the project's
 * callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

/**
 * Initialising starts a new TwitterCore, with no active session.
 */
public class Twitter {

    public static void initialize(TwitterConfig config) {
        TwitterCore.initialize(config);
    }
}
