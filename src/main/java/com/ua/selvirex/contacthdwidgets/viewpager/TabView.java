package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a tab layout; CustomViewTabPageIndicator marks the selected one.
 */
public class TabView extends LinearLayout {

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
