/*
 * Lets the user attach a Facebook profile to a stored user record, choose the profile button's
 * action and pick a notification ringtone for it. onCreate wires the views and loads the record
 * through DbHandler with token 1, whose callback fills the inherited user object and the UI.
 * Finding a profile takes two stages: the search button starts a Facebook login, and the login
 * success callback looks up the entered nickname or id and stores the result through
 * setSelectedFriend. Save writes user back with token 3, and onUpdateComplete broadcasts refreshes
 * and closes the screen. Activity results with request code 3 are ringtone picks; all others go to
 * FacebookManager.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.dialog.FacebookHelpDialog;
import com.ua.selvirex.contacthdwidgets.social.facebook.FacebookManager;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

@SuppressWarnings("ConstantConditions")
public class EditFacebookActivity extends BaseEditUserInfoActivity implements
        View.OnClickListener, FacebookManager.OnFbLoginListener {
    private static final String TAG = EditFacebookActivity.class.getSimpleName();

    /**
     * Taken from FacebookManager.getInstance() when the activity is built; it receives this
     * activity's non-ringtone results in onActivityResult and is told of pauses in onPause.
     */
    private FacebookManager facebookManager = FacebookManager.getInstance();
    //Views
    private LinearLayout noFacebookLayout;
    private EditText nicknameEditText;
    private ImageView searchFriendButton;
    private ImageView searchFriendHelpButton;
    private LinearLayout currentFacebookLayout;
    private TextView currentFacebookName;
    private RadioGroup facebookRadioGroup;
    //Db
    private AsyncQueryHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so its views exist when the inherited setup
        // runs; saveButton is used right after it returns.
        setContentView(R.layout.edit_facebook_activity);
        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.facebook);

        //Save button
        saveButton.setOnClickListener(this);
        //No facebook layout
        noFacebookLayout = (LinearLayout) findViewById(R.id.noFacebookLayout);
        nicknameEditText = (EditText) findViewById(R.id.nicknameEditText);

        searchFriendButton = (ImageView) findViewById(R.id.searchFriendButton);
        searchFriendButton.setOnClickListener(this);

        searchFriendHelpButton = (ImageView) findViewById(R.id.searchFriendHelpButton);
        searchFriendHelpButton.setOnClickListener(this);
        //Facebook layout
        currentFacebookLayout = (LinearLayout) findViewById(R.id.currentFacebookLayout);
        currentFacebookName = (TextView) findViewById(R.id.currentFacebookName);
        facebookRadioGroup = (RadioGroup) findViewById(R.id.facebookRadioGroup);

        findViewById(R.id.deleteFacebookButton).setOnClickListener(this);
        findViewById(R.id.selectFacebookRingtoneButton).setOnClickListener(this);
        findViewById(R.id.playFacebookRingtonButton).setOnClickListener(this);

        // Without a userId no query runs, so the layouts and play button keep the state the layout
        // file gives them.
        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }

    public void loadUser() {
        // Token 1 routes the result to onQueryComplete; the row is matched by the id column and
        // read with the Facebook projection.
        dbHandler.startQuery(
                1,
                null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForFacebook.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId},
                null);
    }

    public void updateUser(User user) {
        // Only the values from toContentValueForFacebook are written; token 3 routes completion to
        // onUpdateComplete, which closes the screen.
        dbHandler.startUpdate(
                3,
                null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForFacebook(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // Save proceeds only on a non-FREE build whose preferences report a license;
                // otherwise the paid-version dialog opens and nothing is written.
                if (Config.VERSION_TYPE != Config.VersionType.FREE &&
                        (Config.VERSION_TYPE == Config.VersionType.FREE || preferences.getLicensed())) {
                    startProgress();

                    // The action is copied only while a profile is set; after delete the cleared
                    // fields, including action -1, are saved as they are.
                    if (!TextUtils.isEmpty(user.getFacebookId())) {
                        // Radios 1 to 3 give actions 1 to 3; radio 0 or no checked button leaves
                        // 0.
                        int actionId = 0;
                        switch (facebookRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.facebookRadio1:
                                actionId = 1;
                                break;
                            case R.id.facebookRadio2:
                                actionId = 2;
                                break;
                            case R.id.facebookRadio3:
                                actionId = 3;
                                break;
                        }

                        user.setFacebookButtonActionId(actionId);
                    }

                    // Reports whether a profile existed at load and whether one exists now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getFacebookId()));

                    updateUser(user);
                } else {
                    new AccessInPaidVersionDialog(this);
                }
                break;
            case R.id.searchFriendButton:
                // An empty field or offline device never starts the login; onFbLoginSuccess
                // repeats both checks afterwards.
                if (TextUtils.isEmpty(nicknameEditText.getText().toString().trim())) {
                    UIUtils.showSimpleToast(
                            getApplicationContext(),
                            R.string.enter_nickname_or_id);
                } else if (!UIUtils.isOnline(this)) {
                    UIUtils.showSimpleToast(
                            getApplicationContext(),
                            R.string.no_internet_connection);
                } else {
                    // Progress stays shown until a login callback or a friend lookup callback
                    // stops it.
                    startProgress();
                    // This activity is the login listener, so the outcome arrives in
                    // onFbLoginSuccess, onFbLoginCancel or onFbLoginError.
                    facebookManager.logIn(
                            this,
                            "search_friends_by_id_or_nic",
                            this);
                }
                break;
            case R.id.searchFriendHelpButton:
                new FacebookHelpDialog(this);
                break;
            case R.id.deleteFacebookButton:
                noFacebookLayout.setVisibility(View.VISIBLE);
                currentFacebookLayout.setVisibility(View.GONE);

                // Clears the profile only in memory and on screen, leaving the play button as it
                // is; the row changes only on save.
                currentFacebookName.setText("");
                user.setFacebookId(null);
                user.setFacebookName(null);
                user.setFacebookNameCode(null);
                user.setFacebookButtonActionId(-1);
                break;
            case R.id.selectFacebookRingtoneButton:
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // Lists notification sounds; a stored choice, if any, is preselected through
                // EXTRA_RINGTONE_EXISTING_URI.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_ringtone));
                if (!TextUtils.isEmpty(user.getFacebookRingtoneUri())) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(user.getFacebookRingtoneUri()));
                }
                // Request code 3 is the one onActivityResult treats as a ringtone pick.
                startActivityForResult(intent, 3);
                break;
            case R.id.playFacebookRingtonButton:
                if (!TextUtils.isEmpty(user.getFacebookRingtoneUri())) {
                    // getRingtone may return null for a URI it cannot resolve, hence the check
                    // before play.
                    Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(user.getFacebookRingtoneUri()));
                    if (ringtone != null) ringtone.play();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ringtone picked
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // A null picked URI is stored as null, which hides the play button below.
                Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                user.setFacebookRingtoneUri(ringtoneUri != null ? ringtoneUri.toString() : null);

                refreshFacebookPlayButton();
            }
        } else {
            // Because code 3 is consumed above, a FacebookManager result with that request code
            // would never reach it.
            facebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshFacebookPlayButton(){
        // The play button is visible exactly when a ringtone URI is stored.
        if (!TextUtils.isEmpty(user.getFacebookRingtoneUri())) {
            findViewById(R.id.playFacebookRingtonButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.playFacebookRingtonButton).setVisibility(View.GONE);
        }
    }

    public void setSelectedFriend(FacebookManager.Friend friend) {
        // Only id and name are set; the name code keeps its earlier value, and the action is read
        // from the radio group at save.
        user.setFacebookId(friend.getId());
        user.setFacebookName(friend.getName());

        noFacebookLayout.setVisibility(View.GONE);
        currentFacebookLayout.setVisibility(View.VISIBLE);
        currentFacebookName.setText(friend.getName());
    }

    @Override
    public void onFbLoginSuccess(String token) {
        // The field and connectivity are checked again because either can change while login runs;
        // each failing branch stops progress itself.
        String nicknameOrId = nicknameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nicknameOrId)) {
            stopProgress();

            UIUtils.showSimpleToast(
                    getApplicationContext(),
                    R.string.enter_nickname_or_id);
        } else if (!UIUtils.isOnline(this)) {
            stopProgress();

            UIUtils.showSimpleToast(
                    getApplicationContext(),
                    R.string.no_internet_connection);
        } else {
            // Progress ends in either callback; a failed lookup shows a fixed not-found message
            // and ignores msg.
            facebookManager.getFriend(nicknameOrId, new FacebookManager.OnGetFbFriendListener() {
                @Override
                public void onGetFbFriendSuccess(FacebookManager.Friend fbFriend) {
                    stopProgress();
                    setSelectedFriend(fbFriend);
                }

                @Override
                public void onGetFbFriendFail(String msg) {
                    stopProgress();
                    UIUtils.showSimpleToast(
                            getApplicationContext(),
                            R.string.user_not_found);
                }
            });
        }
    }

    @Override
    public void onFbLoginCancel() {
        // Cancel only stops progress, leaving any current profile unchanged.
        stopProgress();
    }

    @Override
    public void onFbLoginError(String msg) {
        stopProgress();
        // The error text from FacebookManager is shown as given.
        UIUtils.showSimpleToast(getApplicationContext(), msg);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The manager is told of the pause after the framework's own onPause runs.
        facebookManager.onPause(this);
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
                        user = User.fromCursorForFacebook(cursor);
                    }
                    cursor.close();

                    // A stored id counts as existing data and shows the profile layout with the
                    // saved name.
                    if (!TextUtils.isEmpty(user.getFacebookId())) {
                        hadData = true;

                        noFacebookLayout.setVisibility(View.GONE);
                        currentFacebookLayout.setVisibility(View.VISIBLE);
                        currentFacebookName.setText(user.getFacebookName());
                        //action radio button
                        int radioButtonId = 0;
                        // Actions 0 to 3 map to the four radios; any other value leaves
                        // radioButtonId at 0.
                        switch (user.getFacebookButtonActionId()) {
                            case 0:
                                radioButtonId = R.id.facebookRadio0;
                                break;
                            case 1:
                                radioButtonId = R.id.facebookRadio1;
                                break;
                            case 2:
                                radioButtonId = R.id.facebookRadio2;
                                break;
                            case 3:
                                radioButtonId = R.id.facebookRadio3;
                                break;
                        }
                        facebookRadioGroup.check(radioButtonId);
                    } else {
                        noFacebookLayout.setVisibility(View.VISIBLE);
                        currentFacebookLayout.setVisibility(View.GONE);
                    }
                    // The ringtone is kept when the profile is removed, so the play button follows
                    // it with or without a profile.
                    refreshFacebookPlayButton();
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // Both refresh broadcasts go out only after the write completes, the flower one
                // first; then RESULT_OK is returned and the screen closes.
                BroadcastUtils.sendRefreshFlowerBroadcastCompat(EditFacebookActivity.this);
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditFacebookActivity.this);

                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
