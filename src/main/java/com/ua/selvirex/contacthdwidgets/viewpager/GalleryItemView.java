package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a gallery item layout; CustomViewPageGallery marks the selected one.
 */
public class GalleryItemView extends FrameLayout {

    public GalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
