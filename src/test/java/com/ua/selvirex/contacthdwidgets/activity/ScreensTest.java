/*
 * Drives whole screen flows under Robolectric: a provider draws a widget for a stored profile, a
 * tap on the drawn view starts RedirectActivity, and each test builds the next screen from the
 * intent that was captured, then checks what that screen shows or starts. Profiles and widget rows
 * go in through the app's content resolver before an update broadcast makes the provider draw.
 * TestSupport.idle drains the queued work between steps, so a step can see what the previous one
 * posted. addWidget is the shared path from a provider class to a drawn widget.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.enums.MainMenuButton;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.widgetfolder.FolderWidgetPrivider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetProvider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetStackProvider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget1x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x1Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x3Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.WidgetLockscreenProvider;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.EnumSet;
import java.util.Set;

/**
 * The done-when flows of the screens, from a widget on the home screen to the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Per-test handles. The AppWidgetManager shadow's getViewFor returns the view a provider last
     * set for a widget id, which is what the taps below click.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(app);

    @Before
    public void reset() {
        // Runs before every test method; each test then creates only the profiles, widgets and
        // flags it needs.
        TestSupport.reset();
    }

    @Test
    public void widgetTapOpensQuickMenuWhoseButtonStartsItsAction() {
        addUser("u1");
        int widgetId = addWidget(Widget1x1Provider.class, "u1");

        // getNextStartedActivity pops the started-activity queue, so the first call yields the
        // redirect from the tap and the second yields the quick menu the redirect starts.
        shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.widget).performClick();
        Robolectric.buildActivity(RedirectActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent menuIntent = shadowOf(app).getNextStartedActivity();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, menuIntent).setup().get();

        // Each menu button carries its MainMenuButton as its tag. Collecting the tags into a set
        // makes the check ignore button order and collapse any duplicates.
        ViewGroup ring = menu.findViewById(R.id.menuLayout);
        Set<MainMenuButton> shown = EnumSet.noneOf(MainMenuButton.class);
        View callButton = null;
        for (int i = 0; i < ring.getChildCount(); i++) {
            shown.add((MainMenuButton) ring.getChildAt(i).getTag());
            if (ring.getChildAt(i).getTag() == MainMenuButton.call) callButton = ring.getChildAt(i);
        }
        // The profile has only a phone contact, so the ring is expected to hold just settings,
        // refresh, call and sms.
        assertEquals(EnumSet.of(MainMenuButton.settings, MainMenuButton.refresh, MainMenuButton.call, MainMenuButton.sms), shown);

        // callButton stays null when no call tag is found, but the set assertion above fails
        // before this click could throw.
        callButton.performClick();
        Intent action = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhoneListActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("CALL", action.getStringExtra("type"));
    }

    @Test
    public void phoneListShowsContactsNumbers() {
        // The list is expected to show the two entries of PhoneContacts.ANN_PHONES, in that order.
        PhoneContacts.install();
        Intent intent = IntentUtils.getContactPhoneListIntent(app, "u1", "ann", null, PhoneListActivity.Type.SMS);
        ListView list = Robolectric.buildActivity(PhoneListActivity.class, intent).setup().get().findViewById(R.id.list);

        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter build a fresh row for each position, so row i
            // is compared with ANN_PHONES[i].
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(PhoneContacts.ANN_PHONES[i], ((TextView) row.findViewById(R.id.phone)).getText().toString());
        }
    }

    @Test
    @Config(shadows = TestSupport.NoWallpaper.class)
    public void profilePickerReturnsChosenIdToEditorWhichSavesWidget() {
        TestSupport.license();
        TestSupport.grantBasePermissions();
        addUser("u1");
        addUser("u2");
        // bindWidget only allocates a bound id; no widget row is saved, so the editor opens on an
        // unconfigured widget.
        int widgetId = TestSupport.bindWidget(Widget2x2Provider.class);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetEditorActivity editor = Robolectric.buildActivity(WidgetEditorActivity.class, configure).setup().get();
        // Idling lets the editor start the profile picker for a result; the assertion pins the
        // request code it uses.
        TestSupport.idle();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(302, pick.requestCode);

        Activity picker = Robolectric.buildActivity(SelectWidgetProfilesActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // Tapping the photo in row 1 selects the second profile, so the picker's result carries
        // "u2".
        list.getAdapter().getView(1, null, list).findViewById(R.id.photo).performClick();
        assertEquals("u2", shadowOf(picker).getResultIntent().getStringExtra("selected_user_ids"));

        // receiveResult delivers the picker's code and intent to the editor as onActivityResult
        // would, and idling applies it before Save is tapped.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.idle();
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("u2", ReadDataHelper.getInstance().getWidget(app, widgetId).getUserIds());
    }

    @Test
    public void promoScreenRefusesCode() {
        PromoCodeActivationActivity promo = Robolectric.buildActivity(PromoCodeActivationActivity.class).setup().get();
        // The first tap, with an empty field, must give the enter-code toast; the made-up code
        // then gives the not-valid toast and sets neither the licensed flag nor the free flag.
        promo.findViewById(R.id.activateButton).performClick();
        assertEquals(app.getString(R.string.toast_enter_promo_code), ShadowToast.getTextOfLatestToast());

        ((EditText) promo.findViewById(R.id.promoCodeEditText)).setText("FREE-2024");
        promo.findViewById(R.id.activateButton).performClick();
        assertEquals(app.getString(R.string.toast_promo_code_not_valid), ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getInstance().getLicensed());
        assertFalse(Preferences.getInstance().getUseFree());
    }

    @Test
    public void everyProviderDrawsItsWidget() {
        addUser("u1");
        // One entry for each provider: the single-contact sizes, the lockscreen, the group list
        // and stack, and the folder.
        Class<?>[] providers = {Widget1x1Provider.class, Widget2x1Provider.class, Widget2x2Provider.class,
                Widget4x1Provider.class, Widget4x2Provider.class, Widget4x3Provider.class, WidgetLockscreenProvider.class,
                GroupWidgetProvider.class, GroupWidgetStackProvider.class, FolderWidgetPrivider.class};
        for (Class<?> provider : providers) {
            // asSubclass throws ClassCastException if an entry is not an AppWidgetProvider.
            int widgetId = addWidget(provider.asSubclass(AppWidgetProvider.class), "u1");
            // The error view, drawn when a widget has no row or no contact, holds the configure button.
            assertNull(provider.getSimpleName(), shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.configureButton));
        }
    }

    /** A profile with a phone contact, whose call button opens the phone list. */
    private void addUser(String id) {
        User user = new User();
        user.setId(id);
        user.setName("Contact " + id);
        // Every profile shares this lookup key and the first phone number, so a phone-list lookup
        // by key reaches the same contact whichever profile id is used.
        user.setLookupKey("ann");
        user.setPhoneNumber(PhoneContacts.ANN_PHONES[0]);
        user.setCallButtonActionId(3);
        app.getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
    }

    /** Saves the type's first preset for the contact, with click action 0, and lets the provider draw it. */
    static int addWidget(Class<? extends AppWidgetProvider> provider, String userIds) {
        Application app = TestSupport.app();
        int widgetId = TestSupport.bindWidget(provider);
        // The widget type follows from the provider bound to the id, and the preset is whichever
        // one the map's value iterator yields first.
        Widget widget = EditorViewUtils.getWidgetsHashMap(WidgetType.getWidgetTypeByWidgetId(app, widgetId)).values().iterator().next();
        // The copy gets a new uuid and this widget id before it is stored, so two calls for the
        // same type save separate rows.
        widget.setRandomUuid();
        widget.setWidgetId(widgetId);
        widget.setUserIds(userIds);
        widget.setClickActionId(0);
        app.getContentResolver().insert(WidgetDbSchema.CONTENT_URI, widget.toContentValues());
        // The update is aimed at this provider and this id only, and the idle after it lets the
        // provider finish drawing before the id is returned.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        TestSupport.idle();
        return widgetId;
    }
}
