/*
 * Resolves a contact lookup key to rows in the contacts provider. The key becomes a contact URI,
 * then that contact's _ID. The _ID and a MIME type then select the first matching data row, which
 * is returned as a content URI. A failure at any stage gives an empty or null result instead of an
 * exception.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public class ContactManager {

    private static ContactManager instance = null;
    private static final String TAG = "ContactManager";

    public static ContactManager getInstance() {
        if (instance == null)
            instance = new ContactManager();
        return instance;
    }

    /**
     * Returns null for a key that matches no contact, or when the lookup throws.
     */
    public static Uri getContactUriByLookupKey(Context context, String lookupKey) {
        try {
            Uri LOOKUP_URI = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
            return ContactsContract.Contacts.lookupContact(context.getContentResolver(), LOOKUP_URI);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "" rather than null when the key is empty, cannot be resolved or the query fails, so
     * callers test the result with TextUtils.isEmpty.
     */
    public static String getContactIdByLookupKey(Context context, String lookupKey) {
        String id = "";
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri lookupUri = getContactUriByLookupKey(context, lookupKey);
            String[] PROJECTION = new String[]{ContactsContract.Contacts._ID};
            Cursor c = null;
            if (lookupUri != null) {
                try {
                    // Appending LIMIT to the sort order makes the provider return at most one row,
                    // the one with the lowest ID.
                    c = context.getContentResolver().query(lookupUri, PROJECTION, null, null,
                            ContactsContract.Contacts._ID + " ASC LIMIT 1");
                    if (c != null) {
                        if (c.moveToFirst())
                            id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        c.close();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return id;
    }

    public Uri getUriByLookupKeyAndMimeType(Context context, String lookupKey, String mimeType) {
        String id = ContactManager.getContactIdByLookupKey(context, lookupKey);
        if (!TextUtils.isEmpty(id))
            return getUriByContactIdAndMimeType(context, id, mimeType);
        return null;
    }

    /**
     * Selects the Data row with this contact ID and MIME type that has the lowest _ID, with both
     * values bound as arguments. Returns null when id is empty, nothing matches or the query
     * throws.
     */
    public Uri getUriByContactIdAndMimeType(Context context, String id, String mimeType) {
        Uri returnUri = null;
        if (!TextUtils.isEmpty(id)) {
            Uri lookupUri = ContactsContract.Data.CONTENT_URI;
            String[] PROJECTION = new String[]{ContactsContract.Data._ID};
            Cursor c;
            String[] selectionArgs = new String[]{id, mimeType};
            try {
                c = context.getContentResolver().query(lookupUri,
                        PROJECTION,
                        ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?",
                        selectionArgs,
                        ContactsContract.Data._ID + " ASC LIMIT 1");
                if (c != null) {
                    if (c.moveToFirst())
                        returnUri = Uri.parse(ContactsContract.AUTHORITY_URI + "/data/" + c.getString(0));
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnUri;
    }

}
