/*
 * Drives the widget editor activity under Robolectric for single sizes, the lock screen, group,
 * stack and folder widgets, and for the folder shortcut. Each test binds a widget id to a provider
 * and opens the editor with the host's configure intent. It answers the profile picker the editor
 * starts at once with underscore-joined user ids, then clicks gallery items, settings tabs and
 * pager pages. Pressing save writes a row, which is read back by widget id and checked. setUp
 * gives every test the same licence, permissions and three contacts. The helpers at the end rely
 * on each gallery or menu holding its item views inside its first child.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.adapter.EditorWidgetPagerAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.Background;
import com.ua.selvirex.contacthdwidgets.db.entity.Button;
import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.db.entity.Mask;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.WidgetButtonsEditorDialog;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRemoteViewsAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs 1-7: the widget editor configures each kind of widget (through the host's configure launch,
 * the profile picker's answer and save), with its galleries, random look, buttons and gates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.NoWallpaper.class)
public class EditorJobsTest {

    /**
     * Robolectric's application context; every content resolver, preference and string lookup here
     * goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The widget manager of the same application, whose shadow returns the view last drawn for a
     * widget id after a save.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Before
    public void setUp() {
        // Reset runs before licensing and permissions, so every test starts licensed; tests that
        // need the unlicensed path write the licensed preference to false themselves.
        TestSupport.reset();
        TestSupport.license();
        TestSupport.grantBasePermissions();
        // Inserts contacts u1, u2 and u3 named "Contact u1" and so on; the stack test reads the
        // name "Contact u3" back from these rows.
        for (String id : new String[]{"u1", "u2", "u3"}) {
            User user = new User(id);
            user.setName("Contact " + id);
            app.getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
        }
    }

    /** Tests of other classes may start without a reset; the database helper is left closed. */
    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void job1and5_everySingleSizeAndLockScreenSavesAndDraws() {
        // The providers and the two arrays below are walked together by index, so an entry added
        // to one needs a matching entry in the others.
        Class<?>[] providers = {Widget1x1Provider.class, Widget2x1Provider.class, Widget2x2Provider.class,
                Widget4x1Provider.class, Widget4x2Provider.class, Widget4x3Provider.class, WidgetLockscreenProvider.class};
        // Expected saved widget number for each provider in order when the pager is left on its
        // first page; the lock screen shares 34 with 4x3.
        int[] firstPresets = {0, 16, 52, 28, 32, 34, 34};
        // Expected size label on the first indicator tab; the lock screen shows the 4x3 label.
        int[] sizes = {R.string.size_1x1, R.string.size_2x1, R.string.size_2x2, R.string.size_4x1, R.string.size_4x2,
                R.string.size_4x3, R.string.size_4x3};
        for (int i = 0; i < providers.length; i++) {
            // asSubclass only narrows the Class<?> to the type bindWidget accepts, and throws
            // ClassCastException for a class that is not a provider.
            int widgetId = TestSupport.bindWidget(providers[i].asSubclass(AppWidgetProvider.class));
            WidgetEditorActivity editor = open(widgetId);
            answerPicker(editor, "u2");
            // The indicator's first child is the tab strip, and its first tab holds the size text.
            View tab = ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.widgetIndicator)).getChildAt(0)).getChildAt(0);
            assertEquals(app.getString(sizes[i]), ((TextView) tab.findViewById(R.id.size)).getText().toString());
            Widget row = save(editor, widgetId);
            String name = providers[i].getSimpleName();
            // The provider's simple name is the assertion message, so a failure names the size
            // that broke.
            assertEquals(name, "u2", row.getUserIds());
            assertEquals(name, firstPresets[i], (int) row.getWidgetNumber());
            View drawn = shadowOf(manager).getViewFor(widgetId);
            assertNotNull(name, drawn);
            // Once saved, the drawn home-screen view holds no configureButton.
            assertNull(name, drawn.findViewById(R.id.configureButton));
        }
    }

    @Test
    public void job1_galleriesSetValuesAndPagerMovesWithIndicator() {
        int widgetId = TestSupport.bindWidget(Widget4x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        answerPicker(editor, "u1");

        ViewPager pager = editor.findViewById(R.id.widgetPager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.widgetIndicator)).getChildAt(0);
        // Links both directions: a tab click moves the pager, and moving the pager selects the
        // matching tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        pager.setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());

        // The mask gallery is asserted visible right after its settings tab is opened.
        openTab(editor, R.id.settings_mask);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.maskGallery).getVisibility());
        // tap returns the clicked item's tag, the entity that item shows, so its id can be
        // compared with the saved row.
        Mask mask = (Mask) tap(editor, R.id.maskGallery, 12);
        Background background = (Background) tap(editor, R.id.backgroundGallery, 5);
        Color color = (Color) tap(editor, R.id.messageColorGallery, 3);
        Widget row = save(editor, widgetId);
        // Page 0 of a 4x1 is expected to save 28, the same value job1and5 expects for this size.
        assertEquals(28, (int) row.getWidgetNumber());
        assertEquals(mask.getId(), (int) row.getMaskId());
        assertEquals(background.getId(), (int) row.getBackgroundId());
        assertEquals(color.getId(), (int) row.getMessageColorId());
    }

    @Test
    public void job1_reEditUpdatesTheSameRow() {
        int widgetId = TestSupport.bindWidget(Widget2x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        // Moves to page 2 before the first save, so the re-opened editor can be checked for
        // restoring that page.
        answerPicker(editor, "u1");
        ((ViewPager) editor.findViewById(R.id.widgetPager)).setCurrentItem(2);
        Widget first = save(editor, widgetId);

        // Opens through IntentUtils' editor intent instead of the configure intent.
        WidgetEditorActivity again = Robolectric.buildActivity(WidgetEditorActivity.class, IntentUtils.getWidgetEditorIntent(app, widgetId)).setup().get();
        TestSupport.idle();
        // The widget already has a row, so the editor starts no profile picker this time.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(2, ((ViewPager) again.findViewById(R.id.widgetPager)).getCurrentItem());
        Mask mask = (Mask) tap(again, R.id.maskGallery, 5);
        Widget row = save(again, widgetId);
        // Same row id and, below, a single row for this widget id: a second save updates the first
        // row and adds none.
        assertEquals(first.getId(), row.getId());
        assertEquals(17, (int) row.getWidgetNumber());
        assertEquals(mask.getId(), (int) row.getMaskId());
        assertEquals(1, app.getContentResolver().query(WidgetDbSchema.CONTENT_URI, null, WidgetDbSchema.Columns.WIDGET_ID + "=?",
                new String[]{String.valueOf(widgetId)}, null).getCount());
    }

    @Test
    @Config(shadows = {TestSupport.NoWallpaper.class, UnboundList.class})
    public void job2_groupAndStackTakeSeveralProfiles() {
        for (Class<? extends AppWidgetProvider> provider : List.of(GroupWidgetProvider.class, GroupWidgetStackProvider.class)) {
            int widgetId = TestSupport.bindWidget(provider);
            WidgetEditorActivity editor = open(widgetId);
            // Takes the picker intent instead of using answerPicker, so the real
            // SelectWidgetProfilesActivity builds the ids.
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(SelectWidgetProfilesActivity.class, pick.intent).setup().get();
            ListView list = picker.findViewById(R.id.list);
            // Clicks the photo in row 2 before row 0, and u1_u3 is expected all the same.
            for (int i : new int[]{2, 0}) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.photo).performClick();
            }
            picker.findViewById(R.id.doneButton).performClick();
            // Hands the picker's result code and intent back to the editor, as the system would
            // when the picker finishes.
            shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TestSupport.idle();
            // The editor's preview list shows one entry for each of the two picked profiles.
            assertEquals(2, ((AdapterView<?>) editor.findViewById(R.id.list)).getAdapter().getCount());
            assertEquals("u1_u3", save(editor, widgetId).getUserIds());
        }
    }

    @Test
    public void job2_stackRowTakenForAnotherProfileShowsThatProfile() {
        WidgetEditorActivity editor = open(TestSupport.bindWidget(GroupWidgetStackProvider.class));
        answerPicker(editor, "u1_u3");
        AdapterView<?> stack = editor.findViewById(R.id.list);
        // The view built for position 0 is passed as the convert view for position 1, so the
        // recycled row must be rebound to u3 and not keep u1.
        View recycled = stack.getAdapter().getView(0, null, stack);
        TextView name = stack.getAdapter().getView(1, recycled, stack).findViewById(R.id.name);
        assertEquals("Contact u3", name.getText().toString());
    }

    @Test
    public void job1_widgetListGivenAgainKeepsOnePageSlotPerWidget() {
        int widgetId = TestSupport.bindWidget(Widget2x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        EditorWidgetPagerAdapter pages = (EditorWidgetPagerAdapter) ((ViewPager) editor.findViewById(R.id.widgetPager)).getAdapter();
        // Gives the adapter the same type's widget map a second time; after the refresh the page
        // count must stay at the 10 expected for this 2x1.
        pages.setWidgetHashMap(EditorViewUtils.getWidgetsHashMap(WidgetType.getWidgetTypeByWidgetId(app, widgetId)));
        pages.refreshAllWidgetsView();
        assertEquals(10, pages.getCount());
    }

    @Test
    public void job1_previewWithoutProfileTakesNoMessageTypeAndNoButtonIds() {
        // Builds a preset for single_4x3 and clears its message type and button ids, so the
        // preview is drawn with no user and no button list.
        Widget widget = EditorViewUtils.createWidget3(WidgetType.single_4x3);
        widget.setMessageTypeId(null);
        widget.setButtonIds(null);
        View view = View.inflate(app, EditorViewUtils.getWidgetStyleResId(widget.getWidgetStyleId()), null);
        EditorWidgetPagerAdapter.refreshSingleOrItemWidgetView(app, widget, null, view);
        // With no profile and no message type, the message text falls back to "-".
        assertEquals("-", ((TextView) view.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void job3_folderNameIsTrimmedAndMaskSaved() {
        int widgetId = TestSupport.bindWidget(FolderWidgetPrivider.class);
        WidgetEditorActivity editor = open(widgetId);
        answerPicker(editor, "u1_u2");
        openTab(editor, R.id.settings_folder_name);
        EditText field = editor.findViewById(R.id.folderNameEditText);
        TextView previewName = editor.findViewById(R.id.widgetPager).findViewById(R.id.name);
        // A name of only spaces hides the preview name; a padded name shows trimmed.
        field.setText("   ");
        assertEquals(View.GONE, previewName.getVisibility());
        field.setText("  Family ");
        assertEquals(View.VISIBLE, previewName.getVisibility());
        assertEquals("Family", previewName.getText().toString());
        openTab(editor, R.id.settings_folder_image);
        Mask mask = (Mask) tap(editor, R.id.folderImageMaskGallery, 4);
        openTab(editor, R.id.settings_folder_image_color);
        Color color = (Color) tap(editor, R.id.folderImageColorGallery, 2);

        Widget row = save(editor, widgetId);
        assertEquals("Family", row.getFolderName());
        assertEquals(mask.getId(), (int) row.getFolderImageMaskId());
        assertEquals(color.getId(), (int) row.getFolderImageColorId());
        // The trimmed name also reaches the view drawn for the home screen.
        assertEquals("Family", ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void job4_shortcutFolderReturnsShortcutAfterEditorSaves() {
        // ShortcutFolderActivity starts the editor for result at once, under request code 301.
        ShortcutFolderActivity shortcut = Robolectric.buildActivity(ShortcutFolderActivity.class).setup().get();
        ShadowActivity.IntentForResult edit = shadowOf(shortcut).getNextStartedActivityForResult();
        assertEquals(301, edit.requestCode);
        int widgetId = edit.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // The editor's widget id is made by the shortcut activity and must lie between 10000 and
        // 100000 inclusive.
        assertTrue(widgetId >= 10000 && widgetId <= 100000);

        WidgetEditorActivity editor = Robolectric.buildActivity(WidgetEditorActivity.class, edit.intent).setup().get();
        TestSupport.idle();
        answerPicker(editor, "u1_u2");
        ((EditText) editor.findViewById(R.id.folderNameEditText)).setText("Work");
        // The folder's first look is expected to save widget number 9.
        assertEquals(9, (int) save(editor, widgetId).getWidgetNumber());

        // Passes the editor's result back to the shortcut activity, which then answers with the
        // shortcut.
        shadowOf(shortcut).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(shortcut).getResultCode());
        Intent result = shadowOf(shortcut).getResultIntent();
        assertEquals("Work", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        // The shortcut launch intent points back at ShortcutFolderActivity and carries the same
        // widget id, so opening the shortcut finds the saved folder.
        Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutFolderActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(widgetId, launch.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        ShortcutFolderActivity cancelled = Robolectric.buildActivity(ShortcutFolderActivity.class).setup().get();
        Intent editAgain = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // A cancelled edit makes the shortcut activity finish with RESULT_CANCELED and create no
        // shortcut.
        shadowOf(cancelled).receiveResult(editAgain, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void job6_randomLookKeepsFreeMasksWithoutLicence() {
        int widgetId = TestSupport.bindWidget(Widget1x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        answerPicker(editor, "u1");
        // The first child of the mask gallery holds one view per mask; its selected child gives
        // the mask index chosen by the random look.
        ViewGroup masks = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.maskGallery)).getChildAt(0);
        int highest = 0;
        // Each opening of the random tab picks a new look. The check needs at least one of forty
        // draws to land on a mask index above 10.
        for (int i = 0; i < 40; i++) {
            openTab(editor, R.id.settings_random);
            highest = Math.max(highest, selected(masks));
        }
        assertTrue(highest > 10);

        // Without a licence, none of forty random looks may select a mask index above 10.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("licensed", false).commit();
        for (int i = 0; i < 40; i++) {
            openTab(editor, R.id.settings_random);
            assertTrue(selected(masks) <= 10);
        }
    }

    @Test
    public void job7_buttonsEditorDragRemoveAndSpinnerSetButtonIds() {
        int widgetId = TestSupport.bindWidget(Widget4x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        WidgetButtonsEditorDialog dialog = openButtonsEditor(editor);
        // Moves the button at position 0 to position 2 before the spinner and removal steps below.
        dialog.drop(0, 2);
        ListView list = dialog.findViewById(R.id.list);
        Spinner spinner = list.getAdapter().getView(3, null, list).findViewById(R.id.spinner);
        // Takes the id of spinner item 5 first, so the expected string can hold it whatever that
        // button is.
        int chosen = ((Button) spinner.getAdapter().getItem(5)).getId();
        // The item-selected listener is called directly with position 5 to stand for a user's
        // choice in row 3.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 5, 5);
        // The expected string "2,3,1,chosen,0" follows the drag, the new choice in row 3 and the
        // removal at position 5.
        dialog.remove(5);
        dialog.findViewById(R.id.saveButton).performClick();

        Widget row = save(editor, widgetId);
        // Page 1 of a 4x1 is expected to save widget number 2.
        assertEquals(2, (int) row.getWidgetNumber());
        assertEquals("2,3,1," + chosen + ",0", row.getButtonIds());
    }

    @Test
    public void job7_buttonsEditorWithEveryButtonRemovedSavesNoButtons() {
        int widgetId = TestSupport.bindWidget(Widget4x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        WidgetButtonsEditorDialog dialog = openButtonsEditor(editor);
        // Removes position 0 until the list is empty; the saved button ids are then the empty
        // string, not null.
        ListView list = dialog.findViewById(R.id.list);
        while (list.getAdapter().getCount() > 0) dialog.remove(0);
        dialog.findViewById(R.id.saveButton).performClick();
        Widget row = save(editor, widgetId);
        assertEquals("", row.getButtonIds());
    }

    /** Picks profile u1, turns to the second look and opens its buttons editor. */
    private WidgetButtonsEditorDialog openButtonsEditor(WidgetEditorActivity editor) {
        answerPicker(editor, "u1");
        ((ViewPager) editor.findViewById(R.id.widgetPager)).setCurrentItem(1);
        openTab(editor, R.id.settings_buttons);
        return (WidgetButtonsEditorDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void job1_noProfileEmptyPickAndLicenceGate() {
        int widgetId = TestSupport.bindWidget(Widget2x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        // Saving with no profile shows the please_select_profile toast and neither saves nor
        // finishes.
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals(app.getString(R.string.please_select_profile), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // An OK answer holding an empty id string finishes the editor with RESULT_CANCELED.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_user_ids", ""));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        WidgetEditorActivity backedOut = open(widgetId);
        pick = shadowOf(backedOut).getNextStartedActivityForResult();
        // Backing out of the picker also finishes the editor, and no row is stored.
        shadowOf(backedOut).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(backedOut.isFinishing());
        assertNull(ReadDataHelper.getInstance().getWidget(app, widgetId));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("licensed", false).commit();
        WidgetEditorActivity locked = open(widgetId);
        // Without a licence the editor opens LicensingActivity under request 301 instead of the
        // picker.
        ShadowActivity.IntentForResult gate = shadowOf(locked).getNextStartedActivityForResult();
        assertEquals(301, gate.requestCode);
        assertEquals(LicensingActivity.class.getName(), gate.intent.getComponent().getClassName());
        shadowOf(locked).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        // A cancelled licence check leads to LicensingActivity being started again.
        gate = shadowOf(locked).getNextStartedActivityForResult();
        assertEquals(LicensingActivity.class.getName(), gate.intent.getComponent().getClassName());
        TestSupport.license();
        // After licensing and an OK result, the editor moves on to the profile picker, under
        // request 302.
        shadowOf(locked).receiveResult(gate.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertEquals(302, shadowOf(locked).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void job1_paidMaskAndPresetNeedLicence() {
        int widgetId = TestSupport.bindWidget(Widget1x1Provider.class);
        WidgetEditorActivity editor = open(widgetId);
        answerPicker(editor, "u1");
        openTab(editor, R.id.settings_mask);
        // Mask 15 has type 2; while licensed, choosing it opens no dialog.
        Mask paid = (Mask) tap(editor, R.id.maskGallery, 15);
        assertEquals(2, paid.getType());
        assertNull(ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("licensed", false).commit();
        // Unlicensed, tapping mask 16 opens AccessInPaidVersionDialog instead.
        tap(editor, R.id.maskGallery, 16);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccessInPaidVersionDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewPager) editor.findViewById(R.id.widgetPager)).setCurrentItem(1);
        // On page 1, save leaves a dialog showing and stores no row.
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ReadDataHelper.getInstance().getWidget(app, widgetId));

        ((ViewPager) editor.findViewById(R.id.widgetPager)).setCurrentItem(0);
        // On page 0 the save goes through. The row keeps widget number 0 and the mask chosen while
        // licensed.
        Widget row = save(editor, widgetId);
        assertEquals(0, (int) row.getWidgetNumber());
        assertEquals(paid.getId(), (int) row.getMaskId());
    }

    /**
     * Robolectric hands each explicit intent of BroadcastUtils.sendBroadcastCompat to every receiver
     * whose filter matches, so each provider gets ten; the first group draw then builds the list's
     * service, which idles the main looper inside that delivery and re-enters the same receiver.
     * Here the home screen's list stays unbound (GroupWidgetService is tested on its own).
     */
    @Implements(className = "android.widget.RemoteViewsAdapter")
    public static class UnboundList extends ShadowRemoteViewsAdapter {
        @Implementation
        @Override
        protected boolean isDataReady() {
            // Reporting the data as not ready is how the home-screen list stays unbound.
            return false;
        }
    }

    static WidgetEditorActivity open(int widgetId) {
        // The same action and id extra a launcher sends when it asks for a new widget to be
        // configured.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetEditorActivity editor = Robolectric.buildActivity(WidgetEditorActivity.class, configure).setup().get();
        // setup runs create, start and resume, and idling then runs posted work, so the picker
        // start is recorded before the caller looks for it.
        TestSupport.idle();
        return editor;
    }

    /** The profile picker, which the new widget opens at once, answers with these ids. */
    static void answerPicker(WidgetEditorActivity editor, String userIds) {
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 302 marks the profile picker; 301 above marks the licence gate and the
        // shortcut's edit.
        assertEquals(302, pick.requestCode);
        // The ids travel under the "selected_user_ids" extra, joined by underscores for several
        // profiles.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("selected_user_ids", userIds));
        TestSupport.idle();
    }

    /**
     * Clicks save, checks that the editor answered the host with RESULT_OK and the same widget id,
     * and returns the stored row, or null if none was stored.
     */
    private Widget save(WidgetEditorActivity editor, int widgetId) {
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(widgetId, shadowOf(editor).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return ReadDataHelper.getInstance().getWidget(app, widgetId);
    }

    private static Object tap(Activity activity, int galleryId, int index) {
        // A gallery's first child holds the item views, so index counts items from 0 in gallery
        // order.
        View item = ((ViewGroup) ((ViewGroup) activity.findViewById(galleryId)).getChildAt(0)).getChildAt(index);
        item.performClick();
        return item.getTag();
    }

    static void openTab(Activity activity, int settingId) {
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.settingsMenu)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each menu item's tag is its setting resource id; equals compares it with the boxed
            // int passed in.
            if (items.getChildAt(i).getTag().equals(settingId)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when the menu has no item for that setting.
        throw new AssertionError("no tab " + settingId);
    }

    /**
     * Returns the index of the first selected child, or -1 when none is selected.
     */
    private static int selected(ViewGroup items) {
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i).isSelected()) return i;
        }
        return -1;
    }
}
