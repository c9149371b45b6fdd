/*
 * Turns every message type in EditorViewUtils' message type map into one gallery page and serves
 * those pages to a CustomViewPageGallery through the CustomViewPagerGalleryAdapter methods. The
 * pages are built once, in the constructor. Each page keeps its MessageType as the view tag, so
 * getItem can turn a position back into the entity. setIndicator has to run before moveToItem,
 * because moveToItem calls the stored gallery directly.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.MessageType;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPageGallery;
import com.ua.selvirex.contacthdwidgets.viewpager.CustomViewPagerGalleryAdapter;
import com.ua.selvirex.contacthdwidgets.viewpager.GalleryItemView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditorMessageTypeGalleryAdapter implements CustomViewPagerGalleryAdapter {
    private LayoutInflater inflater;
    /**
     * Set only by setIndicator and null until then.
     */
    private CustomViewPageGallery indicator;
    private ArrayList<GalleryItemView> pageIndicatorViewList;

    public EditorMessageTypeGalleryAdapter(Activity activity) {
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
     * Inflates one page per map value, in the iteration order of the values collection, so gallery
     * positions follow that order. Each call builds a fresh list, and the constructor stores only
     * the first one, so later changes to the map do not show in the gallery.
     */
    public ArrayList<GalleryItemView> getPageIndicatorViewList() {
        ArrayList<GalleryItemView> pageIndicatorViewList = new ArrayList<>();

        for (MessageType messageType : EditorViewUtils.getMessageTypeHashMap().values()) {

            GalleryItemView pageIndicatorFrameLayout = (GalleryItemView) inflater.inflate(R.layout.editor_message_type_gallery_view, null);
            ImageView image = (ImageView) pageIndicatorFrameLayout.findViewById(R.id.icon);
            image.setImageResource(messageType.getImageResId());
            TextView text = (TextView) pageIndicatorFrameLayout.findViewById(R.id.text);
            text.setText(messageType.getTextResId());

            // getItem casts this tag back, so the tag must stay a MessageType.
            pageIndicatorFrameLayout.setTag(messageType);
            pageIndicatorViewList.add(pageIndicatorFrameLayout);
        }
        return pageIndicatorViewList;
    }

    public MessageType getItem(int pos) {
        return (MessageType) pageIndicatorViewList.get(pos).getTag();
    }
}
