/*
 * Exercises the home-screen widget providers under Robolectric: widgets are bound through
 * TestSupport and given a preset row in the Widget table, then redrawn by refresh, options-changed
 * and package-replaced broadcasts or by UpdateService. The checks read the views the shadow
 * AppWidgetManager keeps per widget id. setUp stores users u1 "Ann" and u2 "Bob", and name renames
 * them in place, so a later redraw shows whether a given widget was refreshed. send and runService
 * both call TestSupport.idle before any assertion reads the drawn views. The deletion test checks
 * that removing widgets drops their rows but leaves the users stored.
 */
package com.ua.selvirex.contacthdwidgets.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.activity.RedirectActivity;
import com.ua.selvirex.contacthdwidgets.activity.WidgetEditorActivity;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.widgetfolder.FolderWidgetPrivider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetProvider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget1x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x1Provider;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 8-10: widgets on the home screen are drawn, refreshed (by broadcast or by UpdateService)
 * and deleted by their providers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetJobsTest {

    /**
     * Refresh action sent straight to a provider component by send.
     */
    private static final String REFRESH = "com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its Robolectric shadow hands back the view last drawn for a widget id.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Before
    public void setUp() {
        TestSupport.reset();
        name("u1", "Ann");
        name("u2", "Bob");
    }

    /** Tests of other classes may start without a reset; the database helper is left closed. */
    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void job8_refreshAllOneOrOnOptionsChange() {
        int first = addWidget(Widget1x1Provider.class, "u1");
        int second = addWidget(Widget1x1Provider.class, "u2");
        // The refresh-all broadcast draws both widgets, neither of which addWidget had drawn.
        BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(app);
        TestSupport.idle();
        assertEquals("Ann", shownName(first));
        assertEquals("Bob", shownName(second));

        name("u1", "Ann B");
        name("u2", "Bob B");
        // Only the given id is redrawn: the first shows "Ann B" while the second still shows
        // "Bob".
        BroadcastUtils.sendRefreshWidgetBroadcastCompat(app, first);
        TestSupport.idle();
        assertEquals("Ann B", shownName(first));
        assertEquals("Bob", shownName(second));

        send(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, Widget1x1Provider.class, second);
        assertEquals("Bob B", shownName(second));

        // Sets canEditButtons to 1 and clears buttonIds on the second widget's row, and the
        // options change below must still redraw it with the new name.
        ContentValues noButtons = new ContentValues();
        noButtons.put(WidgetDbSchema.Columns.CAN_EDIT_BUTTONS.getName(), 1);
        noButtons.putNull(WidgetDbSchema.Columns.BUTTON_IDS.getName());
        app.getContentResolver().update(WidgetDbSchema.CONTENT_URI, noButtons, WidgetDbSchema.Columns.WIDGET_ID.getName() + "=?",
                new String[]{String.valueOf(second)});
        name("u2", "Bob C");
        send(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, Widget1x1Provider.class, second);
        assertEquals("Bob C", shownName(second));

        name("u1", "Ann C");
        // An implicit package-replaced broadcast, without a component, must also redraw the first
        // widget.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        TestSupport.idle();
        assertEquals("Ann C", shownName(first));
    }

    @Test
    public void job8_groupRowsPerUserErrorViewsAndForeignIdsIgnored() {
        // User ids are joined with underscores, and the list keeps that order, so the rows read
        // Bob then Ann.
        int group = addWidget(GroupWidgetProvider.class, "u2_u1");
        // Three failure cases: a bound widget with no row, a row whose user id does not exist, and
        // a group with no row.
        int noRow = TestSupport.bindWidget(Widget2x1Provider.class);
        int noUser = addWidget(Widget4x1Provider.class, "gone");
        int groupNoRow = TestSupport.bindWidget(GroupWidgetProvider.class);
        send(REFRESH, GroupWidgetProvider.class, group);
        View drawn = shadowOf(manager).getViewFor(group);
        // A correctly drawn group has no configure button, which only the error view carries.
        assertNull(drawn.findViewById(R.id.configureButton));
        AdapterView<?> list = drawn.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(List.of("Bob", "Ann"), names);

        // The group's id sent to the 1x1 and folder providers must leave the group drawing as it
        // was.
        send(REFRESH, Widget1x1Provider.class, group);
        send(REFRESH, FolderWidgetPrivider.class, group);
        assertNull(shadowOf(manager).getViewFor(group).findViewById(R.id.configureButton));

        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, Widget2x1Provider.class, noRow);
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, Widget4x1Provider.class, noUser);
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, GroupWidgetProvider.class, groupNoRow);
        for (int widgetId : new int[]{noRow, noUser, groupNoRow}) {
            // Each failure case draws the error view that carries a configure button.
            assertNotNull(shadowOf(manager).getViewFor(widgetId).findViewById(R.id.configureButton));
        }
        int folderNoRow = TestSupport.bindWidget(FolderWidgetPrivider.class);
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, FolderWidgetPrivider.class, folderNoRow);
        // A folder with no row draws nothing, unlike the other types.
        assertNull(shadowOf(manager).getViewFor(folderNoRow));
        // The button's intent starts RedirectActivity; creating it must start WidgetEditorActivity
        // with the widget id.
        shadowOf(manager).getViewFor(noRow).findViewById(R.id.configureButton).performClick();
        Robolectric.buildActivity(RedirectActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(noRow, editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void job9_deletedWidgetLosesRowButKeepsUsers() {
        // The same deletion check runs for a single, a group and a folder provider.
        Class<?>[] providers = {Widget2x1Provider.class, GroupWidgetProvider.class, FolderWidgetPrivider.class};
        for (Class<?> provider : providers) {
            int widgetId = addWidget(provider.asSubclass(AppWidgetProvider.class), "u1_u2");
            send(AppWidgetManager.ACTION_APPWIDGET_DELETED, provider, widgetId);
            assertNull(provider.getSimpleName(), ReadDataHelper.getInstance().getWidget(app, widgetId));
        }
        // Both users remain after all three widgets are deleted.
        assertEquals(2, ReadDataHelper.getInstance().getUsers(app, "u1_u2").size());
    }

    @Test
    public void job10_updateServiceRefreshesOneOrAllAndReportsFailure() {
        int first = addWidget(Widget1x1Provider.class, "u1");
        int second = addWidget(Widget2x1Provider.class, "u2");
        // The appWidgetId extra limits the service to that one widget.
        Bundle one = new Bundle();
        one.putInt("appWidgetId", first);
        name("u1", "Ann B");
        name("u2", "Bob B");
        runService(one);
        assertEquals("Ann B", shownName(first));
        // The second widget was never drawn, because addWidget does not draw and the service
        // touched only the first.
        assertNull(shadowOf(manager).getViewFor(second));

        // Null extras make the service redraw every widget.
        runService(null);
        assertNotNull(shadowOf(manager).getViewFor(second));
        assertEquals("Ann B", shownName(first));

        List<Integer> codes = new ArrayList<>();
        DetachableResultReceiver receiver = new DetachableResultReceiver(null);
        // Collects every result code and checks each one carries the connection-error message.
        receiver.setReceiver((code, data) -> {
            codes.add(code);
            assertEquals(app.getString(R.string.oops_check_internet_connection), data.getString("err_msg"));
        });
        Bundle wait = new Bundle();
        wait.putInt("time_to_wait", 1000);
        UpdateService.startAction(app, receiver, 9, wait);
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // The interrupt flag is set before the service waits; afterwards exactly one code, 3, must
        // have arrived, and Thread.interrupted clears the flag again.
        Thread.currentThread().interrupt();
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        Thread.interrupted();
        assertEquals(List.of(3), codes);
    }

    private void runService(Bundle extras) {
        UpdateService.startAction(app, null, 9, extras);
        Intent intent = shadowOf(app).getNextStartedService();
        // The started intent carries ACTION_SYNC and is then delivered to a freshly created
        // service.
        assertEquals(Intent.ACTION_SYNC, intent.getAction());
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        TestSupport.idle();
    }

    /** Stores (or renames) a profile. */
    private void name(String id, String name) {
        User user = new User(id);
        user.setName(name);
        ContentValues values = user.toContentValues();
        // Updates first and inserts only when no row matched, so the same call both creates and
        // renames.
        if (app.getContentResolver().update(UserDbSchema.CONTENT_URI, values, UserDbSchema.Columns.ID + "=?", new String[]{id}) == 0) {
            app.getContentResolver().insert(UserDbSchema.CONTENT_URI, values);
        }
    }

    /** Saves the type's first preset for the users on a newly bound widget, not yet drawn. */
    private int addWidget(Class<? extends AppWidgetProvider> provider, String userIds) {
        int widgetId = TestSupport.bindWidget(provider);
        // Takes the first preset from the map for the type the bound provider maps to, then gives
        // it a fresh uuid, the bound id and the users.
        Widget widget = EditorViewUtils.getWidgetsHashMap(WidgetType.getWidgetTypeByWidgetId(app, widgetId)).values().iterator().next();
        widget.setRandomUuid();
        widget.setWidgetId(widgetId);
        widget.setUserIds(userIds);
        app.getContentResolver().insert(WidgetDbSchema.CONTENT_URI, widget.toContentValues());
        return widgetId;
    }

    private void send(String action, Class<?> provider, int widgetId) {
        // The explicit component makes only that provider receive the broadcast.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        TestSupport.idle();
    }

    private String shownName(int widgetId) {
        // Reads the name text from the last drawn view; a widget never drawn has no view, so
        // getViewFor returns null and this throws.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.name)).getText().toString();
    }
}
