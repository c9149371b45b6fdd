/*
 * Shows a borderless, centered prompt offering the paid version, and its constructor both builds
 * and displays it, so creating the object is enough to show it. The buy button opens the paid
 * store listing through a view intent when a connection is available; otherwise a toast appears
 * and the dialog stays open. The later button just closes it.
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
import android.widget.Button;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class AccessInPaidVersionDialog extends AlertDialog implements View.OnClickListener {

    public AccessInPaidVersionDialog(Activity activity) {
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // show() runs before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier; the no-title feature must be
            // requested before that point.
            show();
            setContentView(R.layout.access_in_paid_version_dialog);
            setCancelable(true);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Button buyBtn = (Button) findViewById(R.id.buy_btn);
            buyBtn.setOnClickListener(this);
            Button laterBtn = (Button) findViewById(R.id.later_btn);
            laterBtn.setOnClickListener(this);
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn:
                if (UIUtils.isOnline(getContext())) {
                    dismiss();
                    Intent urlintent = new Intent(Intent.ACTION_VIEW);
                    urlintent.setData(Uri.parse(Config.MARKET_LINK_PAID));
                    getContext().startActivity(urlintent);
                } else {
                    UIUtils.showSimpleToast(getContext(), R.string.no_internet_connection);
                }
                break;
            case R.id.later_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
