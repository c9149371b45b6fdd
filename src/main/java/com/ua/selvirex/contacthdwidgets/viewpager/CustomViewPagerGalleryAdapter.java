package com.ua.selvirex.contacthdwidgets.viewpager;

/**
 * Source of the item views a CustomViewPageGallery shows. An adapter builds its views once and
 * hands back the same instance for a position on every call.
 */
public interface CustomViewPagerGalleryAdapter {

    int getCount();

    GalleryItemView getView(int position);
}
