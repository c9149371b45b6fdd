/*
 * Owns the single open helper for the database named contactwidget at schema version 16, creating
 * every Table on first open and rebuilding each table on upgrade. onUpgrade copies a table's rows
 * into memory, keeping only columns the new schema still declares, drops and recreates the table
 * from appendCreateTableSQL, then reinserts the rows, adjusting old User rows on the way. Each
 * table is handled in its own transaction, so a failure rolls back only that table.
 */
package com.ua.selvirex.contacthdwidgets.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ua.selvirex.contacthdwidgets.utils.L;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends AppSQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "contactwidget", null, 16);
    }

    /**
     * Creates the helper on the first call and returns the same object afterwards; the first
     * context passed is the one kept.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(1024);
        for (Table table : Table.values()) {
            // skipTable is always false, so every table is created.
            if (skipTable(table)) continue;
            // The builder is reused and an empty schema leaves partial text in it, so it is
            // cleared for each table.
            sb.setLength(0);
            // A true result means no columns, so no statement runs for that table.
            if (appendCreateTableSQL(sb, table)) continue;
            db.execSQL(sb.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        for (Table table : Table.values()) {
            Cursor cursor = null;
            db.beginTransaction();
            try {
                ArrayList<ContentValues> list = new ArrayList<>();
                HashMap<String, String> columnTypes = new SchemeInterpretator(table.getSchema()).getColumnsMap();
                try {
                    // A table missing from the old database makes the query throw; the cursor
                    // stays null, no rows are kept and the table is simply created.
                    cursor = db.query(table.getName(), null, null, null, null, null, null);
                } catch (Exception e) {
                    L.e("DatabaseHelper", "Error getting cursor: " + table.getName()
                            + " Exception text: " + e.getLocalizedMessage());
                }
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    cursor.moveToFirst();
                    do {
                        ContentValues contentValues = new ContentValues();
                        for (String column : cursor.getColumnNames()) {
                            // Columns no longer in the schema are not copied, so their data is
                            // lost in the rebuild.
                            if (!columnTypes.containsKey(column)) continue;
                            // The schema's type string picks the Cursor getter; the integer-like
                            // types are read as long, e.g. a stored 42 is copied as 42L.
                            DBType type = DBType.fromName(columnTypes.get(column));

                            if (type != null) {
                                int columnIndex = cursor.getColumnIndex(column);
                                if (!cursor.isNull(columnIndex)) {

                                    switch (type) {
                                        case PRIMARY:
                                        case INT:
                                        case NUMERIC:
                                        case INT_DEF:
                                            contentValues.put(column, cursor.getLong(columnIndex));
                                            break;
                                        case FLOAT:
                                            contentValues.put(column, cursor.getFloat(columnIndex));
                                            break;
                                        case TEXT:
                                            contentValues.put(column, cursor.getString(columnIndex));
                                            break;
                                        case BLOB:
                                            contentValues.put(column, cursor.getBlob(columnIndex));
                                            break;
                                    }
                                } else {
                                    // A stored NULL is kept as an explicit null, so the reinsert
                                    // writes NULL rather than any column default.
                                    contentValues.putNull(column);
                                }
                            } else {
                                L.d("DatabaseHelper", "Field: \"" + column + "\" not added to ContentValues");
                            }

                        }
                        L.i("DatabaseHelper", "Save contentValues: " + contentValues.toString());
                        list.add(contentValues);
                    } while (cursor.moveToNext());
                }

                L.e("DatabaseHelper", "DROP TABLE " + table.getName());
                db.execSQL("DROP TABLE IF EXISTS " + table.getName());

                StringBuilder sb = new StringBuilder(1024);
                // Rows are reinserted only when the new schema has columns; otherwise the
                // transaction is never marked successful and endTransaction undoes the DROP.
                if (!appendCreateTableSQL(sb, table)) {
                    db.execSQL(sb.toString());
                    sb.setLength(0);
                    for (ContentValues contentValues : list) {
                        // Upgrades from any version below 11 adjust each row before it is
                        // inserted.
                        if (oldVersion < 11) {
                            migrationV6_V7(table, contentValues);
                        }

                        L.i("DatabaseHelper", "Insert contentValues: " + contentValues.toString());
                        db.insert(table.getName(), null, contentValues);
                    }
                    // An exception before this point, from DROP or CREATE, is caught below and
                    // this table's changes roll back.
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                L.e("DatabaseHelper", "Error process table: " + table.getName()
                        + " Exception text: " + e.getLocalizedMessage());
            } finally {
                if (cursor != null) cursor.close();
                // Ending the transaction here commits or rolls back this table before the next one
                // starts.
                db.endTransaction();
            }
        }
    }

    /**
     * Only User rows change: a viber button action id of 3 becomes 2 and 2 becomes 1, while other
     * values and a missing id are left as they are.
     */
    public void migrationV6_V7(Table table, ContentValues contentValues) {

        if (table == Table.USER) {

            Integer viberButtonActionId = contentValues.getAsInteger(UserDbSchema.Columns.VIBER_BUTTON_ACTION_ID.getName());

            if (viberButtonActionId != null && (viberButtonActionId == 3 || viberButtonActionId == 2)) {
                contentValues.put(UserDbSchema.Columns.VIBER_BUTTON_ACTION_ID.getName(), viberButtonActionId - 1);
            }
        }



    }

    /**
     * Check is table need skip
     *
     * @param table - database table
     * @return true - table is ignored
     */
    private boolean skipTable(Table table) {
        return false;
    }
}
