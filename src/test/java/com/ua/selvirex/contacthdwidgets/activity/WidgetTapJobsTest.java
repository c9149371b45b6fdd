/*
 * Follows taps on a widget, the quick menu, its prompt dialogs and the toast relay to the intent
 * the app finally starts. Most tests build a profile with every channel set using contact().
 * widget() saves that profile and prepares a widget, draw() stores the row and broadcasts an
 * update, and tap() clicks a view, runs the RedirectActivity its pending intent starts and returns
 * the next started intent. describe() reduces that intent to a class name, a data string or a
 * type. Channel apps are faked with install(), which registers a package, an exported activity and
 * an optional intent filter; a channel with no installed handler reaches its store link or its
 * editor instead. FakeContacts answers every contacts query.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.WidgetDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgets.dialog.BuyPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.ShareDialog;
import com.ua.selvirex.contacthdwidgets.dialog.VoteInMarketDialog;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.enums.MainMenuButton;
import com.ua.selvirex.contacthdwidgets.enums.WidgetType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.service.UpdateService;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.widgetfolder.FolderWidgetPrivider;
import com.ua.selvirex.contacthdwidgets.widgetgroup.GroupWidgetProvider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x2Provider;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Jobs 11–17, 41, 42 and 44: taps on a widget, the quick menu, its prompts and the toast relay,
 * each followed to the intent the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTapJobsTest {

    /**
     * Store-page URI prefix; a channel whose app is not installed resolves to this followed by the
     * package of that app.
     */
    private static final String MARKET = "market://details?id=";
    /** Click action / channel id → what a tap on the full contact reaches with no channel app installed. */
    private static final String[][] REACHED = {{"1", "tel:%2B380501234567"}, {"2", "smsto:%2B380501234567"},
            {"3", "mailto:ann@example.com"}, {"4", MARKET + "com.skype.raider"}, {"5", MARKET + "com.facebook.orca"},
            {"6", MARKET + "com.vkontakte.android"}, {"7", MARKET + "com.whatsapp"}, {"8", MARKET + "com.viber.voip"},
            {"10", "PhoneListActivity"}, {"11", MARKET + "com.tenthbit.juliet"}, {"12", MARKET + "com.twitter.android"},
            {"13", MARKET + "ru.ok.android"}, {"14", MARKET + "com.instagram.android"},
            {"15", MARKET + "org.telegram.messenger"}, {"16", MARKET + "com.linkedin.android"}};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counter behind save(). JUnit makes a fresh instance for each test, so profile ids restart at
     * u1 in every test.
     */
    private int users;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Registers FakeContacts under the contacts authority, so every contacts query the app
        // makes during a test reaches its query method.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** Leaves no singleton holding this test's database for a later class. */
    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void job11_bodyTapRunsEachClickActionThroughRedirect() {
        // installBasics adds only the dialer, SMS, mail and store handlers. Click actions 0 and 9
        // both open the quick menu, and action 0 also vibrates for 40 ms; every other REACHED
        // action ends on a direct URI, the phone list or a store link.
        installBasics();
        assertEquals("MainActivity", describe(tap(contact(), 0, "0", R.id.widget)));
        assertEquals(40, vibrated());
        assertEquals("MainActivity", describe(tap(contact(), 9, "0", R.id.widget)));
        for (String[] row : REACHED) {
            // The action id is the failure message, so a failing row names itself.
            assertEquals(row[0], row[1], describe(tap(contact(), Integer.parseInt(row[0]), "0", R.id.widget)));
        }
    }

    @Test
    public void job11_clickActionWithoutChannelDataOpensItsEditorWithHint() {
        // Columns: click action id, simple name of the editor expected to open, and the string
        // resource name of the hint toast it should carry.
        String[][] editors = {{"1", "EditContactActivity", "toast_choose_contact"}, {"2", "EditContactActivity", "toast_choose_contact"},
                {"3", "EditEmailActivity", "toast_enter_email"}, {"4", "EditSkypeActivity", "toast_enter_skype_login"},
                {"5", "EditFacebookActivity", "toast_select_friend"}, {"6", "EditVkontakteActivity", "toast_select_friend"},
                {"7", "EditWhatsAppActivity", "toast_choose_contact"}, {"8", "EditViberActivity", "toast_choose_contact"},
                {"10", "EditContactActivity", "toast_choose_contact"}, {"11", "EditCoupleActivity", "toast_accept_attach_couple_account"},
                {"12", "EditTwitterActivity", "toast_select_friend"}, {"13", "EditOdnoklassnikiActivity", "toast_select_friend"},
                {"14", "EditInstagramActivity", "toast_select_friend"}, {"15", "EditTelegramActivity", "toast_choose_contact"},
                {"16", "EditLinkedinActivity", "toast_select_friend"}};
        for (String[] row : editors) {
            // A profile with a name and no channel data; it has no id until tap() saves it through
            // widget().
            User user = new User();
            user.setName("Bob");
            Intent editor = tap(user, Integer.parseInt(row[0]), "0", R.id.widget);
            assertEquals(row[0], row[1], describe(editor));
            // user.getId() is evaluated after the tap on the line above, so it compares the id
            // that save() assigned.
            assertEquals(row[0], user.getId(), editor.getStringExtra("user_id"));
            // getIdentifier resolves the resource name at run time; it returns 0 for an unknown
            // name, and getString would then throw.
            int hint = app.getResources().getIdentifier(row[2], "string", app.getPackageName());
            assertEquals(row[0], app.getString(hint), editor.getStringExtra("toast_text"));
        }
    }

    @Test
    public void job11_redirectSkipsBadUriHonoursVibrationSettingAndToastsWithoutHandler() {
        // For each of these three values the redirect finishes at once and starts nothing.
        for (String uri : new String[]{null, "", "#Intent;action=x"}) {
            Activity redirect = Robolectric.buildActivity(RedirectActivity.class, new Intent().putExtra("intent_uri", uri)).create().get();
            assertTrue(redirect.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // With vibration turned off, a redirected menu intent still opens MainActivity, but no
        // vibration is recorded.
        Preferences.getInstance().setUseVibration(false);
        Intent menu = IntentUtils.getMainActivityIntent(app, 5, "u1");
        // toUri(0) serialises the intent into the "intent_uri" extra that the redirect parses
        // back.
        Robolectric.buildActivity(RedirectActivity.class, new Intent().putExtra("intent_uri", menu.toUri(0))).create();
        assertEquals("MainActivity", describe(shadowOf(app).getNextStartedActivity()));
        assertEquals(0, vibrated());

        Intent web = IntentUtils.getWebPageIntent("https://example.com/");
        Robolectric.buildActivity(RedirectActivity.class, new Intent().putExtra("intent_uri", web.toUri(0))).create();
        // No installed activity handles the web page intent, so the redirect starts nothing and
        // shows the not-found toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_application_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job12_callButtonFollowsActionAndMissedCalls() {
        installBasics();
        // Adds a handler for dialing the call-log content type, so the call-log branch can
        // resolve.
        install("com.android.calllog/.Log", IntentFilter.create(Intent.ACTION_DIAL, "vnd.android.cursor.dir/calls"));
        String call = "android.intent.action.CALL tel:%2B380501234567";
        String callLog = "android.intent.action.DIAL vnd.android.cursor.dir/calls";
        // Each pair is {call button action, missed calls}: action 0 calls; action 1 opens the call
        // log; action 2 opens the log with 3 missed calls and calls with 0.
        int[][] cases = {{0, 0}, {1, 0}, {2, 3}, {2, 0}};
        String[] expected = {call, callLog, callLog, call};
        for (int i = 0; i < cases.length; i++) {
            User user = contact();
            user.setCallButtonActionId(cases[i][0]);
            user.setMissedCallCount(cases[i][1]);
            Intent started = tap(user, 0, "1", R.id.callButton);
            // The call-log intent has a MIME type and no data, which is why the type is used when
            // data is null.
            assertEquals(expected[i], started.getAction() + " " + (started.getData() != null ? started.getData() : started.getType()));
        }
    }

    @Test
    public void job12_smsButtonPrefersUnreadThreadsAndListButtonOpensPhoneList() {
        installBasics();
        User user = contact();
        user.setLastSmsNumber("+380671112233");
        user.setUnreadSmsCount(2);
        user.setUnreadSmsInSeveralThread(true);
        // Unread messages spread over several threads send the SMS button to the phone list in SMS
        // mode. With one thread, or with no unread messages, it composes to the last SMS number.
        // Button action 1 composes to the profile's own number instead.
        Intent list = tap(user, 0, "2", R.id.smsButton);
        assertEquals("PhoneListActivity SMS", describe(list) + " " + list.getStringExtra("type"));
        user.setUnreadSmsInSeveralThread(false);
        assertEquals("smsto:%2B380671112233", describe(tap(user, 0, "2", R.id.smsButton)));
        user.setUnreadSmsCount(0);
        assertEquals("smsto:%2B380671112233", describe(tap(user, 0, "2", R.id.smsButton)));
        user.setSmsButtonActionId(1);
        assertEquals("smsto:%2B380501234567", describe(tap(user, 0, "2", R.id.smsButton)));

        // Button id "10" places the combined call/SMS list button, which opens the phone list in
        // CALL_SMS mode.
        list = tap(user, 0, "10", R.id.callSmsListButton);
        assertEquals("PhoneListActivity CALL_SMS", describe(list) + " " + list.getStringExtra("type"));
    }

    @Test
    public void job12_dualSimSettingPicksSlotOrSimPicker() {
        installBasics();
        // Both SIM slots are marked ready. General settings 0, 1 and 2 give a call with simSlot -1
        // (the getIntExtra default, meaning no extra), 0 and 1.
        readySims();
        int[] settings = {0, 1, 2};
        int[] slots = {-1, 0, 1};
        for (int i = 0; i < settings.length; i++) {
            Preferences.getInstance().setSimCardGeneralSettingsId(settings[i]);
            Intent call = tap(contact(), 0, "1", R.id.callButton);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(slots[i], call.getIntExtra("simSlot", -1));
        }
        // Setting 3 defers the choice: an SMS tap opens SimCardSelectActivity, which carries the
        // mode, the lookup key and the number.
        Preferences.getInstance().setSimCardGeneralSettingsId(3);
        Intent picker = tap(contact(), 0, "2", R.id.smsButton);
        assertEquals("SimCardSelectActivity SMS key1 +380501234567", describe(picker) + " " + picker.getStringExtra("type")
                + " " + picker.getStringExtra("lookup_key") + " " + picker.getStringExtra("phone_number"));
    }

    @Test
    public void job13_simPickerFromPhoneListSavesChoiceForThatNumber() {
        installBasics();
        readySims();
        Preferences.getInstance().setSimCardGeneralSettingsId(3);
        // With setting 3, calling from the phone list opens the SIM picker for the number
        // FakeContacts returns.
        Intent pick = tapPhoneList();
        assertEquals("SimCardSelectActivity CALL " + FakeContacts.PHONE, describe(pick) + " " + pick.getStringExtra("type")
                + " " + pick.getStringExtra("phone_number"));

        Activity picker = Robolectric.buildActivity(SimCardSelectActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) picker.findViewById(R.id.saveSelectionCheckBox)).setChecked(true);
        list.performItemClick(null, 1, 1);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:%2B380671234567 1", describe(call) + " " + call.getIntExtra("simSlot", -1));
        assertTrue(picker.isFinishing());
        assertEquals(Integer.valueOf(1), ReadDataHelper.getSimCardSlotId(app, FakeContacts.PHONE));

        // The second call from the phone list reuses the stored slot and skips the picker.
        call = tapPhoneList();
        assertEquals("tel:%2B380671234567 1", describe(call) + " " + call.getIntExtra("simSlot", -1));
    }

    @Test
    public void job14_channelButtonsOpenInstalledApps() {
        installBasics();
        String content = "content://com.android.contacts/data/7";
        String viber = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message";
        // Columns: button id string, view to tap, activity to install or null, its filter, and the
        // expected describe() result. Installs accumulate across rows, and email and the list
        // button rely only on installBasics. The two content URIs end in 7 because FakeContacts
        // puts "7" in every non-number column.
        Object[][] rows = {
                {"3", R.id.emailButton, null, null, "mailto:ann@example.com"},
                {"4", R.id.skypeButton, "com.skype.raider/.Main", filter(Intent.ACTION_VIEW, "skype"), "skype:ann.s?chat"},
                {"5", R.id.fbButton, "com.facebook.orca/.Main", filter(Intent.ACTION_VIEW, "fb-messenger"), "fb-messenger://user/100"},
                {"6", R.id.vkButton, "com.vkontakte.android/.Main", filter(Intent.ACTION_VIEW, "vkontakte"), "vkontakte://vk.com/write200"},
                {"7", R.id.whatsappButton, "com.whatsapp/.accountsync.ProfileActivity", filter(Intent.ACTION_VIEW, "content"), "ProfileActivity"},
                {"8", R.id.viberButton, "com.viber.voip/.WelcomeShareActivity", IntentFilter.create(Intent.ACTION_VIEW, viber), "WelcomeShareActivity"},
                {"11", R.id.coupleButton, "com.tenthbit.juliet/.Main", IntentFilter.create(Intent.ACTION_SEND, "text/plain"), "text/plain"},
                {"12", R.id.twButton, "com.twitter.android/.Main", filter(Intent.ACTION_VIEW, "twitter"), "twitter://user?user_id=400"},
                {"13", R.id.odklButton, "ru.ok.android/.Main", filter(Intent.ACTION_VIEW, "odnoklassniki"),
                        "odnoklassniki://m.odnoklassniki.ru/dk?st.cmd=userMsgs&st.chatWith=300"},
                {"14", R.id.instagramButton, "com.instagram.android/.Main", filter(Intent.ACTION_VIEW, "http"), "http://instagram.com/_u/ann.i"},
                {"15", R.id.telegramButton, "org.telegram.messenger/.Main", filter(Intent.ACTION_VIEW, "content"), content},
                {"16", R.id.linkedinButton, "com.linkedin.android/.Main", filter(Intent.ACTION_VIEW, "content"), content},
                {"10", R.id.callSmsListButton, null, null, "PhoneListActivity"}};
        for (Object[] row : rows) {
            if (row[2] != null) install((String) row[2], (IntentFilter) row[3]);
            assertEquals((String) row[0], row[4], describe(tap(contact(), 0, (String) row[0], (int) row[1])));
        }

        User user = contact();
        // With this channel's button action set to 1, the tap is expected to reach ToastActivity
        // carrying the not-found text.
        user.setTwitterButtonActionId(1);
        Intent toast = tap(user, 0, "12", R.id.twButton);
        assertEquals("ToastActivity", describe(toast));
        assertEquals(app.getString(R.string.toast_application_not_found), toast.getStringExtra("toast_text"));
    }

    @Test
    public void job14_odnoklassnikiAction2ChatsOnlyWithUnreadOkMessages() {
        install("ru.ok.android/.Main", filter(Intent.ACTION_VIEW, "odnoklassniki"));
        User user = contact();
        // With action 2, this channel's button opens the profile link until the channel's own
        // unread count is above zero; an unread count on another channel does not switch it to
        // chat.
        user.setOdnoklassnikiButtonActionId(2);
        user.setUnreadVkontakteCount(5);
        assertEquals("odnoklassniki://m.odnoklassniki.ru/profile/300", describe(tap(user, 0, "13", R.id.odklButton)));
        user.setUnreadOdnoklassnikiCount(1);
        assertEquals("odnoklassniki://m.odnoklassniki.ru/dk?st.cmd=userMsgs&st.chatWith=300",
                describe(tap(user, 0, "13", R.id.odklButton)));
    }

    @Test
    public void job15_messageTapOpensNewestChannelOrNothing() {
        installBasics();
        // A message tap follows the channel with the newest last-text date: 250 beats 100, so it
        // goes to that channel's store link; the SMS date of 300 then wins.
        User user = contact();
        user.setLastSmsTextDate(100L);
        user.setLastFacebookTextDate(250L);
        assertEquals(MARKET + "com.facebook.orca", describe(tap(user, 0, "0", R.id.message)));
        user.setLastSmsTextDate(300L);
        assertEquals("smsto:%2B380501234567", describe(tap(user, 0, "0", R.id.message)));

        // A profile with no message dates leaves the message view without a click handler, so
        // performClick returns false.
        user = contact();
        View widget = draw(user, widget(Widget4x2Provider.class, user, 0, "0"));
        assertFalse(widget.findViewById(R.id.message).performClick());
    }

    @Test
    public void job16_folderPopupOpensTappedContactAndClosesOnOutsideTap() {
        User first = contact();
        User second = contact();
        Widget folder = widget(FolderWidgetPrivider.class, first, 0, null);
        // The folder lists both ids joined by "_". widget() already saved the first profile, so
        // save(second) assigns the next id.
        folder.setUserIds(first.getId() + "_" + save(second).getId());
        Intent open = tap(draw(first, folder), R.id.widget);
        assertEquals("UsersPhotoListActivity", describe(open));

        Activity list = showPopup(open);
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid order is not assumed; the index of the second profile is looked up before its item
        // is clicked.
        int index = ((User) grid.getAdapter().getItem(0)).getId().equals(second.getId()) ? 0 : 1;
        grid.performItemClick(null, index, index);
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals("MainActivity " + second.getId(), describe(menu) + " " + menu.getStringExtra("user_id"));
        assertTrue(list.isFinishing());

        // The popup is reopened: its settings button opens the editor for the folder's widget id,
        // and an outside touch dismisses it and finishes the list activity.
        list = showPopup(open);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.settingsButton).performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals((int) folder.getWidgetId(), editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals("WidgetEditorActivity", describe(editor));
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
        assertTrue(list.isFinishing());
    }

    @Test
    public void job16_shortcutOpensPopupWithoutSettingsOrUntitledBar() {
        // A shortcut-folder preset is stored under a widget id that was never bound, and
        // ShortcutFolderActivity reads that id from its extra.
        Widget shortcut = EditorViewUtils.createWidget9(WidgetType.shortcut_folder);
        shortcut.setRandomUuid();
        shortcut.setWidgetId(54321);
        shortcut.setUserIds(save(contact()).getId());
        app.getContentResolver().insert(WidgetDbSchema.CONTENT_URI, shortcut.toContentValues());
        Activity folder = Robolectric.buildActivity(ShortcutFolderActivity.class, new Intent().putExtra("appWidgetId", 54321)).create().get();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(folder.isFinishing());

        // The popup lists the one contact and hides both the settings button and the action bar.
        showPopup(open);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(1, ((GridView) popup.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(View.GONE, popup.findViewById(R.id.settingsButton).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.actionBarLayout).getVisibility());
    }

    @Test
    public void job17_groupEditAndErrorConfigureButtonsOpenEditor() {
        User user = contact();
        Widget group = widget(GroupWidgetProvider.class, user, 0, null);
        // The group widget's edit button opens the editor for its own id.
        Intent editor = tap(draw(user, group), R.id.editButton);
        assertEquals("WidgetEditorActivity " + group.getWidgetId(), describe(editor) + " " + editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // A bound id with no saved row draws the error view; its configure button opens the editor
        // for that id.
        int orphan = TestSupport.bindWidget(Widget2x2Provider.class);
        update(Widget2x2Provider.class, orphan);
        editor = tap(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(orphan), R.id.configureButton);
        assertEquals("WidgetEditorActivity " + orphan, describe(editor) + " " + editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void job41_quickMenuShowsContactsChannelsAndRunsEach() {
        installBasics();
        User user = save(contact());
        int widgetId = TestSupport.bindWidget(Widget4x2Provider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, IntentUtils.getMainActivityIntent(app, widgetId, user.getId())).setup().get();
        // Building MainActivity raises the launch counter from its reset value to 1.
        assertEquals(1, Preferences.getInstance().getNamberStartMainActivity());
        Map<MainMenuButton, View> menu = menu(main);
        // Every button is expected except empty and the three prompt buttons, whose launch-count
        // thresholds are not reached.
        EnumSet<MainMenuButton> expected = EnumSet.complementOf(EnumSet.of(MainMenuButton.empty, MainMenuButton.rating,
                MainMenuButton.share, MainMenuButton.buy));
        assertEquals(expected, menu.keySet());

        for (String[] row : REACHED) {
            ContactType type = ContactType.getContactTypeById(Integer.parseInt(row[0]));
            if (type == ContactType.call_sms_list) continue;
            // The lookup needs a MainMenuButton constant named like each ContactType; valueOf
            // throws IllegalArgumentException otherwise.
            menu.get(MainMenuButton.valueOf(type.name())).performClick();
            assertEquals(type.name(), row[1], describe(shadowOf(app).getNextStartedActivity()));
        }

        menu.get(MainMenuButton.settings).performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals("WidgetEditorActivity " + widgetId, describe(editor) + " " + editor.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        menu.get(MainMenuButton.refresh).performClick();
        // Refresh starts UpdateService rather than an activity, passing a request code, the widget
        // id and the menu item.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), refresh.getComponent().getClassName());
        assertEquals(9, refresh.getIntExtra("request_code", 0));
        assertEquals(widgetId, refresh.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals((Object) MainMenuButton.refresh, refresh.getSerializableExtra("main_menu_item"));
    }

    @Test
    public void job42_promptsShowAtThresholdsOpenTheirDialogsAndBumpCounter() {
        // Columns: launch-count threshold, menu button, dialog class, confirm button id, and the
        // expected data string or action of the started intent.
        Object[][] prompts = {{Config.SHOW_SHARE_AFTER, MainMenuButton.share, ShareDialog.class, R.id.share_btn, Intent.ACTION_CHOOSER},
                {Config.SHOW_MARKET_DIALOG_AFTER, MainMenuButton.rating, VoteInMarketDialog.class, R.id.vote_btn, Config.CURRENT_MARKET_LINK},
                {Config.SHOW_PAID_VERSION_DIALOG_AFTER, MainMenuButton.buy, BuyPaidVersionDialog.class, R.id.buy_btn, Config.MARKET_LINK_PAID}};
        User user = save(contact());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step sets it to
        // null.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (Object[] prompt : prompts) {
            int threshold = (int) prompt[0];
            // Setting the counter one below the threshold means this launch's increment reaches
            // it, so only this prompt's button shows.
            Preferences.getInstance().setNamberStartMainActivity(threshold - 1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, IntentUtils.getMainActivityIntent(app, 0, user.getId())).setup().get();
            Map<MainMenuButton, View> menu = menu(main);
            assertEquals(EnumSet.of((MainMenuButton) prompt[1]), retained(menu));
            menu.get(prompt[1]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(prompt[2], dialog.getClass());

            // Offline, confirming shows the no-internet toast, keeps the dialog open and leaves
            // the counter unchanged.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            dialog.findViewById((int) prompt[3]).performClick();
            assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals(threshold, Preferences.getInstance().getNamberStartMainActivity());

            // Online, confirming closes the dialog, moves the counter past the threshold, starts
            // the expected intent and removes every prompt from the rebuilt menu.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            dialog.findViewById((int) prompt[3]).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(threshold + 1, Preferences.getInstance().getNamberStartMainActivity());
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(prompt[4], started.getData() != null ? started.getDataString() : started.getAction());
            assertTrue(retained(menu(main)).isEmpty());
        }
        // After the prompts run, the shared flag is expected to be set.
        assertTrue(Preferences.getInstance().getShared());
    }

    @Test
    public void job44_toastRelayShowsTextOrNothing() {
        // ToastActivity shows non-empty text and finishes; empty text finishes without another
        // toast, so the count stays at 1.
        Activity relay = Robolectric.buildActivity(ToastActivity.class, ToastActivity.getActivityIntent(app, "Hello")).create().get();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertTrue(relay.isFinishing());
        relay = Robolectric.buildActivity(ToastActivity.class, ToastActivity.getActivityIntent(app, "")).create().get();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(relay.isFinishing());
    }

    /** A profile with every channel set: phone contact, email, Skype and the social and messenger ids. */
    private User contact() {
        // Every lookup key is key1, and the id stays unset until save() assigns one.
        User user = new User();
        user.setName("Ann");
        user.setLookupKey("key1");
        user.setPhoneNumber("+380501234567");
        user.setEmail("ann@example.com");
        user.setSkypeLogin("ann.s");
        user.setFacebookId("100");
        user.setVkontakteId("200");
        user.setOdnoklassnikiId("300");
        user.setTwitterId("400");
        user.setTwitterNameCode("ann_t");
        user.setInstagramNameCode("ann.i");
        user.setLinkedinId("500");
        user.setTelegramLookupKey("key1");
        user.setWhatsAppLookupKey("key1");
        user.setViberLookupKey("key1");
        user.setIsCoupleAdded(true);
        return user;
    }

    private User save(User user) {
        // Ids follow the order of save() calls: u1, u2 and so on.
        user.setId("u" + (++users));
        app.getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
        return user;
    }

    /** A new widget of the provider's first preset (the 4x2 gets preset 14, whose message and seven button slots are editable). */
    private Widget widget(Class<? extends AppWidgetProvider> provider, User user, int clickAction, String buttons) {
        int widgetId = TestSupport.bindWidget(provider);
        WidgetType type = WidgetType.getWidgetTypeByWidgetId(app, widgetId);
        // The 4x2 type uses preset 14; every other type takes the first preset from the map's
        // iterator.
        Widget widget = type == WidgetType.single_4x2 ? EditorViewUtils.createWidget14(type)
                : EditorViewUtils.getWidgetsHashMap(type).values().iterator().next();
        widget.setRandomUuid();
        widget.setWidgetId(widgetId);
        widget.setClickActionId(clickAction);
        // When given, this replaces the preset's button ids. The tests pass one channel id, such
        // as "1", so that channel's button is drawn.
        if (buttons != null) widget.setButtonIds(buttons);
        // Saving here gives the profile its id, so callers can read user.getId() after widget()
        // returns.
        widget.setUserIds(save(user).getId());
        return widget;
    }

    /** Saves the widget row and lets its provider draw it; returns the home screen's view of it. */
    private View draw(User user, Widget widget) {
        app.getContentResolver().insert(WidgetDbSchema.CONTENT_URI, widget.toContentValues());
        // The provider is read from the bound id's info, so draw works for any widget type.
        ComponentName provider = AppWidgetManager.getInstance(app).getAppWidgetInfo(widget.getWidgetId()).provider;
        update(provider, widget.getWidgetId());
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget.getWidgetId());
    }

    private void update(Class<?> provider, int widgetId) {
        update(new ComponentName(app, provider), widgetId);
    }

    private void update(ComponentName provider, int widgetId) {
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();
    }

    /**
     * TestSupport.idle() for this class, skipping loopers whose thread has ended: a drawn group
     * widget's list adapter leaves its ended loader looper registered.
     */
    private static void idle() {
        // Several passes catch work that one looper posts to another looper already idled earlier
        // in the same pass; three passes is a fixed bound.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) shadowOf(looper).idle();
            }
        }
    }

    private Intent tap(User user, int clickAction, String buttons, int viewId) {
        return tap(draw(user, widget(Widget4x2Provider.class, user, clickAction, buttons)), viewId);
    }

    /** Taps the view and runs the RedirectActivity its pending intent starts; returns what that starts. */
    private Intent tap(View widget, int viewId) {
        // performClick returns true only when a click handler ran, which asserts the view was
        // wired.
        assertTrue(widget.findViewById(viewId).performClick());
        Intent redirect = shadowOf(app).getNextStartedActivity();
        assertEquals(RedirectActivity.class.getName(), redirect.getComponent().getClassName());
        // create runs the redirect's onCreate, which starts the final intent that the next line
        // pops.
        Robolectric.buildActivity(RedirectActivity.class, redirect).create();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the contact's phone list for calls and taps its number. */
    private Intent tapPhoneList() {
        // FakeContacts answers every query with one row, so position 0 is its single number.
        Intent intent = IntentUtils.getContactPhoneListIntent(app, "u1", "key1", null, PhoneListActivity.Type.CALL);
        ListView list = Robolectric.buildActivity(PhoneListActivity.class, intent).setup().get().findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity showPopup(Intent open) {
        Activity list = Robolectric.buildActivity(UsersPhotoListActivity.class, open).setup().get();
        idle();
        // After idling, delayed main-thread work of up to 20 ms is run, so the popup is showing by
        // the time it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return list;
    }

    private static Map<MainMenuButton, View> menu(MainActivity main) {
        ViewGroup ring = main.findViewById(R.id.menuLayout);
        Map<MainMenuButton, View> menu = new EnumMap<>(MainMenuButton.class);
        for (int i = 0; i < ring.getChildCount(); i++) {
            // Buttons are keyed by their tag; if two carried the same tag, the later one would
            // replace the earlier.
            menu.put((MainMenuButton) ring.getChildAt(i).getTag(), ring.getChildAt(i));
        }
        return menu;
    }

    private static EnumSet<MainMenuButton> retained(Map<MainMenuButton, View> menu) {
        EnumSet<MainMenuButton> prompts = EnumSet.of(MainMenuButton.share, MainMenuButton.rating, MainMenuButton.buy);
        // Keeps only the prompt buttons the menu currently shows.
        prompts.retainAll(menu.keySet());
        return prompts;
    }

    /** The started screen's class, else the intent's data, else its type. */
    private static String describe(Intent intent) {
        // null passes through, so a missing start shows up as null in the assertion.
        if (intent == null) return null;
        if (intent.getComponent() != null) {
            String name = intent.getComponent().getClassName();
            // Everything after the last dot; a name with no dot is returned whole, because
            // lastIndexOf gives -1.
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return intent.getData() != null ? intent.getDataString() : intent.getType();
    }

    private long vibrated() {
        // The vibrator shadow's recorded duration; 0 means nothing vibrated.
        return shadowOf((Vibrator) app.getSystemService(app.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private void readySims() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(app.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
    }

    /** A dialer, an SMS app, a mail app and the store. */
    private void installBasics() {
        install("com.android.dialer/.Call", filter(Intent.ACTION_CALL, "tel"));
        install("com.android.mms/.Compose", filter(Intent.ACTION_SENDTO, "smsto"));
        install("com.android.email/.Compose", filter(Intent.ACTION_SENDTO, "mailto"));
        install("com.android.vending/.Details", filter(Intent.ACTION_VIEW, "market"));
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Installs an app with one exported activity, handling the filter when one is given. */
    private void install(String component, IntentFilter filter) {
        ComponentName activity = ComponentName.unflattenFromString(component);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = activity.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity).exported = true;
        if (filter != null) {
            // Implicit startActivity resolution only matches filters that carry the default
            // category. The filter passed in is changed in place.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
    }

    /** The phone's contacts: any query gets one row whose number column holds PHONE and the others "7". */
    public static class FakeContacts extends PhoneContacts {
        static final String PHONE = "+380671234567";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // Columns are named by the projection: the phone-number column gets PHONE and
                // every other column gets "7", including any id column.
                row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? PHONE : "7";
            }
            cursor.addRow(row);
            return cursor;
        }
    }
}
