/*
 * Reads widget settings, users and SIM-card phone records through the app's content provider, and
 * builds the user selection clause. Each query method runs one ContentResolver query, reads at
 * most the first row or hands the cursor on to be converted, and returns null when nothing
 * matches. getUsers depends on getWhereUserIdList to turn an underscore-separated id string into a
 * selection. The SIM slot lookup combines the stored phone-to-slot record with the general SIM
 * setting held in Preferences, and that setting takes priority. The singleton and the Preferences
 * reference are shared static state.
 */
package com.ua.selvirex.contacthdwidgets.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.db.SimCardPhoneDbSchema;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.SimCardGeneralSettingsType;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.SortUtils;

import java.util.ArrayList;

/**
 * Helper for reading data
 */
public class ReadDataHelper {

    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static ReadDataHelper instance = null;

    /**
     * Captured once when the class loads, so every call to getSimCardSlotId reads the same
     * Preferences object.
     */
    private static Preferences preferences = Preferences.getInstance();

    public static ReadDataHelper getInstance() {
        if (instance == null) {
            instance = new ReadDataHelper();
        }
        return instance;
    }

    /**
     * Get widget settings
     *
     * @param context  context
     * @param widgetId widget id
     */
    public Widget getWidget(Context context, int widgetId) {
        Widget widget = null;

        // Matches on the widget id and relies on SORT_ORDER_DESC_LIMIT_1, so only the first row of
        // that ordering is read.
        Cursor cursor = context.getContentResolver().query(
                WidgetDbSchema.CONTENT_URI,
                WidgetDbSchema.Query.PROJECTION,
                WidgetDbSchema.Columns.WIDGET_ID + "=?",
                new String[]{String.valueOf(widgetId)},
                WidgetDbSchema.SORT_ORDER_DESC_LIMIT_1
        );
        if (cursor != null) {
            try {
                // An empty cursor leaves widget null, and so does a failure in Widget.fromCursor,
                // because that is caught and only printed.
                if (cursor.moveToFirst()) {
                    widget = Widget.fromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when row parsing throws.
                cursor.close();
            }
        }

        return widget;
    }

    /**
     * Get users
     *
     * @param context context
     * @param idsText ids text
     */
    public ArrayList<User> getUsers(Context context, String idsText) {
        // The selection comes from getWhereUserIdList and has no bound arguments. The cursor goes
        // to User.cursorToUserHashMap, and the map goes with the original id text to
        // SortUtils.getSortedUserList, which builds the returned list.
        return SortUtils.getSortedUserList(
                idsText,
                User.cursorToUserHashMap(
                        context.getContentResolver().query(
                                UserDbSchema.CONTENT_URI,
                                UserDbSchema.Query.PROJECTION,
                                getWhereUserIdList(idsText),
                                null,
                                null
                        )
                )
        );
    }

    /**
     * Get where user id list
     *
     * @param idsText ids text
     */
    public String getWhereUserIdList(String idsText) {
        String idList = null;

        if (!TextUtils.isEmpty(idsText)) {

            // For example, "12_7" becomes ["12","7"] and ends up as ID='12' or ID='7'. An input of
            // "_" splits into an empty array, so the fallback below applies.
            String[] ids = idsText.split("_");

            if (ids.length > 0) {
                for (String id : ids) {
                    if (TextUtils.isEmpty(idList)) {
                        // DatabaseUtils.sqlEscapeString quotes each id and doubles any single
                        // quote inside it, so ids cannot break out of the literal.
                        idList = UserDbSchema.Columns.ID + "=" +
                                DatabaseUtils.sqlEscapeString(id);
                    } else {
                        idList = idList + " or " + UserDbSchema.Columns.ID +
                                "=" + DatabaseUtils.sqlEscapeString(id);
                    }
                }
            }
        }

        // A null selection would return every row, so empty input gets a clause that compares the
        // id with an empty literal instead.
        if (TextUtils.isEmpty(idList)) {
            idList = UserDbSchema.Columns.ID + "=''";
        }

        return idList;
    }

    /**
     * Get sim card slot id
     *
     * @param context     context
     * @param phoneNumber phone number
     */
    public static Integer getSimCardSlotId(Context context, String phoneNumber) {
        Integer slotId = null;

        Cursor cursor = context.getContentResolver().query(
                SimCardPhoneDbSchema.CONTENT_URI,
                SimCardPhoneDbSchema.Query.PROJECTION,
                SimCardPhoneDbSchema.Columns.PHONE_NUMBER + "=?",
                new String[]{phoneNumber},
                SimCardPhoneDbSchema.SORT_ORDER_DESC_LIMIT_1

        );

        if (cursor != null) {
            // Only the first row of the SORT_ORDER_DESC_LIMIT_1 ordering for this number is used.
            // With no match, slotId stays null unless the setting below assigns it.
            if (cursor.moveToFirst()) {
                slotId = SimCardPhone.fromCursor(cursor).getSlotId();
            }
            cursor.close();
        }

        int id = preferences.getSimCardGeneralSettingsId();
        // The general SIM setting overrides the stored slot: USE_DEFAULT gives -1, SIM_1 gives 0
        // and SIM_2 gives 1. Any other type keeps the value read from the table.
        switch (SimCardGeneralSettingsType.getTypeById(id)) {
            case USE_DEFAULT: {
                slotId = -1;
                break;
            }
            case SIM_1: {
                slotId = 0;
                break;
            }
            case SIM_2: {
                slotId = 1;
                break;
            }
        }

        return slotId;
    }

    /**
     * Get sim card by phone number
     *
     * @param context     context
     * @param phoneNumber phone number
     */
    public static SimCardPhone getSimCardByPhoneNumber(
            Context context, String phoneNumber) {
        // Returns the whole record for the number, unlike getSimCardSlotId, and leaves out the
        // preference override, so the stored slot comes back unchanged.
        SimCardPhone simCardPhone = null;

        Cursor cursor = context.getContentResolver().query(
                SimCardPhoneDbSchema.CONTENT_URI,
                SimCardPhoneDbSchema.Query.PROJECTION,
                SimCardPhoneDbSchema.Columns.PHONE_NUMBER + "=?",
                new String[]{phoneNumber},
                SimCardPhoneDbSchema.SORT_ORDER_DESC_LIMIT_1
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                simCardPhone = SimCardPhone.fromCursor(cursor);
            }
            cursor.close();
        }

        return simCardPhone;
    }

}
