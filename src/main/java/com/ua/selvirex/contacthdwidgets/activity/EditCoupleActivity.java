/*
 * Edits the couple settings of one stored user row. onCreate loads the row by userId (token 1) and
 * checks the radio that matches its stored couple action. Saving requires a non-free build with a
 * license; otherwise a dialog is shown and nothing is written. A permitted save marks the couple
 * as added, stores the action and updates the row (token 3). Completion broadcasts a refresh to
 * all widgets, then returns RESULT_OK and finishes.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class EditCoupleActivity extends BaseEditUserInfoActivity implements View.OnClickListener {

    private AsyncQueryHandler dbHandler;

    private RadioGroup actionRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because the base class binds the title, progress bar and save
        // button by id.
        setContentView(R.layout.edit_couple_activity);
        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());

        // The same view the base class holds as actionBarTitle.
        TextView title = (TextView) findViewById(R.id.actionBarTitle);
        title.setText(R.string.couple_title);

        saveButton.setOnClickListener(this);

        actionRadioGroup = (RadioGroup) findViewById(R.id.actionRadioGroup);

        // Without a userId the row is not loaded and the blank User stays in place.
        if (!TextUtils.isEmpty(userId))
            queryUser();
    }

    public void queryUser() {
        dbHandler.startQuery(1, null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForCouple.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    public void updateUser(User user) {
        dbHandler.startUpdate(3, null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForCouple(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Couples are available only in a licensed non-free version
                if (Config.VERSION_TYPE == Config.VersionType.FREE
                        || !preferences.getLicensed())
                    new AccessInPaidVersionDialog(this);
                else {
                    startProgress();

                    // Always set on save, so hadData is false only for a row that was never marked
                    // as added.
                    user.setIsCoupleAdded(true);

                    int actionId;
                    // Every branch yields 0, so the stored action is 0 whichever radio is checked.
                    switch (actionRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.actionButtonRadio0:
                            actionId = 0;
                            break;
                        default:
                            actionId = 0;
                            break;
                    }
                    user.setCoupleButtonActionId(actionId);

                    // The withContact argument receives the couple flag, which is always true at
                    // this point.
                    trackSaveDataEvent(EditCoupleActivity.class.getSimpleName(), hadData, user.isCoupleAdded());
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
            switch (token) {
                case 1:
                    if (cursor != null) {
                        if (cursor.moveToFirst())
                            user = User.fromCursorForCouple(cursor);
                        cursor.close();

                        // Taken from the stored flag. If no row matched, it comes from the blank
                        // User.
                        hadData = user.isCoupleAdded();

                        int radioButtonId = 0;
                        // Only action 0 has a radio. Any other stored value passes 0 to check.
                        if (user.getCoupleButtonActionId() == 0)
                            radioButtonId = R.id.actionButtonRadio0;

                        actionRadioGroup.check(radioButtonId);
                    }
                    break;
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            switch (token) {
                case 3:
                    // The broadcast goes out before finishing, so all widgets are asked to refresh
                    // with the saved couple settings.
                    BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditCoupleActivity.this);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
