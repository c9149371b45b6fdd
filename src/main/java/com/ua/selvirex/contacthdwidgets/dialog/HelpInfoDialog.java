/*
 * Shows a caller-supplied text in a borderless, centered dialog that the constructor builds and
 * displays at once; its single OK button closes it, as does a back press.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgetspaid.R;

public class HelpInfoDialog extends AlertDialog implements View.OnClickListener {

    public HelpInfoDialog(Activity activity, CharSequence charSequence) {
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
            setContentView(R.layout.help_info_dialog);
            setCancelable(true);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            ((TextView) findViewById(R.id.text)).setText(charSequence);

            findViewById(R.id.okButton).setOnClickListener(this);

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button registers this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.okButton:
                dismiss();
                break;
        }
    }


}
