/*
 * Builds the tables that widget buttons are drawn from: two methods walk
 * ContactType.getSortedValues() into fresh LinkedHashMaps, keeping that order, and a third maps a
 * slot position to its layout view id.
 */
package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.ClickAction;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.LinkedHashMap;

public class WidgetButton {

    public static LinkedHashMap<Integer, Button> getButtonHashMap() {
        // Keyed by type id; if two types shared an id, the later Button would replace the earlier
        // value but keep the earlier position in iteration order.
        LinkedHashMap<Integer, Button> buttonHashMap = new LinkedHashMap<>();
        for (ContactType type : ContactType.getSortedValues()) {
            int id = type.getTypeId();
            int imageResource = type.getWidgetImageResId();
            int textResource = type.getTextResId();
            buttonHashMap.put(id, new Button(id, imageResource, textResource, type));
        }
        return buttonHashMap;
    }

    public static LinkedHashMap<Integer, ClickAction> getButtonClickActionHashMap() {
        // Keyed by order id rather than type id, while each ClickAction still carries the type id,
        // so callers look entries up by their place in the editor.
        LinkedHashMap<Integer, ClickAction> buttonClickActionHashMap = new LinkedHashMap<>();
        for (ContactType type : ContactType.getSortedValues()) {
            int typeId = type.getTypeId();
            int orderId = type.getOrderId();
            int imageResource = type.getWidgetImageResId();
            int textResource = type.getTextResId();

            //show all buttons
            if (typeId == 0) {
                // Type id 0 takes the editor's show-all icon and label in place of the resources
                // its ContactType supplies.
                imageResource = R.drawable.button_editor_all_icon;
                textResource = R.string.show_all;
            }
            buttonClickActionHashMap.put(orderId, new ClickAction(typeId, imageResource, textResource));
        }
        return buttonClickActionHashMap;
    }

    public static int getButtonLayoutIdByPosition(int position) {
        // Positions 0 to 6 map to the seven button slots; any other position returns 0, which is
        // never a valid resource id.
        int currentButtonResId = 0;
        switch (position) {
            case 0:
                currentButtonResId = R.id.button0Layout;
                break;
            case 1:
                currentButtonResId = R.id.button1Layout;
                break;
            case 2:
                currentButtonResId = R.id.button2Layout;
                break;
            case 3:
                currentButtonResId = R.id.button3Layout;
                break;
            case 4:
                currentButtonResId = R.id.button4Layout;
                break;
            case 5:
                currentButtonResId = R.id.button5Layout;
                break;
            case 6:
                currentButtonResId = R.id.button6Layout;
                break;
        }
        return currentButtonResId;
    }
}
