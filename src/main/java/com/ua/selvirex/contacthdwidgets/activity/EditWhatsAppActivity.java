/*
 * Lets the user link a stored user record to a phone contact, one of that contact's phone numbers
 * and a button action, then writes those fields back through the user content provider. onCreate
 * wires the views and, when userId is set, starts an asynchronous query, and DbHandler fills the
 * form from its result. Picking a contact comes back through onActivityResult, which stores the
 * lookup key and rebuilds the number spinner. Save copies the spinner and radio choices into the
 * inherited user object and starts an asynchronous update; its completion broadcasts a widget
 * refresh and closes the screen with RESULT_OK.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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

public class EditWhatsAppActivity extends BaseEditUserInfoActivity implements View.OnClickListener {

    private static final String TAG = "EditWhatsAppActivity";

    private TextView selectContactButton;
    private LinearLayout currentContactLayout;
    private TextView currentContactName;
    private Spinner phoneNumbersSpinner;
    private RadioGroup actionRadioGroup;

    private ArrayAdapter<String> phoneNumberAdapter;
    private AsyncQueryHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and saveButton, a field of the base class,
        // is used just below without a lookup of its own here.
        setContentView(R.layout.edit_whats_app_activity);
        super.onCreate(savedInstanceState);

        // Created in onCreate, so its completion callbacks are delivered on the main thread and
        // may touch views directly.
        dbHandler = new DbHandler(getContentResolver());

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.whatsapp_title);
        saveButton.setOnClickListener(this);
        selectContactButton = (TextView) findViewById(R.id.selectContactButton);
        selectContactButton.setOnClickListener(this);
        currentContactLayout = (LinearLayout) findViewById(R.id.currentContactLayout);
        currentContactName = (TextView) findViewById(R.id.currentContactName);
        phoneNumbersSpinner = (Spinner) findViewById(R.id.phoneNumbersSpinner);
        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);
        findViewById(R.id.deleteContactButton).setOnClickListener(this);

        // Starts with an empty adapter so the spinner is valid before any contact is known;
        // fillInPhoneNumberSpinner later replaces the whole adapter.
        phoneNumberAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, new String[0]);
        phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        phoneNumbersSpinner.setAdapter(phoneNumberAdapter);

        // An empty userId skips the load and leaves the user object as the base class set it.
        if (!TextUtils.isEmpty(userId))
            loadUser();
    }

    public void loadUser() {
        // Token 1 is the only token onQueryComplete handles.
        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI, UserDbSchema.QueryForWhatsApp.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{userId}, null);
    }

    public void updateUser(User user) {
        // Token 3 is matched in onUpdateComplete. There is no insert path, so a row with this id
        // must already exist for the save to take effect.
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI,
                user.toContentValueForWhatsApp(), UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // The condition reduces to: free build, or not licensed. Either way the dialog is
                // shown and nothing is saved.
                if (Config.VERSION_TYPE == Config.VersionType.FREE ||
                        (Config.VERSION_TYPE != Config.VersionType.FREE && !preferences.getLicensed())) {
                    new AccessInPaidVersionDialog(this);
                    return;
                }

                startProgress();

                // With no contact set, the cleared values from the delete button stay as they are:
                // null lookup key, null number and action -1.
                if (!TextUtils.isEmpty(user.getWhatsAppLookupKey())) {
                    // The adapter is empty when the contact has no numbers or no number list was
                    // loaded; the stored number is then left unchanged.
                    if (phoneNumberAdapter.getCount() > 0) {
                        user.setWhatsAppPhoneNumber(phoneNumberAdapter.getItem(phoneNumbersSpinner.getSelectedItemPosition()));
                    }

                    // Any checked button other than actionButtonRadio1, including none, maps to
                    // action 0.
                    int actionId = 0;
                    switch (actionRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.actionButtonRadio1:
                            actionId = 1;
                            break;
                    }
                    user.setWhatsAppButtonActionId(actionId);
                }

                // hadData says whether the loaded record already had a contact, and the third
                // argument says whether it will have one after this save.
                trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getWhatsAppLookupKey()));

                updateUser(user);
                break;

            case R.id.selectContactButton:
                Intent getContactIntent = IntentUtils.getOpenContactListIntent(this);
                if (IntentUtils.isIntentAvailable(this, getContactIntent)) {
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(getContactIntent, 1);
                } else {
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                }
                break;

            case R.id.deleteContactButton:
                // Only the in-memory user changes here; nothing reaches the database until save.
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);
                currentContactName.setText("");
                user.setWhatsAppLookupKey(null);
                user.setWhatsAppPhoneNumber(null);
                user.setWhatsAppButtonActionId(-1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Any exception, such as a null result intent or a missing column, is only logged, and
            // the screen stays unchanged.
            try {
                // managedQuery leaves the cursor's lifecycle to the activity, which is why it is
                // not closed here.
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    final String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    currentContactName.setText(contactName);
                    user.setWhatsAppLookupKey(lookupKey);
                    // The earlier contact's number goes too; save takes one from the new list.
                    user.setWhatsAppPhoneNumber(null);
                    // An empty current number makes the spinner select the first entry.
                    fillInPhoneNumberSpinner(lookupKey, "");
                    selectContactButton.setVisibility(View.GONE);
                    currentContactLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                L.e(TAG, "Get contact Error");
            }
        }
    }

    public void fillInPhoneNumberSpinner(String lookupKey, String currentPhoneNumber) {
        String[] phoneNumbers = ContactUtils.getPhoneArrayByLookupKey(this, lookupKey);
        // On null the spinner keeps its previous adapter and numbers.
        if (phoneNumbers == null)
            return;

        phoneNumberAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, phoneNumbers);
        phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        // The selection falls back to 0 when currentPhoneNumber is empty or absent from the list.
        // For example, a stored "555" with numbers ["111","222"] selects "111".
        int selected = 0;
        if (!TextUtils.isEmpty(currentPhoneNumber)) {
            for (int i = 0; i < phoneNumbers.length; i++) {
                if (phoneNumbers[i].equals(currentPhoneNumber)) {
                    selected = i;
                    break;
                }
            }
        }
        phoneNumbersSpinner.setAdapter(phoneNumberAdapter);
        phoneNumbersSpinner.setSelection(selected);
    }

    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // When the query finds no row, user keeps its earlier value, and the cursor is still
            // closed.
            if (token == 1 && cursor != null) {
                if (cursor.moveToFirst()) {
                    user = User.fromCursorForWhatsApp(cursor);
                }
                cursor.close();
                if (!TextUtils.isEmpty(user.getWhatsAppLookupKey())) {
                    hadData = true;
                    selectContactButton.setVisibility(View.GONE);
                    currentContactLayout.setVisibility(View.VISIBLE);
                    currentContactName.setText(ContactUtils.getContactNameByLookupKey(EditWhatsAppActivity.this, user.getWhatsAppLookupKey()));
                    fillInPhoneNumberSpinner(user.getWhatsAppLookupKey(), user.getWhatsAppPhoneNumber());
                    // For ids other than 0 or 1, such as -1 after a delete, no radio id is mapped
                    // and 0 is passed to check.
                    int checkedRadioButton = 0;
                    switch (user.getWhatsAppButtonActionId()) {
                        case 0:
                            checkedRadioButton = R.id.actionButtonRadio0;
                            break;
                        case 1:
                            checkedRadioButton = R.id.actionButtonRadio1;
                            break;
                    }
                    actionRadioGroup.check(checkedRadioButton);
                    return;
                }
                // The record has no linked contact, so only the select button is shown.
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);
            }
        }


        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            // The updated row count is ignored, so widgets are refreshed and the screen closes
            // whatever it is.
            if (token == 3) {
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditWhatsAppActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
