/*
 * A BaseAdapter that lists users with the layout of one widget's style. setData swaps in a new
 * user list and notifies the list view. getView inflates the style layout from the widget's style
 * id only when no view is recycled. It then hands the view to
 * EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView to fill in that user's data.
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

public class EditorStackWidgetAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private Widget widget;
    /**
     * Empty until setData, so the adapter first reports zero rows.
     */
    private ArrayList<User> users = new ArrayList<>();

    public EditorStackWidgetAdapter(Activity activity, Widget widget) {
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
        // Out-of-range positions return null instead of throwing, unlike getView, which indexes
        // the list directly.
        if (position >= 0 && position < getCount()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when users are reordered.
        return position;
    }

    /**
     * Keeps the caller's list reference itself. Later changes the caller makes to that list reach
     * the adapter only after another notifyDataSetChanged.
     */
    public void setData(ArrayList<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User user = users.get(position);
        // A view is inflated only when none is reused; either way it is bound to this position's
        // user.
        if (convertView == null){
            convertView = inflater.inflate(EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()),
                    parent, false);
        }
        EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView(activity, widget, user, convertView);

        return convertView;
    }
}
