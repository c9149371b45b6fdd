package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.adapter.SelectWidgetProfileAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the profiles a widget shows: one for a single widget, any number for the others. The
 * editor gets the chosen ids, joined by "_", in "selected_user_ids"; an empty answer closes it.
 * Profiles can also be added, imported, edited or deleted here.
 */
public class SelectWidgetProfilesActivity extends Activity implements View.OnClickListener {

    private SelectWidgetProfileAdapter adapter;
    private List<String> selectedUserIdList = new ArrayList<>();
    private boolean isSingleWidget = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_widget_profiles_activity);

        if (getIntent() != null) {
            isSingleWidget = getIntent().getBooleanExtra("is_single_widget", true);
            String selectedUserIds = getIntent().getStringExtra("selected_user_ids");
            if (!TextUtils.isEmpty(selectedUserIds)) {
                selectedUserIdList.addAll(Arrays.asList(selectedUserIds.split("_")));
            }
        }

        findViewById(R.id.addProfileButton).setOnClickListener(this);
        findViewById(R.id.importButton).setOnClickListener(this);
        // A single widget answers at the first tap on a photo, so only a group needs "done".
        View doneButton = findViewById(R.id.doneButton);
        doneButton.setVisibility(isSingleWidget ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(this);

        adapter = new SelectWidgetProfileAdapter(this, new ArrayList<User>(), selectedUserIdList, isSingleWidget, this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so profiles added, imported or edited meanwhile show.
        loadUsers();
    }

    private void loadUsers() {
        adapter.setData(User.cursorToUserList(getContentResolver().query(UserDbSchema.CONTENT_URI,
                UserDbSchema.Query.PROJECTION, null, null, UserDbSchema.SORT_ORDER_NUMBER)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo: {
                int position = (Integer) v.getTag(R.id.position);
                adapter.selectUser((View) v.getTag(R.id.view), adapter.getItem(position), position);
                if (isSingleWidget) {
                    returnSelection();
                }
                break;
            }
            case R.id.editButton:
                startActivity(IntentUtils.getEditProfileIntent(this, (String) v.getTag()));
                break;
            case R.id.deleteButton: {
                String userId = adapter.getItem((Integer) v.getTag()).getId();
                getContentResolver().delete(UserDbSchema.CONTENT_URI, UserDbSchema.Columns.ID + "=?", new String[]{userId});
                selectedUserIdList.remove(userId);
                loadUsers();
                break;
            }
            case R.id.column1Layout:
            case R.id.column2Layout: {
                // Null for the types that have no settings screen.
                Intent intent = ContactType.getSettingsIntentByContactType(this,
                        (ContactType) v.getTag(R.id.contact_type), (String) v.getTag(R.id.user_id));
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            }
            case R.id.addProfileButton:
                // With no user id the profile screen makes a new profile.
                startActivity(IntentUtils.getEditProfileIntent(this, null));
                break;
            case R.id.importButton:
                startActivity(IntentUtils.getGroupImportIntent(this));
                break;
            case R.id.doneButton:
                returnSelection();
                break;
        }
    }

    /**
     * Back keeps the selection as it stands, so leaving does not close the editor unless nothing
     * is chosen.
     */
    @Override
    public void onBackPressed() {
        returnSelection();
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putExtra("selected_user_ids", adapter.getActualSelectedUserIds());
        setResult(RESULT_OK, data);
        finish();
    }
}
