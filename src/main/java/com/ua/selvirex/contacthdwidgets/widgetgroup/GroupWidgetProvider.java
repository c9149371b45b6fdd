package com.ua.selvirex.contacthdwidgets.widgetgroup;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.RemoteViewBuilder;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

/**
 * Provider (Controller) responsible for creating widget logic:
 * - setup widgetView.
 * - create RemoteViews.
 * - update widgetView.
 * - retrieve data from database.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GroupWidgetProvider extends AppWidgetProvider {

    /**
     * Covers both the list and the stack provider, so an id from either is accepted by
     * refreshWidget.
     */
    public static Class<?>[] widgetClassArray = new Class<?>[]{GroupWidgetProvider.class, GroupWidgetStackProvider.class};
    private final ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Stored because refreshWidget(int) reads this field to get the AppWidgetManager.
        this.context = context;

        Bundle extras = intent.getExtras();
        // With no extras or no id extra this is INVALID_APPWIDGET_ID, meaning every widget of both
        // providers is refreshed.
        int widgetId = extras != null ? intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;
        String action = intent.getAction();

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                || "com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH".equals(action)
                || AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)
                || UIUtils.isPackageReplaceAction(action)
                || UIUtils.isBootCompleteAction(action)) {
            refreshWidget(widgetId);
        }
    }

    /**
     * Get list of all ids belonging to the app of current class.
     * Refresh the given widget, or every widget of this provider when no id is given.
     */
    public void refreshWidget(int widgetId) {
        ArrayList<Integer> ids = WidgetDataUtils.getWidgetIds(widgetClassArray);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            for (Integer id : ids) {
                refreshWidget(context, id, appWidgetManager);
            }
        } else {
            // An id that belongs to neither provider class is ignored.
            if (ids.contains(widgetId)) {
                refreshWidget(context, widgetId, appWidgetManager);
            }
        }
    }

    /**
     * Call method to create the view (error view if the widget is unknown).
     * Call system method for updating widgetView and its list data.
     *
     * @param widgetId unique id of single widget visible on home screen
     */
    public void refreshWidget(Context context, int widgetId, AppWidgetManager appWidgetManager) {
        L.i("GroupWidgetProvider", "refreshWidget. WidgetId: " + widgetId);

        Widget widget = readDataHelper.getWidget(context, widgetId);

        RemoteViews rv;
        // A widget that is not stored, or is stored without an id, gets the error view, so the old
        // layout is not left on screen.
        if (widget == null || widget.getWidgetId() == null) {
            rv = RemoteViewBuilder.buildErrorWidgetView(context, widgetId);
        } else {
            rv = RemoteViewBuilder.buildGroupWidgetView(context, widget);
        }

        // Update Widget layout.
        appWidgetManager.updateAppWidget(widgetId, rv);
        // Makes the list's factory run onDataSetChanged and reread its users. Without this call
        // the list keeps its old rows after the layout update.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        ContentResolver contentResolver = context.getContentResolver();
        // Removes the stored row of each deleted widget so its settings do not outlive it.
        for (int widgetId : appWidgetIds) {
            contentResolver.delete(
                    WidgetDbSchema.CONTENT_URI,
                    WidgetDbSchema.Columns.WIDGET_ID + "=?",
                    new String[]{String.valueOf(widgetId)});
        }
    }
}
