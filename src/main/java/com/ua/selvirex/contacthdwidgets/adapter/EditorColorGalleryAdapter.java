/*
 * Builds one gallery page per Color in WidgetColor.getColorHashMap(), once, in the constructor. It
 * serves those prebuilt views to a CustomViewPageGallery by index. Each page paints an ImageView's
 * background with the colour resource resolved through the activity's resources, and it keeps the
 * Color model as its tag for getItem. moveToItem takes a page index and needs setIndicator to have
 * been called first.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorColorGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private Activity activity;

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Preferences preferences = Preferences.getInstance();

    public EditorColorGalleryAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The page list is fixed here. getCount, getView and getItem all read this same list.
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
        // position is a page index, not a colour id. It must be within 0 to getCount() - 1.
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        // Each call inflates a new list. Only the constructor's result is served to the gallery.
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Color color : WidgetColor.getColorHashMap().values()) {
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_color_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.color)).setBackgroundColor(activity.getResources().getColor(color.getResId()));
            // The tag lets getItem map a page index back to its Color.
            itemView.setTag(color);
            pageIndicatorViewList.add(itemView);
        }
        return pageIndicatorViewList;
    }

    public Color getItem(int position) {
        return (Color) pageIndicatorViewList.get(position).getTag();
    }
}
