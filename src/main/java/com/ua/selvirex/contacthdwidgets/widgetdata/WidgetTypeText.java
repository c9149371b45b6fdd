package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class WidgetTypeText {

    /**
     * Returns the size label for a widget type. The lock-screen type shares the 4x3 presets and
     * label; folder and shortcut folder keep the size_folder default; any other unlisted type gets
     * the 1x1 label. A null type throws NullPointerException at the switch.
     */
    public static int getWidgetTypeTextResId(WidgetType widgetType) {
        int resourceId = R.string.size_folder;
        switch (widgetType) {
            case group:
                resourceId = R.string.size_group;
                break;
            case single_1x1:
                resourceId = R.string.size_1x1;
                break;
            case single_2x1:
                resourceId = R.string.size_2x1;
                break;
            case single_2x2:
                resourceId = R.string.size_2x2;
                break;
            case single_4x1:
                resourceId = R.string.size_4x1;
                break;
            case single_4x2:
                resourceId = R.string.size_4x2;
                break;
            case single_4x3:
            case single_lock:
                resourceId = R.string.size_4x3;
                break;
            case stack:
                resourceId = R.string.size_stack;
                break;
            case folder:
                break;
            case shortcut_folder:
                break;
            default:
                resourceId = R.string.size_1x1;
        }
        return resourceId;
    }

}
