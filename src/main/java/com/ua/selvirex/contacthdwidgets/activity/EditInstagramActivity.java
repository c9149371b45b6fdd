/*
 * Edits the Instagram nickname and button action stored for one user row. onCreate binds the views
 * and, when a userId is set, starts an asynchronous query under token 1. DbHandler.onQueryComplete
 * then replaces the shared user with the loaded row and fills the form. Save builds the profile
 * URL from the trimmed nickname, takes the action id from the radio group and starts an update
 * under token 3. When that update completes, every widget is refreshed, RESULT_OK is returned and
 * the screen closes.
 */
package com.ua.selvirex.contacthdwidgets.activity;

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
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class EditInstagramActivity extends BaseEditUserInfoActivity implements View.OnClickListener{

    private static final String TAG = "EditInstagramActivity";

    /**
     * Runs the query (token 1) and the update (token 3) off the main thread; its callbacks arrive
     * on the thread that created it, so they may touch the views.
     */
    private AsyncQueryHandler dbHandler;

    private EditText nicknameEditText;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so any view lookup the base class makes
        // there already finds these views; the inherited saveButton is used only after that call.
        setContentView(R.layout.edit_instagram_activity);
        super.onCreate(savedInstanceState);
        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.instagram_title);
        saveButton.setOnClickListener(this);

        nicknameEditText = (EditText) findViewById(R.id.nicknameEditText);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Without a userId nothing is loaded and the form stays empty.
        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }


    /**
     * Selects only the Instagram columns of the row whose id equals userId; the cursor reaches
     * DbHandler.onQueryComplete under token 1.
     */
    public void loadUser(){
        dbHandler.startQuery(1,
                null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForInstagram.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    /**
     * Writes the Instagram fields of the given user back to its row; token 3 routes completion to
     * onUpdateComplete, which closes the activity.
     */
    public void updateUser(User user){
        dbHandler.startUpdate(3,
                null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForInstagram(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // Saving is only available in the licensed paid version
                if(Config.VERSION_TYPE != Config.VersionType.FREE && (Config.VERSION_TYPE == Config.VersionType.FREE || preferences.getLicensed())) {
                    // Leading and trailing spaces are dropped, so a blank entry counts as empty
                    // and stops the save before any progress is shown.
                    String code = nicknameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        UIUtils.showSimpleToast(this, R.string.toast_enter_nickname);
                        break;
                    }

                    startProgress();

                    user.setInstagramNameCode(code);
                    user.setInstagramProfileUrl("https://www.instagram.com/" + code);

                    if (!TextUtils.isEmpty(user.getInstagramNameCode())) {
                        int postButtonActionId;
                        // radio1 maps to action 1; radio0, any other button or no selection (-1)
                        // maps to 0.
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.radio1:
                                postButtonActionId = 1;
                                break;
                            default:
                                postButtonActionId = 0;
                                break;
                        }
                        user.setInstagramButtonActionId(postButtonActionId);
                    }

                    // Reports whether a nickname existed when the screen loaded and whether one is
                    // being saved now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getInstagramNameCode()));

                    // The activity stays open until the asynchronous update reports back in
                    // onUpdateComplete.
                    updateUser(user);
                }else{
                    new AccessInPaidVersionDialog(this);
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
            // Other tokens and a null cursor are ignored; with no matching row, the user the
            // activity already holds is tested below instead of a loaded one.
            if (token == 1 && cursor != null) {
                if (cursor.moveToFirst()) {
                    user = User.fromCursorForInstagram(cursor);
                }
                cursor.close();

                // Only a stored nickname marks the record as having data and fills the form; the
                // radio choice mirrors the save mapping, and any other stored action passes 0
                // instead of a button id.
                if(!TextUtils.isEmpty(user.getInstagramNameCode())){
                    hadData = true;
                    nicknameEditText.setText(user.getInstagramNameCode());

                    int checkedButtonId;
                    switch (user.getInstagramButtonActionId()){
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
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // Broadcasts an all-widget refresh, then returns RESULT_OK and finishes; the row
                // count in result is not examined.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditInstagramActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
