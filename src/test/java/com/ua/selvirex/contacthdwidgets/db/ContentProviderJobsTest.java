/*
 * Drives the app's content provider through the platform ContentResolver under Robolectric,
 * covering row-id URIs, bulk insert, the partial update behind the entity/User102 path, and how
 * unknown or unmatched URIs are answered. TestSupport.reset runs before and after each test. The
 * helpers user, read and names build ContentValues and turn query cursors back into User objects
 * through User.cursorToUser and User.cursorToUserList.
 */
package com.ua.selvirex.contacthdwidgets.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 45: the content provider's row URIs, bulk insert, the entity/User102 update and its refusals.
 * PersistenceTest covers the table URIs' round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderJobsTest {

    /**
     * Base of the entity/... paths, which are appended to it with Uri.withAppendedPath.
     */
    private static final Uri BASE = AppContentProvider.BASE_CONTENT_URI;
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void job45_rowUrisQueryUpdateAndDeleteByRowId() {
        // The table is reset, so the first insert gets row id 1 and the returned URI is
        // CONTENT_URI followed by "/1".
        Uri ann = resolver.insert(UserDbSchema.CONTENT_URI, user("u1", "Ann", null));
        Uri bob = resolver.insert(UserDbSchema.CONTENT_URI, user("u2", "Bob", null));
        assertEquals(UserDbSchema.CONTENT_URI + "/1", ann.toString());

        ContentValues rename = new ContentValues();
        rename.put(UserDbSchema.Columns.NAME.getName(), "Anna");
        // A row URI with no selection changes only that row: the count is 1 and Bob keeps his
        // name.
        assertEquals(1, resolver.update(ann, rename, null, null));
        assertEquals(List.of("Anna", "Bob"), names(UserDbSchema.CONTENT_URI));
        // Querying the row URI returns just that one row.
        assertEquals(List.of("Anna"), names(ann));

        assertEquals(1, resolver.delete(bob, null, null));
        assertEquals(List.of("Anna"), names(UserDbSchema.CONTENT_URI));
    }

    @Test
    public void job45_bulkInsertStoresEveryRow() {
        ContentValues[] rows = {user("u1", "Ann", null), user("u2", "Bob", null), user("u3", "Cid", null)};
        // Rows come back in array order because names sorts by _id.
        resolver.bulkInsert(UserDbSchema.CONTENT_URI, rows);
        assertEquals(List.of("Ann", "Bob", "Cid"), names(UserDbSchema.CONTENT_URI));
    }

    @Test
    public void job45_user102UpdateLeavesColumnsGivenEmptyOrNull() {
        resolver.insert(UserDbSchema.CONTENT_URI, user("u1", "Ann", "ann@example.com"));
        resolver.insert(UserDbSchema.CONTENT_URI, user("u2", "Bob", "bob@example.com"));
        // Empty name with a new email: the stored name "Ann" is kept, the email is replaced, and
        // the selection keeps u2's email unchanged.
        ContentValues values = user("u1", "", "anna@example.com");
        assertEquals(1, resolver.update(Uri.withAppendedPath(BASE, "entity/User102"), values,
                UserDbSchema.Columns.ID + "=?", new String[]{"u1"}));
        User stored = read("u1");
        assertEquals("Ann", stored.getName());
        assertEquals("anna@example.com", stored.getEmail());
        assertEquals("bob@example.com", read("u2").getEmail());
        // Here the name is an explicit null and no email is put, yet the update still counts one
        // row and "Bob" stays.
        assertEquals(1, resolver.update(Uri.withAppendedPath(BASE, "entity/User102"), user("u2", null, null),
                UserDbSchema.Columns.ID + "=?", new String[]{"u2"}));
        assertEquals("Bob", read("u2").getName());
    }

    @Test
    public void job45_unknownTableWritesNothingAndUnmatchedUriIsRefused() {
        // An entity path naming no table: insert yields null, bulk insert, update and delete yield
        // 0, and the User table stays empty.
        Uri unknown = Uri.withAppendedPath(BASE, "entity/Nothing");
        assertNull(resolver.insert(unknown, user("u1", "Ann", null)));
        assertEquals(0, resolver.bulkInsert(unknown, new ContentValues[]{user("u1", "Ann", null)}));
        assertEquals(0, resolver.update(Uri.withAppendedPath(unknown, "1"), user("u1", "Ann", null), null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        assertEquals(List.of(), names(UserDbSchema.CONTENT_URI));
        try {
            // A path the provider does not match at all throws instead of returning an empty
            // result.
            resolver.insert(Uri.withAppendedPath(BASE, "widgets"), user("u1", "Ann", null));
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    /**
     * A null name is still put as an explicit null, while a null email leaves the key out
     * entirely.
     */
    private static ContentValues user(String id, String name, String email) {
        ContentValues values = new ContentValues();
        values.put(UserDbSchema.Columns.ID.getName(), id);
        values.put(UserDbSchema.Columns.NAME.getName(), name);
        if (email != null) values.put(UserDbSchema.Columns.EMAIL.getName(), email);
        return values;
    }

    /**
     * Selects by the id column and lets User.cursorToUser build the single matching user.
     */
    private User read(String id) {
        return User.cursorToUser(resolver.query(UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{id}, null));
    }

    private List<String> names(Uri uri) {
        List<String> names = new ArrayList<>();
        // Ordering by _id gives insertion order, so the list comparisons do not depend on query
        // order.
        for (User user : User.cursorToUserList(resolver.query(uri, UserDbSchema.Query.PROJECTION, null, null, "_id"))) {
            names.add(user.getName());
        }
        return names;
    }
}
