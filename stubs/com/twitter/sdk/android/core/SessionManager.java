/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager, written from the
 * project's callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

/**
 * Holds the active session in memory.
 */
public class SessionManager<T> {

    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }
}
