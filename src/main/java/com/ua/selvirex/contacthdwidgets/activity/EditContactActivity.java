/*
 * Edits the contact link of one stored user row. The row is loaded asynchronously by userId
 * through DbHandler (token 1), and the callback fills the contact name, phone spinner, per-number
 * SIM rows and the call and SMS radio groups. The user can pick a contact (request 1), open the
 * contact itself (request 3), or pick an SMS notification ringtone (request 2). The shared user
 * field collects the results from the query callback, the pickers and the save click. Save writes
 * SIM choices straight through the content resolver, then updates the row (token 3); when that
 * update completes, the activity returns RESULT_OK and finishes.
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
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.db.SimCardPhoneDbSchema;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.enums.SimCardGeneralSettingsType;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.service.DetachableResultReceiver;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.ConvertUtils;
import com.ua.selvirex.contacthdwidgets.utils.DualSimManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.LinkedList;
import java.util.List;

public class EditContactActivity extends BaseEditUserInfoActivity
        implements View.OnClickListener,
        DetachableResultReceiver.Receiver {

    private static final String TAG = EditContactActivity.class.getSimpleName();
    /**
     * Tokens pair requests with callbacks: 1 is the row query handled in onQueryComplete, 3 is the
     * row update handled in onUpdateComplete.
     */
    private AsyncQueryHandler dbHandler;
    private DualSimManager dualSimManager = DualSimManager.getInstance();

    private TextView selectContactButton;
    private LinearLayout currentContactLayout;
    private TextView currentContactName;
    private Spinner phoneNumbersSpinner;
    private ArrayAdapter<String> phoneNumberAdapter;
    private ArrayAdapter<String> simCardAdapter;
    private RadioGroup callRadioGroup, smsRadioGroup;
    private LinearLayout simCardLayout, simCardPhoneLayout;
    private DetachableResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because the base class binds views by id.
        setContentView(R.layout.edit_contact_activity);
        super.onCreate(savedInstanceState);

        dbHandler = new DbHandler(getContentResolver());
        receiver = new DetachableResultReceiver(new Handler());
        receiver.setReceiver(this);

        actionBarTitle.setText(R.string.contact_title);
        saveButton.setOnClickListener(this);

        selectContactButton = (TextView) findViewById(R.id.selectContactButton);
        selectContactButton.setOnClickListener(this);

        currentContactLayout = (LinearLayout) findViewById(R.id.currentContactLayout);
        simCardLayout = (LinearLayout) findViewById(R.id.simCardLayout);
        simCardPhoneLayout = (LinearLayout) findViewById(R.id.simCardPhoneLayout);
        currentContactName = (TextView) findViewById(R.id.currentContactName);
        phoneNumbersSpinner = (Spinner) findViewById(R.id.phoneNumbersSpinner);
        callRadioGroup = (RadioGroup) findViewById(R.id.callRadioGroup);
        smsRadioGroup = (RadioGroup) findViewById(R.id.smsRadioGroup);

        findViewById(R.id.deleteContactButton).setOnClickListener(this);
        findViewById(R.id.changeCallRingtoneButton).setOnClickListener(this);
        findViewById(R.id.selectSmsRingtoneButton).setOnClickListener(this);
        findViewById(R.id.playSmsRingtonButton).setOnClickListener(this);

        // Starts with no numbers, so getCount() is 0 until a contact is loaded, and save skips
        // reading the spinner.
        phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, R.id.name, new String[0]);
        phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        phoneNumbersSpinner.setAdapter(phoneNumberAdapter);

        // After every layout pass the scroll is posted to the bottom, not done inline. This lets
        // it run once the pass has finished. The listener stays registered, so later layouts
        // scroll down again.
        if (contactType == ContactType.sms){
            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            });
        }

        // With no userId nothing is loaded, and save updates by the id of the blank User.
        if (!TextUtils.isEmpty(userId))
            queryUser();
    }

    /**
     * Token 1 selects the branch in DbHandler.onQueryComplete that rebuilds the form from the row.
     */
    public void queryUser() {
        dbHandler.startQuery(1, null,
                UserDbSchema.CONTENT_URI,
                UserDbSchema.QueryForContact.PROJECTION,
                UserDbSchema.Columns.ID + "=?",
                new String[]{userId}, null);
    }

    /**
     * Matches the row by id. Token 3 routes completion to onUpdateComplete, which ends the
     * activity.
     */
    public void updateUser(User user) {
        dbHandler.startUpdate(3, null,
                UserDbSchema.CONTENT_URI,
                user.toContentValueForContact(),
                UserDbSchema.Columns.ID + "=?",
                new String[]{user.getId()});
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // Hides the save button so another tap cannot queue a second update before finish.
                startProgress();

                // With no lookup key (none picked, or removed with the delete button), the phone,
                // SIM and radio choices are skipped. The row is saved with the cleared values,
                // such as a null lookup key and call action -1.
                if (!TextUtils.isEmpty(user.getLookupKey())) {
                    // Takes the number at the spinner's selected position. If no numbers were
                    // loaded, the phone number keeps its current value, which is null right after
                    // a new pick.
                    if (phoneNumberAdapter.getCount() > 0)
                        user.setPhoneNumber(phoneNumberAdapter.getItem(phoneNumbersSpinner.getSelectedItemPosition()));

                    // SIM choices are written at once through the content resolver, separately
                    // from the asynchronous user update below.
                    if (dualSimManager.isDualSIM())
                        saveSelectedSimCards(user.getLookupKey());

                    // Four call radios map to action ids 0 to 3. If none is checked, the id stays
                    // 0.
                    int callActionId = 0;
                    switch (callRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.callRadio0:
                            callActionId = 0;
                            break;
                        case R.id.callRadio1:
                            callActionId = 1;
                            break;
                        case R.id.callRadio2:
                            callActionId = 2;
                            break;
                        case R.id.callRadio3:
                            callActionId = 3;
                            break;
                    }
                    user.setCallButtonActionId(callActionId);

                    // Only three SMS radios exist, mapping to 0 to 2. If none is checked, the id
                    // stays 0.
                    int smsActionId = 0;
                    switch (smsRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.smsRadio0:
                            smsActionId = 0;
                            break;
                        case R.id.smsRadio1:
                            smsActionId = 1;
                            break;
                        case R.id.smsRadio2:
                            smsActionId = 2;
                            break;

                    }
                    user.setSmsButtonActionId(smsActionId);
                }

                // withContact is true exactly when a lookup key is set.
                trackSaveDataEvent(TAG, hadData, !TextUtils.isEmpty(user.getLookupKey()));
                updateUser(user);
                break;
            case R.id.deleteContactButton:
                // Removal only changes the in-memory user and the views; it reaches the database
                // on save. The SMS action and ringtone are left as they are.
                selectContactButton.setVisibility(View.VISIBLE);
                currentContactLayout.setVisibility(View.GONE);
                currentContactName.setText("");
                user.setLookupKey(null);
                user.setPhoneNumber(null);
                // -1 is outside 0 to 3, so a reload falls to the default branch when checking the
                // call radio.
                user.setCallButtonActionId(-1);
                break;
            case R.id.selectContactButton:
                Intent myIntent = IntentUtils.getOpenContactListIntent(this);
                // Request code 1; the contact screen below uses 3, so only a pick reaches that
                // branch of onActivityResult.
                if (IntentUtils.isIntentAvailable(this, myIntent))
                    startActivityForResult(myIntent, 1);
                else
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                break;
            case R.id.changeCallRingtoneButton:
                // Opens the contact with request code 3. onActivityResult has no branch for 3, so
                // returning changes nothing here.
                startActivityForResult(IntentUtils.getOpenContactIntent(user.getLookupKey()), 3);
                break;
            case R.id.selectSmsRingtoneButton:
                // A notification-type picker, using request code 2. It preselects the current SMS
                // ringtone when one is stored.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_ringtone));
                if (!TextUtils.isEmpty(user.getSmsRingtoneUri()))
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(user.getSmsRingtoneUri()));
                startActivityForResult(intent, 2);
                break;
            case R.id.playSmsRingtonButton:
                if (!TextUtils.isEmpty(user.getSmsRingtoneUri())) {
                    // getRingtone can return null, so play is guarded.
                    Ringtone r = RingtoneManager.getRingtone(this, Uri.parse(user.getSmsRingtoneUri()));
                    if (r != null) r.play();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the contact pick. The projection order fixes the lookup key at column 0 and
        // the display name at column 1.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri result = data.getData();
                    String[] projection = {Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME};
                    Cursor cursor = getContentResolver().query(result, projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String lookupKey = cursor.getString(0);
                            String name = cursor.getString(1);

                            user.setLookupKey(lookupKey);
                            // The earlier contact's number goes too; save takes one from the new
                            // list.
                            user.setPhoneNumber(null);

                            currentContactName.setText(name);
                            // An empty preferred number means the spinner selects index 0, the
                            // contact's first number.
                            fillInPhoneNumberSpinner(lookupKey, "");
                            fillInSimCardPhoneList(lookupKey);

                            selectContactButton.setVisibility(View.GONE);
                            currentContactLayout.setVisibility(View.VISIBLE);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The picker gives a null URI when silence is chosen. It is stored as null, which
                // hides the play button.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                user.setSmsRingtoneUri(uri != null ? uri.toString() : null);
                refreshSmsPlayButton();
            }
        }
    }

    /**
     * Shows the play button only when an SMS ringtone URI is stored.
     */
    public void refreshSmsPlayButton() {
        View playSmsRingtoneButton = findViewById(R.id.playSmsRingtonButton);
        if (!TextUtils.isEmpty(user.getSmsRingtoneUri()))
            playSmsRingtoneButton.setVisibility(View.VISIBLE);
        else
            playSmsRingtoneButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter with the contact's numbers and preselects phoneNumber by exact string
     * match. For example, a stored "555" among {"111","555"} selects 1; no match selects 0. A null
     * array leaves the previous adapter in place.
     */
    public void fillInPhoneNumberSpinner(String lookupKey, String phoneNumber) {
        String[] phoneArray = ContactUtils.getPhoneArrayByLookupKey(this, lookupKey);
        if (phoneArray != null) {
            int selection = 0;
            phoneNumberAdapter = new ArrayAdapter<String>(this, R.layout.list_item_spinner, R.id.name, phoneArray);
            phoneNumberAdapter.setDropDownViewResource(R.layout.list_item_spinner_drop_down);
            if (!TextUtils.isEmpty(phoneNumber))
                for (int i = 0; i < phoneArray.length; i++) {
                    if (phoneArray[i].equals(phoneNumber)) {
                        selection = i;
                        break;
                    }
                }

            phoneNumbersSpinner.setAdapter(phoneNumberAdapter);
            phoneNumbersSpinner.setSelection(selection);
        }
    }

    /**
     * Builds one row per phone number only on dual-SIM devices whose general setting is
     * ABLE_TO_SET. Otherwise no rows exist and saveSelectedSimCards loops zero times. Old rows are
     * removed first, so picking another contact does not stack rows.
     */
    public void fillInSimCardPhoneList(String lookupKey) {
        SimCardGeneralSettingsType simCardGeneralSettings = SimCardGeneralSettingsType.getTypeById(preferences.getSimCardGeneralSettingsId());
        if (dualSimManager.isDualSIM() && simCardGeneralSettings == SimCardGeneralSettingsType.ABLE_TO_SET) {
            simCardLayout.setVisibility(View.VISIBLE);
            simCardPhoneLayout.removeAllViews();

            String[] phoneArray = ContactUtils.getPhoneArrayByLookupKey(this, lookupKey);
            if (phoneArray != null) {
                for (String phoneNumber : phoneArray) {
                    // A number that already has a stored SIM preselects that SIM's operator name.
                    SimCardPhone simCardPhone = ReadDataHelper.getSimCardByPhoneNumber(this, phoneNumber);
                    View view = LayoutInflater.from(this).inflate(R.layout.list_item_sim_card_settings, null);
                    TextView phoneNumberTxtView = (TextView) view.findViewById(R.id.phoneNumber);
                    Spinner simCardSpinner = (Spinner) view.findViewById(R.id.simCardsSpinner);
                    phoneNumberTxtView.setText(phoneNumber);
                    if (simCardPhone != null)
                        fillInSimCardSpinner(simCardSpinner, simCardPhone.getOperatorName());
                    else
                        fillInSimCardSpinner(simCardSpinner, "");

                    simCardPhoneLayout.addView(view);
                }
            }
        }
    }

    /**
     * Reads every SIM row back from the layout. The number comes from the row's text and the
     * choice from its spinner. A chosen SIM is inserted for that number; "ask" or no selection
     * deletes all stored rows for the number.
     */
    public void saveSelectedSimCards(String lookupKey) {
        for (int i = 0; i < simCardPhoneLayout.getChildCount(); i++) {
            View view = simCardPhoneLayout.getChildAt(i);
            TextView phoneNumberTxtView = (TextView) view.findViewById(R.id.phoneNumber);
            Spinner simCardSpinner = (Spinner) view.findViewById(R.id.simCardsSpinner);
            String phoneNumber = phoneNumberTxtView.getText().toString().trim();

            // Spinner position 0 means "ask", 1 and 2 are the two SIM cards
            SimCardPhone simCardPhone = null;
            switch (simCardSpinner.getSelectedItemPosition()) {
                case 1:
                    // Spinner position 1 becomes SIM index 0 and position 2 becomes index 1,
                    // because of the leading "ask" entry.
                    simCardPhone = new SimCardPhone(0,
                            dualSimManager.getDeviceIdSim1(),
                            dualSimManager.getOperatorNameSim1(),
                            dualSimManager.getPhoneNumberSim1());
                    simCardPhone.setLookupKey(lookupKey);
                    simCardPhone.setPhoneNumber(phoneNumber);
                    break;
                case 2:
                    simCardPhone = new SimCardPhone(1,
                            dualSimManager.getDeviceIdSim2(),
                            dualSimManager.getOperatorNameSim2(),
                            dualSimManager.getPhoneNumberSim2());
                    simCardPhone.setLookupKey(lookupKey);
                    simCardPhone.setPhoneNumber(phoneNumber);
                    break;
            }

            if (simCardPhone != null)
                getContentResolver().insert(SimCardPhoneDbSchema.CONTENT_URI, simCardPhone.toContentValues());
            else
                getContentResolver().delete(SimCardPhoneDbSchema.CONTENT_URI,
                        SimCardPhoneDbSchema.Columns.PHONE_NUMBER.getName() + "=?",
                        new String[]{phoneNumber});
        }
    }

    /**
     * Prefixes the operators with the "ask" entry, so operator array index i sits at spinner
     * position i+1. Matching is by name, so if both SIMs show the same operator, position 1 wins.
     * The adapter is built once from the first call's list and shared by every row spinner.
     */
    public void fillInSimCardSpinner(Spinner spinner, String operatorName) {
        // With a null operator array the spinner gets no adapter. Its selection is then not 1 or
        // 2, so saving deletes that number's SIM row.
        String[] operatorArrayStr = dualSimManager.getOperatorArray();
        if (operatorArrayStr != null) {
            List<String> operators = new LinkedList<>();
            operators.add(getString(R.string.ask_sim_card));
            operators.addAll(ConvertUtils.arrayToList(operatorArrayStr));

            if (simCardAdapter == null) {
                simCardAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, operators);
                simCardAdapter.setDropDownViewResource(R.layout.list_item_spinner_drop_down);
            }

            int selectionId = 0;
            if (!TextUtils.isEmpty(operatorName)) {
                for (int i = 0; i < operators.size(); i++) {
                    if (operators.get(i).equals(operatorName)) {
                        selectionId = i;
                        break;
                    }
                }
            }

            spinner.setAdapter(simCardAdapter);
            spinner.setSelection(selectionId);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

    }

    /**
     * Inner class, so callbacks read and write the activity's user, hadData and views directly.
     * They run on the thread that created the handler in onCreate.
     */
    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            switch (token) {
                case 1:
                    // If no row matches, the cursor is closed and user stays the blank one, so the
                    // else branch shows the select button.
                    if (cursor != null) {
                        if (cursor.moveToFirst())
                            user = User.fromCursorForContact(cursor);
                        cursor.close();

                        if (!TextUtils.isEmpty(user.getLookupKey())) {
                            // Marks that the row already had a contact, for trackSaveDataEvent.
                            hadData = true;
                            selectContactButton.setVisibility(View.GONE);
                            currentContactLayout.setVisibility(View.VISIBLE);
                            // The name is looked up from contacts by lookup key, not read from the
                            // row.
                            currentContactName.setText(ContactUtils.getContactNameByLookupKey(EditContactActivity.this, user.getLookupKey()));
                            fillInPhoneNumberSpinner(user.getLookupKey(), user.getPhoneNumber());
                            fillInSimCardPhoneList(user.getLookupKey());

                            int callRadioButtonId;
                            switch (user.getCallButtonActionId()) {
                                case 0:
                                    callRadioButtonId = R.id.callRadio0;
                                    break;
                                case 1:
                                    callRadioButtonId = R.id.callRadio1;
                                    break;
                                case 2:
                                    callRadioButtonId = R.id.callRadio2;
                                    break;
                                case 3:
                                    callRadioButtonId = R.id.callRadio3;
                                    break;
                                // Any stored value outside 0 to 3, including -1 from removal,
                                // passes 0 to check.
                                default:
                                    callRadioButtonId = 0;
                                    break;
                            }
                            callRadioGroup.check(callRadioButtonId);

                            int smsRadioButtonId;
                            switch (user.getSmsButtonActionId()) {
                                case 0:
                                    smsRadioButtonId = R.id.smsRadio0;
                                    break;
                                case 1:
                                    smsRadioButtonId = R.id.smsRadio1;
                                    break;
                                case 2:
                                    smsRadioButtonId = R.id.smsRadio2;
                                    break;
                                // Values outside 0 to 2 pass 0 to check.
                                default:
                                    smsRadioButtonId = 0;
                            }
                            smsRadioGroup.check(smsRadioButtonId);
                        } else {
                            selectContactButton.setVisibility(View.VISIBLE);
                            currentContactLayout.setVisibility(View.GONE);
                        }
                        // The SMS ringtone is kept when the contact is removed.
                        refreshSmsPlayButton();
                    }
                    break;
            }
        }

        /**
         * Only token 3 is handled. The update count is ignored and the activity returns RESULT_OK
         * and closes; the progress state is not reset first.
         */
        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            switch (token) {
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
