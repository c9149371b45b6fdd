/*
 * Lets the user link a user record to a VK friend, choose a button action and a notification
 * ringtone, and save them through the content provider. queryUser loads the row asynchronously,
 * and DbHandler fills the shared user object and the views from it. Save copies the radio choice
 * into user and starts an async update whose completion refreshes widgets and closes the screen.
 * Picking a friend runs through a chain of callbacks: the select button logs in through the shared
 * VkontakteManager, a successful login fetches the friends list, and the list opens
 * SelectFriendDialog, whose choice arrives in onFriendsSelected. The progress indicator started at
 * the select button is stopped by each failure callback and by the list's arrival.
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
import android.os.Handler;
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
import com.ua.selvirex.contacthdwidgets.service.DetachableResultReceiver;
import com.ua.selvirex.contacthdwidgets.social.vkontakte.VkontakteManager;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditVkontakteActivity extends BaseEditUserInfoActivity implements
        View.OnClickListener, SelectFriendDialog.OnFriendsListSelectedListener,
        DetachableResultReceiver.Receiver, VkontakteManager.OnGetVkFriendsListListener,
        VkontakteManager.OnVkLoginStatusListener {

    private static final String TAG = EditVkontakteActivity.class.getSimpleName();

    private AsyncQueryHandler dbHandler;
    private DetachableResultReceiver receiver;
    /**
     * getInstance returns a shared manager; login and getFriendsList report back to this activity
     * through the listener interfaces it implements.
     */
    private VkontakteManager vkontakteManager = VkontakteManager.getInstance();

    private RadioGroup vkontakteRadioGroup;
    private TextView selectVkontakteButton;
    private TextView currentVkontakteName;
    private LinearLayout currentVkontakteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.edit_vkontakte_activity);

        // saveButton, used below, comes from the base class; the layout is set first so that any
        // view lookup super.onCreate does runs against this layout.
        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());
        receiver = new DetachableResultReceiver(new Handler());
        receiver.setReceiver(this);

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.vkontakte);
        saveButton.setOnClickListener(this);

        selectVkontakteButton = (TextView) findViewById(R.id.selectVkontakteButton);
        selectVkontakteButton.setOnClickListener(this);
        currentVkontakteLayout = (LinearLayout) findViewById(R.id.currentVkontakteLayout);
        currentVkontakteName = (TextView) findViewById(R.id.currentVkontakteName);
        vkontakteRadioGroup = (RadioGroup) findViewById(R.id.vkontakteRadioGroup);

        findViewById(R.id.deleteVkontakteButton).setOnClickListener(this);
        findViewById(R.id.selectVkontakteRingtoneButton).setOnClickListener(this);
        findViewById(R.id.playVkontakteRingtonButton).setOnClickListener(this);

        // Without a userId nothing is loaded, and the views keep the layout's initial state.
        if (!TextUtils.isEmpty(userId)) {
            queryUser();
        }
    }

    /**
     * Token 1 marks the load query that DbHandler.onQueryComplete matches.
     */
    public void queryUser() {
        String[] projection = UserDbSchema.QueryForVkontakte.PROJECTION;
        String selection = UserDbSchema.Columns.ID + "=?";
        String[] selectionArgs = new String[] {userId};

        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI, projection, selection, selectionArgs, null);
    }


    /**
     * Token 3 pairs with onUpdateComplete, which refreshes widgets and closes the screen.
     */
    public void updateUser(User user) {
        String selection = UserDbSchema.Columns.ID + "=?";
        String[] selectionArgs = new String[] {user.getId()};
        dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, user.toContentValueForVkontakte(), selection, selectionArgs);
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

                    // The action id is taken from the radio group only while a friend is linked;
                    // after delete, the -1 set there is saved as it is.
                    if (!TextUtils.isEmpty(user.getVkontakteId())) {
                        // Radio buttons 0 to 3 give the ids 0 to 3; if no button is checked, the
                        // id also stays 0.
                        int actionId = 0;
                        switch (vkontakteRadioGroup.getCheckedRadioButtonId()) {
                            case R.id.vkontakteRadio0:
                                actionId = 0;
                                break;
                            case R.id.vkontakteRadio1:
                                actionId = 1;
                                break;
                            case R.id.vkontakteRadio2:
                                actionId = 2;
                                break;
                            case R.id.vkontakteRadio3:
                                actionId = 3;
                                break;
                        }
                        user.setVkontakteButtonActionId(actionId);
                    }

                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getVkontakteId()));
                    updateUser(user);
                }
                break;
            case R.id.selectVkontakteButton:
                // Login needs a network connection; when offline, a toast is shown and no progress
                // starts.
                if (UIUtils.isOnline(this)) {
                    startProgress();
                    vkontakteManager.login(this, null, this);
                } else {
                    UIUtils.showSimpleToast(getApplicationContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.deleteVkontakteButton:
                selectVkontakteButton.setVisibility(View.VISIBLE);
                currentVkontakteLayout.setVisibility(View.GONE);
                currentVkontakteName.setText("");
                // Id, name and name code are cleared only in memory; the ringtone URI is kept, and
                // the row changes only when Save runs.
                user.setVkontakteId(null);
                user.setVkontakteName(null);
                user.setVkontakteNameCode(null);
                user.setVkontakteButtonActionId(-1);
                break;
            case R.id.selectVkontakteRingtoneButton:
                // Only notification sounds are offered, and the stored URI, when there is one, is
                // preselected. Request code 1 marks this result in onActivityResult.
                Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                        getString(R.string.select_ringtone));
                if (!TextUtils.isEmpty(user.getVkontakteRingtoneUri()))
                    ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(user.getVkontakteRingtoneUri()));
                startActivityForResult(ringtoneIntent, 1);
                break;
            case R.id.playVkontakteRingtonButton:
                // Nothing plays if no URI is stored or if getRingtone returns null for it.
                if (!TextUtils.isEmpty(user.getVkontakteRingtoneUri())) {
                    Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(user.getVkontakteRingtoneUri()));
                    if (ringtone != null) ringtone.play();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the ringtone picker; anything else belongs to the VK login flow
        if (requestCode != 1)
            vkontakteManager.onActivityResult(requestCode, resultCode, data);
        else {
            if (resultCode == RESULT_OK) {
                // A null picked URI, which the picker returns when silence is chosen, stores null
                // and hides the play button.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                user.setVkontakteRingtoneUri(uri != null ? uri.toString() : null);
                refreshVkontaktePlayButton();
            }
        }
    }

    /**
     * Shows the play button only while user holds a non-empty ringtone URI.
     */
    public void refreshVkontaktePlayButton() {
        if (!TextUtils.isEmpty(user.getVkontakteRingtoneUri()))
            findViewById(R.id.playVkontakteRingtonButton).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.playVkontakteRingtonButton).setVisibility(View.GONE);
    }

    @Override
    public void onFriendsSelected(SocialFriend friend) {
        // Friends of any other type are ignored, leaving the current link and views as they were.
        // The friend's nickname goes into the name code field.
        if (ContactType.vk.toString().equals(friend.getType())) {
            user.setVkontakteId(friend.getId());
            user.setVkontakteName(friend.getName());
            user.setVkontakteNameCode(friend.getNickname());
            selectVkontakteButton.setVisibility(View.GONE);
            currentVkontakteLayout.setVisibility(View.VISIBLE);
            currentVkontakteName.setText(friend.getName());
        }
    }

    @Override
    public void onVkLoginSuccess(String token) {
        // A successful login only starts the friends list fetch; the progress keeps running until
        // that request returns.
        vkontakteManager.getFriendsList(this);
    }

    @Override
    public void onVkLoginFail(String errorMessage) {
        // A failed login only stops the progress; the message is not shown and the current link
        // stays.
        stopProgress();
    }

    @Override
    public void onGetVkFriendsListSuccess(ArrayList<SocialFriend> allFriends) {
        stopProgress();
        // The dialog reports the chosen friend to onFriendsSelected.
        new SelectFriendDialog(this, allFriends, this);
    }

    @Override
    public void onGetVkFriendsListFail(String errorMessage) {
        // A failed fetch only stops the progress; the current link stays as it was.
        stopProgress();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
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
                    // then goes by its VK id.
                    if (cursor.moveToFirst()) {
                        user = User.fromCursorForVkontakte(cursor);
                    }
                    cursor.close();

                    // hadData marks a friend stored before editing; save passes it to
                    // trackSaveDataEvent.
                    if (!TextUtils.isEmpty(user.getVkontakteId())) {
                        hadData = true;
                        selectVkontakteButton.setVisibility(View.GONE);
                        currentVkontakteLayout.setVisibility(View.VISIBLE);
                        // The name stored in the row is shown, not one fetched from VK.
                        currentVkontakteName.setText(user.getVkontakteName());

                        int buttonId = 0;
                        // Action ids 0 to 3 map to the four radio buttons; any other value, such
                        // as the -1 set by delete, leaves buttonId at 0.
                        switch (user.getVkontakteButtonActionId()) {
                            case 0:
                                buttonId = R.id.vkontakteRadio0;
                                break;
                            case 1:
                                buttonId = R.id.vkontakteRadio1;
                                break;
                            case 2:
                                buttonId = R.id.vkontakteRadio2;
                                break;
                            case 3:
                                buttonId = R.id.vkontakteRadio3;
                                break;
                        }
                        vkontakteRadioGroup.check(buttonId);
                    } else {
                        selectVkontakteButton.setVisibility(View.VISIBLE);
                        currentVkontakteLayout.setVisibility(View.GONE);
                    }
                    // The play button shows only when a ringtone URI is stored, with or without a
                    // friend.
                    refreshVkontaktePlayButton();
                }
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            // Both the flower and the all-widget refresh broadcasts go out before RESULT_OK is
            // returned and the screen closes, whatever row count result holds.
            if (token == 3) {
                BroadcastUtils.sendRefreshFlowerBroadcastCompat(EditVkontakteActivity.this);
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditVkontakteActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
