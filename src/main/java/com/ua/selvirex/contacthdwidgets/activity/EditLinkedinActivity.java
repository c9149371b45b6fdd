/*
 * Links a user row to a LinkedIn entry taken from a phone contact and stores which action its
 * button performs. Picking a contact returns through onActivityResult. That method reads the
 * contact's lookup key, asks ContactUtils for the LinkedIn name and id, and copies them into the
 * shared user; the delete button clears them again. Loading and saving go through DbHandler. Token
 * 1 queries the LinkedIn columns and fills the view. Token 3 updates them, then refreshes all
 * widgets and finishes with RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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

public class EditLinkedinActivity extends BaseEditUserInfoActivity implements View.OnClickListener{

    private static final String TAG = "EditLinkedinActivity";

    /**
     * Issues the query (token 1) and the update (token 3); both callbacks land in DbHandler.
     */
    private AsyncQueryHandler dbHandler;

    private TextView selectButton;
    private LinearLayout currentLayout;
    private TextView currentName;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout comes before super.onCreate; the inherited saveButton is bound only
        // afterwards.
        setContentView(R.layout.edit_linkedin_activity);
        super.onCreate(savedInstanceState);
        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.linkedin_title);
        saveButton.setOnClickListener(this);

        // selectButton and currentLayout are shown alternately: the first when no LinkedIn entry
        // is set, the second, with its name, when one is.
        selectButton = (TextView) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);
        currentLayout = (LinearLayout) findViewById(R.id.currentLayout);
        currentName = (TextView) findViewById(R.id.currentName);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        findViewById(R.id.deleteCurrentButton).setOnClickListener(this);

        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }


    /**
     * Reads the LinkedIn columns of the row with id userId; the cursor comes back to
     * onQueryComplete under token 1.
     */
    public void loadUser(){
        dbHandler.startQuery(1,
                null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForLinkedin.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    /**
     * Writes the user's LinkedIn fields to its row under token 3; completion closes the screen.
     */
    public void updateUser(User user){
        dbHandler.startUpdate(3,
                null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForLinkedin(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectButton:
                // Request code 1 marks the contact pick in onActivityResult; if no app can handle
                // the intent, the user only sees a toast.
                Intent intent = IntentUtils.getOpenContactListIntent(this);
                if(IntentUtils.isIntentAvailable(this, intent)){
                    startActivityForResult(intent, 1);
                }else{
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                }
                break;
            case R.id.saveButton:
                // Saving is only available in the licensed paid version
                if(Config.VERSION_TYPE != Config.VersionType.FREE && (Config.VERSION_TYPE == Config.VersionType.FREE || preferences.getLicensed())) {
                    startProgress();

                    // The action id is written only when a LinkedIn lookup key is set; after a
                    // delete it stays -1.
                    if (!TextUtils.isEmpty(user.getLinkedinLookupKey())) {
                        int postButtonActionId;
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.radio1:
                                postButtonActionId = 1;
                                break;
                            default:
                                postButtonActionId = 0;
                                break;
                        }
                        user.setLinkedinButtonActionId(postButtonActionId);
                    }

                    // Reports whether LinkedIn data existed at load and whether a lookup key is
                    // being saved now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getLinkedinLookupKey()));

                    updateUser(user);
                }else{
                    new AccessInPaidVersionDialog(this);
                }
                break;
            case R.id.deleteCurrentButton:
                // Clears the view and the LinkedIn fields in memory only; nothing reaches the
                // database until Save.
                selectButton.setVisibility(View.VISIBLE);
                currentLayout.setVisibility(View.GONE);
                currentName.setText("");

                user.setLinkedinId(null);
                user.setLinkedinLookupKey(null);
                user.setLinkedinName(null);
                user.setLinkedinNameCode(null);
                // -1 marks a removed entry; the save path leaves it as is because the lookup key
                // is now empty.
                user.setLinkedinButtonActionId(-1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick under request code 1 is handled; a cancelled pick changes
        // nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // managedQuery with a null projection returns every column of the picked contact;
                // only the first row is read.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The same lookup key is later saved as the LinkedIn lookup key and is used
                    // here to fetch the LinkedIn name and id.
                    String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    String[] linkedinData = ContactUtils.getLinkedInDataByLookupKey(this, lookupKey);

                    // At least two elements are needed: index 0 is the name and index 1 the id; a
                    // shorter array means the contact lacks LinkedIn data, and only a toast is
                    // shown.
                    if(linkedinData.length > 1){
                        String name = linkedinData[0];
                        String id = linkedinData[1];

                        user.setLinkedinId(id);
                        user.setLinkedinLookupKey(lookupKey);
                        user.setLinkedinName(name);
                        user.setLinkedinProfileUrl("https://www.linkedin.com/profile/view?id=" + id);

                        selectButton.setVisibility(View.GONE);
                        currentLayout.setVisibility(View.VISIBLE);
                        currentName.setText(name);
                    }else{
                        UIUtils.showSimpleToast(this, R.string.contact_doesnt_have_needed_data);
                    }

                }
            } catch (Exception e) {
                // Any failure while reading the contact, such as a missing column or null data, is
                // only logged; user and view stay as they were.
                L.e(TAG, "Get contact Error");
            }
        }
    }

    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Other tokens and a null cursor are ignored; if the cursor has no row, the user
            // already held is tested below.
            if (token == 1 && cursor != null) {
                if (cursor.moveToFirst()) {
                    user = User.fromCursorForLinkedin(cursor);
                }
                cursor.close();

                // A stored LinkedIn id, not the lookup key, decides whether the entry is shown and
                // whether hadData is set.
                if(!TextUtils.isEmpty(user.getLinkedinId())){
                    hadData = true;

                    selectButton.setVisibility(View.GONE);
                    currentLayout.setVisibility(View.VISIBLE);
                    currentName.setText(user.getLinkedinName());

                    // Fall back to the contact's own lookup key when none was stored
                    if (TextUtils.isEmpty(user.getLinkedinLookupKey())) {
                        user.setLinkedinLookupKey(user.getLookupKey());
                        // Action 0 is forced together with the fallback key, so radio0 is checked
                        // below.
                        user.setLinkedinButtonActionId(0);
                    }

                    int checkedButtonId;
                    // Stored action 0 checks radio0 and 1 checks radio1; any other value passes 0
                    // rather than a button id.
                    switch (user.getLinkedinButtonActionId()){
                        case 0:
                            checkedButtonId = R.id.radio0;
                            break;
                        case 1:
                            checkedButtonId = R.id.radio1;
                            break;
                        default:
                            checkedButtonId = 0;
                            break;
                    }
                    radioGroup.check(checkedButtonId);
                }else{
                    // Without a LinkedIn id, only the select button is offered.
                    selectButton.setVisibility(View.VISIBLE);
                    currentLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // After the write, all widgets are asked to refresh, then RESULT_OK is returned
                // and the activity closes, whatever row count result holds.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditLinkedinActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
