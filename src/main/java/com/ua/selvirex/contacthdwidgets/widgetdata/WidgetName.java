package com.ua.selvirex.contacthdwidgets.widgetdata;

import com.ua.selvirex.contacthdwidgetspaid.R;

public class WidgetName {

    /**
     * Maps a widget id to its display name string. Ids 0 to 52 are covered; any other id returns
     * 0, which is not a string resource, so check it before calling getString. Ids are the switch
     * keys, so renumbering a case changes the name shown for every widget with that id.
     */
    public static int getWidgetNameResId(int id) {
        int resId = 0;
        // Several ids share one string, so a name cannot be mapped back to a single id.
        switch (id) {
            case 0:
                //WIDGET SINGLE 1 PHOTO
                resId = R.string.widget_1x1_photo;
                break;
            case 1:
                //WIDGET SINGLE 1 PHOTO NAME
                resId = R.string.widget_1x1_photo_name;
                break;
            case 2:
                //WIDGET SINGLE 1 BACKGROUND PHOTO CONTACTS
                resId = R.string.widget_4x1_background_photo_buttons;
                break;
            case 3:
                //WIDGET SINGLE 4 BACKGROUND PHOTO NAME MESSAGE CALL
                resId = R.string.widget_4x3_background_photo_buttons_name_message;
                break;
            case 4:
                //WIDGET GROUP 6 PHOTO NAME
                resId = R.string.widget_group_small_photo;
                break;
            case 5:
                //WIDGET STACK PHOTO NAME
                resId = R.string.widget_stack_photo_name;
                break;
            case 6:
                //WIDGET STACK PHOTO NAME BUTTONS
                resId = R.string.widget_stack_photo_name_buttons;
                break;
            case 7:
                //WIDGET SINGLE 2 BACKGROUND PHOTO BUTTONS
                resId = R.string.widget_2x2_background_photo_2buttons;
                break;
            case 8:
                //WIDGET FOLDER PHOTO
                resId = R.string.type_folder_photo;
                break;
            case 9:
                //WIDGET SINGLE 1 BACKGROUND PHOTO TWO BUTTONS
                resId = R.string.widget_4x1_background_buttons_photo_buttons;
                break;
            case 10:
                //WIDGET SINGLE 1 BACKGROUND BUTTONS PHOTO 2 BUTTONS
                resId = R.string.widget_4x1_background_buttons_photo_buttons2;
                break;
            case 11:
                //WIDGET SINGLE 2 BACKGROUND BUTTON PHOTO BUTTON MESSAGE
                resId = R.string.widget_4x2_background_button_photo_button_message;
                break;
            case 12:
                //WIDGET SINGLE 2 PHOTO MESSAGE BUTTONS
                resId = R.string.widget_4x2_background_photo_message_buttons;
                break;
            case 13:
                //WIDGET SINGLE 1 BACKGROUND PHOTO
                resId = R.string.widget_2x1_background_photo_button;
                break;
            case 14:
                //WIDGET SINGLE 1 BACKGROUND NAME MESSAGE
                resId = R.string.widget_2x1_background_name_message;
                break;
            case 15:
                //WIDGET SINGLE 1 BACKGROUND NAME PHOTO
                resId = R.string.widget_2x1_background_name_photo_button;
                break;
            case 16:
                //WIDGET SINGLE 1 BACKGROUND NAME 2 BUTTONS
                resId = R.string.widget_2x1_background_name_2buttons;
                break;
            // Has the same label as case 15 but uses the 1x1 name string rather than a 2x1 one.
            case 17:
                //WIDGET SINGLE 1 BACKGROUND NAME PHOTO
                resId = R.string.widget_1x1_background_name_photo;
                break;
            case 18:
                //WIDGET SINGLE 2 BACKGROUND NAME MESSAGE 2BUTTONS
                resId = R.string.widget_2x2_background_name_message_2buttons;
                break;
            // Has the same label as case 21, but the strings differ: photo_background here and
            // background_photo at 21. Keep both when editing either case.
            case 19:
                //WIDGET SINGLE 2 BACKGROUND PHOTO 2BUTTONS 2
                resId = R.string.widget_2x2_photo_background_2buttons2;
                break;
            case 20:
                //WIDGET SINGLE 2 BACKGROUND PHOTO MESSAGE
                resId = R.string.widget_2x2_background_photo_message;
                break;
            case 21:
                //WIDGET SINGLE 2 BACKGROUND PHOTO 2BUTTONS 2
                resId = R.string.widget_2x2_background_photo_2buttons2;
                break;
            case 22:
                //WIDGET SINGLE 2 BACKGROUND NAME MESSAGE
                resId = R.string.widget_2x2_background_name_message;
                break;
            case 23:
                //WIDGET SINGLE 1 BACKGROUND PHOTO NAME MESSAGE 2BUTTONS
                resId = R.string.widget_4x1_background_photo_name_message_2buttons;
                break;
            case 24:
                //WIDGET SINGLE 1 BACKGROUND PHOTO MESSAGE 2BUTTONS
                resId = R.string.widget_4x1_background_photo_message_2buttons;
                break;
            case 25:
                //WIDGET SINGLE 1 BACKGROUND PHOTO MESSAGE
                resId = R.string.widget_4x1_background_photo_message;
                break;
            case 26:
                //WIDGET SINGLE 1 BACKGROUND NAME BUTTONS PHOTO NAME BUTTONS
                resId = R.string.widget_4x1_background_buttons_photo_name_buttons;
                break;
            case 27:
                //WIDGET SINGLE 2 BACKGROUND PHOTO BUTTONS MESSAGE
                resId = R.string.widget_4x2_background_photo_buttons_message;
                break;
            case 28:
                //WIDGET SINGLE 2 BACKGROUND BUTTONS PHOTO NAME MESSAGE
                resId = R.string.widget_4x2_background_buttons_photo_name_message;
                break;
            case 29:
                //WIDGET SINGLE 2 BACKGROUND NAME BUTTONS MESSAGE
                resId = R.string.widget_4x2_background_name_buttons_message;
                break;
            case 30:
                //WIDGET SINGLE 4 PHOTO BUTTONS NAME MESSAGE
                resId = R.string.widget_4x3_photo_buttons_name_message;
                break;
            case 31:
                //WIDGET SINGLE 4 PHOTO
                resId = R.string.widget_4x3_photo;
                break;
            case 32:
                //WIDGET SINGLE 4 PHOTO MESSAGE BUTTONS
                resId = R.string.widget_4x3_photo_message_buttons;
                break;
            case 33:
                //WIDGET GROUP 9 PHOTO NAME
                resId = R.string.widget_group_large_photo;
                break;
            case 34:
                //WIDGET GROUP 4 PHOTO NAME
                resId = R.string.widget_group_middle_photo;
                break;
            case 35:
                //WIDGET GROUP 9 PHOTO
                resId = R.string.widget_group_tiny_photo;
                break;
            case 36:
                //WIDGET GROUP 4 BACKGROUND PHOTO ICONS
                resId = R.string.widget_2x2_photo_background_2buttons;
                break;
            // Same string stem as case 19 without the trailing 2; they are separate resources.
            case 37:
                //WIDGET GROUP 4 BACKGROUND BUTTONS PHOTO NAME
                resId = R.string.widget_2x2_background_2buttons_photo_name;
                break;
            case 38:
                //WIDGET GROUP 2 PHOTO BACKGROUND NAME BUTTONS
                resId = R.string.widget_2x1_photo_background_2buttons_name;
                break;
            // In ids 39 to 42, 39 and 41 are the background variants, and 39 and 40 add a button
            // that 41 and 42 lack. Ids 43 to 46 follow the same pattern for the last-call widget,
            // with 45 and 46 adding the button.
            case 39:
                //WIDGET SINGLE 1 FOR LAST SMS BACKGROUND
                resId = R.string.widget_4x1_for_last_sms_background_name_date_message_button;
                break;
            case 40:
                //WIDGET SINGLE 1 FOR LAST SMS
                resId = R.string.widget_4x1_for_last_sms_name_date_message_button;
                break;
            case 41:
                //WIDGET SINGLE 1 FOR LAST SMS BACKGROUND
                resId = R.string.widget_4x1_for_last_sms_background_name_date_message;
                break;
            case 42:
                //WIDGET SINGLE 1 FOR LAST SMS
                resId = R.string.widget_4x1_for_last_sms_name_date_message;
                break;
            case 43:
                //WIDGET SINGLE 1 FOR LAST CALL BACKGROUND NAME DATE TYPE
                resId = R.string.widget_4x1_for_last_call_background_name_date_type;
                break;
            case 44:
                //WIDGET SINGLE 1 FOR LAST CALL NAME DATE TYPE
                resId = R.string.widget_4x1_for_last_call_name_date_type;
                break;
            case 45:
                //WIDGET SINGLE 1 FOR LAST CALL BACKGROUND NDTB
                resId = R.string.widget_4x1_for_last_call_background_name_date_type_button;
                break;
            case 46:
                //WIDGET SINGLE 1 FOR LAST CALL NDTB
                resId = R.string.widget_4x1_for_last_call_name_date_type_button;
                break;
            // Has no label and reuses the case 0 name, so both ids show the same text.
            case 47:
                resId = R.string.widget_1x1_photo;
                break;
            // Ids 48, 49 and 50 all reuse the case 40 string, so these widgets show the same name
            // as each other and as id 40.
            case 48:
                //WIDGET SINGLE 1 FOR LAST SMS MESSAGE
                resId = R.string.widget_4x1_for_last_sms_name_date_message_button;
                break;
            case 49:
                //WIDGET SINGLE 1 FOR LAST SMS MESSAGE BACKGROUND
                resId = R.string.widget_4x1_for_last_sms_name_date_message_button;
                break;
            case 50:
                //WIDGET SINGLE 1 FOR LAST SMS MESSAGE BACKGROUND
                resId = R.string.widget_4x1_for_last_sms_name_date_message_button;
                break;
            case 51:
                //WIDGET FOR MINI GROUP
                resId = R.string.widget_group_mini_photo;
                break;
            // Ids 51 and 52 are group variants numbered after the single widgets. A new widget
            // needs a fresh id, 53 or above, because reusing an id changes the name of an existing
            // widget.
            case 52:
                //WIDGET FOR LITTLE GROUP
                resId = R.string.widget_group_little_photo;
                break;
        }
        return resId;
    }

}
