/*
 * Builds one gallery page per Mask in EditorViewUtils.getFolderImageMaskHashMap(), once, in the
 * constructor, and serves those views to a CustomViewPageGallery by index. Each page shows the
 * mask image. A mask of type 2 also shows an isPaidText label 60dp high when Preferences reports
 * no licence. The licence state is read only while the pages are built. getMask casts a page's tag
 * back to its Mask. setIndicator must be called before moveToItem.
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

public class EditorFolderMaskGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;
    private Preferences preferences = Preferences.getInstance();
    /**
     * Pixel height for the isPaidText label. It is computed in the constructor before the pages
     * that use it are built.
     */
    private int accessTextHeight = 0;

    public EditorFolderMaskGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        // Must come before building the pages, because getPageIndicatorViewList reads this value.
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
        // position is a page index into the list built at construction.
        indicator.setCurrentItem(position);
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        // Inflates new views on every call. Only the list stored by the constructor is shown.
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (Mask mask : EditorViewUtils.getFolderImageMaskHashMap().values()) {
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_folder_mask_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.mask)).setImageResource(mask.getResId());
            // The label appears only for type-2 masks while getLicensed() is false. All other
            // masks keep the label in its layout-defined state.
            if (mask.getType() == 2 && !preferences.getLicensed()) {
                TextView paidText = ((TextView) itemView.findViewById(R.id.isPaidText));
                // The label's existing layout params are resized before it is made visible.
                paidText.getLayoutParams().height = accessTextHeight;
                paidText.setVisibility(View.VISIBLE);
            }
            itemView.setTag(mask);
            pageIndicatorViewList.add(itemView);
        }

        return pageIndicatorViewList;
    }

    public Mask getMask(int position) {
        // Returns the Mask tagged on the page at this index.
        return (Mask) pageIndicatorViewList.get(position).getTag();
    }
}
