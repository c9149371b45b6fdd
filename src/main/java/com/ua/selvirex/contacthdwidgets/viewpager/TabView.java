package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a tab layout of CustomViewTabPageIndicator. While selected it draws a bar along its
 * bottom edge.
 */
public class TabView extends LinearLayout {

    private Paint selectedPaint = new Paint();

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xFF33B5E5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isSelected()) {
            float barHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), selectedPaint);
        }
    }
}
