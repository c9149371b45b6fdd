/*
 * Builds a text-only gallery page for every Visibility in EditorViewUtils' visibility map and
 * serves the pages to a CustomViewPageGallery. Pages are built once in the constructor, and each
 * stores its Visibility as the tag, which getItem reads back. setIndicator must come before
 * moveToItem, because moveToItem calls the stored gallery directly.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Visibility;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorVisibilityGalleryAdapter implements CustomViewPagerGalleryAdapter {
    private LayoutInflater inflater;
    private CustomViewPageGallery indicator;
    private ArrayList<GalleryItemView> pageIndicatorViewList;

    public EditorVisibilityGalleryAdapter(Activity activity) {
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
     * Unlike the other gallery adapters, the page layout here gets text only and no icon. Pages
     * follow the iteration order of the map's values. The constructor keeps the first list it
     * gets, so later map changes are not picked up.
     */
    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Visibility visibility : EditorViewUtils.getVisibilityHashMap().values()) {

            GalleryItemView pageIndicatorFrameLayout = (GalleryItemView) inflater.inflate(R.layout.editor_visibility_gallery_view, null);
            TextView text = (TextView) pageIndicatorFrameLayout.findViewById(R.id.text);
            text.setText(visibility.getTextResId());

            // getItem casts this tag back to Visibility, so it must stay a Visibility.
            pageIndicatorFrameLayout.setTag(visibility);
            pageIndicatorViewList.add(pageIndicatorFrameLayout);
        }
        return pageIndicatorViewList;
    }

    public Visibility getItem(int pos) {
        return (Visibility) pageIndicatorViewList.get(pos).getTag();
    }
}
