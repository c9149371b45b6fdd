package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontal strip of an adapter's item views with one selected item. A tap or clickByItem()
 * selects an item and calls the listener; setCurrentItem() and notifyDataSetChanged() do not.
 */
public class CustomViewPageGallery extends SelectableStrip {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private CustomViewPagerGalleryAdapter adapter;
    private OnItemSelectedListener listener;

    public CustomViewPageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CustomViewPagerGalleryAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the strip from the adapter. The selection is kept while it is still in range.
     */
    public void notifyDataSetChanged() {
        int current = getSelected();
        clearItems();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            addItem(adapter.getView(i), v -> clickByItem(position));
        }
        select(current);
    }

    /**
     * Selects the item as a tap does, calling the listener. Out-of-range positions do nothing.
     */
    public void clickByItem(int position) {
        if (select(position) && listener != null) listener.onItemSelected(position);
    }

    /**
     * Selects and scrolls to the item without calling the listener. Out-of-range positions do
     * nothing.
     */
    public void setCurrentItem(int position) {
        select(position);
    }
}
