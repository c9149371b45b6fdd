/*
 * Shows the same borderless, centered buy-or-later prompt as the paid-access dialog, and its
 * constructor creates and shows it. Either accepted choice also advances the stored main-activity
 * start counter and broadcasts a reload request. The counter is read and written back incremented,
 * so each accepted click adds exactly one.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class BuyPaidVersionDialog extends AlertDialog implements View.OnClickListener {
    private Preferences preferences = Preferences.getInstance();

    public BuyPaidVersionDialog(Activity activity) {
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // As in the other dialogs, show() comes before setContentView so that AlertDialog's
            // own layout does not overwrite this one.
            show();
            setContentView(R.layout.buy_paid_version_dialog);
            setCancelable(true);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            findViewById(R.id.buy_btn).setOnClickListener(this);
            findViewById(R.id.later_btn).setOnClickListener(this);
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        // The buy path only counts and broadcasts when online. Offline it shows a toast and leaves
        // the counter, the broadcast and the dialog untouched, so the user can tap again or choose
        // later.
        switch (v.getId()) {
            case R.id.buy_btn:
                if (UIUtils.isOnline(getContext())) {
                    preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                    BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                    dismiss();
                    Intent urlintent = new Intent(Intent.ACTION_VIEW);
                    urlintent.setData(Uri.parse(Config.MARKET_LINK_PAID));
                    getContext().startActivity(urlintent);
                } else {
                    UIUtils.showSimpleToast(getContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.later_btn:
                // Later counts the same as buy, so a counter of 3 becomes 4, and then the dialog
                // closes without opening the store.
                preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                dismiss();
                break;
            default:
                break;
        }
    }
}
