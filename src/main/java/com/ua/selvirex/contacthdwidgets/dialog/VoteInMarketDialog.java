/*
 * Shows a borderless dialog that asks the user to rate the app in the store, with a vote button
 * and a later button. Both answers increment the same Preferences counter and send the reload
 * broadcast before dismissing. Vote also opens Config.CURRENT_MARKET_LINK through an ACTION_VIEW
 * intent, and it is refused with a toast while offline.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class VoteInMarketDialog extends AlertDialog implements View.OnClickListener {

    private Preferences preferences = Preferences.getInstance();

    public VoteInMarketDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
            setContentView(R.layout.vote_in_market_dialog);
            setCancelable(true);
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            findViewById(R.id.vote_btn).setOnClickListener(this);
            findViewById(R.id.later_btn).setOnClickListener(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_btn:
                // When offline, the counter is not changed and the dialog stays open so the user
                // can retry.
                if (UIUtils.isOnline(getContext())) {
                    preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                    BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                    dismiss();
                    // The URI goes to whatever app handles ACTION_VIEW for it; the dialog has
                    // already been dismissed by then.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Config.CURRENT_MARKET_LINK));
                    getContext().startActivity(intent);
                } else {
                    UIUtils.showSimpleToast(getContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.later_btn:
                // The later path works offline and records the same counter step as a vote.
                preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                dismiss();
                break;
        }
    }
}
