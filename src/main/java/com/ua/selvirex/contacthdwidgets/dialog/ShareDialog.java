/*
 * Shows a borderless dialog that invites the user to share the app, with a share button and a
 * later button. The constructor shows the window, fills the title and wires both buttons to
 * onClick. Either answer increments the same stored counter in the Preferences singleton and sends
 * the reload broadcast before closing. Only a share request that has been started sets the shared
 * flag.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.BroadcastUtils;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class ShareDialog extends AlertDialog implements View.OnClickListener {

    private Preferences preferences = Preferences.getInstance();

    public ShareDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
            setContentView(R.layout.share_dialog);
            setCancelable(true);
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView title = (TextView) findViewById(R.id.title);
            // The share_dialog_title string is used as a format pattern, with the app name as its
            // argument.
            String text = String.format(activity.getString(R.string.share_dialog_title), activity.getString(R.string.app_name));
            title.setText(text);
            findViewById(R.id.share_btn).setOnClickListener(this);
            findViewById(R.id.later_btn).setOnClickListener(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                // When offline, nothing is stored or sent and the dialog stays open; only a toast
                // is shown.
                if (UIUtils.isOnline(getContext())) {
                    preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                    BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                    dismiss();
                    // The chooser body is the share text, three spaces and
                    // Config.MARKET_LINK_FREE. It is started after dismiss, and setShared(true)
                    // runs only once startActivity has returned without throwing.
                    getContext().startActivity(Intent.createChooser(IntentUtils.getShareIntent(getContext().getString(R.string.app_name),
                            getContext().getString(R.string.share_text) + "   " + Config.MARKET_LINK_FREE, null), getContext().getString(R.string.select_application)));
                    preferences.setShared(true);
                } else {
                    UIUtils.showSimpleToast(getContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.later_btn:
                // Unlike share, this path needs no connection and leaves the shared flag
                // untouched.
                preferences.setNamberStartMainActivity(preferences.getNamberStartMainActivity() + 1);
                BroadcastUtils.sendReloadFlowerBroadcastCompat(getContext());
                dismiss();
                break;
        }
    }
}
