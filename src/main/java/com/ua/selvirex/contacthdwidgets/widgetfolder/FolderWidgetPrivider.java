/*
 * Refreshes folder widgets by drawing one image from the photos of their contacts. Broadcasts
 * reach onReceive, which picks the widget ids to refresh and reads each stored widget record. An
 * asynchronous query then loads the widget's users that have a photo. When it completes, DbHandler
 * puts those users back into the widget's own id order and the static refreshWidget draws the
 * folder bitmap and pushes the view. onReceive must run first, because it sets the shared context
 * and dbHandler fields that getUsers and the query callback read.
 */
package com.ua.selvirex.contacthdwidgets.widgetfolder;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.BytesBitmap;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.RemoteViewBuilder;
import com.ua.selvirex.contacthdwidgets.utils.SortUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.WidgetDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provider (Controller) responsible for creating widget logic:
 * - setup widgetView.
 * - create RemoteViews.
 * - update widgetView.
 * - retrieve data from database.
 */
public class FolderWidgetPrivider extends AppWidgetProvider {

    /**
     * Context from the latest onReceive; getUsers reads it and so does DbHandler when a query
     * completes.
     */
    private Context context;
    private ReadDataHelper readDataHelper = ReadDataHelper.getInstance();
    /**
     * Null until onReceive has run, so calling getUsers before then fails on startQuery.
     */
    private AsyncQueryHandler dbHandler;
    /**
     * Provider classes whose widget ids refreshWidget will accept; here only this folder provider.
     */
    private Class<?>[] widgetClassArray = new Class<?>[]{FolderWidgetPrivider.class};

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Created before refreshWidget runs because getUsers starts its query on this handler.
        dbHandler = new DbHandler(context.getContentResolver());
        this.context = context;
        Bundle extras = intent.getExtras();
        // A missing extra gives INVALID_APPWIDGET_ID, which refreshWidget takes to mean "refresh
        // every widget of this provider".
        int widgetId = extras != null ? intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;

        String action = intent.getAction();
        // Only these actions trigger a refresh; any other action is left to the superclass
        // dispatch, which calls onDeleted for deletions.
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
        // An explicit id missing from this list is ignored, so with ids [7, 9] a request for 42
        // does nothing.
        ArrayList<Integer> ids = WidgetDataUtils.getWidgetIds(widgetClassArray);

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            for (Integer id : ids) {
                getUsers(id);
            }
        } else {
            if (ids.contains(widgetId)) {
                getUsers(widgetId);
            }
        }
    }

    /**
     * Get Users with a photo from db according to users id's.
     */
    public void getUsers(int widgetId) {
        // A null record means nothing is stored for this id, so no query starts and the widget
        // keeps its current view.
        Widget widget = readDataHelper.getWidget(context, widgetId);

        if (widget != null) {
            // The parentheses make the photo condition apply to the whole id condition, even if
            // that condition contains OR terms.
            String selection = "(" + readDataHelper.getWhereUserIdList(widget.getUserIds()) + ")"
                    + " and " + UserDbSchema.Columns.ORIGIN_PHOTO_URI + " IS NOT NULL";

            // Token 1 is the only case onQueryComplete handles; the widget is passed as the cookie
            // so the callback knows which widget the rows belong to.
            dbHandler.startQuery(1,
                    widget,
                    UserDbSchema.CONTENT_URI,
                    UserDbSchema.Query.PROJECTION,
                    selection,
                    null,
                    UserDbSchema.SORT_ORDER_ASC_LIMIT_8);
        }
    }

    /**
     * Render the folder image (mask or user photos).
     * Call method for creating the view.
     * Call system method for updating widgetView.
     */
    public static void refreshWidget(Context context, Widget widget, ArrayList<User> users) {
        L.i("FolderWidgetPrivider", "refreshWidgetView");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        Bitmap bitmap;

        // A null or 0 mask id means there is no mask, so the image is built from the users'
        // photos; otherwise the mask image is used and users is not read.
        if (widget.getFolderImageMaskId() == null || widget.getFolderImageMaskId() == 0) {
            bitmap = WidgetDataUtils.getPrepareFolderBitmap(context, widget, users, false);
        } else {
            bitmap = WidgetDataUtils.getFolderMaskBitmap(context, widget);
        }

        // Stored on the widget so that buildFolderWidgetView can put the image into the layout.
        widget.setFolderPhotoByteArray(BytesBitmap.getBytes(bitmap));

        // Create view
        RemoteViews remoteViews = RemoteViewBuilder.buildFolderWidgetView(context, widget);

        // Update Widget layout.
        appWidgetManager.updateAppWidget(widget.getWidgetId(), remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        ContentResolver contentResolver = context.getContentResolver();
        for (int widgetId : appWidgetIds) {
            // Runs one delete per removed id and removes the stored rows whose widget id column
            // matches.
            contentResolver.delete(
                    WidgetDbSchema.CONTENT_URI,
                    WidgetDbSchema.Columns.WIDGET_ID + "=?",
                    new String[]{String.valueOf(widgetId)});
        }
    }

    /**
     * An inner class, so onQueryComplete reads the outer context set by the last onReceive.
     */
    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Any other token falls through with no effect.
            switch (token) {
                case 1:
                    Widget widget = (Widget) cookie;
                    HashMap<String, User> usersMap = User.cursorToUserHashMap(cursor);
                    // The hash map loses the query's row order, so the users are rebuilt in the
                    // order of the widget's stored user ids.
                    ArrayList<User> users = SortUtils.getSortedUserList(widget.getUserIds(), usersMap);
                    // Calls the static three-argument overload, not refreshWidget(int).
                    refreshWidget(context, widget, users);
                    break;
            }
        }
    }
}
