/*
 * Shows an info screen with buttons for instructions, a feedback email, sharing and store links,
 * plus, depending on Config flags, buying the paid build or entering a promo code. onClick maps
 * each button to an intent. The promo-code flow returns through onActivityResult with request code
 * 301, which re-reads the license flag to hide or show its button.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class InfoActivity extends Activity implements View.OnClickListener {

    private Preferences preferences = Preferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);

        UIUtils.setMaxActivityWidth(this, Config.MAX_ACTIVITY_WIDTH);

        findViewById(R.id.instructionButton).setOnClickListener(this);
        findViewById(R.id.sendEmail).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.moreApps).setOnClickListener(this);
        findViewById(R.id.leaveReview).setOnClickListener(this);

        // The two conditions differ on USE_PROMO_CODE, so at most one of the buy and promo buttons
        // is shown, and possibly neither.
        if (!Config.USE_PROMO_CODE && Config.VERSION_TYPE == Config.VersionType.FREE) {
            findViewById(R.id.buyPaidVersion).setVisibility(View.VISIBLE);
            findViewById(R.id.buyPaidVersion).setOnClickListener(this);
        }

        if (Config.USE_PROMO_CODE && !preferences.getLicensed()) {
            findViewById(R.id.enterPromoCode).setVisibility(View.VISIBLE);
            findViewById(R.id.enterPromoCode).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.info);
        ((TextView) findViewById(R.id.lastVersion)).setText("v " + UIUtils.getAppVersion(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.buyPaidVersion:
                intent = IntentUtils.getMarketIntent(Config.MARKET_LINK_PAID);
                startActivity(intent);
                break;

            case R.id.enterPromoCode:
                intent = IntentUtils.getPromoCodeActivationIntent(this);
                // Request code 301 is matched in onActivityResult.
                startActivityForResult(intent, 301);
                return;

            case R.id.instructionButton:
                intent = new Intent(this, InstructionActivity.class);
                startActivity(intent);
                break;

            case R.id.leaveReview:
                intent = IntentUtils.getMarketIntent(Config.CURRENT_MARKET_LINK);
                startActivity(intent);
                break;

            case R.id.moreApps:
                intent = IntentUtils.getMarketIntent(Config.MARKET_LINK_MORE_APPS);
                startActivity(intent);
                break;

            case R.id.sendEmail:
                // The subject carries the app name, a fixed version label, manufacturer, model,
                // Android release and SDK level, so each report identifies the device it came
                // from.
                String subject = getString(R.string.app_name) + " 5.2.1 - "
                        + UIUtils.getDeviceManufacturer() + " / " + UIUtils.getDeviceModel() + " / "
                        + "Android " + UIUtils.getAndroidVersion() + " (" + UIUtils.getSdkVersion() + ")";
                intent = IntentUtils.getEmailIntent(Config.DEV_EMAIL, subject, "");
                // Without an email app, a toast is shown instead of starting the intent.
                if (IntentUtils.isIntentAvailable(this, intent)) {
                    startActivity(intent);
                } else {
                    UIUtils.showSimpleToast(this, R.string.toast_application_not_found);
                }
                break;

            case R.id.share:
                // Sharing is offered only when online. The shared flag is set once the chooser
                // opens, whether or not anything is actually sent.
                if (UIUtils.isOnline(this)) {
                    intent = IntentUtils.getShareIntent(getString(R.string.app_name), getString(R.string.share_text)
                            + "   " + Config.MARKET_LINK_FREE, null);
                    startActivity(Intent.createChooser(intent, getString(R.string.select_application)));
                    preferences.setShared(true);
                } else {
                    UIUtils.showSimpleToast(this, R.string.no_internet_connection);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked; the license flag is re-read from preferences after every
        // return from the promo screen.
        if (requestCode == 301 && Config.USE_PROMO_CODE) {
            findViewById(R.id.enterPromoCode).setVisibility(preferences.getLicensed() ? View.GONE : View.VISIBLE);
        }
    }
}
