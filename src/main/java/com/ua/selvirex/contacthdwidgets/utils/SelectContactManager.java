/*
 * Lets the user pick a contact from the device's contact book, loads that contact's fields on a
 * background thread, lists them as selectable rows in a dialog, and copies the chosen fields into
 * a target User. The call order is fixed. startContactBook stores the activity, listener and
 * target user and launches the picker with request code 201, and the host activity must then
 * forward its result to onActivityResult, which opens the dialog and starts ImportAsyncTask. The
 * task builds a temporary User with buildTempUserObject and turns it into rows with
 * buildImpotedContactDataList. The OK button runs mergeUserData and then hands the updated target
 * to the listener. getInstance hands out one shared instance whose fields carry this state between
 * calls, so a later startContactBook replaces the activity, listener and target of an earlier one.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.adapter.ImportedContactDataAdapter;
import com.ua.selvirex.contacthdwidgets.db.entity.ImportedContactData;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.ArrayList;

public class SelectContactManager {

    private static SelectContactManager instance;
    /**
     * Kept so the Cancel and OK handlers, which are built before or apart from this dialog object,
     * can dismiss it.
     */
    private Dialog selectContactDialog;
    /**
     * Read by ImportAsyncTask's UI-thread callbacks to find the progress bar, the OK button and
     * the list inside the dialog.
     */
    private View selectContactDialogView;
    private Activity activity;

    private Preferences preferences;
    /**
     * Target that receives the merged fields. It starts as an empty User and is replaced on every
     * startContactBook, and it is this same object, not a copy, that the listener receives.
     */
    private User user;
    private OnContactSelectedListener contactSelectedListener;

    public static SelectContactManager getInstance() {
        if (instance == null) {
            instance = new SelectContactManager();
        }
        return instance;
    }

    public SelectContactManager() {
        preferences = Preferences.getInstance();
        user = new User();
    }

    /**
     * A null user is swapped for a fresh User so that mergeUserData always has a non-null target.
     * Request code 201 must stay equal to the one checked in onActivityResult.
     */
    public void startContactBook(Activity activity, User user, OnContactSelectedListener contactSelectedListener) {
        this.activity = activity;
        this.contactSelectedListener = contactSelectedListener;

        if (user != null) {
            this.user = user;
        } else {
            this.user = new User();
        }

        Intent intent = IntentUtils.getOpenContactListIntent(activity);

        // The toast is shown both when no installed app can handle the intent and when launching
        // it throws.
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            try {
                activity.startActivityForResult(intent, 201);
            } catch (Exception e) {
                UIUtils.showSimpleToast(activity, R.string.toast_application_not_found);
            }
        } else {
            UIUtils.showSimpleToast(activity, R.string.toast_application_not_found);
        }
    }

    /**
     * Only a result for code 201 with RESULT_OK opens the dialog, so a cancelled pick does
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {

            if (resultCode == Activity.RESULT_OK) {
                showImportDataDialog(data);
            }

        }
    }

    /**
     * Builds and shows the dialog, then starts the background import. Any exception here, for
     * example from a null activity, is only printed, and no dialog appears.
     */
    public void showImportDataDialog(Intent data) {
        try {
            View dialogView = LayoutInflater.
                    from(activity).inflate(R.layout.imported_contact_data_dialog, null);

            dialogView.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectContactDialog.dismiss();
                }
            });

            // Must be assigned before the task starts, because onPreExecute reads this field to
            // show the progress bar.
            selectContactDialogView = dialogView;

            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(dialogView);

            selectContactDialog = dialog;
            dialog.show();

            // Started after show() so that the progress bar and the disabled OK button are already
            // on screen while the contact loads.
            new ImportAsyncTask().execute(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the contact off the main thread. onPreExecute and onPostExecute run on the UI thread
     * and are the only parts that touch the dialog's views.
     */
    private class ImportAsyncTask extends AsyncTask<Intent, Integer, User> {

        @Override
        protected void onPreExecute() {
            if (selectContactDialogView != null) {
                selectContactDialogView.findViewById(R.id.progressBar)
                        .setVisibility(View.VISIBLE);

                // OK stays disabled until the data arrives, so mergeUserData cannot run before
                // tempUser exists.
                selectContactDialogView.findViewById(R.id.okButton)
                        .setEnabled(false);
            }
        }

        @Override
        protected User doInBackground(Intent... params) {
            return buildTempUserObject(params[0]);
        }

        @Override
        protected void onPostExecute(final User tempUser) {
            // When tempUser is null, because the lookup threw, only the toast is shown. The
            // progress bar stays visible, OK stays disabled, and the dialog can only be closed
            // with Cancel.
            if (selectContactDialogView != null && tempUser != null) {
                selectContactDialogView.findViewById(R.id.progressBar)
                        .setVisibility(View.GONE);

                selectContactDialogView.findViewById(R.id.okButton)
                        .setEnabled(true);

                final ListView listView = (ListView) selectContactDialogView.findViewById(R.id.list);

                final ArrayList<ImportedContactData> importedContactDataArrayList = buildImpotedContactDataList(tempUser);

                final ImportedContactDataAdapter adapter = new ImportedContactDataAdapter(activity);
                adapter.setData(importedContactDataArrayList);

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are looked up by list position, but selection is passed to the
                        // adapter by data type.
                        ImportedContactData data = adapter.getItem(position);

                        // Paid items are locked in the free version; the paid version requires a license
                        if ((!data.isFree() && Config.VERSION_TYPE == Config.VersionType.FREE)
                                || (Config.VERSION_TYPE != Config.VersionType.FREE && !preferences.getLicensed())) {
                            // In the paid build every row, including the free ones, opens this
                            // dialog while the licensed preference is false. In the free build
                            // only rows built with isFree false are blocked.
                            new AccessInPaidVersionDialog(activity);
                        } else {
                            adapter.selectData(data.getDataType());
                        }
                    }

                });

                selectContactDialogView.findViewById(R.id.okButton)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Writes straight into the shared target user field. Rows the user
                                // did not select leave their fields on the target unchanged.
                                mergeUserData(user, tempUser, adapter.getData());

                                selectContactDialog.dismiss();

                                if (contactSelectedListener != null) {
                                    contactSelectedListener.onContactSelected(user);
                                }
                            }
                        });

            } else {
                UIUtils.showSimpleToast(activity, activity.getString(R.string.error_not_data_for_response));
            }
        }

    }

    /**
     * Runs on the background thread. It resolves the picked contact URI to a lookup key and loads
     * all of that contact's data under the key. Any exception, such as a null intent or URI, is
     * printed and turned into null, which onPostExecute reports with a toast.
     */
    public User buildTempUserObject(Intent data) {

        try {
            Uri contactUri = data.getData();
            String lookupKey = ContactUtils.getLookupKeyByContactUri(activity, contactUri);

            return ContactUtils.getAllContactDataByLookupKey(activity, lookupKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one row per non-empty field, always in this order. Name, photo and phone are marked
     * free, and every other row is marked not free. A null tempUser gives an empty list. For
     * example, a contact with only a name and an email yields two rows: name (free) and email (not
     * free).
     */
    public ArrayList<ImportedContactData> buildImpotedContactDataList(User tempUser) {
        ArrayList<ImportedContactData> importedContactDataList = new ArrayList<>();

        if (tempUser != null) {
            if (!TextUtils.isEmpty(tempUser.getName())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_photo);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.name, imageBitmap, tempUser.getName(), true));
            }

            // The photo row shows the contact's own picture decoded from its byte array, and its
            // text is empty.
            if (tempUser.isHaveImage()) {
                Bitmap imageBitmap = BytesBitmap.getBitmap(tempUser.getImportedPhotoByteArray());
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.photo, imageBitmap, "", true));
            }

            if (!TextUtils.isEmpty(tempUser.getPhoneNumber())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.call_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.phone, imageBitmap, tempUser.getPhoneNumber(), true));
            }

            if (!TextUtils.isEmpty(tempUser.getEmail())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mail_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.email, imageBitmap, tempUser.getEmail(), false));
            }

            if (!TextUtils.isEmpty(tempUser.getSkypeLogin())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.skype_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.skype, imageBitmap, tempUser.getSkypeLogin(), false));
            }

            if (!TextUtils.isEmpty(tempUser.getGooglePlusId())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.google_plus_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.gp, imageBitmap, tempUser.getGooglePlusId(), false));
            }

            // The WhatsApp, Telegram and Viber rows each appear when that service's lookup key is
            // set, but they display that service's phone number.
            if (!TextUtils.isEmpty(tempUser.getWhatsAppLookupKey())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.whatsapp_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.whatsapp, imageBitmap, tempUser.getWhatsAppPhoneNumber(), false));
            }

            if (!TextUtils.isEmpty(tempUser.getTelegramLookupKey())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.telegram_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.telegram, imageBitmap, tempUser.getTelegramPhoneNumber(), false));
            }

            if (!TextUtils.isEmpty(tempUser.getViberLookupKey())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.viber_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.viber, imageBitmap, tempUser.getViberPhoneNumber(), false));
            }

            // The LinkedIn and VK rows each appear when the id is set, but they display the name.
            if (!TextUtils.isEmpty(tempUser.getLinkedinId())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.linkedin_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.linkedin, imageBitmap, tempUser.getLinkedinName(), false));
            }

            if (!TextUtils.isEmpty(tempUser.getVkontakteId())) {
                Bitmap imageBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.vk_4);
                importedContactDataList.add(new ImportedContactData(ImportedContactData.ImportedDataType.vk, imageBitmap, tempUser.getVkontakteName(), false));
            }
        }

        return importedContactDataList;
    }

    /**
     * Copies, for each selected row, the group of fields that belongs to its type. For example, a
     * selected phone row copies the lookup key, the phone number and the call and SMS button
     * action ids together. Name, photo and Skype copy only their own values.
     */
    public void mergeUserData(User user, User tempUser, ArrayList<ImportedContactData> data) {

        for (ImportedContactData contactData : data) {
            if (contactData.isSelected()) {
                switch (contactData.getDataType()) {
                    case name:
                        user.setName(tempUser.getName());
                        break;
                    case photo:
                        user.setHaveImage(true);
                        user.setImportedPhotoByteArray(tempUser.getImportedPhotoByteArray());
                        break;
                    case phone:
                        user.setLookupKey(tempUser.getLookupKey());
                        user.setPhoneNumber(tempUser.getPhoneNumber());
                        user.setCallButtonActionId(tempUser.getCallButtonActionId());
                        user.setSmsButtonActionId(tempUser.getSmsButtonActionId());
                        break;
                    case skype:
                        user.setSkypeLogin(tempUser.getSkypeLogin());
                        break;
                    case gp:
                        user.setGooglePlusId(tempUser.getGooglePlusId());
                        user.setGooglePlusName(tempUser.getGooglePlusName());
                        user.setGooglePlusNameCode(tempUser.getGooglePlusNameCode());
                        user.setGooglePlusImageUri(tempUser.getGooglePlusImageUri());
                        break;
                    case email:
                        user.setEmail(tempUser.getEmail());
                        user.setEmailLookupKey(tempUser.getEmailLookupKey());

                        // Reads every address stored under the email lookup key, so the action id
                        // reflects all of the contact's addresses and not only the one copied
                        // above. Two addresses give 1, and one address gives 0.
                        String[] emailArray = ContactUtils
                                .getEmailArrayByLookupKey(activity, tempUser.getEmailLookupKey());

                        // Several addresses: action 1, a single one: action 0
                        user.setEmailButtonActionId(emailArray.length > 1 ? 1 : 0);
                        break;
                    case whatsapp:
                        user.setWhatsAppLookupKey(tempUser.getWhatsAppLookupKey());
                        user.setWhatsAppPhoneNumber(tempUser.getWhatsAppPhoneNumber());
                        break;
                    case viber:
                        user.setViberLookupKey(tempUser.getViberLookupKey());
                        user.setViberPhoneNumber(tempUser.getViberPhoneNumber());
                        break;
                    case telegram:
                        user.setTelegramId(tempUser.getTelegramId());
                        user.setTelegramLookupKey(tempUser.getTelegramLookupKey());
                        user.setTelegramPhoneNumber(tempUser.getTelegramPhoneNumber());
                        break;
                    case vk:
                        user.setVkontakteName(tempUser.getVkontakteName());
                        user.setVkontakteId(tempUser.getVkontakteId());
                        break;
                    case linkedin:
                        user.setLinkedinId(tempUser.getLinkedinId());
                        user.setLinkedinLookupKey(tempUser.getLinkedinLookupKey());
                        user.setLinkedinName(tempUser.getLinkedinName());
                        user.setLinkedinProfileUrl(tempUser.getLinkedinProfileUrl());
                        break;
                }
            }
        }
    }

    /**
     * Called once after OK, with the target user that already holds the merged fields.
     */
    public interface OnContactSelectedListener {
        void onContactSelected(User user);
    }

}
