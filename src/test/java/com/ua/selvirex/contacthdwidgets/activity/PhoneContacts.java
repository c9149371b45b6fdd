/*
 * A content provider registered under the contacts authority that answers queries from a fixed
 * in-memory data set. query() gets its rows from table(), which picks the groups, contacts or data
 * set from the first path segment and narrows it by the rest of the path. matches() then filters
 * those rows with a small selection grammar, and the kept rows are projected into a MatrixCursor.
 * openFile serves one generated photo, and every write is a no-op. The static helpers install the
 * provider and a contact picker, reset shared state after a test, build picker results, and read
 * or write the app's own profile table through the content resolver.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.content.FileProvider;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts as the contacts provider shows them: Ann (1, "ann", starred, with a photo,
 * two numbers, two addresses and every messenger), Bob (2, "bob") and Cat (3, "cat"), one data row
 * per item; Ann and Bob are in group 5 ("Family"), group 6 is deleted. Also a contact picker.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * MIME types for messenger data rows; they are package-visible so that tests can refer to
     * them.
     */
    static final String WHATSAPP = "vnd.android.cursor.item/vnd.com.whatsapp.profile";
    static final String TELEGRAM = "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile";
    static final String VIBER = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message";
    static final String LINKEDIN = "vnd.android.cursor.item/vnd.com.linkedin.android.profile";
    /**
     * KEYS and NAMES are indexed by contact id minus one: contact 1 is index 0.
     */
    static final String[] KEYS = {"ann", "bob", "cat"};
    static final String[] NAMES = {"Ann Lee", "Bob Stone", "Cat Moss"};
    /**
     * The first number is stored in its data row with spaces, as "+380 50 111 11 11", while this
     * constant and the messenger rows use the compact form.
     */
    static final String[] ANN_PHONES = {"+380501111111", "+380672222222"};
    static final String[] ANN_EMAILS = {"ann@home.ua", "ann@work.ua"};
    /**
     * The default projection. Positions 8 to 11 (data1, data3, data4, data5) are the targets of
     * the i + 5 mapping in table().
     */
    private static final String[] COLUMNS = {"_id", "contact_id", "lookup", "display_name", "starred", "photo_uri",
            "photo_thumb_uri", "mimetype", "data1", "data3", "data4", "data5", "account_type", "title", "deleted"};
    /**
     * Each entry is {data _id, contact_id, mimetype, data1, data3, data4, data5}. Group membership
     * keeps the group id in data1, and the Im row keeps its protocol in data5.
     */
    private static final Object[][] DATA = {
            {11, 1, StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", null, null, null},
            {12, 1, Phone.CONTENT_ITEM_TYPE, "+380 50 111 11 11", null, null, null},
            {13, 1, Phone.CONTENT_ITEM_TYPE, ANN_PHONES[1], null, null, null},
            {14, 1, Email.CONTENT_ITEM_TYPE, ANN_EMAILS[0], null, null, null},
            {15, 1, Email.CONTENT_ITEM_TYPE, ANN_EMAILS[1], null, null, null},
            {16, 1, Im.CONTENT_ITEM_TYPE, "ann.skype", null, null, String.valueOf(Im.PROTOCOL_SKYPE)},
            {17, 1, WHATSAPP, "380501111111@s.whatsapp.net", ANN_PHONES[0], null, null},
            {18, 1, TELEGRAM, "tg", ANN_PHONES[0], "4242", null},
            {19, 1, VIBER, ANN_PHONES[0], null, null, null},
            {20, 1, LINKEDIN, "li77", null, null, null},
            {21, 1, GroupMembership.CONTENT_ITEM_TYPE, "5", null, null, null},
            {22, 2, Phone.CONTENT_ITEM_TYPE, "+380633333333", null, null, null},
            {23, 2, GroupMembership.CONTENT_ITEM_TYPE, "5", null, null, null},
            {24, 3, Phone.CONTENT_ITEM_TYPE, "+380934444444", null, null, null}};

    /** Registers the provider and an exported contact picker for every intent the app may ask. */
    public static void install() {
        // Registering under ContactsContract.AUTHORITY makes every ContactsContract uri the app
        // queries resolve to this class.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.contacts";
        picker.activityInfo.name = "com.android.contacts.Picker";
        picker.activityInfo.exported = true;
        // Three pick intents are covered: by contact item type, by the contacts uri, and by the
        // email directory type. One activity answers them all.
        for (Intent intent : new Intent[]{new Intent(Intent.ACTION_PICK).setType(ContactsContract.Contacts.CONTENT_TYPE),
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.dir/email_v2")}) {
            // Without a resolve info, the package manager finds no activity for the intent;
            // ProfileJobsTest removes one of these to reach the no-picker path.
            shadowOf(TestSupport.app().getPackageManager()).addResolveInfoForIntent(intent, picker);
        }
    }

    /**
     * Leaves nothing for the next test class: the app's singletons (the database helper among
     * them) and FileProvider's roots, which it caches per authority for the whole run.
     */
    public static void cleanUp() {
        TestSupport.reset();
        try {
            // sCache is a private static field of FileProvider, so it is reached by reflection. A
            // lookup failure becomes an AssertionError, so the test run stops loudly instead of
            // leaking cached roots.
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the picker hands back for a contact (index into KEYS). */
    static Intent picked(int contact) {
        // The id is contact + 1 and the key is KEYS[contact]. For example, picked(0) gives a uri
        // ending contacts/lookup/ann/1, which table() matches through its lookup branch.
        return new Intent().setData(ContactsContract.Contacts.getLookupUri(contact + 1, KEYS[contact]));
    }

    static String addUser(User user) {
        // Profiles without an id get a random UUID before insert, so the id returned is always the
        // one stored.
        if (user.getId() == null) user.setRandomUuid();
        TestSupport.app().getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
        return user.getId();
    }

    static User readUser(String id) {
        return User.cursorToUser(TestSupport.app().getContentResolver().query(UserDbSchema.CONTENT_URI,
                UserDbSchema.Query.PROJECTION, UserDbSchema.Columns.ID + "=?", new String[]{id}, null));
    }

    static List<User> readUsers() {
        // Sorting by name ascending lets tests pick profiles by list position.
        return User.cursorToUserList(TestSupport.app().getContentResolver().query(UserDbSchema.CONTENT_URI,
                UserDbSchema.Query.PROJECTION, null, null, UserDbSchema.Columns.NAME + " ASC"));
    }

    /**
     * _id and contact_id are the same here. Only contact 1 is starred and has a photo; its photo
     * uri points back at this provider, where openFile serves it.
     */
    private static Map<String, Object> contact(int id) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("contact_id", id);
        // Ids outside 1 to 3 throw ArrayIndexOutOfBoundsException, because the ids index KEYS and
        // NAMES directly.
        row.put("lookup", KEYS[id - 1]);
        row.put("display_name", NAMES[id - 1]);
        row.put("starred", id == 1 ? 1 : 0);
        row.put("photo_uri", id == 1 ? "content://" + ContactsContract.AUTHORITY + "/contacts/1/photo" : null);
        row.put("photo_thumb_uri", row.get("photo_uri"));
        return row;
    }

    private static List<Map<String, Object>> table(List<String> path) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (path.get(0).equals("groups")) {
            for (int id = 5; id <= 6; id++) {
                Map<String, Object> row = new HashMap<>();
                row.put("_id", id);
                row.put("account_type", "com.google");
                row.put("title", id == 5 ? "Family" : "Old");
                // deleted is id - 5: group 5 gives 0, and group 6 gives 1, so a "deleted = 0"
                // selection hides group 6.
                row.put("deleted", id - 5);
                rows.add(row);
            }
        } else if (path.get(0).equals("contacts")) {
            for (int id = 1; id <= 3; id++) {
                // A lookup path needs at least three segments: contacts, lookup and the key.
                boolean lookup = path.size() > 2 && path.get(1).equals("lookup");
                // A bare contacts path returns all three contacts. A lookup path matches on the
                // key, and any other path matches on the numeric second segment. For example,
                // contacts/2 yields only the second contact, and contacts/1/photo yields the
                // first.
                if (path.size() == 1 || (lookup ? KEYS[id - 1].equals(path.get(2)) : path.get(1).equals(String.valueOf(id)))) {
                    rows.add(contact(id));
                }
            }
        } else {
            // Any other first segment is served as the data table. The second segment selects the
            // rows: all of them when it is empty, one data _id, or the phone or email kinds, as in
            // data/phones or data/emails.
            String kind = path.size() > 1 ? path.get(1) : "";
            for (Object[] data : DATA) {
                // Starting from the owning contact's row gives each data row the joined lookup,
                // display_name and photo columns, before its own _id replaces the contact's.
                Map<String, Object> row = contact((Integer) data[1]);
                row.put("_id", data[0]);
                row.put("mimetype", data[2]);
                // Copies data1, data3, data4 and data5 from array positions 3 to 6 into COLUMNS 8
                // to 11.
                for (int i = 3; i < 7; i++) row.put(COLUMNS[i + 5], data[i]);
                if (kind.isEmpty() || kind.equals(String.valueOf(data[0]))
                        || (kind.equals("phones") && data[2].equals(Phone.CONTENT_ITEM_TYPE))
                        || (kind.equals("emails") && data[2].equals(Email.CONTENT_ITEM_TYPE))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Understands the app's selections: terms "column=?", "column = value" or "column != 'value'" joined by "and". */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        // A null selection keeps every row.
        if (selection == null) return true;
        int arg = 0;
        // Terms are split on "and" surrounded by whitespace, without regard to case.
        for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
            // The limit of 2 splits only at the first "=" or "!=", so a value that contains "="
            // stays whole. For example, "deleted = 0" gives ["deleted", "0"].
            String[] parts = term.split("\\s*!?=\\s*", 2);
            // Each "?" consumes the next selection argument in order. Literal values lose their
            // single quotes and surrounding spaces.
            String value = parts[1].equals("?") ? args[arg++] : parts[1].replace("'", "").trim();
            // Row values are compared as strings, so a missing or null column compares as "null".
            // A term fails when the result of the equality check equals the result of the "!="
            // check. For example, "deleted = 0" on group 6 compares "0" with "1": false == false,
            // so the row is dropped.
            if (value.equals(String.valueOf(row.get(parts[0].trim()))) == term.contains("!=")) return false;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection returns every column in COLUMNS.
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : table(uri.getPathSegments())) {
            if (!matches(row, selection, selectionArgs)) continue;
            Object[] values = new Object[columns.length];
            // Columns that the chosen table does not fill come back as null.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Ann's photo: a 60x40 red picture. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Writes a fresh 60x40 red PNG into the cache dir on every call, whatever the uri, and
        // hands it back read-only.
        File file = new File(getContext().getCacheDir(), "contact_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // openFile may throw only FileNotFoundException, so write failures are rethrown as one
            // with the cause's text.
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored: insert returns no uri, and delete and update report zero rows, so
        // the contact data never changes during a test.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
