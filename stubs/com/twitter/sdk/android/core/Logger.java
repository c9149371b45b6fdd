/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.Logger, written from the project's
 * callers (TwitterManager, through DefaultLogger).
 */
package com.twitter.sdk.android.core;

public interface Logger {
}
