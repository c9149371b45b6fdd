/*
 * Counts the missed calls still flagged as new for one phone number, using the call log's number
 * filter. The count is the number of rows in the result.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.text.TextUtils;

public class CallUtils {

    /**
     * Spaces are removed before the number is URI-encoded into the filter path. An empty or null
     * number, a null cursor and any exception, such as a refused call log permission, all give 0.
     */
    public static int getMissedCallCount(Context context, String phoneNumber) {
        int missedCallCount = 0;

        try {
            if (!TextUtils.isEmpty(phoneNumber)) {
                Uri filterUri = Uri.withAppendedPath(
                        CallLog.Calls.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber.replace(" ", ""))
                );

                // The selection uses only constants, so no arguments are bound.
                Cursor cursor = context.getContentResolver()
                        .query(filterUri,
                                new String[]{BaseColumns._ID},
                                CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE +
                                        " and " + CallLog.Calls.NEW + "=1", null, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    missedCallCount = cursor.getCount();
                    cursor.close();
                }
            }
        } catch (Exception e) {
        }

        L.e("CallUtils", "missedCallCount: " + missedCallCount);

        return missedCallCount;
    }
}
