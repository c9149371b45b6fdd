/*
 * Supplies the fixed palette of widget colours as a map from colour id to a Color entry that wraps
 * a colour resource id.
 */
package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WidgetColor {

    /**
     * Declared as HashMap but returns a LinkedHashMap, so iteration still runs in insertion order
     * 0 to 46 for callers that loop over it; a new map is built on each call, so changes one
     * caller makes to it stay local.
     */
    public static HashMap<Integer, Color> getColorHashMap() {
        // Each key equals the first Color argument, and the second is the widget_color resource
        // with the same number, so key 12 pairs with widget_color_12.
        LinkedHashMap<Integer, Color> colorHashMap = new LinkedHashMap<>();
        // The R.color values are resource ids, not colour values, and must be resolved through
        // Resources before drawing; every entry passes the same third argument, 1.
        colorHashMap.put(0, new Color(0, R.color.widget_color_0, 1));
        colorHashMap.put(1, new Color(1, R.color.widget_color_1, 1));
        colorHashMap.put(2, new Color(2, R.color.widget_color_2, 1));
        colorHashMap.put(3, new Color(3, R.color.widget_color_3, 1));
        colorHashMap.put(4, new Color(4, R.color.widget_color_4, 1));
        colorHashMap.put(5, new Color(5, R.color.widget_color_5, 1));
        colorHashMap.put(6, new Color(6, R.color.widget_color_6, 1));
        colorHashMap.put(7, new Color(7, R.color.widget_color_7, 1));
        colorHashMap.put(8, new Color(8, R.color.widget_color_8, 1));
        colorHashMap.put(9, new Color(9, R.color.widget_color_9, 1));
        colorHashMap.put(10, new Color(10, R.color.widget_color_10, 1));
        colorHashMap.put(11, new Color(11, R.color.widget_color_11, 1));
        colorHashMap.put(12, new Color(12, R.color.widget_color_12, 1));
        colorHashMap.put(13, new Color(13, R.color.widget_color_13, 1));
        colorHashMap.put(14, new Color(14, R.color.widget_color_14, 1));
        colorHashMap.put(15, new Color(15, R.color.widget_color_15, 1));
        colorHashMap.put(16, new Color(16, R.color.widget_color_16, 1));
        colorHashMap.put(17, new Color(17, R.color.widget_color_17, 1));
        colorHashMap.put(18, new Color(18, R.color.widget_color_18, 1));
        colorHashMap.put(19, new Color(19, R.color.widget_color_19, 1));
        colorHashMap.put(20, new Color(20, R.color.widget_color_20, 1));
        colorHashMap.put(21, new Color(21, R.color.widget_color_21, 1));
        colorHashMap.put(22, new Color(22, R.color.widget_color_22, 1));
        colorHashMap.put(23, new Color(23, R.color.widget_color_23, 1));
        colorHashMap.put(24, new Color(24, R.color.widget_color_24, 1));
        colorHashMap.put(25, new Color(25, R.color.widget_color_25, 1));
        colorHashMap.put(26, new Color(26, R.color.widget_color_26, 1));
        colorHashMap.put(27, new Color(27, R.color.widget_color_27, 1));
        colorHashMap.put(28, new Color(28, R.color.widget_color_28, 1));
        colorHashMap.put(29, new Color(29, R.color.widget_color_29, 1));
        colorHashMap.put(30, new Color(30, R.color.widget_color_30, 1));
        colorHashMap.put(31, new Color(31, R.color.widget_color_31, 1));
        colorHashMap.put(32, new Color(32, R.color.widget_color_32, 1));
        colorHashMap.put(33, new Color(33, R.color.widget_color_33, 1));
        colorHashMap.put(34, new Color(34, R.color.widget_color_34, 1));
        colorHashMap.put(35, new Color(35, R.color.widget_color_35, 1));
        colorHashMap.put(36, new Color(36, R.color.widget_color_36, 1));
        colorHashMap.put(37, new Color(37, R.color.widget_color_37, 1));
        colorHashMap.put(38, new Color(38, R.color.widget_color_38, 1));
        colorHashMap.put(39, new Color(39, R.color.widget_color_39, 1));
        colorHashMap.put(40, new Color(40, R.color.widget_color_40, 1));
        colorHashMap.put(41, new Color(41, R.color.widget_color_41, 1));
        colorHashMap.put(42, new Color(42, R.color.widget_color_42, 1));
        colorHashMap.put(43, new Color(43, R.color.widget_color_43, 1));
        colorHashMap.put(44, new Color(44, R.color.widget_color_44, 1));
        colorHashMap.put(45, new Color(45, R.color.widget_color_45, 1));
        colorHashMap.put(46, new Color(46, R.color.widget_color_46, 1));
        // Holds 47 entries; adding a colour means adding a widget_color resource and a line with
        // the next key, 47, so keys stay contiguous.
        return colorHashMap;
    }

}
