/*
 * Shows a list of menu button views built elsewhere and returns each one as its own row.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class SelectMenuButtonsAdapter extends BaseAdapter implements ListAdapter {

    private ArrayList<View> menuButtons;

    public SelectMenuButtonsAdapter(Activity activity, ArrayList<View> menuButtons) {
        this.menuButtons = menuButtons;
    }

    @Override
    public int getCount() {
        return menuButtons.size();
    }

    @Override
    public View getItem(int i) {
        return menuButtons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // The stored view is returned as it is and the recycled view is ignored. Each bind sets 10
        // pixels of padding on the top and bottom and zero on the sides.
        View menuButton = menuButtons.get(i);
        menuButton.setPadding(0, 10, 0, 10);
        return menuButton;
    }
}
