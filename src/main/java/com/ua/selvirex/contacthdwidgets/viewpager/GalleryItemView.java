package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a gallery item layout. While selected it draws a bar along its bottom edge.
 */
public class GalleryItemView extends FrameLayout {

    private Paint selectedPaint = new Paint();

    public GalleryItemView(Context context, AttributeSet attrs) {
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
