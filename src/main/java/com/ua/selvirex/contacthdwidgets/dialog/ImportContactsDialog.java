/*
 * Imports device contacts into the app's user content URI while a non-cancelable progress dialog
 * is shown. The constructor picks the source: a contact group that LoadContactAsyncTask loads in
 * the background, or an explicit list of lookup keys; either way one SaveAsyncTask is started per
 * contact. Each task posts its position to ProgressHandler, builds a User whose photo variants are
 * written to files, and hands it to DbHandler for an asynchronous insert. The last task's flag
 * travels as the insert cookie, and its completion calls importSuccess, which notifies the
 * listener and closes the dialog a second later.
 */
package com.ua.selvirex.contacthdwidgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.Config.VersionType;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.BytesBitmap;
import com.ua.selvirex.contacthdwidgets.utils.ContactUtils;
import com.ua.selvirex.contacthdwidgets.utils.ConvertUtils;
import com.ua.selvirex.contacthdwidgets.utils.FileProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.views.ImageEditorView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.util.ArrayList;

public class ImportContactsDialog extends AlertDialog {
    private static final String TAG = ImportContactsDialog.class.getSimpleName();

    /**
     * Bundle keys shared by SaveAsyncTask, which writes the progress message, and ProgressHandler,
     * which reads it.
     */
    private String PROGRESS_TEXT = "progressText";
    private String PROGRESS_PERCENT = "progressPercent";
    private String CONTACT_NAME = "contactName";

    private Preferences preferences = Preferences.getInstance();
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    private FileProcessingManager fileProcessingManager = FileProcessingManager.getInstance();

    private Activity activity;
    private LinearLayout progressLayout;
    private TextView progressText;
    private TextView contactName;
    private TextView importResultTextView;
    private ProgressBar progressBar;
    /**
     * A single editor view is reused for every contact's photo. Each task clears its matrix and
     * layer before loading a new bitmap, so a crop from the previous contact does not carry over.
     */
    private ImageEditorView photo;

    private OnImportContactListener onImportContactListener;

    private AsyncQueryHandler dbHandler;
    /**
     * Created in the constructor on the UI thread, so it delivers its messages there and
     * background tasks can update views through it.
     */
    private ProgressHandler progressHandler;


