/*
 * Checks that User and Widget rows keep every stored field through the content provider, and that
 * rows of a database created under an older schema are still read after the app opens it. fill
 * gives each stored field a distinct value by reflection, storedFields chooses which fields count,
 * and assertStoredFieldsEqual compares them against what readUser or ReadDataHelper reads back. A
 * column read into the wrong field fails with that field's name as the message.
 */
package com.ua.selvirex.contacthdwidgets.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.entity.BaseEntity;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void reset() {
        TestSupport.reset();
    }

    @Test
    public void userAndWidgetRoundTripThroughProvider() throws Exception {
        User user = fill(new User());
        // Written through the entity's own toContentValues, so the comparison below covers both
        // the writer and the reader.
        resolver.insert(UserDbSchema.CONTENT_URI, user.toContentValues());
        assertStoredFieldsEqual(user, readUser(user.getId()));

        Widget widget = fill(new Widget());
        resolver.insert(WidgetDbSchema.CONTENT_URI, widget.toContentValues());
        assertStoredFieldsEqual(widget, ReadDataHelper.getInstance().getWidget(context, widget.getWidgetId()));

        user.setName("Renamed");
        // The whole row is rewritten, selected by the user's id.
        resolver.update(UserDbSchema.CONTENT_URI, user.toContentValues(), UserDbSchema.Columns.ID + "=?", new String[]{user.getId()});
        assertStoredFieldsEqual(user, readUser(user.getId()));

        resolver.delete(UserDbSchema.CONTENT_URI, UserDbSchema.Columns.ID + "=?", new String[]{user.getId()});
        resolver.delete(WidgetDbSchema.CONTENT_URI, WidgetDbSchema.Columns.WIDGET_ID + "=?", new String[]{String.valueOf(widget.getWidgetId())});
        // After the deletes both readers return null for the missing rows.
        assertNull(readUser(user.getId()));
        assertNull(ReadDataHelper.getInstance().getWidget(context, widget.getWidgetId()));
    }

    @Test
    public void upgradeKeepsRowsOfOlderDatabase() {
        // Creates the "contactwidget" file directly, before the app's helper opens it, with a User
        // column named dropped and version 15; the next open through ReadDataHelper has to carry
        // these rows over.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("contactwidget"), null);
        old.execSQL("CREATE TABLE User (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, lastSmsTextDate INTEGER, dropped TEXT)");
        old.execSQL("CREATE TABLE Widget (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, widgetId INTEGER, userIds TEXT)");
        old.execSQL("INSERT INTO User (id, name, lastSmsTextDate, dropped) VALUES ('u1', 'Ann', 1700000000123, 'x')");
        old.execSQL("INSERT INTO Widget (id, widgetId, userIds) VALUES ('w1', 7, 'u1')");
        old.setVersion(15);
        old.close();

        // The first read opens the old file; widget 7 and its user u1 must both survive.
        Widget widget = ReadDataHelper.getInstance().getWidget(context, 7);
        assertEquals("u1", widget.getUserIds());
        List<User> users = ReadDataHelper.getInstance().getUsers(context, widget.getUserIds());
        assertEquals("Ann", users.get(0).getName());
        // The long must come back whole, so that column keeps values beyond int range.
        assertEquals(Long.valueOf(1700000000123L), users.get(0).getLastSmsTextDate());
    }

    private User readUser(String id) {
        return User.cursorToUser(resolver.query(UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{id}, null));
    }

    /** Gives every stored field of the entity a value of its own, so a shifted column shows. */
    private static <T extends BaseEntity> T fill(T entity) throws Exception {
        // One counter runs over all fields, superclass fields included, so no two fields share a
        // value.
        int i = 1;
        for (Field field : storedFields(entity.getClass())) {
            Class<?> type = field.getType();
            // With i = 1 a String field named id gets "id1", an Integer at i = 3 gets 3, a Long at
            // i = 4 gets 5000000004, above int range so truncation shows, and any other field gets
            // i % 2 == 0 as a Boolean, so field.set throws IllegalArgumentException if that field
            // cannot take a Boolean.
            Object value = type == String.class ? field.getName() + i
                    : type == Integer.class ? (Object) i
                    : type == Long.class ? (Object) (5_000_000_000L + i)
                    : (Object) (i % 2 == 0);
            field.set(entity, value);
            i++;
        }
        return entity;
    }

    private static void assertStoredFieldsEqual(BaseEntity expected, BaseEntity actual) throws Exception {
        for (Field field : storedFields(expected.getClass())) {
            // The field name is the failure message, naming the column that differs.
            assertEquals(field.getName(), field.get(expected), field.get(actual));
        }
    }

    /** The fields the readers fill: non-primitive, written to the table, not deleted or BLOBs. */
    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up to Object so fields inherited from BaseEntity are compared too.
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skips primitives, byte arrays, the deleted field and fields marked
                // SkipFieldInContentValues.
                if (field.getType().isPrimitive() || field.getType() == byte[].class
                        || field.getName().equals("deleted")
                        || field.isAnnotationPresent(BaseEntity.SkipFieldInContentValues.class)) continue;
                // Needed so private fields can be read and set.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
