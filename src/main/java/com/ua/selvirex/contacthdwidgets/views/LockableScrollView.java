/*
 * Wraps ScrollView so scrolling can be switched on and off at run time through one flag that both
 * touch handlers check. While locked, it declines the first touch of a gesture and never takes
 * gestures away from its children.
 */
package com.ua.selvirex.contacthdwidgets.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    private boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN makes this view receive none of the gesture's
                // later events, so no scroll can start.
                return mScrollable ? super.onTouchEvent(ev) : mScrollable;

            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, it never intercepts, so children keep every gesture.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Reports focus as taken so that no descendant is given focus here.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        return true;
    }
}
