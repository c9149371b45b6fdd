/*
 * Drives the app's own screens under Robolectric. Each test builds an activity with open(), clicks
 * its views, and runs the loopers with TestSupport.idle(). It then checks toasts, dialogs, started
 * and result intents, broadcasts, and profile rows read back through the content resolver. setUp()
 * clears the app singletons and inserts profile u1, which save() and stored() read back;
 * tearDown() clears them again. A test seeds the licence with TestSupport.license() only when it
 * needs a licensed save, so tests that skip it reach the paid-version gate. The class-level
 * NoWallpaper shadow lets the widget editor start.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x2Provider;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 32, 34 and 36–43 of the app's own screens: the Instagram and couple editors and the paid
 * gate of every channel editor of 28–34, the profile picker, licence, promo, info, instructions
 * and permission screens.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = TestSupport.NoWallpaper.class)
public class AppScreenJobsTest {

    /**
     * The Robolectric application of the current test, used as the context for intents, string
     * lookups and the content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Resetting after the test too means singletons holding this test's context, preferences
        // and database don't outlive it.
        TestSupport.reset();
    }

    @Before
    public void setUp() {
        // The reset has to come before addUser, otherwise the insert could go through singletons
        // still bound to the previous test's App and database.
        TestSupport.reset();
        // Profile u1 with order number 1 is the row every editor test saves into; the picker tests
        // add u2 and u3 with order numbers 2 and 3 after it.
        addUser("u1", 1);
    }

    @Test
    public void job32_instagramAsksForNicknameThenSavesProfileUrl() {
        // Without the seeded licence the save would open AccessInPaidVersionDialog instead of
        // writing the row, as the unlicensed test below shows.
        TestSupport.license();
        Activity editor = open(EditInstagramActivity.class, IntentUtils.getInstagramActivityIntent(app, "u1"));
        // Saving with an empty nickname only shows a toast and leaves the editor open, so nothing
        // is written yet.
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals(app.getString(R.string.toast_enter_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.nicknameEditText)).setText(" anna.k ");
        ((RadioGroup) editor.findViewById(R.id.radioGroup)).check(R.id.radio1);
        // The nickname is typed with spaces around it and radio1 is checked, so the saved row
        // shows both the trimming and the chosen action.
        User saved = save(editor);
        // The stored nickname is trimmed: " anna.k " becomes "anna.k".
        assertEquals("anna.k", saved.getInstagramNameCode());
        // The profile URL is the Instagram address followed by the trimmed nickname.
        assertEquals("https://www.instagram.com/anna.k", saved.getInstagramProfileUrl());
        assertEquals(Integer.valueOf(1), saved.getInstagramButtonActionId());
    }

    @Test
    public void job34_coupleSaveMarksCoupleAdded() {
        TestSupport.license();
        // The couple editor saves with no input at all: it marks the couple as added and keeps the
        // default action 0.
        User saved = save(open(EditCoupleActivity.class, IntentUtils.getCoupleActivityIntent(app, "u1")));
        assertTrue(saved.isCoupleAdded());
        assertEquals(Integer.valueOf(0), saved.getCoupleButtonActionId());
    }

    @Test
    public void jobs28to34_unlicensedSaveOpensPaidDialogAndWritesNothing() {
        // The six editors behind the paid gate, all editing u1; no licence is seeded in this test.
        Intent[] editors = {IntentUtils.getFacebookActivityIntent(app, "u1"), IntentUtils.getVkontakteActivityIntent(app, "u1"),
                IntentUtils.getOdnoklassnikiActivityIntent(app, "u1"), IntentUtils.getTwitterActivityIntent(app, "u1"),
                IntentUtils.getInstagramActivityIntent(app, "u1"), IntentUtils.getCoupleActivityIntent(app, "u1")};
        for (Intent intent : editors) {
            // Clearing toasts first means the null check below sees only toasts raised by this
            // editor's save.
            ShadowToast.reset();
            Activity editor = open(classOf(intent), intent);
            editor.findViewById(R.id.saveButton).performClick();
            // Idling lets any dialog that the click posted appear before it is checked.
            TestSupport.idle();
            // The assertion message is the editor's class name, so a failure shows which editor
            // skipped the gate.
            assertTrue(intent.getComponent().getShortClassName(), ShadowDialog.getLatestDialog() instanceof AccessInPaidVersionDialog);
            assertFalse(editor.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());
            // Each dialog is dismissed before the next editor opens.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The couple editor was among the six, so u1 still being unmarked shows the gate wrote
        // nothing.
        assertFalse(stored("u1").isCoupleAdded());
    }

    @Test
    public void job36_multiSelectTogglesProfilesAndReturnsThemInListOrder() {
        // u2 and u3 are added after u1 with higher order numbers, so the picker lists them as u1,
        // u2, u3 at positions 0, 1, 2.
        addUser("u2", 2);
        addUser("u3", 3);
        // The picker opens with only u3 selected; the visible done button shows it is in
        // multi-select mode.
        Activity picker = open(SelectWidgetProfilesActivity.class, IntentUtils.getSelectWidgetProfilesIntent(app, "u3", false));
        assertTrue(picker.findViewById(R.id.doneButton).isShown());
        ListView list = picker.findViewById(R.id.list);
        // Worked example: tapping position 2 deselects u3, then position 1 selects u2 and position
        // 0 selects u1. The result "u1_u2" follows list order, not tap order.
        for (int position : new int[]{2, 1, 0}) {
            list.getAdapter().getView(position, null, list).findViewById(R.id.photo).performClick();
        }
        // Toggling photos does not close the picker; only the done button returns a result.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.doneButton).performClick();
        // The selected ids come back joined with underscores in the selected_user_ids extra.
        assertEquals("u1_u2", shadowOf(picker).getResultIntent().getStringExtra("selected_user_ids"));
    }

    @Test
    public void job36_profileButtonsStartTheirScreensAndDeleteDropsProfile() {
        addUser("u2", 2);
        // u2 gets a Skype login written straight into its row, matched by id, before the picker
        // opens.
        User withSkype = stored("u2");
        withSkype.setSkypeLogin("ann.skype");
        app.getContentResolver().update(UserDbSchema.CONTENT_URI, withSkype.toContentValues(), UserDbSchema.Columns.ID + "=?", new String[]{"u2"});
        // Both profiles are preselected, so the list shows two rows.
        Activity picker = open(SelectWidgetProfilesActivity.class, IntentUtils.getSelectWidgetProfilesIntent(app, "u1_u2", false));
        ListView list = picker.findViewById(R.id.list);

        picker.findViewById(R.id.addProfileButton).performClick();
        // Adding a profile starts EditProfileActivity with no user_id extra, while editing below
        // passes the row's id.
        assertNull(assertStarted(picker, EditProfileActivity.class).getStringExtra("user_id"));
        picker.findViewById(R.id.importButton).performClick();
        assertStarted(picker, GroupImportContactActivity.class);
        // Row 1 is u2, the profile given the Skype login.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.editButton).performClick();
        assertEquals("u2", assertStarted(picker, EditProfileActivity.class).getStringExtra("user_id"));
        // Tapping the first channel column of u2's row starts EditSkypeActivity for u2.
        row.findViewById(R.id.column1Layout).performClick();
        Intent skype = assertStarted(picker, EditSkypeActivity.class);
        assertEquals("u2", skype.getStringExtra("user_id"));

        // Deleting row 0 removes u1 from the database and from the adapter, which leaves one row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton).performClick();
        assertNull(stored("u1"));
        assertEquals(1, list.getAdapter().getCount());
        // Going back still returns a result, now holding only the remaining u2.
        picker.onBackPressed();
        assertEquals("u2", shadowOf(picker).getResultIntent().getStringExtra("selected_user_ids"));
    }

    @Test
    public void job37_editorGateOpensLicensingWhichRefusesWithCancelAndRetry() {
        // With the base permissions already granted, the editor's gate goes straight to licensing.
        // The test without a grant gets RequestPermissionActivity first.
        TestSupport.grantBasePermissions();
        // A widget id is bound to the 2x2 provider first, and the configure intent carries it as
        // the home screen would.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, TestSupport.bindWidget(Widget2x2Provider.class));
        Activity editor = Robolectric.buildActivity(WidgetEditorActivity.class, configure).setup().get();
        // The first activity the editor starts for a result is LicensingActivity, with request
        // code 301.
        ShadowActivity.IntentForResult gate = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LicensingActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(301, gate.requestCode);

        // The stored licence is set to true before the screen opens, so the false read afterwards
        // shows the failed check clears it.
        Preferences.getInstance().setLicensed(true);
        Activity licensing = open(LicensingActivity.class, gate.intent);
        TextView status = licensing.findViewById(R.id.statusText);
        assertEquals(app.getString(R.string.licensing_error), status.getText().toString());
        // After a failed check only cancel and retry are visible; buy and ok stay hidden.
        assertShown(licensing, true, true, false, false);
        assertFalse(Preferences.getInstance().getLicensed());

        // Retry shows the checking text with only cancel visible until the looper runs; the check
        // then fails again and restores the error state.
        licensing.findViewById(R.id.retryButton).performClick();
        assertEquals(app.getString(R.string.checking_license), status.getText().toString());
        assertShown(licensing, true, false, false, false);
        TestSupport.idle();
        assertEquals(app.getString(R.string.licensing_error), status.getText().toString());
        assertShown(licensing, true, true, false, false);

        licensing.findViewById(R.id.cancelButton).performClick();
        assertTrue(licensing.isFinishing());
        // A cancelled result sent back to the editor makes it start licensing again, and neither
        // the licensed nor the use-free flag gets set.
        shadowOf(editor).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LicensingActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(Preferences.getInstance().getLicensed());
        assertFalse(Preferences.getInstance().getUseFree());
    }

    @Test
    public void job38_infoOffersNeitherPromoNorBuyInPaidBuild() {
        // In the paid build the info screen hides both the promo-code entry and the buy item.
        Activity info = open(InfoActivity.class, new Intent(app, InfoActivity.class));
        assertEquals(View.GONE, info.findViewById(R.id.enterPromoCode).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.buyPaidVersion).getVisibility());
    }

    @Test
    public void job39_infoItemsMailShareAndMarketLinks() {
        Activity info = open(InfoActivity.class, new Intent(app, InfoActivity.class));
        // No app can handle the email intent yet, so the click toasts that no app was found and
        // starts nothing.
        info.findViewById(R.id.sendEmail).performClick();
        assertEquals(app.getString(R.string.toast_application_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // A mail activity is registered for exactly the intent IntentUtils.getEmailIntent builds,
        // so the next click resolves and starts it.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        mailApp.activityInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(IntentUtils.getEmailIntent(Config.DEV_EMAIL, "", ""), mailApp);
        info.findViewById(R.id.sendEmail).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals("mailto:" + Config.DEV_EMAIL, mail.getDataString());
        // The mail subject carries the app version between the separators the assertion shows.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 5.2.1 - "));

        // The current network info is saved so it can be restored after the offline case.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, sharing only toasts and leaves the shared flag false.
        shadowOf(network).setActiveNetworkInfo(null);
        info.findViewById(R.id.share).performClick();
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getInstance().getShared());
        shadowOf(network).setActiveNetworkInfo(online);
        // Online again, sharing opens a chooser that wraps a text intent ending in the free market
        // link, and the shared flag is set.
        info.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(Config.MARKET_LINK_FREE));
        assertTrue(Preferences.getInstance().getShared());

        // "More apps" and "leave review" open their market links as the data of the started
        // intent.
        info.findViewById(R.id.moreApps).performClick();
        assertEquals(Config.MARKET_LINK_MORE_APPS, shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.leaveReview).performClick();
        assertEquals(Config.CURRENT_MARKET_LINK, shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.instructionButton).performClick();
        assertStarted(info, InstructionActivity.class);
    }

    @Test
    public void job40_instructionsPageOnThroughSevenPagesThenFinish() {
        // The walkthrough adapter has seven pages, indices 0 to 6.
        Activity walkthrough = open(InstructionActivity.class, new Intent(app, InstructionActivity.class));
        ViewPager pager = walkthrough.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        // Each next tap moves one page forward; idling lets the page change settle before the
        // current item is read.
        for (int page = 1; page < 7; page++) {
            walkthrough.findViewById(R.id.nextButtonLayout).performClick();
            TestSupport.idle();
            assertEquals(page, pager.getCurrentItem());
            assertFalse(walkthrough.isFinishing());
        }
        // A next tap on the last page, index 6, finishes the screen instead of paging.
        walkthrough.findViewById(R.id.nextButtonLayout).performClick();
        assertTrue(walkthrough.isFinishing());

        // A fresh walkthrough finishes straight away when its save button is tapped.
        Activity again = open(InstructionActivity.class, new Intent(app, InstructionActivity.class));
        again.findViewById(R.id.saveButton).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void job43_permissionScreenFromEditorStaysOnDenialAndRefreshesOnGrant() {
        // No permissions are granted in this test, so the editor's gate starts
        // RequestPermissionActivity before licensing.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, TestSupport.bindWidget(Widget2x2Provider.class));
        Activity editor = Robolectric.buildActivity(WidgetEditorActivity.class, configure).setup().get();
        ShadowActivity.IntentForResult gate = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RequestPermissionActivity.class.getName(), gate.intent.getComponent().getClassName());

        RequestPermissionActivity screen = open(RequestPermissionActivity.class, gate.intent);
        // The next button requests the six base permissions that
        // TestSupport.grantBasePermissions() grants.
        screen.findViewById(R.id.nextButton).performClick();
        TestSupport.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(6, request.requestedPermissions.length);
        // Denying all six keeps the screen open.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results(6, PackageManager.PERMISSION_DENIED));
        assertFalse(screen.isFinishing());
        // An empty result, as for an interrupted request, also keeps it open, and no broadcast has
        // been sent.
        screen.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The permissions are granted in the shadow before the grant result is reported, so both
        // agree.
        TestSupport.grantBasePermissions();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results(6, PackageManager.PERMISSION_GRANTED));
        assertTrue(screen.isFinishing());
        // Once the permissions are granted, the screen finishes and broadcasts the widget refresh
        // action.
        assertTrue(broadcastActions().contains("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH"));
        // An OK result from the permission screen moves the editor's gate on to licensing.
        shadowOf(editor).receiveResult(gate.intent, Activity.RESULT_OK, null);
        assertEquals(LicensingActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void job43_grantedPermissionsStartNextScreenAndExitRefreshes() {
        // The permissions are already held, so the next tap finishes the screen and starts the
        // InfoActivity intent it was given. No refresh is broadcast on this path.
        TestSupport.grantBasePermissions();
        Intent next = new Intent(app, InfoActivity.class);
        RequestPermissionActivity screen = open(RequestPermissionActivity.class,
                RequestPermissionActivity.getActivityIntent(app, next, false, true));
        screen.findViewById(R.id.nextButton).performClick();
        TestSupport.idle();
        assertTrue(screen.isFinishing());
        assertStarted(screen, InfoActivity.class);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The exit button finishes without starting the next screen, but it does broadcast the
        // widget refresh.
        RequestPermissionActivity exit = open(RequestPermissionActivity.class, RequestPermissionActivity.getActivityIntent(app, next, false, true));
        exit.findViewById(R.id.exitButton).performClick();
        TestSupport.idle();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertTrue(broadcastActions().contains("com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH"));
    }

    @Test
    public void job43_launchWithoutListAsksBasePermissionsAfterACustomList() {
        // A first launch with a custom list of CAMERA alone must not stick. The second launch,
        // with no list, still asks for all six base permissions.
        open(RequestPermissionActivity.class, RequestPermissionActivity.getActivityIntent(app, null, false, true, new String[]{Manifest.permission.CAMERA}));
        RequestPermissionActivity screen = open(RequestPermissionActivity.class, RequestPermissionActivity.getActivityIntent(app, null, false, true));
        screen.findViewById(R.id.nextButton).performClick();
        TestSupport.idle();
        assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
    }

    /**
     * Builds an array of count copies of one result code, for example six PERMISSION_DENIED
     * entries to match a request.
     */
    private static int[] results(int count, int result) {
        int[] results = new int[count];
        Arrays.fill(results, result);
        return results;
    }

    /**
     * Lists the actions of every broadcast the app has sent so far in this test.
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        return actions;
    }

    /**
     * Compares the visibility of the licensing screen's cancel, retry, buy and ok buttons, in that
     * order, with the expected flags.
     */
    private void assertShown(Activity licensing, boolean cancel, boolean retry, boolean buy, boolean ok) {
        int[] ids = {R.id.cancelButton, R.id.retryButton, R.id.buyButton, R.id.okButton};
        boolean[] shown = {cancel, retry, buy, ok};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], licensing.findViewById(ids[i]).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Asserts which screen was started next. Robolectric's getNextStartedActivity removes the
     * intent from the queue, so consecutive calls check consecutive starts.
     */
    private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setup() creates, starts and resumes the activity; idling afterwards lets background loads
     * and posted UI updates finish before the test reads views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * A successful save must set RESULT_OK and finish the editor; the row is then read back for
     * the fixed profile u1.
     */
    private User save(Activity editor) {
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        return stored("u1");
    }

    /**
     * Inserts a minimal profile row, with only id, name and order number, through the content
     * provider.
     */
    private void addUser(String id, int order) {
        User user = new User();
        user.setId(id);
        user.setName("Contact " + id);
        user.setOrderNumber(order);
        app.getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
    }

    /**
     * Reads a profile by id; it comes back null when the row is gone, as the delete check relies
     * on.
     */
    private User stored(String id) {
        return User.cursorToUser(app.getContentResolver().query(UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{id}, null));
    }
}
