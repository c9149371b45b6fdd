/*
 * Exposes the app's SQLite tables through content URIs of the form entity/<table> for a whole
 * table and entity/<table>/<id> for one row, plus a fixed User path whose updates skip blank
 * values. Each operation matches the URI against sUriMatcher, resolves and checks the table name
 * with getTable against the names collected from Table, then opens a readable or writable database
 * from the shared DatabaseHelper. onCreate must run before any other call, since dbHelper and
 * dbTables are set there.
 */
package com.ua.selvirex.contacthdwidgets.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppContentProvider extends ContentProvider {

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.ua.selvirex.contacthdwidgetspaid");

    private static final int URI_DIR_CODE = 100;
    public static final int URI_TABLE_CODE = 101;
    private static final int TEST_CODE = 102;
    private static final int TEST_001 = 103;

    public static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Holds the database opened by whichever operation ran last; every method reassigns it before
     * use.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    /**
     * Maps each Table name to its schema class; only the keys are read, to accept or reject the
     * table segment of a URI.
     */
    private HashMap<String, Class> dbTables;

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The fixed User paths are added before the wildcards because UriMatcher tries a segment's
        // patterns in the order they were added, so entity/User102 yields TEST_CODE rather than
        // URI_TABLE_CODE.
        matcher.addURI("com.ua.selvirex.contacthdwidgetspaid", "entity/" + Table.USER.getName() + "102", TEST_CODE);
        matcher.addURI("com.ua.selvirex.contacthdwidgetspaid", "entity/" + Table.USER.getName() + "103", TEST_001);
        matcher.addURI("com.ua.selvirex.contacthdwidgetspaid", "entity/*/*", URI_DIR_CODE);
        matcher.addURI("com.ua.selvirex.contacthdwidgetspaid", "entity/*", URI_TABLE_CODE);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext().getApplicationContext());
        // dbTables must be filled here, before getTable can check any URI.
        fillTableNames();
        return true;
    }

    private void fillTableNames() {
        dbTables = new HashMap<>();
        for (Table table : Table.values()) {
            dbTables.put(table.getName(), table.getSchema());
        }
    }

    @Override
    public String getType(Uri uri) {
        String ret = null;
        // getTable runs before the switch and throws UnsupportedOperationException for any URI
        // code it does not list, TEST_001 included.
        String table = getTable(uri);
        switch (sUriMatcher.match(uri)) {
            case URI_DIR_CODE:
                // For example, entity/User/5 gives
                // "vnd.android.cursor.item/vnd.com.ua.selvirex.contacthdwidgetspaid.entity.User".
                ret = "vnd.android.cursor.item/vnd.com.ua.selvirex.contacthdwidgetspaid.entity." + table;
                break;
            case URI_TABLE_CODE:
                // A table URI is typed as a directory of rows, e.g. entity/User gives
                // vnd.android.cursor.dir/vnd.com.ua.selvirex.contacthdwidgetspaid.entity.User.
                ret = "vnd.android.cursor.dir/vnd.com.ua.selvirex.contacthdwidgetspaid.entity." + table;
                break;
            case TEST_CODE:
                ret = "vnd.android.cursor.dir/vnd.com.ua.selvirex.contacthdwidgetspaid.entity." + table;
                break;
        }
        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // URIs matching neither the row code nor the table code return a null cursor.
        db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        switch (sUriMatcher.match(uri)) {
            case URI_DIR_CODE:
                // Row URIs are queried through a builder on the table from getTable, for the row
                // whose _id is the last path segment, with the caller's selection and sort order.
                SQLiteQueryBuilder qb = buildExpandedSelection(uri);
                // With selection name=? and args {Ann} on entity/User/5, the where becomes
                // (name=?) AND (_id=?) with args {Ann, 5}; a null selection leaves just _id=?.
                cursor = qb.query(db, projection, DatabaseUtils.concatenateWhere(selection, "_id=?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}), null, null, sortOrder);
                break;
            case URI_TABLE_CODE:
                qb = buildExpandedSelection(uri);
                // Whole-table URIs pass the caller's selection, arguments and sort order straight
                // to the table.
                cursor = db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri ret = null;
        String table = getTable(uri);

        switch (sUriMatcher.match(uri)) {
            case URI_TABLE_CODE:
                // An unknown table name, or any row URI, leaves ret null, so the caller gets a
                // null URI.
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    long id = db.insert(table, null, values);
                    ret = Uri.parse(BASE_CONTENT_URI + "/entity/" + table + "/" + id);
                }
                break;
        }
        return ret;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        int ret = 0;
        if (table != null) {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            try {
                for (int i = 0; i < values.length; i++) {
                    switch (sUriMatcher.match(uri)) {
                        case URI_TABLE_CODE:
                            if (table != null) {
                                db = dbHelper.getWritableDatabase();
                                // Counts only inserts that returned a row id other than -1, e.g.
                                // three values with one failing return 2.
                                if (db.insert(table, null, values[i]) != -1) ret++;
                            }
                            break;
                    }
                }
                // Reached only if the loop finishes without throwing; otherwise endTransaction in
                // finally rolls back every insert of this call.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }


        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        String table = getTable(uri);

        switch (sUriMatcher.match(uri)) {
            case URI_DIR_CODE:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    String id = uri.getLastPathSegment();
                    // Row URIs ignore the caller's selection and update only the row whose _id is
                    // the last path segment.
                    ret = db.update(getTable(uri), values, "_id=?", new String[]{id});
                }
                break;
            case URI_TABLE_CODE:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    ret = db.update(getTable(uri), values, selection, selectionArgs);
                }
                break;
            case TEST_CODE:
                {
                    // Copies the values and drops every key whose value is null or an empty string,
                    // so blank fields leave the stored columns unchanged.
                    ContentValues sets = new ContentValues(values);
                    for (Map.Entry<String, Object> entry : values.valueSet()) {
                        // Values are compared as strings, so 0 or false are kept and only null and
                        // "" are removed; e.g. {name=Ann, phone=""} updates only name.
                        String value = entry.getValue() != null ? entry.getValue().toString() : null;
                        if (TextUtils.isEmpty(value)) {
                            sets.remove(entry.getKey());
                        }
                    }

                    db = dbHelper.getWritableDatabase();
                    // TEST_CODE always writes the User table with the caller's selection, because
                    // getTable yields no table for this code.
                    ret = db.update(Table.USER.getName(), sets, selection, selectionArgs);
                }
                break;
        }
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        String table = getTable(uri);
        switch (sUriMatcher.match(uri)) {
            case URI_DIR_CODE:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    // A row URI deletes only the row with that _id and ignores the caller's
                    // selection.
                    ret = db.delete(table, "_id=?", new String[]{uri.getLastPathSegment()});
                }
                break;
            case URI_TABLE_CODE:
                if (table != null) {
                    db = dbHelper.getWritableDatabase();
                    ret = db.delete(table, selection, selectionArgs);
                }
                break;
        }
        return ret;
    }

    private String getTable(Uri uri) {
        String table = null;
        switch (sUriMatcher.match(uri)) {
            case URI_DIR_CODE:
                List<String> paths = uri.getPathSegments();
                // Takes the second-to-last segment, e.g. [entity, User, 5] gives User.
                table = paths.get(paths.size() - 2);
                // A name not in dbTables yields null rather than an exception, so callers test for
                // null.
                if ((table != null) && dbTables.containsKey(table)) {
                    return table;
                }
                table = null;
                break;
            case URI_TABLE_CODE:
                table = uri.getLastPathSegment();
                if ((table != null) && dbTables.containsKey(table)) {
                    return table;
                }
                table = null;
                break;
            case TEST_CODE:
                // TEST_CODE has no table segment to read, so the result stays null.
                break;
            default:
                throw new UnsupportedOperationException("Unknown query uri: " + uri);
        }
        return table;
    }

    private SQLiteQueryBuilder buildExpandedSelection(Uri uri) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The builder only names the table; query supplies the where clause itself.
        qb.setTables(getTable(uri));
        return qb;
    }
}
