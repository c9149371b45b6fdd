/*
 * Supplies the rows of a spinner that lists every Button in the map from
 * WidgetButton.getButtonHashMap(), one row per entry in the map's iteration order. getCount,
 * getItem and getView all index that single map by position through UIUtils.getValueByPosition, so
 * a row number and a map position always match. getView reuses recycled rows through a ViewHolder
 * tag. For each row it shows the button's text and, when the button has an image, a tinted copy of
 * that image.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetButton;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.LinkedHashMap;

public class EditButtonsSpinnerAdapter extends BaseAdapter implements ListAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    /**
     * Read once when the adapter is created. A LinkedHashMap keeps insertion order, so row order
     * is the order the buttons were put into the map.
     */
    private LinkedHashMap<Integer, Button> allButtonsHashMap = WidgetButton.getButtonHashMap();

    public EditButtonsSpinnerAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return allButtonsHashMap.size();
    }

    @Override
    public Button getItem(int position) {
        return UIUtils.getValueByPosition(position, allButtonsHashMap);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes if the map's order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null view means nothing can be recycled. The view is inflated and its child views are
        // cached in a ViewHolder tag, so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_edit_button_spinner, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Button button = UIUtils.getValueByPosition(position, allButtonsHashMap);
        // An image resource id of 0 means the button has no image.
        if (button.getImageResId() != 0) {
            Bitmap bitmap =  BitmapFactory.decodeResource(activity.getResources(), button.getImageResId());
            // The bitmap is decoded again on every getView call, then passed with the
            // black_transparence colour to getFillinColorBitmap, and the result is displayed.
            Bitmap fillinBitmap = bitmapProcessingManager.getFillinColorBitmap(bitmap, activity.getResources().getColor(R.color.black_transparence));
            viewHolder.image.setImageBitmap(fillinBitmap);
            // The image is made visible again because a recycled row may still be INVISIBLE from
            // an earlier button that had no image.
            viewHolder.image.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space in the layout, so the text stays aligned with rows
            // that do show an image.
            viewHolder.image.setVisibility(View.INVISIBLE);
        }
        viewHolder.text.setText(button.getTextResId());
        return view;
    }

    public LinkedHashMap<Integer, Button> getAllButtonsHashMap() {
        // Returns the same map instance the adapter reads, not a copy.
        return allButtonsHashMap;
    }

    static class ViewHolder {
        ImageView image;
        TextView text;
    }
}
