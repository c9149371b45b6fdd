/*
 * Builds a circular contact tile by inflating a layout into this LinearLayout and offering setters
 * that show or hide an online badge, an unread-count badge and an edit-mode marker over the icon.
 * Both constructors run init first, which the setters rely on because they use the child views it
 * looks up. Entering edit mode hides the badge and count, but leaving it does not bring them back,
 * so callers must call setOnlineIndicator and setItemsCount again.
 */
package com.ua.selvirex.contacthdwidgets.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgetspaid.R;

public class CircleItemView extends LinearLayout {

    private View view;
    private ImageView icon;
    private ImageView onlineIndicator;
    private TextView newItemsCount;
    private ImageView editModeImage;


    public CircleItemView(Context context) {
        this(context, null);
    }

    public CircleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this as root the layout's views are attached as children and inflate returns this
        // view itself, so view is the widget rather than a separate child.
        view = LayoutInflater.from(context).inflate(R.layout.icon_with_item, this);
        icon = view.findViewById(R.id.image);
        onlineIndicator = view.findViewById(R.id.onlineIndicator);
        newItemsCount = view.findViewById(R.id.newItemsCount);
        editModeImage = view.findViewById(R.id.editModeImage);
    }

    public void setIcon(int iconResId) {
        // A zero id leaves the current image in place instead of clearing it.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        }
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setOnlineIndicator(int onlineIndicatorResId) {
        if (onlineIndicatorResId != 0) {
            onlineIndicator.setVisibility(VISIBLE);
            onlineIndicator.setImageResource(onlineIndicatorResId);
        } else {
            onlineIndicator.setVisibility(GONE);
        }
    }

    public void setItemsCountResId(int itemsCountResId, int textColorResId) {
        // This runs even for a zero id, which removes the badge background; a zero text color id
        // keeps the existing color.
        newItemsCount.setBackgroundResource(itemsCountResId);
        if (textColorResId != 0) {
            newItemsCount.setTextColor(getResources().getColor(textColorResId));
        }
    }

    public void setItemsCount(String itemsCount) {
        // Null, empty and exactly "0" hide the badge: "3" shows it with the text 3, while "0"
        // hides it.
        if (!TextUtils.isEmpty(itemsCount) && !"0".equals(itemsCount)) {
            newItemsCount.setVisibility(VISIBLE);
            newItemsCount.setText(itemsCount);
        } else {
            newItemsCount.setVisibility(GONE);
        }
    }

    public void setEditMode(boolean editMode) {
        if (editMode) {
            editModeImage.setVisibility(VISIBLE);
            onlineIndicator.setVisibility(GONE);
            newItemsCount.setVisibility(GONE);
        } else {
            editModeImage.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the icon and count badge follow the enabled state, so their state-dependent
        // drawables change; the online indicator and edit marker are not updated.
        super.setEnabled(enabled);
        icon.setEnabled(enabled);
        newItemsCount.setEnabled(enabled);
    }
}
