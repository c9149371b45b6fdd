/*
 * Lets the user edit a Skype login and a button action for one stored user, loading and saving
 * through the app's user content provider. onCreate wires the views and, when a user id is
 * present, starts an asynchronous query; DbHandler then fills the form from the returned row.
 * Pressing save either shows the paid-version dialog or copies the form into the shared user
 * object and starts an asynchronous update. When that update completes, widgets are told to
 * refresh and the activity finishes with RESULT_OK.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class EditSkypeActivity extends BaseEditUserInfoActivity implements View.OnClickListener {

    private static final String TAG = EditSkypeActivity.class.getSimpleName();

    private EditText skypeLoginEditText;

    private RadioGroup actionRadioGroup;

    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, and saveButton, inherited from the base
        // class, is touched only after that call returns.
        setContentView(R.layout.edit_skype_activity);
        super.onCreate(savedInstanceState);
        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.skype_title);
        saveButton.setOnClickListener(this);
        skypeLoginEditText = (EditText) findViewById(R.id.skypeLoginEditText);
        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);
        // With no user id nothing is queried, so the form keeps its empty layout state.
        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }

    public void loadUser() {
        // Token 1 marks the load; DbHandler ignores query results carrying any other token. The
        // row is picked by matching the ID column to userId.
        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForSkype.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    public void updateUser(User user) {
        // Token 3 marks the save; only an update finishing with that token refreshes widgets and
        // closes the activity.
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, user.toContentValueForSkype(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // The dialog appears when the build is FREE, or when it is not and the preferences
                // report no license; only otherwise does saving go ahead.
                if (Config.VERSION_TYPE == Config.VersionType.FREE
                        || (Config.VERSION_TYPE == Config.VersionType.FREE ? false : !preferences.getLicensed()))
                    new AccessInPaidVersionDialog(this);
                else {
                    startProgress();
                    user.setSkypeLogin(skypeLoginEditText.getText().toString().trim());
                    int id = actionRadioGroup.getCheckedRadioButtonId();
                    // Radio 1 maps to 1 and radio 2 to 2; radio 0, or no selection (-1 from the
                    // group), falls through to 0.
                    int actionId = 0;
                    switch (id) {
                        case R.id.actionButtonRadio1:
                            actionId = 1;
                            break;
                        case R.id.actionButtonRadio2:
                            actionId = 2;
                            break;
                    }
                    user.setSkypeButtonActionId(actionId);
                    // hadData, set during load, tells whether a login existed before; the second
                    // flag tells whether one is being saved now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getSkypeLogin()));
                    updateUser(user);
                }
                break;
        }
    }

    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // AsyncQueryHandler delivers this callback on the thread that created the handler,
            // here the UI thread, so views can be updated directly.
            if (token == 1) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // If the query returns no row, the user object held before the query is
                        // kept.
                        user = User.fromCursorForSkype(cursor);
                    }
                    // The cursor is closed as soon as the row is copied; everything after reads
                    // from user.
                    cursor.close();
                    hadData = !TextUtils.isEmpty(user.getSkypeLogin());
                    skypeLoginEditText.setText(user.getSkypeLogin());
                    int radioButtonId = 0;
                    // A null or unrecognised action id leaves radioButtonId at 0.
                    if (user.getSkypeButtonActionId() != null) {
                        switch (user.getSkypeButtonActionId()) {
                            case 0:
                                radioButtonId = R.id.actionButtonRadio0;
                                break;
                            case 1:
                                radioButtonId = R.id.actionButtonRadio1;
                                break;
                            case 2:
                                radioButtonId = R.id.actionButtonRadio2;
                                break;
                        }
                    }
                    actionRadioGroup.check(radioButtonId);
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditSkypeActivity.this);
                EditSkypeActivity.this.setResult(Activity.RESULT_OK);
                EditSkypeActivity.this.finish();
            }
        }

    }

}
