/*
 * Shared base for the edit screens. onCreate reads the user id, toast text, widget id and contact
 * type from the launching intent, shows the toast if there is one, then binds the progress bar,
 * save button and title from whatever layout the subclass has already set. Because of that lookup,
 * subclasses call setContentView before super.onCreate. startProgress and stopProgress swap the
 * progress bar and save button, so the save button is hidden while a save is running.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class BaseEditUserInfoActivity extends Activity {

    public Preferences preferences = Preferences.getInstance();

    public ProgressBar progressBar;
    public ImageView saveButton;
    public TextView actionBarTitle;

    public String userId;
    public String toastText;
    public int widgetId;
    /**
     * Starts as an empty User so a save works even when no row was loaded. Subclasses replace it
     * with the queried row.
     */
    public User user = new User();
    public ContactType contactType;
    /**
     * Subclasses set this from the loaded row and pass it to trackSaveDataEvent when saving.
     */
    public boolean hadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtils.setMaxActivityWidth(this, Config.MAX_ACTIVITY_WIDTH);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
            toastText = getIntent().getStringExtra("toast_text");
            // Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id.
            widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            contactType = ContactType.getContactTypeByName(getIntent().getStringExtra("contact_type"));
        }

        if (!TextUtils.isEmpty(toastText))
            UIUtils.showSimpleToast(this, toastText);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        // The title colour depends on contactType, so the intent's contact_type must name a known
        // type.
        actionBarTitle.setTextColor(getResources().getColor(contactType.getColorResId()));
    }

    public void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
    }

    public void stopProgress() {
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
    }

    public void trackSaveDataEvent(String className, boolean hadData, boolean withContact) {
    }
}
