/*
 * Lists a contact's email addresses, or one given address, and opens an email app for the one
 * tapped. onCreate reads the user_id, lookup_key and email extras and builds the list. onItemClick
 * optionally writes the chosen address to the user record, finishes this screen and then launches
 * the email intent, or a message screen if no app can handle it.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.EmailAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.ConvertUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EmailListActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "EmailListActivity";

    private CheckBox saveSelectionCheckBox;

    private EmailAdapter emailAdapter;

    private String userId = "";
    private String lookupKey = "";
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_list_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_DIALOG_WIDTH);
        L.e(TAG, "onCreate");

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
            lookupKey = getIntent().getStringExtra("lookup_key");
            email = getIntent().getStringExtra("email");
        }

        L.i(TAG, "lookupKey: " + lookupKey);
        L.i(TAG, "email: " + email);

        ListView list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        saveSelectionCheckBox = (CheckBox) findViewById(R.id.saveSelectionCheckBox);

        ArrayList<String> allEmails = new ArrayList<>();
        // An empty lookup key or "-1" means there is no contact, so the list falls back to the
        // single email extra; with both missing, the list is empty.
        if (!TextUtils.isEmpty(lookupKey) && !"-1".equals(lookupKey)) {
            allEmails = ConvertUtils.arrayToList(ContactUtils.getEmailArrayByLookupKey(this, lookupKey));
        } else if (!TextUtils.isEmpty(email)) {
            allEmails.add(email);
        }

        emailAdapter = new EmailAdapter(this, lookupKey, allEmails);
        list.setAdapter(emailAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String email = emailAdapter.getItem(position);
        if (email != null) {
            // The choice is stored only when a user id exists and the box is checked. Action id 0
            // is written with it, and the update runs synchronously on the main thread.
            if (!TextUtils.isEmpty(userId) && saveSelectionCheckBox.isChecked()) {
                ContentValues values = new ContentValues();
                values.put(UserDbSchema.Columns.EMAIL.getName(), email);
                values.put(UserDbSchema.Columns.EMAIL_BUTTON_ACTION_ID.getName(), 0);
                getContentResolver().update(UserDbSchema.CONTENT_URI, values, UserDbSchema.Columns.ID + "=?", new String[]{userId});
            }

            // finish only schedules the close, so the intent below is still started.
            finish();

            Intent emailIntent = IntentUtils.getEmailIntent(email, "", "");
            if (!IntentUtils.isIntentAvailable(this, emailIntent))
                emailIntent = ToastActivity.getActivityIntent(this, getString(R.string.toast_application_not_found));
            if (emailIntent != null)
                startActivity(emailIntent);
        }
    }

}
