/*
 * Builds one gallery page per Background in EditorViewUtils.getBackgroundHashMap(), once, in the
 * constructor. It hands those views to a CustomViewPageGallery by index. Each page carries its
 * Background as its tag, which getItem casts back. moveToItem takes a page index directly, and
 * setIndicator must be called before it, or indicator is still null.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorBackgroundGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Activity activity;
    private Preferences preferences = Preferences.getInstance();

    public EditorBackgroundGalleryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Pages are created only here. getCount, getView and getItem read this list, so the map's
        // contents at construction time decide what the gallery shows.
        this.pageIndicatorViewList = getPageIndicatorViewList();
    }

    public void setIndicator(CustomViewPageGallery indicator) {
        this.indicator = indicator;
    }

    @Override
    public int getCount() {
        return pageIndicatorViewList.size();
    }

    @Override
    public GalleryItemView getView(int position) {
        return pageIndicatorViewList.get(position);
    }

    public void moveToItem(int position) {
        // position is a page index. It must lie between 0 and getCount() - 1.
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        // Each call inflates a new set of views. Only the list stored by the constructor is served
        // to the gallery.
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Background background : EditorViewUtils.getBackgroundHashMap().values()) {
            // Inflated without a parent, so the XML root's layout parameters are dropped.
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_background_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.background)).setImageResource(background.getResId());
            // The Background stored here is what getItem returns for this page.
            itemView.setTag(background);
            pageIndicatorViewList.add(itemView);
        }
        return pageIndicatorViewList;
    }

    public Background getItem(int position) {
        return (Background) pageIndicatorViewList.get(position).getTag();
    }
}
