/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterCore, written from the project's
 * callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    private final TwitterConfig config;
    /**
     * Held in memory only and replaced on each initialize, whereas Twitter Kit persists sessions.
     */
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore(TwitterConfig config) {
        this.config = config;
    }

    static void initialize(TwitterConfig config) {
        instance = new TwitterCore(config);
    }

    public static TwitterCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
