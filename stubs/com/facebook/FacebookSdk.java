/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk, written from the project's
 * callers (App.onCreate, FacebookManager.logIn).
 */
package com.facebook;

import android.content.Context;

/**
 * Holds whether the SDK was initialised; FacebookManager refuses to log in until it is.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        initialized = applicationContext != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