    public ImportContactsDialog(Activity activity, Long googleContactGroupID, ArrayList<String> selectedContactsIDs, OnImportContactListener onImportContactListener) {
        super(activity);
        this.activity = activity;
        this.onImportContactListener = onImportContactListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
            setContentView(R.layout.import_contacts_dialog);
            // Back presses and outside taps do not close it; only importSuccess or an empty source
            // dismisses it.
            setCancelable(false);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dbHandler = new DbHandler(activity.getContentResolver());
            progressHandler = new ProgressHandler();

            int dialogWidth = UIUtils.setMaxActivityWidth(activity, Config.MAX_ACTIVITY_WIDTH);
            photo = new ImageEditorView(activity, 0);
            // The photo canvas is a square whose side is the capped activity width minus the pixel
            // value of 100 dp.
            photo.setViewSize(dialogWidth - UIUtils.getPxFromDp(activity, 100), dialogWidth - UIUtils.getPxFromDp(activity, 100));

            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressText = (TextView) findViewById(R.id.progressText);
            contactName = (TextView) findViewById(R.id.contactName);
            importResultTextView = (TextView) findViewById(R.id.importResultTextView);

            // A group ID takes precedence over the selected list. With no group and no selected
            // keys, the dialog closes at once without notifying the listener.
            if (googleContactGroupID != null) {
                LoadContactAsyncTask loadContactAsyncTask = new LoadContactAsyncTask();
                loadContactAsyncTask.execute(googleContactGroupID);
            } else if (selectedContactsIDs.size() > 0) {
                int size = selectedContactsIDs.size();
                if (size > 0) {
                    progressBar.setMax(size);
                    for (int i = 0; i < size; i++) {
                        // Each task gets its lookup key, a label of position over total, and the
                        // 1-based position used as the progress value; with 4 contacts the third
                        // task gets "3/4" and "3", and the bar's max is 4.
                        new SaveAsyncTask(i, size).execute(selectedContactsIDs.get(i), ((i + 1) + "/" + size), String.valueOf(i + 1));
                    }
                } else {
                    importSuccess();
                }
            } else {
                dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads a group's members off the UI thread, then on the UI thread starts one save task per
     * member using its lookup key; an empty group goes straight to importSuccess.
     */
    private class LoadContactAsyncTask extends AsyncTask<Long, Integer, ArrayList<User>> {

        @Override
        protected ArrayList<User> doInBackground(Long... params) {
            return ContactUtils.getContactsByGroupId(activity, params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<User> usersList) {
            int size = usersList.size();
            if (size > 0) {
                progressBar.setMax(size);
                for (int i = 0; i < size; i++) {
                    new SaveAsyncTask(i, size).execute(usersList.get(i).getLookupKey(), ((i + 1) + "/" + size), String.valueOf(i + 1));
                }
            } else {
                importSuccess();
            }

        }
    }

    private class SaveAsyncTask extends AsyncTask<String, Integer, User> {
        /**
         * True only for the task created with the final index, such as index 4 of 5; the flag
         * later becomes the insert cookie, so only that insert's completion ends the import.
         */
        boolean isLastUser = false;

        public SaveAsyncTask(int currentUser, int usersSize) {
            if (currentUser == (usersSize - 1))
                this.isLastUser = true;
        }

        @Override
        protected User doInBackground(String... params) {
            String lookupKey = params[0];
            String text = params[1];
            String percent = params[2];
            String name = ContactUtils.getContactNameByLookupKey(activity, lookupKey);

            User user = null;

            // set bundle to handler
            Bundle bundle = new Bundle();
            bundle.putString(PROGRESS_TEXT, text);
            bundle.putString(PROGRESS_PERCENT, percent);
            bundle.putString(CONTACT_NAME, name);

            Message msg = new Message();
            msg.setData(bundle);
            progressHandler.sendMessage(msg);

            // Any exception below is logged, and the task still returns whatever user was
            // assigned: null if loading failed, or a partly processed user if a later step threw.
            try {
                user = ContactUtils.getAllContactDataByLookupKey(activity, lookupKey);
                user.setRandomUuid();
                user.setMenuStyleId(4);

                // The condition reduces to a free build or an unlicensed build. In either case the
                // email and all messenger and social-network fields are cleared and both button
                // action ids are set to -1; only a licensed, non-free build keeps them.
                if (Config.VERSION_TYPE == VersionType.FREE
                        || Config.VERSION_TYPE != VersionType.FREE && !preferences.getLicensed()) {
                    user.setEmail(null);
                    user.setEmailLookupKey(null);
                    user.setEmailButtonActionId(-1);
                    user.setSkypeLogin(null);
                    user.setGooglePlusId(null);
                    user.setGooglePlusName(null);
                    user.setGooglePlusNameCode(null);
                    user.setGooglePlusImageUri(null);
                    user.setWhatsAppLookupKey(null);
                    user.setWhatsAppPhoneNumber(null);
                    user.setTelegramId(null);
                    user.setTelegramLookupKey(null);
                    user.setTelegramPhoneNumber(null);
                    user.setViberLookupKey(null);
                    user.setViberPhoneNumber(null);
                    user.setLinkedinId(null);
                    user.setLinkedinLookupKey(null);
                    user.setLinkedinName(null);
                    user.setLinkedinProfileUrl(null);
                    user.setVkontakteName(null);
                    user.setVkontakteId(null);
                    user.setVkontakteButtonActionId(-1);
                }

                // Photo files are produced only when the editor holds a bitmap and reports the
                // crop as changed. The source, small, middle and large scaled crops and a circular
                // crop are each saved under the user's id, and their paths and the matrix are
                // stored on the user.
                if (user.isHaveImage()) {
                    byte[] photo_bytes = user.getImportedPhotoByteArray();
                    Bitmap originPhotoBitmap = BytesBitmap.getBitmap(photo_bytes);
                    photo.clearMatrix();
                    photo.clearLayer();
                    photo.setBitmap(originPhotoBitmap);
                    if (!photo.isEmpty() && photo.isCropedBitmapChanged()) {
                        Bitmap originBitmap = photo.getSourceBitmap();
                        Bitmap small_photo = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.small.getSizeInPx(), BitmapProcessingManager.ImageType.small.getSizeInPx());
                        Bitmap middle_photo = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.middle.getSizeInPx(), BitmapProcessingManager.ImageType.middle.getSizeInPx());
                        Bitmap big_photo = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.large.getSizeInPx(), BitmapProcessingManager.ImageType.large.getSizeInPx());
                        Bitmap circle_photo = bitmapProcessingManager.getCircleBitmap(photo.getCropedBitmap(), UIUtils.getPxFromDp(activity, 110), UIUtils.getPxFromDp(activity, 115));

                        File origin = fileProcessingManager.saveUserPhotoBitmapToFile(originBitmap, user.getId(), User.PhotoSize.origin);
                        File small = fileProcessingManager.saveUserPhotoBitmapToFile(small_photo, user.getId(), User.PhotoSize.small);
                        File middle = fileProcessingManager.saveUserPhotoBitmapToFile(middle_photo, user.getId(), User.PhotoSize.middle);
                        File big = fileProcessingManager.saveUserPhotoBitmapToFile(big_photo, user.getId(), User.PhotoSize.big);
                        File circle = fileProcessingManager.saveUserPhotoBitmapToFile(circle_photo, user.getId(), User.PhotoSize.circle);

                        user.setMatrixValues(ConvertUtils.floatArrayToString(photo.getMatrixValues()));
                        user.setOriginPhotoUri(Uri.fromFile(origin).getPath());
                        user.setSmallPhotoUri(Uri.fromFile(small).getPath());
                        user.setMiddlePhotoUri(Uri.fromFile(middle).getPath());
                        user.setBigPhotoUri(Uri.fromFile(big).getPath());
                        user.setCirclePhotoUri(Uri.fromFile(circle).getPath());

                        originBitmap.recycle();
                        small_photo.recycle();
                        middle_photo.recycle();
                        big_photo.recycle();
                        circle_photo.recycle();
                    } else if (photo.isEmpty()) {
                        user.setOriginPhotoUri(null);
                        user.setSmallPhotoUri(null);
                        user.setMiddlePhotoUri(null);
                        user.setBigPhotoUri(null);
                        user.setCirclePhotoUri(null);
                        user.setMatrixValues(null);
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "SaveAsyncTask. Error import contact " + e);
            }
            return user;
        }

        @Override
        protected void onPostExecute(User user) {
            // Runs on the UI thread. A null user from a failed load is not inserted, but if it
            // belonged to the last task the import still finishes.
            insertUser(user, isLastUser);
        }
    }

    /**
     * Swaps the progress views for the result text, then after 1000 ms calls the listener and
     * dismisses the dialog if the activity is still running. The Handler is created inside
     * runOnUiThread, so it binds to the main thread's looper whichever thread calls this.
     */
    public void importSuccess() {
        progressLayout.setVisibility(View.GONE);
        importResultTextView.setVisibility(View.VISIBLE);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (onImportContactListener != null)
                            onImportContactListener.onImportFinished();
                        if (activity != null && !activity.isFinishing())
                            dismiss();
                    }
                }, 1000);
            }
        });
    }

    public void insertUser(User user, boolean isLastUser) {
        // Token 2 marks user inserts for DbHandler, and isLastUser rides along as the cookie so
        // that completion of the final insert can end the import.
        if (user != null)
            dbHandler.startInsert(2, isLastUser, UserDbSchema.CONTENT_URI, user.toContentValues());
        else if (isLastUser)
            importSuccess();
    }

    /**
     * Applies one progress message: the position label, the contact name, and a bar value parsed
     * from the 1-based position string, so "3" sets progress 3 of max 4.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.getData() != null) {
                Bundle data = msg.getData();
                progressText.setText(data.getString(PROGRESS_TEXT));
                contactName.setText(data.getString(CONTACT_NAME));
                progressBar.setProgress(Integer.valueOf(data.getString(PROGRESS_PERCENT)));
            }
        }
    }

    class DbHandler extends AsyncQueryHandler {
        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            switch (token) {
                case 2:
                    if ((Boolean) cookie)
                        importSuccess();
                    break;
            }
        }
    }

    /**
     * Lets the caller react once the import has finished, one second before the dialog closes.
     */
    public interface OnImportContactListener {
        void onImportFinished();
    }
}
