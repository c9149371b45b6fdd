/*
 * Lets the user link a phone contact to a stored user for Telegram, choosing one of that contact's
 * phone numbers and a button action. A contact is picked through an external contact list opened
 * with request code 1; onActivityResult reads its lookup key and name, asks ContactUtils for
 * Telegram data and phone numbers, and fills the spinner. DbHandler loads the stored user with
 * token 1 to restore the contact, selected number and action, and saves with token 3, after which
 * widgets refresh and the activity finishes. The user object is shared state changed by the
 * picker, the delete button and save.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class EditTelegramActivity extends BaseEditUserInfoActivity implements View.OnClickListener {

    private static final String TAG = EditTelegramActivity.class.getSimpleName();

    private TextView selectContactButton;

    private LinearLayout currentContactLayout;
    private TextView currentContactName;
    private Spinner phoneNumbersSpinner;

    private RadioGroup actionRadioGroup;

    private ArrayAdapter<String> phoneNumberAdapter;

    private AsyncQueryHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.edit_telegram_activity);
        // The layout is set before the base onCreate; saveButton, inherited from the base class,
        // is used only after it returns.
        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.telegram_title);

        saveButton.setOnClickListener(this);
        selectContactButton = (TextView) findViewById(R.id.selectContactButton);
        selectContactButton.setOnClickListener(this);
        currentContactLayout = (LinearLayout) findViewById(R.id.currentContactLayout);

        currentContactName = (TextView) findViewById(R.id.currentContactName);
        phoneNumbersSpinner = (Spinner) findViewById(R.id.phoneNumbersSpinner);
        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);
        findViewById(R.id.deleteContactButton).setOnClickListener(this);

        // An empty adapter is installed up front, so save can call getCount before any contact has
        // been picked; fillInPhoneNumberSpinner later replaces it.
        phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, R.id.name,
                new String[]{});
        phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        phoneNumbersSpinner.setAdapter(phoneNumberAdapter);

        if (!TextUtils.isEmpty(userId))
            loadUser();
    }

    public void loadUser() {
        // Token 1 marks the load; only query results with that token reach the form.
        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForTelegram.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    public void updateUser(User user) {
        // Token 3 marks the save; its completion is what closes the activity.
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, user.toContentValueForTelegram(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteContactButton:
                // Clearing changes only the form and the in-memory user; nothing is written until
                // save, which then stores the nulls and the action id -1.
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);
                currentContactName.setText("");
                user.setTelegramId(null);
                user.setTelegramLookupKey(null);
                user.setTelegramPhoneNumber(null);
                user.setTelegramButtonActionId(-1);
                break;
            case R.id.selectContactButton:
                // Request code 1 ties the picker's reply to the branch in onActivityResult.
                Intent in = IntentUtils.getOpenContactListIntent(this);
                if (IntentUtils.isIntentAvailable(this, in))
                    startActivityForResult(in, 1);
                else
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                break;
            case R.id.saveButton:
                // Save proceeds only in a non-FREE build whose preferences report a license;
                // otherwise the paid-version dialog is shown.
                if (Config.VERSION_TYPE == Config.VersionType.FREE || (Config.VERSION_TYPE == Config.VersionType.FREE ? false : !preferences.getLicensed()))
                    new AccessInPaidVersionDialog(this);
                else {
                    startProgress();
                    // Number and action are taken only when a contact is linked; with no lookup
                    // key the fields are saved as they stand, such as the nulls and -1 left by
                    // delete.
                    if (!TextUtils.isEmpty(user.getTelegramLookupKey())) {
                        // The spinner's selected position indexes the current adapter; with an
                        // empty list the number already on user is left unchanged.
                        if (phoneNumberAdapter.getCount() > 0)
                            user.setTelegramPhoneNumber(phoneNumberAdapter.getItem(phoneNumbersSpinner.getSelectedItemPosition()));
                        int id = actionRadioGroup.getCheckedRadioButtonId();
                        // Radio 0 gives 0, radio 1 gives 1, and no selection also gives 0.
                        int actionId = 0;
                        switch (id) {
                            case R.id.actionButtonRadio0:
                                actionId = 0;
                                break;
                            case R.id.actionButtonRadio1:
                                actionId = 1;
                                break;
                        }
                        user.setTelegramButtonActionId(actionId);
                    }

                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getTelegramLookupKey()));
                    updateUser(user);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // A null data intent throws here and lands in the catch below, leaving the
                    // form as it was.
                    Uri result = data.getData();
                    // managedQuery ties the cursor's lifetime to the activity, so it is not closed
                    // here.
                    Cursor cursor = managedQuery(result, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String lookupKey = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        String name = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        currentContactName.setText(name);
                        user.setTelegramLookupKey(lookupKey);
                        // The earlier contact's number goes too; save takes one from the new list.
                        user.setTelegramPhoneNumber(null);

                        String[] telegramData = ContactUtils.getTelegramDataByLookupKey(this, lookupKey);
                        RadioButton phoneActionRadioButton = (RadioButton) findViewById(R.id.actionButtonRadio0);
                        RadioButton telegramActionRadioButton = (RadioButton) findViewById(R.id.actionButtonRadio1);
                        // With an empty array the Telegram action is hidden and the phone action
                        // checked; otherwise element 2 of the array becomes the Telegram id.
                        if (telegramData.length > 0) {
                            telegramActionRadioButton.setVisibility(View.VISIBLE);
                            user.setTelegramId(telegramData[2]);
                        } else {
                            telegramActionRadioButton.setVisibility(View.GONE);
                            phoneActionRadioButton.setChecked(true);
                            user.setTelegramId(null);
                        }

                        // An empty current number leaves the first phone number selected.
                        fillInPhoneNumberSpinner(lookupKey, "");
                        selectContactButton.setVisibility(View.GONE);
                        currentContactLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    L.e(TAG, "Get contact Error");
                }
            }
        }
    }

    public void fillInPhoneNumberSpinner(String lookupKey, String currentNumber) {
        // A null array leaves the previous adapter and selection in place. Otherwise a new adapter
        // replaces the field, so save reads numbers from this list.
        String phoneArray[] = ContactUtils.getPhoneArrayByLookupKey(this, lookupKey);
        if (phoneArray != null) {
            phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner,
                    R.id.name, phoneArray);
            phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
            int selectedPosition = 0;
            // Selection is the first exact match, else position 0; for numbers {"111","222"} and
            // current "222" the loop stops at i = 1.
            if (!TextUtils.isEmpty(currentNumber))
                for (int i = 0; i < phoneArray.length; i++)
                    if (phoneArray[i].equals(currentNumber)) {
                        selectedPosition = i;
                        break;
                    }
            phoneNumbersSpinner.setAdapter(phoneNumberAdapter);
            phoneNumbersSpinner.setSelection(selectedPosition);
        }
    }

    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // The callback runs on the thread that created the handler, here the UI thread, so
            // views are updated directly.
            if (token == 1) {
                if (cursor != null) {
                    // If no row comes back, the user object held before the query is kept.
                    if (cursor.moveToFirst()) {
                        user = User.fromCursorForTelegram(cursor);
                    }
                    cursor.close();
                    // A linked contact is recognised by a non-empty lookup key; its name is
                    // fetched afresh from the contacts by that key rather than read from the row.
                    if (!TextUtils.isEmpty(user.getTelegramLookupKey())) {
                        hadData = true;
                        selectContactButton.setVisibility(View.GONE);
                        currentContactLayout.setVisibility(View.VISIBLE);
                        currentContactName
                                .setText(ContactUtils
                                        .getContactNameByLookupKey(
                                                EditTelegramActivity.this,
                                                user.getTelegramLookupKey()));
                        // The stored number is passed so the spinner reopens on it when it is
                        // still among the contact's numbers.
                        fillInPhoneNumberSpinner(
                                user.getTelegramLookupKey(),
                                user.getTelegramPhoneNumber());

                        int radioButtonId = 0;
                        // Any action id other than 0 or 1 leaves radioButtonId at 0.
                        switch (user.getTelegramButtonActionId()) {
                            case 0:
                                radioButtonId = R.id.actionButtonRadio0;
                                break;
                            case 1:
                                radioButtonId = R.id.actionButtonRadio1;
                                break;
                        }
                        actionRadioGroup.check(radioButtonId);
                    } else {
                        selectContactButton.setVisibility(View.VISIBLE);
                        currentContactLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // Completion refreshes widgets, sets RESULT_OK and finishes, whatever row count
                // result holds.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditTelegramActivity.this);
                EditTelegramActivity.this.setResult(Activity.RESULT_OK);
                EditTelegramActivity.this.finish();
            }
        }
    }

}
