/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.DefaultLogger, written from the project's
 * callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

/**
 * Keeps the lowest log level asked for; nothing here logs through it.
 */
public class DefaultLogger implements Logger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
