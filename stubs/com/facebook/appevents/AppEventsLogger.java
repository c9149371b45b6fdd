/*
 * Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger, written from the
 * project's callers (FacebookManager.onPause). App events go nowhere here, so nothing is logged.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void deactivateApp(Context context) {
    }
}
