/*
 * Sends the app's refresh and reload broadcasts. sendBroadcastCompat is the shared path: below
 * Android N it sends the intent as given, and from N on it looks up the matching receivers and
 * sends an explicit copy to each. The named helpers wrap fixed action strings, while the
 * per-widget refresh targets the widget's own class directly.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public class BroadcastUtils {
    public static final String TAG = "BroadcastUtils";

    private BroadcastUtils() {
    }

    public static void sendBroadcastCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.sendBroadcast(intent);
        } else {
            // Implicit broadcasts are sent explicitly to each matching receiver
            Intent explicitIntent = new Intent(intent);
            // If no receiver matches, nothing is sent. A single intent object is reused, and its
            // target class is reset before each send.
            List<ResolveInfo> matches = context.getPackageManager()
                    .queryBroadcastReceivers(explicitIntent, 0);
            for (ResolveInfo resolveInfo : matches) {
                explicitIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                context.sendBroadcast(explicitIntent);
            }
        }
    }

    public static void sendRefreshAllWidgetBroadcastCompat(Context context) {
        sendBroadcastCompat(context, new Intent("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH"));
    }

    public static void sendRefreshFlowerBroadcastCompat(Context context) {
        sendBroadcastCompat(context, new Intent("refresh_main_activity_content"));
    }

    public static void sendReloadFlowerBroadcastCompat(Context context) {
        sendBroadcastCompat(context, new Intent("reload_main_activity_content"));
    }

    /**
     * Gets the widget class from WidgetUtils, and sends no broadcast when that class is null. The
     * intent is already explicit, so it is sent directly with the widget id as an extra.
     */
    public static void sendRefreshWidgetBroadcastCompat(Context context, int appWidgetId) {
        Class subclassWidget = WidgetUtils.getWidgetClass(context, appWidgetId);

        if (subclassWidget != null) {
            Intent intent = new Intent(context, subclassWidget);
            intent.setAction("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.sendBroadcast(intent);
        }
    }
}
