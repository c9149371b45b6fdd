/*
 * Acts as an invisible trampoline: it rebuilds a target Intent from the "intent_uri" string extra,
 * adjusts its extras by contact type, and launches it in a fresh task. The activity has no layout
 * and calls finish() on every path, including when the extra is missing or fails to parse.
 * Vibration, the dual-SIM phone account handle and the "email" extra are all applied before the
 * target's resolvability is checked.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.utils.DualSimManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.utils.VibrateUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class RedirectActivity extends Activity {

    Preferences preferences = Preferences.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        String uri = getIntent().getStringExtra("intent_uri");
        if (!TextUtils.isEmpty(uri)) {
            try {
                // A malformed string throws here; the catch leaves intent null, so nothing is
                // launched and the activity just finishes.
                intent = Intent.parseUri(uri, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent != null) {
            // Copies the launching intent's source bounds (the rectangle of the tapped view) so
            // the started activity gets the same origin.
            intent.setSourceBounds(getIntent().getSourceBounds());

            if (preferences.getUseVibration()) VibrateUtils.vibrate(this, 40);

            int appWidgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            ContactType type = ContactType.getContactTypeByName(intent.getStringExtra("contact_type"));
            String phoneNumber = intent.getStringExtra("phone_number");
            String userId = intent.getStringExtra("user_id");

            switch (type) {
                case vk:
                    String vkId = intent.getStringExtra("vkontakte_id");
                    break;
                case call:
                case sms:
                    // The handle is read from the outer launching intent, not the parsed one,
                    // under whatever key DualSimManager names, and is copied across only when
                    // present.
                    String phoneAccountHandleName = DualSimManager.getInstance().getPhoneAccountHandleName();
                    Parcelable phoneAccountHandle = getIntent().getParcelableExtra(phoneAccountHandleName);
                    if (phoneAccountHandle != null) intent.putExtra(phoneAccountHandleName, phoneAccountHandle);
                    break;
                case email:
                    // Intent.EXTRA_EMAIL expects a String array, so the single "email" string is
                    // wrapped in a one-element array.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{intent.getStringExtra("email")});
                    break;
                default:
                    break;
            }

            if (IntentUtils.isIntentAvailable(this, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK only takes effect together with NEW_TASK. It removes any existing
                // task of the target before it starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
            }
        }

        finish();
    }
}
