/*
 * Builds one gallery page per ClickAction in WidgetButton.getButtonClickActionHashMap(), once, in
 * the constructor. Each page shows the action's icon and text. Each page carries two tags: the
 * plain tag holds the ClickAction for getItem, and the R.id.id tag holds its id for moveToItem.
 * moveToItem searches the pages for that id instead of using an index. setIndicator must run
 * before it.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.ClickAction;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetButton;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorClickActionGalleryAdapter implements CustomViewPagerGalleryAdapter {

    private ArrayList<GalleryItemView> pageIndicatorViewList;
    private CustomViewPageGallery indicator;
    private LayoutInflater inflater;


    public EditorClickActionGalleryAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        // Pages are built once here. The count and the order follow the map at construction time.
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

    public void moveToItem(int id) {
        // This is a linear scan from page 0. The first page whose stored id equals id is selected.
        // If no page matches, the current page is left unchanged.
        for (int i = 0; i < pageIndicatorViewList.size(); i++) {
            // getTag returns Object. The cast unboxes the Integer stored in the R.id.id tag, which
            // every page gets while the list is built.
            int viewId = (int) pageIndicatorViewList.get(i).getTag(R.id.id);
            if (id == viewId) {
                indicator.setCurrentItem(i);
                break;
            }
        }
    }

    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (ClickAction type : WidgetButton.getButtonClickActionHashMap().values()) {
            GalleryItemView itemView = (GalleryItemView) inflater.inflate(R.layout.editor_click_action_gallery_view, null);
            ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(type.getImageResId());
            ((TextView) itemView.findViewById(R.id.text)).setText(type.getTextResId());
            // The plain tag and the keyed tag are separate slots on the view, so setting both
            // keeps the ClickAction and its id.
            itemView.setTag(type);
            itemView.setTag(R.id.id, type.getId());
            pageIndicatorViewList.add(itemView);
        }

        return pageIndicatorViewList;
    }

    public ClickAction getItem(int position) {
        // Reads back the plain tag, not the R.id.id tag.
        return (ClickAction) pageIndicatorViewList.get(position).getTag();
    }

}
