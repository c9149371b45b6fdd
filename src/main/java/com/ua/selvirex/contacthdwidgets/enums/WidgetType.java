/*
 * Describes each widget kind with an integer id, a cell width and height, and an isSingle flag.
 * getWidgetType resolves an id back to a constant. getWidgetTypeByWidgetId asks the platform's
 * AppWidgetManager for a placed widget's provider info and maps that provider's class name to a
 * constant. Both lookups fall back to single_1x1 when nothing matches.
 */
package com.ua.selvirex.contacthdwidgets.enums;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.ua.selvirex.contacthdwidgets.widgetfolder.FolderWidgetPrivider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetProvider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetStackProvider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget1x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x3Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.WidgetLockscreenProvider;

public enum WidgetType {
    /**
     * Type ids run 0 to 11 in declaration order, so each typeId equals the constant's ordinal.
     * Cell sizes give width then height, e.g. single_4x2 is 4 wide and 2 high. The seven single_
     * constants are the ones with isSingle true, which MainMenuButton.showButton checks before
     * showing settings.
     */
    single_1x1(0, 1, 1, true),
    single_2x1(1, 2, 1, true),
    single_2x2(2, 2, 2, true),
    single_4x1(3, 4, 1, true),
    single_4x2(4, 4, 2, true),
    single_4x3(5, 4, 3, true),
    group(6, 4, 3, false),
    stack(7, 4, 3, false),
    group_list(8, 4, 3, false),
    folder(9, 1, 1, false),
    shortcut_folder(10, 1, 1, false),
    single_lock(11, 4, 3, true);

    private boolean isSingle;
    private int typeId;
    private int cellByWidth;
    private int cellByHeight;

    WidgetType(int typeId, int cellByWidth, int cellByHeight, boolean isSingle) {
        this.isSingle = isSingle;
        this.typeId = typeId;
        this.cellByWidth = cellByWidth;
        this.cellByHeight = cellByHeight;

    }

    public int getTypeId() {
        return typeId;
    }

    public int getCellByWidth() {
        return cellByWidth;
    }

    public int getCellByHeight() {
        return cellByHeight;
    }

    public boolean isSingle() {
        return isSingle;
    }

    /**
     * Linear search over values() in which the first constant whose typeId matches wins; an
     * unknown id such as 12 or -1 yields single_1x1 rather than null.
     */
    public static WidgetType getWidgetType(int typeId) {
        WidgetType widgetType = single_1x1;
        for (WidgetType type : WidgetType.values()) {
            if (type.getTypeId() == typeId) {
                widgetType = type;
                break;
            }
        }

        return widgetType;
    }

    /**
     * The result starts as single_1x1 and is replaced only on a recognised case. An id equal to
     * INVALID_APPWIDGET_ID keeps single_1x1 whether or not info was found. Otherwise, with
     * provider info present, the provider class name is compared against each known provider.
     */
    public static WidgetType getWidgetTypeByWidgetId(Context context, int widgetId) {
        WidgetType type = single_1x1;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (info == null || widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // A non-zero id without provider info belongs to a folder shortcut
            type = widgetId != AppWidgetManager.INVALID_APPWIDGET_ID ? shortcut_folder : type;
        } else {
            // Providers are matched by fully qualified class name. No provider here maps to
            // group_list or shortcut_folder, and a provider not in this chain leaves the result at
            // single_1x1.
            String name = info.provider.getClassName();
            if (Widget1x1Provider.class.getName().equals(name)) {
                type = single_1x1;
            } else if (Widget2x1Provider.class.getName().equals(name)) {
                type = single_2x1;
            } else if (Widget2x2Provider.class.getName().equals(name)) {
                type = single_2x2;
            } else if (Widget4x1Provider.class.getName().equals(name)) {
                type = single_4x1;
            } else if (Widget4x2Provider.class.getName().equals(name)) {
                type = single_4x2;
            } else if (Widget4x3Provider.class.getName().equals(name)) {
                type = single_4x3;
            } else if (WidgetLockscreenProvider.class.getName().equals(name)) {
                type = single_lock;
            } else if (GroupWidgetProvider.class.getName().equals(name)) {
                type = group;
            } else if (GroupWidgetStackProvider.class.getName().equals(name)) {
                type = stack;
            } else if (FolderWidgetPrivider.class.getName().equals(name)) {
                type = folder;
            }
        }

        return type;
    }
}
