package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;

import com.ua.selvirex.contacthdwidgetspaid.R;

/**
 * Tells how to find a friend's Facebook nickname or id for the search field. Constructing it also
 * shows it, like HelpInfoDialog.
 */
public class FacebookHelpDialog extends HelpInfoDialog {

    public FacebookHelpDialog(Activity activity) {
        super(activity, activity.getText(R.string.facebook_help_text));
    }
}
