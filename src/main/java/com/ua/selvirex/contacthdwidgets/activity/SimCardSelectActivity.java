/*
 * Lets the user pick which SIM to use for a call or SMS to one contact number. The ready SIMs are
 * listed, with slot 0 before slot 1. A tap can save the choice for that contact and number, then
 * refresh the widgets. It then starts the call or SMS intent for the chosen slot, or falls back to
 * a toast activity.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.SimCardAdapter;
import com.ua.selvirex.contacthdwidgets.db.SimCardPhoneDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.DualSimManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class SimCardSelectActivity extends Activity implements AdapterView.OnItemClickListener {

    private DualSimManager dualSimManager = DualSimManager.getInstance();

    private SimCardAdapter simCardAdapter;

    private ListView list;
    private CheckBox saveSelectionCheckBox;

    private PhoneListActivity.Type type;

    /**
     * These defaults are overwritten in onCreate, and getStringExtra returns null when an extra is
     * absent.
     */
    private String lookupKey = "";
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_card_list_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_DIALOG_WIDTH);
        L.e("PhoneListActivity", "onCreate");

        if (getIntent() != null) {
            lookupKey = getIntent().getStringExtra("lookup_key");
            // The "type" extra decides in onItemClick whether a call or an SMS intent is built.
            type = PhoneListActivity.getTypeByStringType(getIntent().getStringExtra("type"));
            phoneNumber = getIntent().getStringExtra("phone_number");
        }

        L.i("PhoneListActivity", "lookupKey: " + lookupKey);
        L.i("PhoneListActivity", "phoneNumber: " + phoneNumber);

        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);

        saveSelectionCheckBox = (CheckBox) findViewById(R.id.saveSelectionCheckBox);

        // If neither SIM reports ready, the list stays empty and no click can happen.
        ArrayList<SimCardPhone> simCardPhones = new ArrayList<SimCardPhone>();
        if (dualSimManager.isSim1Ready()) {
            simCardPhones.add(new SimCardPhone(0, dualSimManager.getDeviceIdSim1(), dualSimManager.getOperatorNameSim1(), dualSimManager.getPhoneNumberSim1()));
        }
        if (dualSimManager.isSim2Ready()) {
            simCardPhones.add(new SimCardPhone(1, dualSimManager.getDeviceIdSim2(), dualSimManager.getOperatorNameSim2(), dualSimManager.getPhoneNumberSim2()));
        }

        simCardAdapter = new SimCardAdapter(this, simCardPhones);
        list.setAdapter(simCardAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SimCardPhone simCardPhone = simCardAdapter.getItem(position);

        if (simCardPhone != null) {
            // When the box is checked, the slot is stored with the contact's lookup key and
            // number, and both refresh broadcasts go out so widgets and the flower view pick up
            // the saved choice.
            if (saveSelectionCheckBox.isChecked()) {
                simCardPhone.setLookupKey(lookupKey);
                simCardPhone.setPhoneNumber(phoneNumber);
                getContentResolver().insert(SimCardPhoneDbSchema.CONTENT_URI, simCardPhone.toContentValues());
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(this);
                BroadcastUtils.sendRefreshFlowerBroadcastCompat(this);
            }

            // finish only marks the activity for closing, so the rest of this method still runs
            // and starts the action from this context.
            finish();
            Intent actionIntent = null;

            switch (type) {
                case CALL:
                    // The slot id of the tapped SIM is passed on, so the call or SMS uses that
                    // SIM.
                    actionIntent = IntentUtils.getCallIntent(this, phoneNumber, simCardPhone.getSlotId());
                    break;
                case SMS:
                    actionIntent = IntentUtils.getSmsIntent(this, phoneNumber, simCardPhone.getSlotId());
                    break;
            }

            // When nothing can handle the intent, a ToastActivity shows the "application not
            // found" text instead.
            if (!IntentUtils.isIntentAvailable(this, actionIntent)) {
                actionIntent = new Intent(this, ToastActivity.class);
                actionIntent.putExtra(ToastActivity.TOAST_TEXT, getString(R.string.toast_application_not_found));
            }

            if (actionIntent != null) {
                startActivity(actionIntent);
            }
        }
    }
}
