/*
 * Attaches an Odnoklassniki friend, a button action and a notification ringtone to a user row. The
 * friend is chosen through a chain of callbacks. The select button logs in through the shared
 * OdnoklassnikiManager; login success fetches the current user; that success fetches the friends
 * list; the list opens SelectFriendDialog, whose choice lands in onFriendsSelected. Each failure
 * callback just stops the progress indicator. Ringtone picking returns through onActivityResult,
 * which first forwards every result to the manager. DbHandler loads the Odnoklassniki columns
 * under token 1 and saves them under token 3, after which the flower and all widgets are refreshed
 * and the activity finishes.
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
import com.ua.selvirex.contacthdwidgets.social.odnoklassniki.OdnoklassnikiManager;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class EditOdnoklassnikiActivity extends BaseEditUserInfoActivity implements View.OnClickListener,
        SelectFriendDialog.OnFriendsListSelectedListener,
        DetachableResultReceiver.Receiver,
        OdnoklassnikiManager.OnGetCurrentOdklUserListener,
        OdnoklassnikiManager.OnOdklLoginStatusListener{

    private static final String TAG = "EditOdnoklassnikiActivity";

    /**
     * Shared instance from getInstance; it drives login and friend lookup and also receives every
     * activity result.
     */
    private OdnoklassnikiManager odnoklassnikiManager = OdnoklassnikiManager.getInstance();
    private AsyncQueryHandler dbHandler;
    /**
     * Bound to this activity as receiver in onCreate, with callbacks posted through a Handler
     * created on the main thread.
     */
    private DetachableResultReceiver receiver;

    private TextView selectButton;
    private LinearLayout currentLayout;
    private TextView currentName;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the inherited saveButton is bound only after
        // that call.
        setContentView(R.layout.edit_odnoklassniki_activity);
        super.onCreate(savedInstanceState);
        dbHandler = new DbHandler(getContentResolver());
        receiver = new DetachableResultReceiver(new Handler());
        receiver.setReceiver(this);

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.odnoklassniki);
        saveButton.setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);
        currentLayout = (LinearLayout) findViewById(R.id.currentLayout);
        currentName = (TextView) findViewById(R.id.currentName);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        findViewById(R.id.deleteCurrentButton).setOnClickListener(this);
        // The ringtone picker and play buttons work on the ringtone URI held in user, whether or
        // not a friend is linked.
        findViewById(R.id.selectRingtoneButton).setOnClickListener(this);
        findViewById(R.id.playRingtonButton).setOnClickListener(this);


        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        }
    }

    /**
     * Loads the Odnoklassniki columns of the row with id userId; DbHandler receives them under
     * token 1.
     */
    public void loadUser(){
        dbHandler.startQuery(1,
                null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForOdnoklassniki.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    /**
     * Writes the user's Odnoklassniki values to its row under token 3; onUpdateComplete then
     * closes the screen.
     */
    public void updateUser(User user){
        dbHandler.startUpdate(3,
                null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForOdnoklassniki(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectButton:
                // Login needs a connection. The progress indicator started here is stopped in
                // onGetOdklUserFail or in either friends-list callback.
                if(UIUtils.isOnline(this)){
                    startProgress();
                    // login reports back to onOdklLoginSuccess, which starts the rest of the
                    // chain.
                    odnoklassnikiManager.login(this, null, this);
                }else{
                    UIUtils.showSimpleToast(getApplicationContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.saveButton:
                // Saving is only available in the licensed paid version
                if(Config.VERSION_TYPE != Config.VersionType.FREE && (Config.VERSION_TYPE == Config.VersionType.FREE || preferences.getLicensed())) {
                    startProgress();

                    // The action id is set only while a friend id is present; after a delete it
                    // remains -1.
                    if (!TextUtils.isEmpty(user.getOdnoklassnikiId())) {
                        int postButtonActionId;
                        // radio1 to radio3 map to actions 1 to 3; radio0, another button or no
                        // selection gives 0.
                        switch (radioGroup.getCheckedRadioButtonId()) {
                            case R.id.radio1:
                                postButtonActionId = 1;
                                break;
                            case R.id.radio2:
                                postButtonActionId = 2;
                                break;
                            case R.id.radio3:
                                postButtonActionId = 3;
                                break;
                            default:
                                postButtonActionId = 0;
                                break;
                        }
                        user.setOdnoklassnikiButtonActionId(postButtonActionId);
                    }

                    // Reports whether a friend was linked at load and whether one is being saved
                    // now.
                    trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getOdnoklassnikiId()));

                    updateUser(user);
                }else{
                    new AccessInPaidVersionDialog(this);
                }
                break;
            case R.id.deleteCurrentButton:
                // Only the friend fields are cleared, in memory; the ringtone URI stays, and
                // nothing is written until Save.
                selectButton.setVisibility(View.VISIBLE);
                currentLayout.setVisibility(View.GONE);
                currentName.setText("");

                user.setOdnoklassnikiId(null);
                user.setOdnoklassnikiName(null);
                user.setOdnoklassnikiNameCode(null);
                user.setOdnoklassnikiButtonActionId(-1);
                break;
            case R.id.selectRingtoneButton:
                // Request code 1 is this picker; other results go to the Odnoklassniki manager.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // TYPE_NOTIFICATION limits the picker to notification sounds; the current URI, if
                // any, is passed so the picker can mark it.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_ringtone));
                if(!TextUtils.isEmpty(user.getOdnoklassnikiRingtoneUri())) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(user.getOdnoklassnikiRingtoneUri()));
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.playRingtonButton:
                // Nothing plays when no URI is stored or when RingtoneManager cannot resolve it
                // and returns null.
                if(!TextUtils.isEmpty(user.getOdnoklassnikiRingtoneUri())) {
                    Ringtone r = RingtoneManager.getRingtone(this, Uri.parse(user.getOdnoklassnikiRingtoneUri()));
                    if (r != null) r.play();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the request-code check so the manager sees every result, including its
        // own login result.
        odnoklassnikiManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Picking the silent entry yields a null URI, which clears the stored ringtone and
            // hides the play button.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            user.setOdnoklassnikiRingtoneUri(uri != null ? uri.toString() : null);
            refreshPlayButton();
        }
    }

    /**
     * Shows the play button only while a ringtone URI is stored; called after loading and after
     * each pick.
     */
    public void refreshPlayButton(){
        if(!TextUtils.isEmpty(user.getOdnoklassnikiRingtoneUri())){
            findViewById(R.id.playRingtonButton).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.playRingtonButton).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFriendsSelected(SocialFriend selectedFriend) {
        // Friends of any other type are ignored, leaving user and view unchanged.
        if(ContactType.odkl.toString().equals(selectedFriend.getType())) {
            user.setOdnoklassnikiId(selectedFriend.getId());
            user.setOdnoklassnikiName(selectedFriend.getName());
            // The friend's nickname is kept as the Odnoklassniki name code alongside the id and
            // name.
            user.setOdnoklassnikiNameCode(selectedFriend.getNickname());
            selectButton.setVisibility(View.GONE);
            currentLayout.setVisibility(View.VISIBLE);
            currentName.setText(selectedFriend.getName());
        }
    }

    @Override
    public void onOdklLoginSuccess(String accessToken) {
        // The access token is not used here; the next step fetches the logged-in user and answers
        // in onGetOdklUserSuccess or onGetOdklUserFail.
        odnoklassnikiManager.getCurrentUser(null, this);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    @Override
    public void onGetOdklUserSuccess(String id, String name) {
        // The current user's id and name are not used; their arrival only signals that the friends
        // list can be requested.
        odnoklassnikiManager.getFriendsList(EditOdnoklassnikiActivity.this, new OdnoklassnikiManager.OnGetOdklFriendsListListener() {
            @Override
            public void onGetOdklFriendsListSuccess(ArrayList<SocialFriend> friends) {
                // Progress stops before the dialog opens; the chosen friend comes back through
                // onFriendsSelected.
                stopProgress();

                new SelectFriendDialog(EditOdnoklassnikiActivity.this, friends, EditOdnoklassnikiActivity.this);
            }

            @Override
            public void onGetOdklFriendsListFail(String error) {
                // On failure, progress stops and no dialog appears; the error text is not shown.
                stopProgress();
            }
        });
    }

    @Override
    public void onGetOdklUserFail(String error) {
        stopProgress();
    }

    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Other tokens and a null cursor are ignored; an empty cursor leaves the user already
            // held in place.
            if (token == 1 && cursor != null) {
                if (cursor.moveToFirst()) {
                    user = User.fromCursorForOdnoklassniki(cursor);
                }
                cursor.close();

                // A stored friend id decides which of the two views is shown and marks hadData.
                if(!TextUtils.isEmpty(user.getOdnoklassnikiId())){
                    hadData = true;

                    selectButton.setVisibility(View.GONE);
                    currentLayout.setVisibility(View.VISIBLE);
                    currentName.setText(user.getOdnoklassnikiName());

                    int checkedButtonId;
                    // Stored actions 0 to 3 check radio0 to radio3; any other value passes 0
                    // rather than a button id.
                    switch (user.getOdnoklassnikiButtonActionId()){
                        case 0:
                            checkedButtonId = R.id.radio0;
                            break;
                        case 1:
                            checkedButtonId = R.id.radio1;
                            break;
                        case 2:
                            checkedButtonId = R.id.radio2;
                            break;
                        case 3:
                            checkedButtonId = R.id.radio3;
                            break;
                        default:
                            checkedButtonId = 0;
                            break;
                    }
                    radioGroup.check(checkedButtonId);
                }else{
                    // Without a friend, only the select button is offered.
                    selectButton.setVisibility(View.VISIBLE);
                    currentLayout.setVisibility(View.GONE);
                }
                // The play button follows the ringtone stored with the record, kept when the
                // friend is removed.
                refreshPlayButton();
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (token == 3) {
                // The flower refresh goes out before the all-widget refresh; then RESULT_OK is set
                // and the activity closes regardless of the row count.
                BroadcastUtils.sendRefreshFlowerBroadcastCompat(EditOdnoklassnikiActivity.this);
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(EditOdnoklassnikiActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
