/*
 * Builds one gallery page per Position value from EditorViewUtils' position map and hands the
 * pages to a CustomViewPageGallery. Each page shows the value's icon and text and carries the
 * Position itself as its tag. The list is built once in the constructor, so getCount, getView and
 * getItem all read the same fixed pages. moveToItem forwards to the gallery, so setIndicator must
 * be called first.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Position;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorPositionGalleryAdapter implements CustomViewPagerGalleryAdapter {
    private LayoutInflater inflater;
    /**
     * Null until setIndicator is called.
     */
    private CustomViewPageGallery indicator;
    private ArrayList<GalleryItemView> pageIndicatorViewList;

    public EditorPositionGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        pageIndicatorViewList = getPageIndicatorViewList();
    }

    public void setIndicator(CustomViewPageGallery indicator) {
        this.indicator = indicator;
    }

    @Override
    public int getCount() {
        return pageIndicatorViewList.size();
    }

    @Override
    public GalleryItemView getView(int pos) {
        return pageIndicatorViewList.get(pos);
    }

    public void moveToItem(int pos) {
        indicator.setCurrentItem(pos);
    }

    /**
     * Page order is the iteration order of the map's values, and getItem and moveToItem positions
     * refer to that order. A fresh list comes back on each call. The constructor keeps the first
     * one, so the pages are not rebuilt when the map changes.
     */
    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Position nameTextGravity : EditorViewUtils.getPositionHashMap().values()) {

            GalleryItemView pageIndicatorFrameLayout = (GalleryItemView) inflater.inflate(R.layout.editor_position_gallery_view, null);
            ImageView image = (ImageView) pageIndicatorFrameLayout.findViewById(R.id.icon);
            image.setImageResource(nameTextGravity.getImageResId());
            TextView text = (TextView) pageIndicatorFrameLayout.findViewById(R.id.text);
            text.setText(nameTextGravity.getTextResId());

            // The tag links the page to its Position, and getItem reads it back with a cast.
            pageIndicatorFrameLayout.setTag(nameTextGravity);
            pageIndicatorViewList.add(pageIndicatorFrameLayout);
        }
        return pageIndicatorViewList;
    }

    public Position getItem(int pos) {
        return (Position) pageIndicatorViewList.get(pos).getTag();
    }
}
