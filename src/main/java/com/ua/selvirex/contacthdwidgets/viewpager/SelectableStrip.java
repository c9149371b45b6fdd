package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal row of views with at most one selected, marked by a bar along its bottom edge and
 * scrolled to the middle of the row. The gallery and the tab indicator both show their items this
 * way.
 */
abstract class SelectableStrip extends HorizontalScrollView {

    private LinearLayout itemsLayout;
    private Paint selectedPaint = new Paint();
    private int selected = -1;
    private boolean scrollPending = false;

    SelectableStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        selectedPaint.setColor(0xFF33B5E5);
        itemsLayout = new LinearLayout(context);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Empties the row and drops the selection.
     */
    void clearItems() {
        itemsLayout.removeAllViews();
        selected = -1;
    }

    /**
     * Adds an item at the end, unselected. Adapters hand back cached views, which may still sit
     * in the old row, so it is taken out of its old parent first.
     */
    void addItem(View item, OnClickListener onClickListener) {
        if (item.getParent() != null) ((ViewGroup) item.getParent()).removeView(item);
        item.setOnClickListener(onClickListener);
        item.setSelected(false);
        itemsLayout.addView(item);
    }

    int getItemCount() {
        return itemsLayout.getChildCount();
    }

    int getSelected() {
        return selected;
    }

    /**
     * Selects the item and scrolls to it; returns false, doing nothing, for an out-of-range
     * position.
     */
    boolean select(int position) {
        if (position < 0 || position >= getItemCount()) return false;
        if (selected >= 0 && selected < getItemCount()) itemsLayout.getChildAt(selected).setSelected(false);
        selected = position;
        itemsLayout.getChildAt(position).setSelected(true);
        invalidate();
        // Item positions are known only after a layout, so the scroll may have to wait for one.
        if (isLaidOut() && !isLayoutRequested()) smoothScrollTo(getSelectedScrollX(), 0);
        else scrollPending = true;
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(getSelectedScrollX(), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < getItemCount()) {
            View item = itemsLayout.getChildAt(selected);
            float bottom = itemsLayout.getTop() + item.getBottom();
            float barHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(itemsLayout.getLeft() + item.getLeft(), bottom - barHeight,
                    itemsLayout.getLeft() + item.getRight(), bottom, selectedPaint);
        }
    }

    /**
     * Scroll offset that centres the selected item in the row.
     */
    private int getSelectedScrollX() {
        if (selected < 0 || selected >= getItemCount()) return getScrollX();
        View item = itemsLayout.getChildAt(selected);
        return item.getLeft() - (getWidth() - item.getWidth()) / 2;
    }
}
