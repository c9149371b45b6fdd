/*
 * Builds one gallery page per Background in EditorViewUtils.getBackgroundColorHashMap(), all at
 * once in the constructor, and serves those prebuilt views to a CustomViewPageGallery by index.
 * Each page carries its Background as a tag, so getItem reads the model back from the view.
 * moveToItem takes a map key rather than an index and converts it with UIUtils.getPositionByKey.
 * That index only picks the right page while the map iterates in the same order as when the pages
 * were built.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EditorBackgroundColorGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Activity activity;

    public EditorBackgroundColorGalleryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The page list is built once here. getCount, getView and getItem all read it, so later
        // changes to the colour map are not shown.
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

    /**
     * backgroundColorId is used as a key into the background colour map and turned into a page
     * index. setIndicator must be called first, or indicator is null here.
     */
    public void moveToItem(int backgroundColorId) {
        HashMap<Integer, Background> map = EditorViewUtils.getBackgroundColorHashMap();
        // The key's position in the map is used directly as the page index.
        int position = UIUtils.getPositionByKey(backgroundColorId, map);
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        // Each call builds a new list of newly inflated views. Calling this again does not change
        // the pages the adapter already serves.
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Background background : EditorViewUtils.getBackgroundColorHashMap().values()) {
            // Inflating with a null root ignores the layout parameters of the XML root. The
            // gallery has to size the page itself.
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_background_color_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.background)).setImageResource(background.getResId());
            itemView.setTag(background);
            pageIndicatorViewList.add(itemView);
        }

        return pageIndicatorViewList;
    }

    public Background getItem(int position) {
        // The tag set while building the page holds the Background, so this cast matches what was
        // stored.
        return (Background) pageIndicatorViewList.get(position).getTag();
    }
}
