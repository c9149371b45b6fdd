/*
 * Refreshes single-contact widgets for seven provider classes: five sizes of home-screen widget
 * plus a lockscreen one. onReceive picks the ids to refresh; for each one, getUser reads the
 * stored widget record and starts an asynchronous query for its single user. When the query
 * completes, DbHandler builds that user's view or shows an error view if no user came back. A
 * missing widget record also produces the error view, without any query. onReceive must run first,
 * because it sets the context and dbHandler fields that the later steps read.
 */
package com.ua.selvirex.contacthdwidgets.widgetsingle;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.RemoteViewBuilder;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;

import java.util.ArrayList;

/**
 * Provider (Controller) responsible for creating widget logic:
 * - setup widgetView.
 * - create RemoteViews.
 * - update widgetView.
 * - retrieve data from database.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Set in every onReceive; getUser and DbHandler's callback both read it.
     */
    private Context context;
    private final ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    /**
     * Null until onReceive has run, so calling getUser before then fails on startQuery.
     */
    private AsyncQueryHandler dbHandler;
    /**
     * Every provider class whose widget ids this refresh accepts; a broadcast to any one of them
     * can refresh all of them.
     */
    private Class<?>[] widgetClassArray = new Class<?>[]{Widget1x1Provider.class, Widget2x1Provider.class, Widget2x2Provider.class, Widget4x1Provider.class, Widget4x2Provider.class, Widget4x3Provider.class, WidgetLockscreenProvider.class};

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Created before refreshWidget runs because getUser starts its query on this handler.
        dbHandler = new DbHandler(context.getContentResolver());
        this.context = context;

        Bundle extras = intent.getExtras();
        // No extras or no id gives INVALID_APPWIDGET_ID, which refreshWidget takes to mean
        // "refresh every listed widget".
        int widgetId = extras != null ? intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;
        String action = intent.getAction();

        // These are the only actions that refresh; any other action goes only through the
        // superclass dispatch, such as onDeleted.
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
     * Get single User by Id and call method to refresh current widgetId.
     */
    public void refreshWidget(int widgetId) {
        // Ids for all seven classes together; an explicit id not in this list is ignored.
        ArrayList<Integer> ids = WidgetDataUtils.getWidgetIds(widgetClassArray);

        // With no explicit id, each id starts its own query, so n widgets give n asynchronous
        // queries.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            for (Integer id : ids) {
                getUser(id);
            }
        } else {
            if (ids.contains(widgetId)) {
                getUser(widgetId);
            }
        }
    }

    /**
     * Get single User from db according to user id.
     */
    public void getUser(int widgetId) {
        Widget widget = readDataHelper.getWidget(context, widgetId);

        // A record without a widget id counts as missing and gets the error view below.
        if (widget != null && widget.getWidgetId() != null) {
            // The widget's user id string is bound as the single ID argument, so it is expected to
            // hold exactly one id.
            dbHandler.startQuery(1,
                    widget,
                    UserDbSchema.CONTENT_URI,
                    UserDbSchema.Query.PROJECTION,
                    UserDbSchema.Columns.ID + "=?",
                    new String[]{widget.getUserIds()},
                    null);

        } else {
            // Without a stored widget the error view is drawn at once, with no query.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Create view
            RemoteViews remoteViews = RemoteViewBuilder.buildErrorWidgetView(context, widgetId);
            // Update Widget layout.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

    /**
     * Call method to create the view.
     * Call system method for updating widgetView.
     */
    public static void refreshWidget(Context context, Widget widget, User user) {
        L.i("WidgetProvider", "refreshWidgetView. WidgetId: " + widget.getWidgetId());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Create view
        RemoteViews remoteViews = RemoteViewBuilder.buildSingleWidgetView(context, widget, user, false);

        // Update Widget layout.
        if (remoteViews != null) {
            // When the builder returns null the update is skipped and the widget keeps its
            // previous view.
            appWidgetManager.updateAppWidget(widget.getWidgetId(), remoteViews);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        L.i("WidgetProvider", "onDeleted: " + appWidgetIds);
        // Lets the superclass handle the deletion before the stored rows are removed.
        super.onDeleted(context, appWidgetIds);

        ContentResolver contentResolver = context.getContentResolver();
        // Runs one delete per removed widget id.
        for (int widgetId : appWidgetIds) {
            contentResolver.delete(
                    WidgetDbSchema.CONTENT_URI,
                    WidgetDbSchema.Columns.WIDGET_ID + "=?",
                    new String[]{String.valueOf(widgetId)});
        }
    }

    /**
     * An inner class, so the callback reads the outer context set by the last onReceive.
     */
    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Any other token is ignored.
            switch (token) {
                case 1:
                    Widget widget = (Widget) cookie;
                    // A null user means no row matched, for example a contact that has been
                    // deleted, so the error view follows.
                    User user = User.cursorToUser(cursor);

                    if (user != null) {
                        refreshWidget(context, widget, user);
                    } else {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        // The id comes from the cookie widget, not from the outer fields, so the
                        // correct widget is updated even when several queries are in flight.
                        RemoteViews remoteViews = RemoteViewBuilder.buildErrorWidgetView(context, widget.getWidgetId());
                        appWidgetManager.updateAppWidget(widget.getWidgetId(), remoteViews);
                    }
                    break;
            }
        }
    }
}
