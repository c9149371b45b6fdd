/*
 * Drives the channel editors that bind a phone contact, number, address or login to a profile,
 * under Robolectric. setUp() resets the app singletons, installs the PhoneContacts fixture and
 * creates the profile every test edits; tearDown() calls PhoneContacts.cleanUp(). A test opens an
 * editor from its IntentUtils intent, answers the contact picker through pick(), and sets spinners
 * and radio groups. save() then checks the OK result and whether a widget refresh was broadcast,
 * and rereads the row. The call/SMS editor saves without a licence and broadcasts nothing; the
 * others need TestSupport.license() and do broadcast.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 22-27 and 33: the channel editors that bind a phone contact (or a login) to a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEditorJobsTest {

    /**
     * The current test's application, taken from TestSupport so it matches what reset() prepares.
     */
    private final Application app = TestSupport.app();
    /**
     * Id of the profile row created in setUp(), which every editor edits and readUser() rereads.
     */
    private String userId;

    @Before
    public void setUp() {
        // Singletons are reset before the fixture is installed, so the contacts and the profile go
        // to this test's App.
        TestSupport.reset();
        PhoneContacts.install();
        // addUser inserts the empty profile and returns its generated id.
        userId = PhoneContacts.addUser(new User());
    }

    @After
    public void tearDown() {
        PhoneContacts.cleanUp();
    }

    /** Starts the editor the intent names. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The class comes from the intent, not from type; type.cast only checks it fits, so
        // open(Activity.class, ...) can open any editor.
        T activity = type.cast(Robolectric.buildActivity(classOf(intent), intent).setup().get());
        TestSupport.idle();
        return activity;
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // asSubclass fails with ClassCastException if the named class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the select button and answers the picker with the given result. */
    private ShadowActivity.IntentForResult pick(Activity editor, int selectButton, Intent result) {
        // The contact picker must be started for a result with request code 1. Its answer is
        // delivered as RESULT_OK with the given data intent.
        editor.findViewById(selectButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        return request;
    }

    private void check(Activity editor, int group, int radio) {
        ((RadioGroup) editor.findViewById(group)).check(radio);
    }

    /** Save: the row is written, widgets are told to refresh (channels 23-34) and the editor closes with OK. */
    private User save(Activity editor, boolean refresh) {
        // Idling after the click lets any background database write and the refresh broadcast
        // finish before they are checked.
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        boolean refreshed = false;
        // The flag is ORed over all broadcasts, so a single refresh anywhere counts.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "com.ua.selvirex.contacthdwidgets.APPWIDGET_REFRESH".equals(sent.getAction());
        }
        // Comparing with the expected flag checks both cases: a refresh where one is due, and none
        // where none is due.
        assertEquals(refresh, refreshed);
        return PhoneContacts.readUser(userId);
    }

    @Test
    public void job22_callAndSmsEditorSavesPickedNumberAndActionsWithoutLicence() {
        // The call type opens EditContactActivity, which handles both the call and the SMS
        // channel.
        EditContactActivity editor = open(EditContactActivity.class, IntentUtils.getContactActivityIntent(app, userId, ContactType.call));
        View callRingtone = editor.findViewById(R.id.changeCallRingtoneButton);
        // The call ringtone button is hidden until a contact is picked.
        assertFalse(callRingtone.isShown());
        // picked(0) is the fixture contact Ann Lee, with lookup key "ann" and the two numbers in
        // ANN_PHONES.
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(0));
        assertEquals("Ann Lee", ((TextView) editor.findViewById(R.id.currentContactName)).getText().toString());
        callRingtone.performClick();
        assertTrue(callRingtone.isShown());
        // The ringtone button opens the picked contact by its lookup URI rather than starting a
        // ringtone picker.
        assertEquals("content://com.android.contacts/contacts/lookup/ann", shadowOf(editor).getNextStartedActivityForResult().intent.getDataString());
        Spinner phones = editor.findViewById(R.id.phoneNumbersSpinner);
        assertEquals(2, phones.getCount());
        // Choosing spinner index 1 makes the second number, ANN_PHONES[1], the one saved.
        phones.setSelection(1);
        check(editor, R.id.callRadioGroup, R.id.callRadio3);
        check(editor, R.id.smsRadioGroup, R.id.smsRadio2);
        // The SMS play button stays gone until an SMS ringtone has been chosen.
        assertEquals(View.GONE, editor.findViewById(R.id.playSmsRingtonButton).getVisibility());
        editor.findViewById(R.id.selectSmsRingtoneButton).performClick();
        ShadowActivity.IntentForResult ringtone = shadowOf(editor).getNextStartedActivityForResult();
        // The ringtone picker uses request code 2, separate from the contact picker's 1.
        assertEquals(2, ringtone.requestCode);
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // The picked ringtone URI comes back in RingtoneManager's standard extra and is what gets
        // saved as smsRingtoneUri.
        shadowOf(editor).receiveResult(ringtone.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.playSmsRingtonButton).getVisibility());

        // This editor needs no licence and sends no widget refresh, hence save(editor, false).
        User saved = save(editor, false);
        assertEquals(tone.toString(), saved.getSmsRingtoneUri());
        assertEquals("ann", saved.getLookupKey());
        assertEquals(PhoneContacts.ANN_PHONES[1], saved.getPhoneNumber());
        // The radio indices map directly to action ids: callRadio3 saves 3 and smsRadio2 saves 2.
        assertEquals(3, (int) saved.getCallButtonActionId());
        assertEquals(2, (int) saved.getSmsButtonActionId());
    }

    @Test
    public void job22_dualSimWithPerNumberSettingStoresChosenSimForEachNumber() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Two ready SIMs, in slots 0 and 1, with active subscriptions 1 and 2 named so the saved
        // operator can be checked.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("Kyivstar").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("Vodafone").buildSubscriptionInfo());
        // This setting value, which the test name calls the per-number setting, makes the editor
        // show one SIM row per number.
        Preferences.getInstance().setSimCardGeneralSettingsId(3);
        User user = new User();
        user.setLookupKey("ann");
        user.setPhoneNumber(PhoneContacts.ANN_PHONES[1]);
        user.setCallButtonActionId(1);
        // The profile is prefilled with Ann's second number and call action 1 through
        // toContentValueForContact, updated by id.
        app.getContentResolver().update(UserDbSchema.CONTENT_URI, user.toContentValueForContact(), "id=?", new String[]{userId});

        // The editor is opened for the SMS type but still restores the stored number and call
        // action.
        EditContactActivity editor = open(EditContactActivity.class, IntentUtils.getContactActivityIntent(app, userId, ContactType.sms));
        assertEquals(1, ((Spinner) editor.findViewById(R.id.phoneNumbersSpinner)).getSelectedItemPosition());
        assertEquals(R.id.callRadio1, ((RadioGroup) editor.findViewById(R.id.callRadioGroup)).getCheckedRadioButtonId());
        LinearLayout rows = editor.findViewById(R.id.simCardPhoneLayout);
        // One SIM row per number: Ann has two.
        assertEquals(2, rows.getChildCount());
        ((Spinner) rows.getChildAt(0).findViewById(R.id.simCardsSpinner)).setSelection(2);

        // Worked example: SIM spinner index 2 on the row for ANN_PHONES[0] stores slot 1,
        // "Vodafone". The second row was left untouched, so ANN_PHONES[1] gets no SIM record.
        save(editor, false);
        SimCardPhone chosen = ReadDataHelper.getSimCardByPhoneNumber(app, PhoneContacts.ANN_PHONES[0]);
        assertEquals(1, (int) chosen.getSlotId());
        assertEquals("Vodafone", chosen.getOperatorName());
        assertNull(ReadDataHelper.getSimCardByPhoneNumber(app, PhoneContacts.ANN_PHONES[1]));
    }

    @Test
    public void job22_smsRingtoneThatCannotBeOpenedDoesNotPlay() {
        User user = new User();
        user.setLookupKey("ann");
        // The stored SMS ringtone points at a file that cannot be opened.
        user.setSmsRingtoneUri("file:///removed/tone.ogg");
        app.getContentResolver().update(UserDbSchema.CONTENT_URI, user.toContentValueForContact(), "id=?", new String[]{userId});
        EditContactActivity editor = open(EditContactActivity.class, IntentUtils.getContactActivityIntent(app, userId, ContactType.sms));
        // Tapping play must not crash or close the editor.
        editor.findViewById(R.id.playSmsRingtonButton).performClick();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void job22_noPickerToastsAndDeleteSavesTheClearedContact() {
        // With the contacts picker removed, selecting a contact only toasts that no app was found.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), "com.android.contacts");
        EditContactActivity editor = open(EditContactActivity.class, IntentUtils.getContactActivityIntent(app, userId, ContactType.call));
        editor.findViewById(R.id.selectContactButton).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_application_not_found), ShadowToast.getTextOfLatestToast());

        // Reinstalling the fixture makes the picker available again for the rest of the test.
        PhoneContacts.install();
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(1));
        // Deleting the picked contact brings the select button back.
        editor.findViewById(R.id.deleteContactButton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selectContactButton).getVisibility());
        // Saving after the delete stores no lookup key and a call action of -1.
        User saved = save(editor, false);
        assertNull(saved.getLookupKey());
        assertEquals(-1, (int) saved.getCallButtonActionId());
    }

    @Test
    public void job23_emailEditorPicksOneOfTheContactsAddresses() {
        TestSupport.license();
        EditEmailActivity editor = open(EditEmailActivity.class, IntentUtils.getEmailActivityIntent(app, userId));
        // The email picker asks for email data rows by type, and its result points at one data row
        // rather than at a contact.
        ShadowActivity.IntentForResult request = pick(editor, R.id.selectContactButton,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/14")));
        assertEquals("vnd.android.cursor.dir/email_v2", request.intent.getType());
        Spinner emails = editor.findViewById(R.id.emailsSpinner);
        // The picked contact has two addresses; index 1 saves ANN_EMAILS[1].
        assertEquals(2, emails.getCount());
        emails.setSelection(1);
        check(editor, R.id.actionRadioGroup, R.id.actionButtonRadio1);

        // Licensed channel editors broadcast the widget refresh, hence save(editor, true).
        User saved = save(editor, true);
        assertEquals(PhoneContacts.ANN_EMAILS[1], saved.getEmail());
        assertEquals("ann", saved.getEmailLookupKey());
        assertEquals(1, (int) saved.getEmailButtonActionId());
    }

    @Test
    public void job24_skypeEditorSavesTrimmedLogin() {
        TestSupport.license();
        EditSkypeActivity editor = open(EditSkypeActivity.class, IntentUtils.getSkypeActivityIntent(app, userId));
        ((EditText) editor.findViewById(R.id.skypeLoginEditText)).setText("  ann.skype ");
        check(editor, R.id.actionRadioGroup, R.id.actionButtonRadio2);

        User saved = save(editor, true);
        assertEquals("ann.skype", saved.getSkypeLogin());
        assertEquals(2, (int) saved.getSkypeButtonActionId());
    }

    @Test
    public void job25_whatsAppEditorSavesPickedNumber() {
        TestSupport.license();
        EditWhatsAppActivity editor = open(EditWhatsAppActivity.class, IntentUtils.getWhatsAppActivityIntent(app, userId));
        // WhatsApp saves the lookup key and the number chosen in the spinner, here the second one.
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(0));
        ((Spinner) editor.findViewById(R.id.phoneNumbersSpinner)).setSelection(1);
        check(editor, R.id.actionRadioGroup, R.id.actionButtonRadio1);

        User saved = save(editor, true);
        assertEquals("ann", saved.getWhatsAppLookupKey());
        assertEquals(PhoneContacts.ANN_PHONES[1], saved.getWhatsAppPhoneNumber());
        assertEquals(1, (int) saved.getWhatsAppButtonActionId());
    }

    @Test
    public void job26_viberEditorSavesPickedNumberAndAction() {
        TestSupport.license();
        EditViberActivity editor = open(EditViberActivity.class, IntentUtils.getViberActivityIntent(app, userId));
        // Left at the default spinner position, Viber saves the first number; actionButtonRadio4
        // saves action 4.
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(0));
        check(editor, R.id.actionRadioGroup, R.id.actionButtonRadio4);

        User saved = save(editor, true);
        assertEquals("ann", saved.getViberLookupKey());
        assertEquals(PhoneContacts.ANN_PHONES[0], saved.getViberPhoneNumber());
        assertEquals(4, (int) saved.getViberButtonActionId());
    }

    @Test
    public void job27_telegramEditorKeepsTelegramIdAndHidesWebWithoutTelegramData() {
        TestSupport.license();
        EditTelegramActivity editor = open(EditTelegramActivity.class, IntentUtils.getTelegramActivityIntent(app, userId));
        // Contact 1 has no Telegram data, so the web action is hidden and the editor falls back to
        // actionButtonRadio0.
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(1));
        assertEquals(View.GONE, editor.findViewById(R.id.actionButtonRadio1).getVisibility());
        assertEquals(R.id.actionButtonRadio0, ((RadioGroup) editor.findViewById(R.id.actionRadioGroup)).getCheckedRadioButtonId());

        // Contact 0 has Telegram data, so the web action shows and its Telegram id "4242" is saved
        // with the number.
        pick(editor, R.id.selectContactButton, PhoneContacts.picked(0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.actionButtonRadio1).getVisibility());
        check(editor, R.id.actionRadioGroup, R.id.actionButtonRadio1);
        User saved = save(editor, true);
        assertEquals("ann", saved.getTelegramLookupKey());
        assertEquals("4242", saved.getTelegramId());
        assertEquals(PhoneContacts.ANN_PHONES[0], saved.getTelegramPhoneNumber());
        assertEquals(1, (int) saved.getTelegramButtonActionId());
    }

    @Test
    public void job33_linkedinEditorNeedsLinkedinDataOnTheContact() {
        TestSupport.license();
        EditLinkedinActivity editor = open(EditLinkedinActivity.class, IntentUtils.getLinkedinActivityIntent(app, userId));
        // Picking a contact without LinkedIn data only toasts, and the select button stays
        // visible.
        pick(editor, R.id.selectButton, PhoneContacts.picked(1));
        assertEquals(app.getString(R.string.contact_doesnt_have_needed_data), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selectButton).getVisibility());

        // Contact 0 has LinkedIn id li77, and the profile URL is built from that id.
        pick(editor, R.id.selectButton, PhoneContacts.picked(0));
        assertEquals("Ann Lee", ((TextView) editor.findViewById(R.id.currentName)).getText().toString());
        check(editor, R.id.radioGroup, R.id.radio1);
        User saved = save(editor, true);
        assertEquals("li77", saved.getLinkedinId());
        assertEquals("ann", saved.getLinkedinLookupKey());
        assertEquals("https://www.linkedin.com/profile/view?id=li77", saved.getLinkedinProfileUrl());
        assertEquals(1, (int) saved.getLinkedinButtonActionId());
    }

    @Test
    public void jobs23to27and33_saveWithoutLicenceOffersPaidVersionAndWritesNothing() {
        // The six licensed channel editors, all opened without a seeded licence.
        Intent[] editors = {IntentUtils.getEmailActivityIntent(app, userId), IntentUtils.getSkypeActivityIntent(app, userId),
                IntentUtils.getWhatsAppActivityIntent(app, userId), IntentUtils.getViberActivityIntent(app, userId),
                IntentUtils.getTelegramActivityIntent(app, userId), IntentUtils.getLinkedinActivityIntent(app, userId)};
        for (Intent intent : editors) {
            // open(Activity.class, ...) accepts whichever editor the intent names.
            Activity editor = open(Activity.class, intent);
            // Only the Skype editor gets input typed; the final check then shows that login was
            // not stored.
            if (editor instanceof EditSkypeActivity) ((EditText) editor.findViewById(R.id.skypeLoginEditText)).setText("ann.skype");
            editor.findViewById(R.id.saveButton).performClick();
            TestSupport.idle();
            assertTrue(intent.getComponent().getShortClassName(), ShadowDialog.getLatestDialog() instanceof AccessInPaidVersionDialog);
            assertFalse(editor.isFinishing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The typed Skype login is absent from the row, so the paid gate stopped the save before
        // any write.
        assertNull(PhoneContacts.readUser(userId).getSkypeLogin());
    }
}
