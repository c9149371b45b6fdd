/*
 * Supplies the item views for the list inside group widgets. Each intent gets its own factory,
 * tied to the widget id carried in that intent. The factory loads the widget record and its users
 * through ReadDataHelper when it is created. It reloads them again in onDataSetChanged, which runs
 * after the provider calls notifyAppWidgetViewDataChanged. getViewAt builds one view per user and
 * caches it by user id until the next reload.
 */
package com.ua.selvirex.contacthdwidgets.widgetgroup;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.RemoteViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context is used because the factory and its cached views can outlive
        // this call.
        return new GridRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        /**
         * Final, and refilled in place by refreshData, so getCount and getViewAt always read the
         * same list object.
         */
        private final ArrayList<User> userList = new ArrayList<>();
        private ReadDataHelper readDataHelper;
        private Widget widget;
        private Context context;
        /**
         * Cache of item views keyed by user id, emptied whenever the data is reloaded.
         */
        private HashMap<String, RemoteViews> views;
        private int widgetId;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            this.readDataHelper = ReadDataHelper.getInstance();
            views = new HashMap<>();
            this.context = context;
            // Defaults to INVALID_APPWIDGET_ID when the intent carries no widget id.
            this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        /**
         * Load the data when the factory is created.
         */
        @Override
        public void onCreate() {
            refreshData();
        }


        /**
         * @return count of items in list
         */
        @Override
        public int getCount() {
            // Zero until a load succeeds, so the list stays empty when the widget record is
            // missing.
            return userList.size();
        }


        /**
         * Build the view of a single user for the list.
         * Views are cached in the map by user id.
         *
         * @param position of item in list
         * @return view
         */
        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv;
            // Positions outside the list, for example 5 in a 3-item list, get the error view
            // instead of throwing.
            if (userList != null && position >= 0 && position < userList.size()) {
                final User user = userList.get(position);

                if (user != null) {
                    // A cache hit returns the view built earlier, and only users not yet seen are
                    // built.
                    rv = views.get(user.getId());
                    if (rv == null) {
                        rv = RemoteViewBuilder.buildSingleWidgetView(context, widget, user, true);
                        views.put(user.getId(), rv);
                    }

                } else {
                    rv = RemoteViewBuilder.buildErrorWidgetView(context, widget.getWidgetId());
                }
            } else {
                rv = RemoteViewBuilder.buildErrorWidgetView(context, widget.getWidgetId());
            }

            return rv;
        }


        /**
         * Triggered by AppWidgetManager.notifyAppWidgetViewDataChanged().
         */
        @Override
        public void onDataSetChanged() {
            // Reloads the users and drops the cached views so that edited users are rebuilt.
            refreshData();
        }


        /**
         * Prepare data for display in ListView.
         * Refresh data in service.
         */
        public void refreshData() {
            widget = readDataHelper.getWidget(context, widgetId);

            // When the record is null, the previous users and cached views stay in place.
            if (widget != null) {
                // The cache is cleared before the list, so no view built from old data is reused.
                views.clear();
                userList.clear();
                userList.addAll(readDataHelper.getUsers(context, widget.getUserIds()));
            }
        }


        @Override
        public void onDestroy() {
            // Only the list is cleared; the view cache goes away with the factory.
            userList.clear();
        }


        /**
         * @param position ListView
         * @return position as the item id
         */
        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an item's id changes when users are reordered.
            return position;
        }


        @Override
        public RemoteViews getLoadingView() {
            // Null makes the list host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 10;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
