/*
 * Wraps android.util.Log at four levels. Each call writes only when Config.LOG_ENABLED is true and
 * both tag and message are non-null; any other call does nothing.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.util.Log;

import com.ua.selvirex.contacthdwidgets.Config;

public class L {

    public static void i(String tag, String msg) {
        if (Config.LOG_ENABLED) {
            // The null check means a null tag or message drops the call instead of passing null on
            // to Log.
            if (tag != null && msg != null) {
                Log.i(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (Config.LOG_ENABLED) {
            if (tag != null && msg != null) {
                Log.e(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (Config.LOG_ENABLED) {
            if (tag != null && msg != null) {
                Log.d(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (Config.LOG_ENABLED) {
            if (tag != null && msg != null) {
                Log.w(tag, msg);
            }
        }
    }

}
