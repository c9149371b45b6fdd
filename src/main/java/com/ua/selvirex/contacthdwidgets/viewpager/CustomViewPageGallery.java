package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of an adapter's item views with one selected item. A tap or clickByItem()
 * selects an item and calls the listener; setCurrentItem() and notifyDataSetChanged() do not.
 */
public class CustomViewPageGallery extends HorizontalScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private LinearLayout itemsLayout;
    private CustomViewPagerGalleryAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem = -1;
    private boolean scrollPending = false;

    public CustomViewPageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
        itemsLayout.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            GalleryItemView itemView = adapter.getView(i);
            // Adapters hand back cached views, which may still sit in the old strip.
            if (itemView.getParent() != null) ((ViewGroup) itemView.getParent()).removeView(itemView);
            itemView.setOnClickListener(v -> clickByItem(position));
            itemView.setSelected(false);
            itemsLayout.addView(itemView);
        }
        if (currentItem >= count) currentItem = -1;
        if (currentItem >= 0) setCurrentItem(currentItem);
    }

    /**
     * Selects the item as a tap does, calling the listener. Out-of-range positions do nothing.
     */
    public void clickByItem(int position) {
        if (position < 0 || position >= itemsLayout.getChildCount()) return;
        setCurrentItem(position);
        if (listener != null) listener.onItemSelected(position);
    }

    /**
     * Selects and scrolls to the item without calling the listener. Out-of-range positions do
     * nothing.
     */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= itemsLayout.getChildCount()) return;
        if (currentItem >= 0 && currentItem < itemsLayout.getChildCount()) itemsLayout.getChildAt(currentItem).setSelected(false);
        currentItem = position;
        itemsLayout.getChildAt(position).setSelected(true);
        // Item positions are known only after a layout, so the scroll may have to wait for one.
        if (isLaidOut() && !isLayoutRequested()) smoothScrollTo(getItemScrollX(), 0);
        else scrollPending = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(getItemScrollX(), 0);
        }
    }

    /**
     * Scroll offset that centres the current item in the strip.
     */
    private int getItemScrollX() {
        if (currentItem < 0 || currentItem >= itemsLayout.getChildCount()) return getScrollX();
        View item = itemsLayout.getChildAt(currentItem);
        return item.getLeft() - (getWidth() - item.getWidth()) / 2;
    }
}
