package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short haptic feedback for widget taps.
 */
public class VibrateUtils {

    /**
     * Vibrates for the given milliseconds; a device without a vibrator skips the feedback.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
