package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.PhoneAdapter;
import com.ua.selvirex.contacthdwidgets.db.entity.CallSmsPhone;
import com.ua.selvirex.contacthdwidgets.utils.CallUtils;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.SmsUtils;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

/**
 * Lists a contact's phone numbers. A CALL, SMS or WHATS_APP row acts on a tap; CALL_SMS and VIBER
 * rows act through their own buttons in PhoneAdapter.
 */
public class PhoneListActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "PhoneListActivity";

    /**
     * What a number is listed for. It travels in the "type" extra as its toString() value.
     */
    public enum Type {
        CALL, SMS, CALL_SMS, WHATS_APP, VIBER
    }

    private PhoneAdapter phoneAdapter;

    private Type type;
    private String lookupKey = "";

    /**
     * Reads a type back from its toString() value. An unknown or missing value gives CALL.
     */
    public static Type getTypeByStringType(String stringType) {
        for (Type type : Type.values()) {
            if (type.toString().equals(stringType)) {
                return type;
            }
        }
        return Type.CALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_list_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_DIALOG_WIDTH);

        if (getIntent() != null) {
            lookupKey = getIntent().getStringExtra("lookup_key");
            type = getTypeByStringType(getIntent().getStringExtra("type"));
        }

        L.i(TAG, "lookupKey: " + lookupKey + ", type: " + type);

        // Missed calls count for CALL rows and unread messages for SMS rows; other rows show none.
        ArrayList<CallSmsPhone> phones = new ArrayList<>();
        for (String phone : ContactUtils.getPhoneArrayByLookupKey(this, lookupKey)) {
            int count = 0;
            if (type == Type.CALL) {
                count = CallUtils.getMissedCallCount(this, phone);
            } else if (type == Type.SMS) {
                count = SmsUtils.getUnreadSmsCount(this, phone);
            }
            phones.add(new CallSmsPhone(phone, count));
        }

        ListView list = (ListView) findViewById(R.id.list);
        phoneAdapter = new PhoneAdapter(this, type, lookupKey, phones);
        list.setAdapter(phoneAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String phone = phoneAdapter.getItem(position).getPhone();
        Intent actionIntent = null;

        switch (type) {
            case CALL:
                actionIntent = IntentUtils.getDualCallIntent(this, lookupKey, phone);
                break;
            case SMS:
                actionIntent = IntentUtils.getDualSmsIntent(this, lookupKey, phone);
                break;
            case WHATS_APP:
                // WhatsApp opens the chat with the number of an smsto: address.
                actionIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone.replaceAll("[^0-9+]", ""), null));
                actionIntent.setPackage("com.whatsapp");
                break;
            default:
                // CALL_SMS and VIBER rows act through their own buttons.
                return;
        }

        finish();

        if (!IntentUtils.isIntentAvailable(this, actionIntent)) {
            actionIntent = ToastActivity.getActivityIntent(this, getString(R.string.toast_application_not_found));
        }
        startActivity(actionIntent);
    }
}
