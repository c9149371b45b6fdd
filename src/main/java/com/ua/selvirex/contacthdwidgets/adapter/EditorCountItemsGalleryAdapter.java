/*
 * Builds one gallery page per ItemsCount in EditorViewUtils.getItemsCountHashMap(), once, in the
 * constructor, and serves those views to a CustomViewPageGallery by index. Each page shows the
 * count as text. For counts of type 2 it also shows an isPaidText label when Preferences reports
 * the app as unlicensed. The licence check runs only while the pages are built, so a later licence
 * change is not shown until a new adapter is made. setIndicator must precede moveToItem.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.ItemsCount;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorCountItemsGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Preferences preferences = Preferences.getInstance();
    /**
     * Height in pixels given to the isPaidText label. It is set to 60dp in the constructor before
     * the pages are built, which need it.
     */
    private int accessTextHeight = 0;

    public EditorCountItemsGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        // This line must run before getPageIndicatorViewList, or the label would get a height of
        // 0.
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
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (ItemsCount count : EditorViewUtils.getItemsCountHashMap().values()) {
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_count_items_gallery_view, null);
            ((TextView) itemView.findViewById(R.id.text)).setText(String.valueOf(count.getCount()));
            // The label is shown only when both conditions hold. For example, a type-2 count with
            // getLicensed() false shows the label, and the same count with a licence does not.
            if (count.getType() == 2 && !preferences.getLicensed()) {
                TextView paidText = ((TextView) itemView.findViewById(R.id.isPaidText));
                // The height is changed on the existing layout params, and setVisibility then
                // shows the label with that size.
                paidText.getLayoutParams().height = accessTextHeight;
                paidText.setVisibility(View.VISIBLE);
            }
            itemView.setTag(count);
            pageIndicatorViewList.add(itemView);
        }

        return pageIndicatorViewList;
    }

    public ItemsCount getItem(int position) {
        // The ItemsCount tag set while building the page is returned for that index.
        return (ItemsCount) pageIndicatorViewList.get(position).getTag();
    }
}
