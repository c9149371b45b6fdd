/*
 * Lets the user link a stored user record to one of a contact's email addresses and choose what
 * the email button does. onCreate wires the views and, when userId is set, starts an asynchronous
 * load whose DbHandler callback fills the inherited user object and the UI. The contact picker
 * result and the delete button also rewrite user in memory. Saving copies the spinner choice and
 * radio action into user and writes it back; widgets refresh and the screen closes only in the
 * update callback. DbHandler tells the load from the write by tokens 1 and 3.
 */
package com.ua.selvirex.contacthdwidgets.activity;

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

@SuppressWarnings("ConstantConditions")
public class EditEmailActivity extends BaseEditUserInfoActivity implements View.OnClickListener {
    private static final String TAG = EditEmailActivity.class.getSimpleName();

    //Views
    private TextView selectContactButton;
    private LinearLayout currentContactLayout;
    private TextView currentContactName;
    private Spinner emailSpinner;
    private RadioGroup actionRadioGroup;
    //Adapter
    private ArrayAdapter<String> emailAdapter;
    //Db
    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views already exist when the inherited
        // setup runs; saveButton is used right after it returns.
        setContentView(R.layout.edit_email_activity);
        super.onCreate(savedInstanceState);

        // The handler's callbacks read the view fields, all of which are assigned further down in
        // this method before loadUser can start a query.
        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.email_title);

        saveButton.setOnClickListener(this);

        selectContactButton = (TextView) findViewById(R.id.selectContactButton);
        selectContactButton.setOnClickListener(this);
        currentContactLayout = (LinearLayout) findViewById(R.id.currentContactLayout);
        currentContactName = (TextView) findViewById(R.id.currentContactName);
        emailSpinner = (Spinner) findViewById(R.id.emailsSpinner);
        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);

        findViewById(R.id.deleteContactButton).setOnClickListener(this);

        // Starts empty so the spinner always has an adapter; save checks getCount before reading
        // from it.
        emailAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, new String[]{});
        emailAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        emailSpinner.setAdapter(emailAdapter);

        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }

    public void loadUser() {
        // Token 1 routes the result to onQueryComplete; the row is matched by the id column and
        // read with the email projection.
        dbHandler.startQuery(
                1,
                null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForEmail.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId},
                null);
    }

    public void updateUser(User user) {
        // Token 3 routes completion to onUpdateComplete; only the values from
        // toContentValueForEmail are written, to the row whose id equals user.getId().
        dbHandler.startUpdate(
                3,
                null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForEmail(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // The condition holds only on a non-FREE build whose preferences report a license;
                // otherwise the paid-version dialog opens and nothing is written.
                if (Config.VERSION_TYPE != Config.VersionType.FREE &&
                        (Config.VERSION_TYPE == Config.VersionType.FREE || preferences.getLicensed())) {
                    startProgress();

                    // Email fields are copied only while a contact is linked; after delete they
                    // stay cleared (null email, action -1) and are saved that way.
                    if (!TextUtils.isEmpty(user.getEmailLookupKey())) {
                        if (emailAdapter.getCount() > 0) {
                            // Reads from the current emailAdapter, which fillInEmailSpinner may
                            // have replaced since onCreate.
                            user.setEmail(emailAdapter.getItem(emailSpinner.getSelectedItemPosition()));
                        }

                        int actionId = 0;
                        // Radio 1 gives action 1; radio 0 or no checked button leaves 0.
                        switch (actionRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.actionButtonRadio1:
                                actionId = 1;
                                break;
                        }

                        user.setEmailButtonActionId(actionId);
                    }

                    // Reports whether an email existed at load (hadData) and whether one exists
                    // now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getEmail()));

                    updateUser(user);
                } else {
                    new AccessInPaidVersionDialog(this);
                }
                break;
            case R.id.selectContactButton:
                Intent intent = IntentUtils.getOpenContactListIntent(this);
                // Narrows the picker to email data rows; request code 1 is what onActivityResult
                // looks for.
                intent.setType("vnd.android.cursor.dir/email_v2");
                if (IntentUtils.isIntentAvailable(this, intent)) {
                    startActivityForResult(intent, 1);
                } else {
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                }
                break;
            case R.id.deleteContactButton:
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);

                // Unlinks only in memory and on screen; the row changes only when save is pressed.
                currentContactName.setText("");
                user.setEmailLookupKey(null);
                user.setEmail(null);
                user.setEmailButtonActionId(-1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Contact picked
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri contactUri = data.getData();
                    // Only the first row of the picked URI is used; a null or empty cursor leaves
                    // the screen unchanged.
                    Cursor cursor = managedQuery(contactUri, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // The lookup key identifies the contact, and fillInEmailSpinner uses it to
                        // list that contact's addresses.
                        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        currentContactName.setText(name);
                        user.setEmailLookupKey(lookupKey);
                        fillInEmailSpinner(lookupKey, "");

                        selectContactButton.setVisibility(View.GONE);
                        currentContactLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any failure here, such as missing result data or columns, is only logged and
                    // the previous link stays.
                    L.e(TAG, "Get contact Error");
                }
            }
        }
    }

    public void fillInEmailSpinner(String lookupKey, String email) {
        // A null result leaves the existing adapter and selection untouched.
        String[] emails = ContactUtils.getEmailArrayByLookupKey(this, lookupKey);
        if (emails != null) {
            // The field is replaced rather than updated, so save reads this new list.
            emailAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, emails);
            emailAdapter.setDropDownViewResource(R.layout.list_item_spinner);

            int position = 0;
            // Takes the first exact match: for emails ["a@x", "b@x"] and "b@x" the position is 1;
            // an empty or unknown email keeps position 0.
            if (!TextUtils.isEmpty(email)) {
                for (int i = 0; i < emails.length; i++) {
                    if (emails[i].equals(email)) {
                        position = i;
                        break;
                    }
                }
            }

            emailSpinner.setAdapter(emailAdapter);
            emailSpinner.setSelection(position);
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
                    if (cursor.moveToFirst()) {
                        // With no matching row, user keeps its earlier value.
                        user = User.fromCursorForEmail(cursor);
                    }
                    cursor.close();

                    // A stored email counts as existing data and shows the linked-contact layout;
                    // otherwise the pick button is shown.
                    if (!TextUtils.isEmpty(user.getEmail())) {
                        hadData = true;

                        selectContactButton.setVisibility(View.GONE);
                        currentContactLayout.setVisibility(View.VISIBLE);

                        String lookupKey = user.getEmailLookupKey();
                        // A record with an email but no email lookup key falls back to the user's
                        // general lookup key with action 0, and these values are written on the
                        // next save.
                        if (TextUtils.isEmpty(lookupKey)) {
                            user.setEmailLookupKey(user.getLookupKey());
                            user.setEmailButtonActionId(0);

                            lookupKey = user.getLookupKey();
                        }

                        String userName = ContactUtils.getContactNameByLookupKey(EditEmailActivity.this, lookupKey);

                        currentContactName.setText(userName);
                        // Passes the stored email so it is preselected among the contact's current
                        // addresses.
                        fillInEmailSpinner(lookupKey, user.getEmail());
                        //action radio button
                        int radioButtonId = 0;
                        // Actions 0 and 1 map to their radio buttons; any other value leaves
                        // radioButtonId at 0.
                        switch (user.getEmailButtonActionId()) {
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
                // Widgets are refreshed only after the write completes; then RESULT_OK is returned
                // and the screen closes.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditEmailActivity.this);

                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
