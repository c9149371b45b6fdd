/*
 * Shows the text from the TOAST_TEXT extra as a short toast and closes at once, so another
 * component can raise a toast just by starting an activity.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.utils.UIUtils;

public class ToastActivity extends Activity {

    public static final String TOAST_TEXT = "toast_text";

    private String toastText;

    /**
     * Builds the intent other components use to start this activity.
     */
    public static Intent getActivityIntent(Context context, String text) {
        Intent intent = new Intent(context, ToastActivity.class);
        intent.putExtra(ToastActivity.TOAST_TEXT, text);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            toastText = getIntent().getStringExtra(TOAST_TEXT);
        }

        // A null or empty text skips the toast, but the activity still finishes.
        if (!TextUtils.isEmpty(toastText)) {
            UIUtils.showSimpleToast(this, toastText);
        }

        finish();
    }
}
