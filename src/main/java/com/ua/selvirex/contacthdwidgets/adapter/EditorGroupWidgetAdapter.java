/*
 * Supplies fully built widget previews for a list of users, one row per user. Each row view is
 * inflated from the layout chosen by the widget's style id and then filled by
 * EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView. Finished views are cached in viewHashMap
 * and reused instead of the recycled convertView. The cache key is the user's id, or the position
 * as a string when the list holds a null user. setData swaps the list and empties the cache, so
 * rows are rebuilt for the new users.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EditorGroupWidgetAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<User> users = new ArrayList<>();
    /**
     * Cache of built row views keyed by user id, or by position text for null users. It lives
     * until setData clears it.
     */
    private HashMap<String, View> viewHashMap = new HashMap<>();
    private Widget widget;

    public EditorGroupWidgetAdapter(Activity activity, Widget widget) {
        this.activity = activity;
        this.widget = widget;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        // Out-of-range positions return null rather than throwing. getView does not use this
        // check.
        if (position >= 0 && position < getCount()) {
            return users.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<User> users){
        // The given list is stored as is, not copied, so later changes to it reach the adapter
        // without a notifyDataSetChanged call.
        this.users = users;
        // The cache is cleared before notifying, so views built for the previous users are not
        // returned for the new list.
        viewHashMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry is allowed here. It is handled by the position-keyed branch below.
        User user = users.get(position);
        View view;
        if (user != null) {
            // A cached view is returned as is, so a user's row is built only once until setData
            // runs again.
            if (viewHashMap.containsKey(user.getId())) {
                view = viewHashMap.get(user.getId());
            } else {
                view = inflater.inflate(EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()), parent, false);
                EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView(activity, widget, user, view);
                viewHashMap.put(user.getId(), view);
            }
        } else {
            // A null user has no id, so its view is cached under the position, for example "3" for
            // position 3.
            if (viewHashMap.containsKey("" + position)) {
                view = viewHashMap.get("" + position);
            } else {
                view = inflater.inflate(EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()), parent, false);
                EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView(activity, widget, user, view);
                viewHashMap.put("" + position, view);
            }
        }

        return view;
    }
}
