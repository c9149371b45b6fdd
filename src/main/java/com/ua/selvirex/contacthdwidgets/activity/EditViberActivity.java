/*
 * Lets the user link a widget's user record to a phone contact for Viber, choose one of that
 * contact's phone numbers and a button action, and write these back through the content provider.
 * When a userId is present, onCreate builds the views and starts an async query whose callback
 * fills the shared user object and the views. The contact picker result and the delete button
 * change that same user object only in memory. Save copies the spinner and radio choices into user
 * and starts an async update, and only the update's completion callback refreshes widgets and
 * closes the screen. The tokens 1 and 3 tell the query and the update apart in DbHandler.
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

public class EditViberActivity extends BaseEditUserInfoActivity implements View.OnClickListener {
    private static final String TAG = EditViberActivity.class.getSimpleName();

    private RadioGroup actionRadioGroup;
    private TextView selectContactButton;
    private TextView currentContactName;
    private LinearLayout currentContactLayout;
    private Spinner phoneNumbersSpinner;
    /**
     * Holds the chosen contact's phone numbers. Save reads the selected item from this field, so
     * fillInPhoneNumberSpinner replaces the adapter here as well as on the spinner. It starts
     * empty, so getCount is 0 until a contact's numbers load.
     */
    ArrayAdapter<String> phoneNumberAdapter;

    /**
     * Runs the provider query and update off the main thread and delivers their completions to
     * DbHandler on the thread that created it, here the main thread.
     */
    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // saveButton, used below, comes from the base class; the layout is set first so that any
        // view lookup super.onCreate does runs against this layout.
        setContentView(R.layout.edit_viber_activity);

        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.viber_title);

        saveButton.setOnClickListener(this);

        selectContactButton = (TextView) findViewById(R.id.selectContactButton);
        selectContactButton.setOnClickListener(this);

        currentContactLayout = (LinearLayout) findViewById(R.id.currentContactLayout);
        currentContactName = (TextView) findViewById(R.id.currentContactName);
        phoneNumbersSpinner = (Spinner) findViewById(R.id.phoneNumbersSpinner);
        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);

        findViewById(R.id.deleteContactButton).setOnClickListener(this);

        phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, R.id.name, new String[]{});
        phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        phoneNumbersSpinner.setAdapter(phoneNumberAdapter);

        // Without a userId nothing is loaded, and the views keep the layout's initial state.
        if (!TextUtils.isEmpty(userId)) {
            queryUser();
        }
    }

    /**
     * Token 1 marks this as the load query that DbHandler.onQueryComplete matches; the ID is bound
     * as a selection argument.
     */
    public void queryUser() {
        String[] projection = UserDbSchema.QueryForViber.PROJECTION;
        String selection = UserDbSchema.Columns.ID + "=?";
        String[] selectionArgs = new String[] {userId};

        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI, projection, selection, selectionArgs, null);
    }


    /**
     * Token 3 pairs with onUpdateComplete, which closes the screen; the values from
     * toContentValueForViber go to the row whose ID equals user.getId().
     */
    public void updateUser(User user) {
        String selection = UserDbSchema.Columns.ID + "=?";
        String[] selectionArgs = new String[] {user.getId()};
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, user.toContentValueForViber(), selection, selectionArgs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Saving needs a paid build with a license; in a free build, or a paid one where
                // getLicensed is false, the dialog is shown and nothing is written.
                if (Config.VERSION_TYPE == Config.VersionType.FREE || (Config.VERSION_TYPE != Config.VersionType.FREE && !preferences.getLicensed())) {
                    new AccessInPaidVersionDialog(this);
                } else {
                    startProgress();

                    // The spinner and radio choices are copied only while a contact is linked;
                    // after delete the cleared fields are saved as they are.
                    if (!TextUtils.isEmpty(user.getViberLookupKey())) {
                        // With an empty adapter getItem cannot be called, so the stored number is
                        // kept, which is null right after a new contact is picked. Example: with
                        // three numbers and the second selected, position 1 gives item 1.
                        if (phoneNumberAdapter.getCount() > 0) {
                            user.setViberPhoneNumber(phoneNumberAdapter.getItem(phoneNumbersSpinner.getSelectedItemPosition()));
                        }

                        // Radio buttons 1 to 4 map to the same action ids; any other checked
                        // button, or none, leaves 0.
                        int actionId = 0;
                        switch (actionRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.actionButtonRadio1:
                                actionId = 1;
                                break;
                            case R.id.actionButtonRadio2:
                                actionId = 2;
                                break;
                            case R.id.actionButtonRadio3:
                                actionId = 3;
                                break;
                            case R.id.actionButtonRadio4:
                                actionId = 4;
                                break;
                        }
                        user.setViberButtonActionId(actionId);
                    }

                    // hadData is set only in onQueryComplete, when a stored lookup key was found
                    // at load.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getViberLookupKey()));
                    updateUser(user);
                }
                break;
            case R.id.selectContactButton:
                // Request code 1 is the one onActivityResult checks; if no app can handle the
                // intent, a toast is shown instead.
                Intent openContactListIntent = IntentUtils.getOpenContactListIntent(this);
                if (IntentUtils.isIntentAvailable(this, openContactListIntent))
                    startActivityForResult(openContactListIntent, 1);
                else
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                break;
            case R.id.deleteContactButton:
                // Only the in-memory user and the views change here; the row keeps its values
                // until Save runs the update.
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);
                currentContactName.setText("");
                user.setViberLookupKey(null);
                user.setViberPhoneNumber(null);
                user.setViberButtonActionId(-1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {

                // Any exception in this block, such as from a null data intent or a missing
                // column, is caught and only logged.
                Cursor contactsCursor = managedQuery(data.getData(), null, null, null, null);

                // Only the first row is used; a null or empty cursor leaves the current selection
                // as it was.
                if (contactsCursor != null && contactsCursor.getCount() > 0) {
                    contactsCursor.moveToFirst();
                    String lookupKey = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    String contactName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    currentContactName.setText(contactName);

                    user.setViberLookupKey(lookupKey);
                    // The earlier contact's number goes too; save takes one from the new list.
                    user.setViberPhoneNumber(null);
                    // An empty current number makes the spinner start at position 0.
                    fillInPhoneNumberSpinner(lookupKey, "");

                    selectContactButton.setVisibility(View.GONE);
                    currentContactLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                L.e(TAG, "Get contact Error");
            }
        }
    }

    /**
     * Selects currentPhoneNumber by exact string match, taking the first equal entry; with no
     * match or an empty number, the selection is 0. If getPhoneArrayByLookupKey returns null, the
     * old adapter and selection stay. Example: numbers a, b, c and current b give position 1.
     */
    public void fillInPhoneNumberSpinner(String lookupKey, String currentPhoneNumber) {
        String[] phoneNumbers = ContactUtils.getPhoneArrayByLookupKey(this, lookupKey);

        if (phoneNumbers != null) {
            int position = 0;
            phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, R.id.name, phoneNumbers);
            phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);

            if (!TextUtils.isEmpty(currentPhoneNumber)) {
                for (int i = 0; i < phoneNumbers.length; i++) {
                    if (phoneNumbers[i].equals(currentPhoneNumber)) {
                        position = i;
                        break;
                    }
                }
            }
            phoneNumbersSpinner.setAdapter(phoneNumberAdapter);
            phoneNumbersSpinner.setSelection(position);
        }
    }

    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1) {
                if (cursor != null) {
                    // With no matching row, the existing user object is kept, and the branch below
                    // then goes by its lookup key.
                    if (cursor.moveToFirst()) {
                        user = User.fromCursorForViber(cursor);
                    }
                    // The cursor is closed as soon as the row is copied into user, since nothing
                    // below reads it.
                    cursor.close();

                    if (!TextUtils.isEmpty(user.getViberLookupKey())) {
                        hadData = true;
                        selectContactButton.setVisibility(View.GONE);
                        currentContactLayout.setVisibility(View.VISIBLE);
                        // The display name is read from the contacts by lookup key, not from the
                        // user row.
                        currentContactName.setText(ContactUtils.getContactNameByLookupKey(EditViberActivity.this, user.getViberLookupKey()));
                        fillInPhoneNumberSpinner(user.getViberLookupKey(), user.getViberPhoneNumber());

                        // Action ids 0 to 4 map to the five radio buttons; any other value, such
                        // as the -1 set by delete, leaves buttonIdToCheck at 0.
                        int buttonIdToCheck = 0;
                        switch (user.getViberButtonActionId()) {
                            case 0:
                                buttonIdToCheck = R.id.actionButtonRadio0;
                                break;
                            case 1:
                                buttonIdToCheck = R.id.actionButtonRadio1;
                                break;
                            case 2:
                                buttonIdToCheck = R.id.actionButtonRadio2;
                                break;
                            case 3:
                                buttonIdToCheck = R.id.actionButtonRadio3;
                                break;
                            case 4:
                                buttonIdToCheck = R.id.actionButtonRadio4;
                                break;
                        }
                        actionRadioGroup.check(buttonIdToCheck);
                    } else {
                        selectContactButton.setVisibility(View.VISIBLE);
                        currentContactLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            // Only the update from updateUser is handled; widgets are refreshed, RESULT_OK is
            // returned and the screen closes, whatever row count result holds.
            if (token == 3) {
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditViberActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
