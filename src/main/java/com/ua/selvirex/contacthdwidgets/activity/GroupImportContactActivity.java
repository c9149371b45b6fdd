/*
 * Lets the user pick a contacts group, loads its contacts in the background, select some or all of
 * them, and hand the selected ids to ImportContactsDialog, closing once the import finishes. A
 * spinner selection starts LoadContactAsyncTask, which replaces the list adapter. Row clicks and
 * the select-all box both change the selection through that adapter, and refreshSelectAllCheckBox
 * keeps the box in step with it. adapter stays null until the first load completes, so handlers
 * that use it depend on a load having run.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.SelectContactsAdapter;
import com.ua.selvirex.contacthdwidgets.db.entity.ContactGroup;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.ImportContactsDialog;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class GroupImportContactActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "GroupImportContactActivity";

    private ArrayList<ContactGroup> allContactsGroups;
    private CheckBox selectAllCheckBox;
    private ListView list;
    private ProgressBar progressBar;
    private ImageView saveButton;
    private SelectContactsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contacts_list_activity);
        UIUtils.setMaxActivityWidth(this, Config.MAX_ACTIVITY_WIDTH);

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.contacts_import);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCheckBox);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        Spinner groupsSpinner = (Spinner) findViewById(R.id.groupsSpinner);

        allContactsGroups = new ArrayList<>();
        // Two entries with ids -1 and -2, titled with the all and favorit strings, take positions
        // 0 and 1 ahead of the real groups. Their ids go to getContactsByGroupId like any other.
        allContactsGroups.add(new ContactGroup(-1L, "", getString(R.string.all)));
        allContactsGroups.add(new ContactGroup(-2L, "", getString(R.string.favorit)));
        allContactsGroups.addAll(ContactUtils.getContactsGroups(this));

        // Index i of groupArray matches index i of allContactsGroups, and onItemSelected relies on
        // this to turn a spinner position into a group id.
        String[] groupArray = new String[allContactsGroups.size()];
        for (int i = 0; i < allContactsGroups.size(); i++) {
            groupArray[i] = allContactsGroups.get(i).getTitle();
        }

        ArrayAdapter<String> groupsAdapter = new ArrayAdapter<>(this, R.layout.list_item_spinner, R.id.name, groupArray);
        groupsAdapter.setDropDownViewResource(R.layout.list_item_spinner_drop_down);
        groupsSpinner.setAdapter(groupsAdapter);
        // The first load also arrives through this listener, when the spinner reports its initial
        // selection.
        groupsSpinner.setOnItemSelectedListener(this);

        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        list.setFastScrollEnabled(true);

    }

    public void refreshSelectAllCheckBox() {
        // Detach the listener so updating the check state does not select/unselect all items
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        // The box is checked only when every row is selected; 3 of 5 selected unchecks it. With 0
        // rows, 0 == 0 checks it.
        selectAllCheckBox.setChecked(adapter.getSelectedUsersCount() == adapter.getCount());
        selectAllCheckBox.setOnCheckedChangeListener(GroupImportContactActivity.this);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        long groupId = allContactsGroups.get(position).getGroupId();
        // Each selection starts a new task and earlier ones keep running, so whichever finishes
        // last sets the adapter.
        new LoadContactAsyncTask().execute(groupId);
    }

    private class LoadContactAsyncTask extends AsyncTask<Long, Integer, ArrayList<User>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }

        @Override
        protected ArrayList<User> doInBackground(Long... params) {
            // Runs off the main thread; only the selected group id is passed in.
            return ContactUtils.getContactsByGroupId(GroupImportContactActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<User> allContacts) {
            adapter = new SelectContactsAdapter(GroupImportContactActivity.this, allContacts);
            list.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            selectAllCheckBox.setEnabled(true);
            // If the box was checked, unchecking it here goes through onCheckedChanged and calls
            // unselectAll on the new adapter.
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        L.i(TAG, "onNothingSelected");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isSelect) {
        // Before the first load the adapter is null, and toggling the box has no effect.
        if (adapter != null) {
            if (isSelect)
                adapter.selectAll();
            else
                adapter.unselectAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = adapter.getItem(position);
        adapter.selectUser(view, user, position);
        refreshSelectAllCheckBox();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                // With nothing selected, only a toast is shown and the screen stays editable.
                if (adapter.getSelectedUserIdList().size() > 0) {
                    // The save button and list stay disabled for the rest of the import; only
                    // onImportFinished moves on, by finishing the activity.
                    saveButton.setVisibility(View.GONE);
                    list.setEnabled(false);
                    new ImportContactsDialog(this, null, adapter.getSelectedUserIdList(), new ImportContactsDialog.OnImportContactListener() {
                        @Override
                        public void onImportFinished() {
                            finish();
                        }
                    });
                } else {
                    UIUtils.showSimpleToast(this, R.string.toast_choose_contact);
                }
                break;
        }
    }
}
