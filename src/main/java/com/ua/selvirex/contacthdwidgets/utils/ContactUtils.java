/*
 * Reads one device contact's details from the Android contacts provider, keyed by its lookup key,
 * and turns them, along with contact groups and their members, into the app's User and
 * ContactGroup objects. Most single-value lookups either resolve the key to a contact URI through
 * getContactUriByLookupKey, or filter Data rows by the "lookup" column plus a MIME type, then read
 * only the first row and close the cursor. Most methods catch and print exceptions and fall back
 * to an empty string, empty array or null, so callers test length or emptiness rather than
 * handling errors. getAllContactDataByLookupKey calls the per-kind lookups one after another with
 * the same key and copies what they find into a single User. Every member is static; the only
 * shared state is the SDK level read once when the class loads.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.db.entity.ContactGroup;
import com.ua.selvirex.contacthdwidgets.db.entity.User;

import java.util.ArrayList;
import java.util.List;

public class ContactUtils {
    /**
     * Read once at class load; it gates the photo URI and thumbnail columns, which are only
     * queried from Honeycomb (API 11) on.
     */
    private static final int CURRENT_SDK_VERSION = Build.VERSION.SDK_INT;
    private static final String TAG = ContactUtils.class.getSimpleName();

    /**
     * Resolves a lookup key to the contact's current content URI; lookupContact returns null when
     * no contact matches, which getContactIdByLookupKey and getPhotoUriByLookupKey check before
     * querying.
     */
    public static Uri getContactUriByLookupKey(Context context, String LookupKey) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, LookupKey);
        return ContactsContract.Contacts.lookupContact(context.getContentResolver(), lookupUri);
    }

    /**
     * The reverse of getContactUriByLookupKey: it reads the LOOKUP_KEY column from the given
     * contact URI. It returns "" when the URI is null, no row comes back or the query throws.
     */
    public static String getLookupKeyByContactUri(Context context, Uri contactUri) {
        String lookupKey = "";
        if (contactUri != null) {
            String[] projection = {ContactsContract.Contacts.LOOKUP_KEY};
            try {
                // " LIMIT 1" is appended to the sort-order text so only the lowest-_ID row is
                // wanted; the single-row lookups below repeat this pattern.
                Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, BaseColumns._ID + " ASC LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Index 0 is LOOKUP_KEY, the only column in the projection.
                        lookupKey = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lookupKey;
    }

    /**
     * Resolves the key to a URI, then reads that contact's _ID as a string, because callers pass
     * it straight into selectionArgs (getPhoneArrayByLookupKey, getUriByLookupKeyAndMimeType). It
     * returns "" for an empty key or when no contact matches.
     */
    public static String getContactIdByLookupKey(Context context, String lookupKey) {
        String id = "";
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri contactUri = getContactUriByLookupKey(context, lookupKey);
            String[] projection = {BaseColumns._ID};
            if (contactUri != null) {
                Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, BaseColumns._ID + " ASC LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                    }
                    cursor.close();
                }
            }
        }
        return id;
    }

    /**
     * Queries DISPLAY_NAME on the contact URI resolved from the key; any exception from the query
     * is printed and leaves the result as "".
     */
    public static String getContactNameByLookupKey(Context context, String lookupKey) {
        String name = "";
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri contactUri = getContactUriByLookupKey(context, lookupKey);
            String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};
            try {
                Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Returns the contact's PHOTO_URI as a string for getPhotoBitmapByLookupKey to parse. It
     * returns "" below API 11, for an empty key, for an unknown contact, or when the contact has
     * no photo row value.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getPhotoUriByLookupKey(Context context, String lookupKey) {
        String photoUri = "";
        // The SDK check comes first, so on older devices no lookup runs at all and the API 11
        // column is never requested.
        if (CURRENT_SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB && !TextUtils.isEmpty(lookupKey)) {
            Uri contactUri = getContactUriByLookupKey(context, lookupKey);
            if (contactUri != null) {
                String[] projection = {ContactsContract.CommonDataKinds.Contactables.PHOTO_URI};
                Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        photoUri = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        return photoUri;
    }

    /**
     * Loads the full photo through MediaStore.Images.Media.getBitmap, which opens the URI with the
     * content resolver and decodes it. It returns null when there is no photo URI or decoding
     * throws; getAllContactDataByLookupKey scales the result itself.
     */
    public static Bitmap getPhotoBitmapByLookupKey(Context context, String lookupKey) {
        Bitmap bitmap = null;
        String photoUri = getPhotoUriByLookupKey(context, lookupKey);
        try {
            if (!TextUtils.isEmpty(photoUri)) {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoUri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Resolves the key to a contact id, then reads every Phone row of that contact in _ID order.
     * Each number has its spaces removed and is kept only if it does not overlap an earlier one.
     * Example: "050 123 4567", "+38 050 123 4567" and "123 4567" become "0501234567",
     * "+380501234567" and "1234567"; only the first is kept, because the second contains it and
     * the third is contained in it.
     */
    public static String[] getPhoneArrayByLookupKey(Context context, String lookupKey) {
        String[] phoneNumbers = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            String contactId = getContactIdByLookupKey(context, lookupKey);
            Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
            String[] selectionArgs = {contactId};
            String sortOrder = ContactsContract.CommonDataKinds.Phone._ID + " ASC";
            try {
                Cursor phoneCursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
                if (phoneCursor != null) {
                    List<String> list = new ArrayList<>();
                    while (phoneCursor.moveToNext()) {
                        String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String rawPhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(rawPhoneNumber)) {
                            // Stripping every space before the containment test lets the same
                            // number in different formatting collide, as in the example above.
                            String adjustedPhoneNumber = rawPhoneNumber.replace(" ", "").trim();
                            if (list.size() > 0) {
                                // Skip numbers that contain or are contained in an already collected one
                                boolean stop = false;
                                for (String data : list) {
                                    // Checks both directions, so a shorter local form and a longer
                                    // international form of one number count as duplicates; the
                                    // first one seen wins.
                                    stop = stop || data.contains(adjustedPhoneNumber) || adjustedPhoneNumber.contains(data);
                                    if (stop)
                                        break;
                                }
                                if (!stop)
                                    list.add(adjustedPhoneNumber);
                            } else
                                list.add(adjustedPhoneNumber);
                        }
                    }
                    // The array keeps insertion order, so element 0 is the earliest surviving
                    // number by _ID, which getAllContactDataByLookupKey treats as the primary one.
                    phoneNumbers = list.toArray(new String[]{});
                    phoneCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phoneNumbers;
    }

    /**
     * Filters Email rows directly by the lookup column, with no id resolution and no sort order,
     * so the order of the results is whatever the provider returns. The array is sized from
     * getCount before iterating, and each row fills the next slot.
     */
    public static String[] getEmailArrayByLookupKey(Context context, String lookupKey) {
        String[] emails = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri contentUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String[] projection = {ContactsContract.CommonDataKinds.Email.DATA};
            String selection = "lookup=?";
            String[] selectionArgs = {lookupKey};
            try {
                Cursor emailCursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
                if (emailCursor != null) {
                    int count = emailCursor.getCount();
                    emails = new String[count];
                    int position = 0;
                    while (emailCursor.moveToNext()) {
                        // Index 0 is Email.DATA, the address itself.
                        emails[position] = emailCursor.getString(0);
                        position++;
                    }
                    emailCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return emails;
    }

    /**
     * Reads the IM rows of this contact whose protocol column (DATA5) holds PROTOCOL_SKYPE, and
     * returns DATA1, the handle column of IM rows, from the first match. It returns "" for an
     * empty key, when there is no such row, or when the query throws.
     */
    public static String getSkypeLoginByLookupKey(Context context, String lookupKey) {
        String skypeLogin = "";
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri contentUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.Data.DATA5, ContactsContract.Data.DATA1};
            String selection = "lookup=? and " + ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.Data.DATA5 + "=?";
            // Selection args are strings, so the protocol constant is passed as its decimal text
            // and matched against DATA5 of the IM rows.
            String[] selectionArgs = {lookupKey, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
                    String.valueOf(ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE)};
            try {
                Cursor dataCursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs,
                        ContactsContract.Data.DATA5 + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        int protocol = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.Data.DATA5));
                        skypeLogin = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DATA1));
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return skypeLogin;
    }

    /**
     * Returns DATA3 from every Data row of the contact that has the given custom MIME type, in
     * provider order. The array is sized from getCount, and getAllContactDataByLookupKey stores
     * element 0 as the phone number.
     */
    public static String[] getWhatsAppPhoneNumberArrayByLookupKey(Context context, String lookupKey) {
        String[] whatsAppPhoneNumbers = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.Data.DATA1, ContactsContract.Data.DATA3};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/vnd.com.whatsapp.profile"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
                if (dataCursor != null) {
                    whatsAppPhoneNumbers = new String[dataCursor.getCount()];
                    int count = 0;
                    while (dataCursor.moveToNext()) {
                        String whatsAppId = dataCursor.getString(0);
                        whatsAppPhoneNumbers[count] = dataCursor.getString(1);
                        count++;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return whatsAppPhoneNumbers;
    }


    /**
     * Reads the first Data row of the contact with the "vnd.android.cursor.item/identity" MIME
     * type. The result is either empty or has exactly two elements: DATA1 passed through
     * UIUtils.getNumbersOnly, then the row's display name.
     */
    public static String[] getGooglePlusDataByLookupKey(Context context, String lookupKey) {
        String[] googlePlusData = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/identity"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        googlePlusData = new String[2];
                        String googlePlusId = dataCursor.getString(0);
                        String googlePlusName = dataCursor.getString(1);
                        googlePlusData[0] = UIUtils.getNumbersOnly(googlePlusId);
                        googlePlusData[1] = googlePlusName;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return googlePlusData;
    }

    /**
     * Reads the first matching Data row into four elements in a fixed order: the row _ID passed
     * through UIUtils.getNumbersOnly, the display name, DATA4, then DATA3.
     * getAllContactDataByLookupKey relies on these positions and uses only indexes 2 and 3.
     */
    public static String[] getTelegramDataByLookupKey(Context context, String lookupKey) {
        String[] telegramData = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {BaseColumns._ID, ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME, ContactsContract.Data.DATA4, ContactsContract.Data.DATA3};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        telegramData = new String[4];
                        String telegramId = dataCursor.getString(0);
                        String telegramName = dataCursor.getString(1);
                        String telegramUserName = dataCursor.getString(2);
                        String telegramPhoneNumber = dataCursor.getString(3);
                        telegramData[0] = UIUtils.getNumbersOnly(telegramId);
                        telegramData[1] = telegramName;
                        telegramData[2] = telegramUserName;
                        telegramData[3] = telegramPhoneNumber;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return telegramData;
    }

    /**
     * Returns either an empty array or two elements from the first matching row: the display name
     * at 0 and DATA1 at 1.
     */
    public static String[] getViberDataByLookupKey(Context context, String lookupKey) {
        String[] viberData = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME, ContactsContract.Data.DATA1};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        viberData = new String[2];
                        String viberName = dataCursor.getString(0);
                        String viberPhoneNumber = dataCursor.getString(1);
                        viberData[0] = viberName;
                        viberData[1] = viberPhoneNumber;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return viberData;
    }

    /**
     * Same shape as getViberDataByLookupKey: the display name at 0 and DATA1 at 1. The caller
     * treats index 1 as the profile id that goes into the profile URL.
     */
    public static String[] getLinkedInDataByLookupKey(Context context, String lookupKey) {
        String[] linkedInData = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME, ContactsContract.Data.DATA1};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/vnd.com.linkedin.android.profile"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        linkedInData = new String[2];
                        String linkedInName = dataCursor.getString(0);
                        String linkedInId = dataCursor.getString(1);
                        linkedInData[0] = linkedInName;
                        linkedInData[1] = linkedInId;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return linkedInData;
    }

    /**
     * Same shape as getLinkedInDataByLookupKey, matched on this method's own MIME type: the
     * display name at 0 and DATA1 at 1.
     */
    public static String[] getVkontakteDataByLookupKey(Context context, String lookupKey) {
        String[] vkontakteData = {};
        if (!TextUtils.isEmpty(lookupKey)) {
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME, ContactsContract.Data.DATA1};
            String selection = "lookup=? and mimetype=?";
            String[] selectionArgs = {lookupKey, "vnd.android.cursor.item/vnd.com.vkontakte.android.sendmsg"};
            try {
                Cursor dataCursor = context.getContentResolver().query(dataUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        vkontakteData = new String[2];
                        String vkontakteName = dataCursor.getString(0);
                        String vkontakteId = dataCursor.getString(1);
                        vkontakteData[0] = vkontakteName;
                        vkontakteData[1] = vkontakteId;
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vkontakteData;
    }

    /**
     * Chains the id lookup and the data-row lookup. An unknown key gives an empty id, and then
     * getUriByContactIdAndMimeType returns null without querying.
     */
    public static Uri getUriByLookupKeyAndMimeType(Context context, String lookupKey, String mimeType) {
        String contactId = getContactIdByLookupKey(context, lookupKey);
        return getUriByContactIdAndMimeType(context, contactId, mimeType);
    }


    /**
     * Finds the lowest-_ID Data row of the contact with the given MIME type and appends its _ID to
     * the contacts data URI prefix; for example, row 42 gives ".../data/42". It returns null for
     * an empty id, when nothing matches, or when the query throws.
     */
    public static Uri getUriByContactIdAndMimeType(Context context, String contactId, String mimeType) {
        Uri dataUri = null;
        if (!TextUtils.isEmpty(contactId)) {
            Uri contactDetailsUri = ContactsContract.Data.CONTENT_URI;
            String[] projection = {BaseColumns._ID};
            String selection = "contact_id=? and mimetype=?";
            String[] selectionArgs = {contactId, mimeType};
            try {
                Cursor dataCursor = context.getContentResolver().query(contactDetailsUri, projection, selection, selectionArgs,
                        BaseColumns._ID + " ASC LIMIT 1");
                if (dataCursor != null) {
                    if (dataCursor.moveToFirst()) {
                        String dataId = dataCursor.getString(0);
                        dataUri = Uri.parse("content://com.android.contacts/data/" + dataId);
                    }
                    dataCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataUri;
    }

    /**
     * Builds a User by running each lookup in turn with the same key, so one call issues many
     * separate provider queries. The name and Skype login are always set, possibly to "". Every
     * other field is set only when its lookup found data, and the per-feature lookup keys are
     * stored only then.
     */
    public static User getAllContactDataByLookupKey(Context context, String lookupKey) {
        User user = new User();
        user.setName(getContactNameByLookupKey(context, lookupKey));

        //getImportImage
        Bitmap bitmap = getPhotoBitmapByLookupKey(context, lookupKey);
        if (bitmap != null) {
            // The decoded photo is scaled to BitmapProcessingManager's large image type before
            // being turned into bytes, so the full-size bitmap itself is never stored.
            byte[] photoBytes = BytesBitmap.getBytes(BitmapProcessingManager.getInstance().getScaledBitmapByByteSize(bitmap, BitmapProcessingManager.ImageType.large));
            user.setImportedPhotoByteArray(photoBytes);
            user.setHaveImage(true);
        }

        //checkPhoneNumbers
        String[] phoneNumbers = getPhoneArrayByLookupKey(context, lookupKey);
        // The contact's lookup key is stored only when it has at least one phone number. The call
        // and SMS action ids change to 3 and 2 only when more than one distinct number survives
        // deduplication.
        if (phoneNumbers.length > 0) {
            user.setLookupKey(lookupKey);
            user.setPhoneNumber(phoneNumbers[0]);
            if (phoneNumbers.length > 1) {
                user.setCallButtonActionId(3);
                user.setSmsButtonActionId(2);
            }
        }

        //checkEmailAddress
        String[] emails = getEmailArrayByLookupKey(context, lookupKey);
        if (emails.length > 0) {
            user.setEmail(emails[0]);
            user.setEmailLookupKey(lookupKey);
            // With several addresses the email action id becomes 1, otherwise 0; in both cases
            // only the first address is stored.
            user.setEmailButtonActionId(emails.length > 1 ? 1 : 0);
        }

        //checkSkypeLogin
        String skypeLogin = getSkypeLoginByLookupKey(context, lookupKey);
        user.setSkypeLogin(skypeLogin);

        //checkGooglePlusData
        String[] googlePlusData = getGooglePlusDataByLookupKey(context, lookupKey);
        // A non-empty result always has two elements, so index 1 exists. The display name fills
        // both the name and the name code, and the image URI is reset to "".
        if (googlePlusData.length > 0) {
            user.setGooglePlusId(googlePlusData[0]);
            user.setGooglePlusName(googlePlusData[1]);
            user.setGooglePlusNameCode(googlePlusData[1]);
            user.setGooglePlusImageUri("");
        }

        //checkWhatsAppData
        String[] whatsAppData = getWhatsAppPhoneNumberArrayByLookupKey(context, lookupKey);
        // Only the first value is kept, even when several matching rows exist.
        if (whatsAppData.length > 0) {
            user.setWhatsAppLookupKey(lookupKey);
            user.setWhatsAppPhoneNumber(whatsAppData[0]);
        }

        //checkTelegramData
        String[] telegramData = getTelegramDataByLookupKey(context, lookupKey);
        // Elements 2 (DATA4) and 3 (DATA3) become the id and phone number; the numeric id and the
        // name at 0 and 1 are not stored.
        if (telegramData.length > 0) {
            user.setTelegramId(telegramData[2]);
            user.setTelegramLookupKey(lookupKey);
            user.setTelegramPhoneNumber(telegramData[3]);
        }

        //checkViberData
        String[] viberData = getViberDataByLookupKey(context, lookupKey);
        // Only DATA1 at index 1 is stored; the display name at 0 is unused.
        if (viberData.length > 0) {
            user.setViberLookupKey(lookupKey);
            user.setViberPhoneNumber(viberData[1]);
        }

        //checkLinkedInData
        String[] linkedInData = getLinkedInDataByLookupKey(context, lookupKey);
        if (linkedInData.length > 0) {
            user.setLinkedinName(linkedInData[0]);
            user.setLinkedinId(linkedInData[1]);
            user.setLinkedinLookupKey(lookupKey);
            // The profile URL is built by appending the DATA1 id to a fixed profile-view address,
            // so an empty id gives a URL that has no id value.
            String profileUrl = "https://www.linkedin.com/profile/view?id=" + linkedInData[1];
            user.setLinkedinProfileUrl(profileUrl);
            user.setLinkedinButtonActionId(0);
        }

        //checkVkontakteData
        String[] vkontakteData = getVkontakteDataByLookupKey(context, lookupKey);
        // Stores the name and the id, and sets the button action to 0, with no lookup key and no
        // URL, unlike the branch above.
        if (vkontakteData.length > 0) {
            user.setVkontakteName(vkontakteData[0]);
            user.setVkontakteId(vkontakteData[1]);
            user.setVkontakteButtonActionId(0);
        }

        return user;
    }

    /**
     * Lists contact groups that are not marked deleted, sorted by title with localized collation,
     * and skips any group whose title is null. The CursorLoader is driven by hand: startLoading,
     * then loadInBackground, which runs the query on the calling thread. The finally block stops
     * the loader and closes the cursor even if iteration throws. Unlike most methods here,
     * exceptions are not caught.
     */
    public static ArrayList<ContactGroup> getContactsGroups(Context context) {
        ArrayList<ContactGroup> contactGroups = new ArrayList<>();
        Uri groupsUri = ContactsContract.Groups.CONTENT_URI;
        String[] projection = {ContactsContract.Groups._ID, ContactsContract.Groups.ACCOUNT_TYPE, ContactsContract.Groups.TITLE};
        CursorLoader loader = new CursorLoader(context, groupsUri, projection, ContactsContract.Groups.DELETED +
                " != '1'", null, ContactsContract.Groups.TITLE + " COLLATE LOCALIZED ASC");
        Cursor groupsCursor = null;
        try {
            loader.startLoading();
            groupsCursor = loader.loadInBackground();
            if (groupsCursor != null) {
                while (groupsCursor.moveToNext()) {
                    // Columns are read by position and follow the projection order: id, account
                    // type, title.
                    final long gid = groupsCursor.getLong(0);
                    final String account_type = groupsCursor.getString(1);
                    final String groupTitle = groupsCursor.getString(2);
                    if (groupTitle != null) {
                        contactGroups.add(new ContactGroup(gid, account_type, groupTitle));
                    }
                }
            }
        } finally {
            loader.stopLoading();
            if (groupsCursor != null) {
                groupsCursor.close();
            }
        }
        return contactGroups;
    }

    /**
     * -1 lists all contacts and -2 only starred ones, from the Contacts table; a group lists its
     * members from their group-membership rows. Each row yields a User with its lookup key, name
     * and, from API 11, a thumbnail URI.
     */
    public static ArrayList<User> getContactsByGroupId(Context context, long groupId) {
        ArrayList<User> linkedListUser = new ArrayList<>();
        // Contacts has one row per contact; Data has one per phone, address, membership and so on.
        Uri uri = groupId < 0 ? ContactsContract.Contacts.CONTENT_URI : ContactsContract.Data.CONTENT_URI;
        String[] projectionBefore11 = {ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME};
        String[] projectionAfter11 = {ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI};
        // -1 selects all contacts, -2 selects starred contacts
        String whereClause = null;
        if (groupId == -1) {
            whereClause = null;
        } else if (groupId == -2) {
            whereClause = ContactsContract.Contacts.STARRED + " = 1";
        } else {
            // Only non-negative ids reach this branch. The group id is concatenated into the
            // clause as a number, while the MIME type is bound through selectionArgs, so only
            // group-membership rows of that group match.
            whereClause = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = " + groupId
                    + " AND " + ContactsContract.Data.MIMETYPE + "=?";
        }
        // Below API 11 the projection leaves out the thumbnail column, and the matching check in
        // the loop keeps the code from reading a column the cursor lacks.
        String[] projection = CURRENT_SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB ? projectionAfter11 : projectionBefore11;
        // Only the group query has a "?" placeholder, so only it gets the membership MIME type as
        // its argument.
        String[] selectionArgs = groupId < 0 ? null : new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE};
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC ";
        try {
            Cursor cursor = context.getContentResolver().query(uri, projection, whereClause, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    User linkedUser = new User();
                    // Data rows expose the owning contact's LOOKUP_KEY and DISPLAY_NAME, so the
                    // same column reads work whether the cursor came from Contacts or from Data.
                    String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    if (CURRENT_SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB) {
                        String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                        // Only the thumbnail URI string is stored here; no image is loaded, unlike
                        // getAllContactDataByLookupKey.
                        linkedUser.setImportedPhotoUri(photo);
                    }
                    linkedUser.setLookupKey(lookupKey);
                    linkedUser.setName(name);
                    linkedListUser.add(linkedUser);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkedListUser;
    }
}
