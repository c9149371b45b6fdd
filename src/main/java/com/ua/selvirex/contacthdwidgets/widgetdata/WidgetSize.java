/*
 * Converts a widget type's span in home-screen cells into a pixel size by picking the matching
 * cell dimension resource and reading it from the app's resources; width and height work the same
 * way on separate dimensions.
 */
package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class WidgetSize {

    public static int getWidgetWidth(WidgetType widgetType) {
        int cellCount = widgetType.getCellByWidth();
        // Counts outside 1 to 4, including 0, fall back to the one-cell width.
        int paramId = R.dimen.cell_1_width;
        switch (cellCount) {
            case 1:
                paramId = R.dimen.cell_1_width;
                break;
            case 2:
                paramId = R.dimen.cell_2_width;
                break;
            case 3:
                paramId = R.dimen.cell_3_width;
                break;
            case 4:
                paramId = R.dimen.cell_4_width;
                break;
        }
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen,
        // rounding the result.
        return App.getInstance().getResources().getDimensionPixelSize(paramId);
    }

    public static int getWidgetHeight(WidgetType widgetType) {
        int cellCount = widgetType.getCellByHeight();
        // Same fallback as width: a count outside 1 to 4 yields the one-cell height.
        int paramId = R.dimen.cell_1_height;
        switch (cellCount) {
            case 1:
                paramId = R.dimen.cell_1_height;
                break;
            case 2:
                paramId = R.dimen.cell_2_height;
                break;
            case 3:
                paramId = R.dimen.cell_3_height;
                break;
            case 4:
                paramId = R.dimen.cell_4_height;
                break;
        }
        return App.getInstance().getResources().getDimensionPixelSize(paramId);
    }

}
