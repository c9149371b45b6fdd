package com.ua.selvirex.contacthdwidgets.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Finds what the launcher knows about a placed widget.
 */
public class WidgetUtils {

    /**
     * The provider class the widget id is bound to, or null when no widget has this id, e.g. the
     * made-up ids of folder shortcuts.
     */
    public static Class getWidgetClass(Context context, int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        if (info == null || info.provider == null) {
            return null;
        }
        try {
            return Class.forName(info.provider.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
