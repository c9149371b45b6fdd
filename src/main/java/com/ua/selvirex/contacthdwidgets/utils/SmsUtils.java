package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the stock SMS store.
 */
public class SmsUtils {

    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * The id of the conversation with this number, or null when there is none or the SMS store
     * can't be read (READ_SMS is not granted). Callers then open a new message instead.
     */
    public static String getSmsThreadId(Context context, String number) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_URI, new String[]{"thread_id"},
                    "address=?", new String[]{number}, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            L.e("SmsUtils", "getSmsThreadId: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * How many received messages from this number are still unread; 0 when the SMS store can't be
     * read.
     */
    public static int getUnreadSmsCount(Context context, String number) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.withAppendedPath(SMS_URI, "inbox"), new String[]{"_id"},
                    "address=? AND read=0", new String[]{number}, null);
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            L.e("SmsUtils", "getUnreadSmsCount: " + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
