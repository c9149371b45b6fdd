package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class LicensingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = LicensingActivity.class.getSimpleName();
    private Handler handler;
    private LicenseChecker checker;
    private LicenseCheckerCallback licenseCheckerCallback;
    private Preferences preferences;

    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0};
    private TextView statusText;
    private Button cancelButton, retryButton, buyButton, okButton;

    /**
     * Preferences is fetched at construction, so it is already in place by the time any callback
     * writes the license flags.
     */
    public LicensingActivity() {
        this.preferences = Preferences.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licensing_activity);

        statusText = (TextView) this.findViewById(R.id.statusText);
        cancelButton = (Button) this.findViewById(R.id.cancelButton);
        retryButton = (Button) this.findViewById(R.id.retryButton);
        buyButton = (Button) this.findViewById(R.id.buyButton);
        okButton = (Button) this.findViewById(R.id.okButton);

        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        this.handler = new Handler();
        this.licenseCheckerCallback = new MyLicenseCheckerCallback();
        checker = new LicenseChecker(this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), UIUtils.getDeviceId(this))
        ), "YOUR_BASE64_PUBLIC_KEY");


        doCheck();
    }

    /**
     * Each flag both enables and shows its button. A false flag uses GONE, so a hidden button also
     * gives up its layout space.
     */
    public void refreshButtons(boolean cancel, boolean retry, boolean buy, boolean ok) {
        cancelButton.setEnabled(cancel);
        retryButton.setEnabled(retry);
        buyButton.setEnabled(buy);
        okButton.setEnabled(ok);

        cancelButton.setVisibility(cancel ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
        buyButton.setVisibility(buy ? View.VISIBLE : View.GONE);
        okButton.setVisibility(ok ? View.VISIBLE : View.GONE);
    }

    private void doCheck() {
        // Only Cancel is offered while the check runs, so the user can leave but cannot press
        // Retry until a result arrives.
        refreshButtons(true, false, false, false);
        this.statusText.setText(R.string.checking_license);
        try {
            // Exceptions from starting the check are only logged. The screen then stays in the
            // checking state with Cancel shown.
            this.checker.checkAccess(licenseCheckerCallback);
        } catch (Exception e) {
            L.e(TAG, "doCheck. checker exception" + e);
        }
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int policyReason) {
            // Each callback returns early once the activity is finishing, so nothing is written to
            // preferences and no view is touched for a screen that is closing.
            if (isFinishing()) {
                return;
            }

            // A licensed result also clears the use-free flag, and both values are written before
            // the UI update is posted.
            preferences.setLicensed(true);
            preferences.setUseFree(false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    statusText.setText(R.string.success);
                    refreshButtons(false, false, false, true);
                }
            });
        }

        @Override
        public void dontAllow(final int policyReason) {
            if (isFinishing()) {
                return;
            }

            // Whatever the policy reason, a denial stores an unlicensed state and leaves Cancel
            // and Retry available.
            preferences.setLicensed(false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (policyReason == Policy.RETRY) {
                        statusText.setText(R.string.licensing_error);
                        refreshButtons(true, true, false, false);
                    } else {
                        statusText.setText(R.string.licensing_error);
                        refreshButtons(true, true, false, false);
                    }
                }
            });
        }

        @Override
        public void applicationError(final int errorCode) {
            if (isFinishing()) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // errorCode fills the format argument of the application_error string. Cancel
                    // and Retry are then shown, as for a denial.
                    String result = String.format(getString(R.string.application_error), errorCode);
                    statusText.setText(result);
                    refreshButtons(true, true, false, false);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                finish();
                break;
            case R.id.retryButton:
                doCheck();
                break;
            case R.id.buyButton:
                startActivity(IntentUtils.getGooglePlayIntent(this.getPackageName()));
                break;
            case R.id.okButton:
                // Widgets are asked to refresh before the activity closes. OK is only shown after
                // allow has stored the licensed flags.
                BroadcastUtils.sendRefreshAllWidgetBroadcastCompat(this);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Releases the checker when the activity is destroyed. Any exception here is logged,
            // not rethrown.
            checker.onDestroy();
        } catch (Exception e) {
            L.e(TAG, "onDestroy. checker exception" + e);
        }
    }
}
