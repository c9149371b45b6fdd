/*
 * Lets the user link a Twitter account chosen from their friends list to a stored user and pick a
 * button action. Selecting starts a TwitterManager login; on success the friends list is fetched
 * and shown in SelectFriendDialog, whose choice is copied into the shared user object. Activity
 * results are forwarded to TwitterManager so its login flow can finish. DbHandler loads the stored
 * user with token 1 to restore the current choice and saves with token 3, after which widgets
 * refresh and the activity closes with RESULT_OK.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.SelectFriendDialog;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.social.twitter.TwitterManager;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditTwitterActivity extends BaseEditUserInfoActivity implements View.OnClickListener,
        SelectFriendDialog.OnFriendsListSelectedListener, TwitterManager.OnGetTwFriendsListListener,
        TwitterManager.OnTwLoginStatusListener {

    private static final String TAG = EditTwitterActivity.class.getSimpleName();

    /**
     * The instance from getInstance serves login, the friends-list request and forwarded activity
     * results.
     */
    private TwitterManager twitterManager = TwitterManager.getInstance();

    private TextView selectButton;

    private LinearLayout currentLayout;
    private TextView currentName;

    private RadioGroup radioGroup;

    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.edit_twitter_activity);
	    // The layout is set before the base onCreate; saveButton, inherited from the base class,
	    // is used only after it returns.
	    super.onCreate(savedInstanceState);
        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.twitter);
        saveButton.setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);
        currentLayout = (LinearLayout) findViewById(R.id.currentLayout);
        currentName = (TextView) findViewById(R.id.currentName);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        findViewById(R.id.deleteCurrentButton).setOnClickListener(this);
        if (!TextUtils.isEmpty(userId))
            loadUser();
    }

    public void loadUser() {
        // Token 1 marks the load; only query results with that token reach the form.
        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForTwitter.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    public void updateUser(User user) {
        // Token 3 marks the save; its completion is what closes the activity.
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, user.toContentValueForTwitter(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete clears only the form and the in-memory user; save later writes the nulls and
            // action id -1.
            case R.id.deleteCurrentButton:
                selectButton.setVisibility(View.VISIBLE);
                currentLayout.setVisibility(View.GONE);
                currentName.setText("");
                user.setTwitterId(null);
                user.setTwitterName(null);
                user.setTwitterNameCode(null);
                user.setTwitterButtonActionId(-1);
                break;
            case R.id.selectButton:
                // The progress started here is stopped by a login failure or by either
                // friends-list callback; a successful login keeps it running while the list loads.
                if (UIUtils.isOnline(this)) {
                    startProgress();
                    twitterManager.login(this, null, this);
                } else
                    UIUtils.showSimpleToast(getApplicationContext(),
                            R.string.no_internet_connection);
                break;
            case R.id.saveButton:
                // Save proceeds only in a non-FREE build whose preferences report a license;
                // otherwise the paid-version dialog is shown.
                if (Config.VERSION_TYPE == Config.VersionType.FREE
                        || (Config.VERSION_TYPE == Config.VersionType.FREE ? false : !preferences.getLicensed()))
                    new AccessInPaidVersionDialog(this);
                else {
                    startProgress();
                    // When no account is linked the action is not recomputed and is saved as it
                    // stands.
                    if (!TextUtils.isEmpty(user.getTwitterId())) {
                        int id = radioGroup.getCheckedRadioButtonId();
                        // Only radio1 yields 1; radio0 or no selection yields 0.
                        int actionId = 0;
                        switch (id) {
                            case R.id.radio1:
                                actionId = 1;
                                break;
                        }
                        user.setTwitterButtonActionId(actionId);
                    }
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getTwitterId()));
                    updateUser(user);
                }
                break;
        }
    }

    @Override
    public void onFriendsSelected(SocialFriend selectedFriend) {
        // Friends of any other type are ignored, leaving the form and user unchanged.
        if (ContactType.twitter.toString().equals(selectedFriend.getType())) {
            user.setTwitterId(selectedFriend.getId());
            user.setTwitterName(selectedFriend.getName());
            // The friend's nickname is stored as the name code, while the name is what the form
            // shows.
            user.setTwitterNameCode(selectedFriend.getNickname());
            selectButton.setVisibility(View.GONE);
            currentLayout.setVisibility(View.VISIBLE);
            currentName.setText(selectedFriend.getName());
        }
    }

    @Override
    public void onTwLoginSuccess(String token) {
        // Login success leads straight to the friends-list request; its success or fail callback
        // continues the flow.
        twitterManager.getFriendsList(this);
    }

    @Override
    public void onGetTwFriendsListSuccess(ArrayList<SocialFriend> friendsList) {
        stopProgress();
        // The dialog reports the choice back through onFriendsSelected.
        new SelectFriendDialog(this, friendsList, this);
    }

    @Override
    public void onTwLoginFail(String error) {
        // stopProgress is posted to the UI thread, so this works whichever thread reports the
        // failure.
        runOnUiThread(EditTwitterActivity.this::stopProgress);
    }

    @Override
    public void onGetTwFriendsListFail(String error) {
        stopProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handler runs first, then TwitterManager receives the result for its login flow.
        twitterManager.onActivityResult(requestCode, resultCode, data);
    }

    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1) {
                if (cursor != null) {
                    // If no row comes back, the user object held before the query is kept.
                    if (cursor.moveToFirst()) {
                        user = User.fromCursorForTwitter(cursor);
                    }
                    cursor.close();
                    // A linked account is recognised by a non-empty Twitter id; otherwise the
                    // select button is shown instead.
                    if (!TextUtils.isEmpty(user.getTwitterId())) {
                        hadData = true;
                        selectButton.setVisibility(View.GONE);
                        currentLayout.setVisibility(View.VISIBLE);
                        currentName.setText(user.getTwitterName());
                        int radioButtonId = 0;
                        // Any action id other than 0 or 1 leaves radioButtonId at 0.
                        switch (user.getTwitterButtonActionId()) {
                            case 0:
                                radioButtonId = R.id.radio0;
                                break;
                            case 1:
                                radioButtonId = R.id.radio1;
                                break;
                        }
                        radioGroup.check(radioButtonId);
                    } else {
                        selectButton.setVisibility(View.VISIBLE);
                        currentLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // Completion refreshes widgets, sets RESULT_OK and finishes, whatever row count
                // result holds.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditTwitterActivity.this);
                EditTwitterActivity.this.setResult(Activity.RESULT_OK);
                EditTwitterActivity.this.finish();
            }
        }

    }

}
