/*
 * Builds one gallery page per Mask in EditorViewUtils.getMaskHashMap(), once, in the constructor,
 * and hands those views to a CustomViewPageGallery by index. Each page shows the mask image and
 * keeps the Mask as its tag for getMask. A type-2 mask also shows an isPaidText label 60dp high
 * when Preferences reports no licence. That check runs only at construction. moveToItem takes a
 * page index and needs setIndicator to have been called first.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Mask;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorMaskGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Preferences preferences = Preferences.getInstance();
    /**
     * Pixel height applied to the isPaidText label. The constructor sets it from 60dp before
     * building the pages.
     */
    private int accessTextHeight = 0;

    public EditorMaskGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        // This line must run before getPageIndicatorViewList. Otherwise the label would be sized
        // with the initial value of 0.
        this.accessTextHeight = UIUtils.getPxFromDp(activity, 60);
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
        // position is a page index. It must be between 0 and getCount() - 1.
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        // Each call inflates a new set of pages. Only the list built by the constructor is served.
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Mask mask : EditorViewUtils.getMaskHashMap().values()) {
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_mask_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.mask)).setImageResource(mask.getResId());
            // For example, a type-2 mask while unlicensed gets the visible label. Other masks, or
            // any mask once licensed, do not.
            if (mask.getType() == 2 && !preferences.getLicensed()) {
                TextView paidText = ((TextView) itemView.findViewById(R.id.isPaidText));
                // The label's own layout params are resized, then it is made visible.
                paidText.getLayoutParams().height = accessTextHeight;
                paidText.setVisibility(View.VISIBLE);
            }
            itemView.setTag(mask);
            pageIndicatorViewList.add(itemView);
        }

        return pageIndicatorViewList;
    }

    public Mask getMask(int position) {
        // Reads back the Mask stored as this page's tag.
        return (Mask) pageIndicatorViewList.get(position).getTag();
    }
}
