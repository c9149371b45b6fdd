/*
 * Turns a stored photo-size name into the drawable shown as a preview of that size, resolving the
 * name through User.PhotoSize first.
 */
package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class PreviewPhoto {

    public static int getResIdBySizeType(String sizeTypeName) {
        // Middle is the default, so any size the switch below does not list gets the middle
        // preview image.
        int resId = R.drawable.preview_image_middle;
        switch (User.PhotoSize.getPhotoSizeByName(sizeTypeName)) {
            case origin:
                resId = R.drawable.preview_image_origin;
                break;
            case small:
                resId = R.drawable.preview_image_small;
                break;
            case big:
                resId = R.drawable.preview_image_big;
                break;
        }
        return resId;
    }
}
