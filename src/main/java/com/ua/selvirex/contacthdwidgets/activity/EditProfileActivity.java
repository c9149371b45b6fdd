/*
 * Lets the user edit one profile row at UserDbSchema.CONTENT_URI: its name, photo, per-service
 * contact entries and menu button style. On start it reads the "user_id" extra and loads that row.
 * With no id it first builds and inserts a new row and then loads it. All reads and writes go
 * through a DbHandler whose callbacks are told apart by tokens 1 to 4. The loaded User lives in
 * the user field and is changed in memory by the photo picker, contact import, social friend
 * choice and menu style dialog. onPause writes it synchronously, while Save renders the photo
 * files on a background task and then updates the row. Finishing an update or a delete closes the
 * activity with RESULT_OK.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.MenuButtonsListDialog;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.utils.BitmapProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.BytesBitmap;
import com.ua.selvirex.contacthdwidgets.utils.ConvertUtils;
import com.ua.selvirex.contacthdwidgets.utils.FileProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgets.utils.SelectContactManager;
import com.ua.selvirex.contacthdwidgets.utils.SelectImageManager;
import com.ua.selvirex.contacthdwidgets.utils.UIUtils;
import com.ua.selvirex.contacthdwidgets.views.ImageEditorView;
import com.ua.selvirex.contacthdwidgets.views.LockableScrollView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;

/**
 * The activity is its own listener for view clicks, menu style choices from MenuButtonsListDialog
 * and image edits from ImageEditorView.
 */
public class EditProfileActivity extends Activity implements View.OnClickListener, MenuButtonsListDialog.OnMenuButtonsListSelectedListener,
        ImageEditorView.OnImageChangeListener {

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    /**
     * The helpers are shared singletons, so state they keep between calls, such as a pending image
     * or contact pick, outlives this activity instance.
     */
    private Preferences preferences = Preferences.getInstance();
    private SelectImageManager selectImageManager = SelectImageManager.getInstance();
    private SelectContactManager selectContactManager = SelectContactManager.getInstance();
    private BitmapProcessingManager bitmapProcessingManager = BitmapProcessingManager.getInstance();
    private FileProcessingManager fileProcessingManager = FileProcessingManager.getInstance();

    private LockableScrollView scrollView;
    private EditText nameEditText;
    private ProgressBar progressBar;
    private ImageView saveButton;
    private ImageEditorView photo;
    private TextView callAndSmsButton, emailButton, skypeButton, facebookButton, vkontakteButton;
    private TextView whatsappButton, viberButton, coupleButton, odnoklassnikiButton, twitterButton, linkedinButton, instagramButton, telegramButton;
    private ImageView menuButtonsPreviewImage;
    /**
     * Runs the content provider calls off the main thread and reports back through DbHandler,
     * which acts on a callback only when its token matches.
     */
    private AsyncQueryHandler dbHandler;
    /**
     * Comes from the intent or from createNewUser, and also names the photo files written in
     * SaveAsyncTask.
     */
    private String userId;
    /**
     * Stays null until the first token 1 query returns a row, and is then replaced by each reload
     * and by a contact import.
     */
    private User user;
    /**
     * Drawable id of the menu style preview, set by updateMenuButtonsResId and kept as is when no
     * style id matches.
     */
    private int currentMenuButtonsResId;
    /**
     * Records whether the row had a Facebook or VKontakte id when refreshUI first ran, so the save
     * step can pass the before and after state to trackSaveDataEvent.
     */
    private boolean hadFacebook = false;
    private boolean hadVkontakte = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_general_activity);
        // The returned width is used below to size the square photo editor.
        int maxWidth = UIUtils.setMaxActivityWidth(EditProfileActivity.this, Config.MAX_ACTIVITY_WIDTH);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }

        // Must exist before loadUser or insertUser is called at the end of this method.
        dbHandler = new DbHandler(getContentResolver());

        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.general_title);
        findViewById(R.id.importFromContactButton).setOnClickListener(this);
        findViewById(R.id.editPhotoButton).setOnClickListener(this);
        findViewById(R.id.photoHelpButton).setOnClickListener(this);
        // The delete button is hidden by default in the shared layout and is shown here because
        // this screen edits an existing or newly inserted row.
        findViewById(R.id.deleteButton).setVisibility(View.VISIBLE);
        findViewById(R.id.deleteButton).setOnClickListener(this);

        scrollView = (LockableScrollView) findViewById(R.id.lockableScrollView);
        photo = (ImageEditorView) findViewById(R.id.imageEditorView);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        callAndSmsButton = (TextView) findViewById(R.id.callAndSmsButton);
        emailButton = (TextView) findViewById(R.id.emailButton);
        skypeButton = (TextView) findViewById(R.id.skypeButton);
        facebookButton = (TextView) findViewById(R.id.facebookButton);
        vkontakteButton = (TextView) findViewById(R.id.vkontakteButton);
        whatsappButton = (TextView) findViewById(R.id.whatsappButton);
        viberButton = (TextView) findViewById(R.id.viberButton);
        coupleButton = (TextView) findViewById(R.id.coupleButton);
        odnoklassnikiButton = (TextView) findViewById(R.id.odnoklassnikiButton);
        twitterButton = (TextView) findViewById(R.id.twitterButton);
        linkedinButton = (TextView) findViewById(R.id.linkedinButton);
        instagramButton = (TextView) findViewById(R.id.instagramButton);
        telegramButton = (TextView) findViewById(R.id.telegramButton);

        callAndSmsButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        skypeButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        vkontakteButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        viberButton.setOnClickListener(this);
        coupleButton.setOnClickListener(this);
        odnoklassnikiButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        telegramButton.setOnClickListener(this);

        menuButtonsPreviewImage = (ImageView) findViewById(R.id.menuButtonsPreviewImage);
        menuButtonsPreviewImage.setOnClickListener(this);

        // Makes the editor a square 100dp narrower than the activity width, e.g. maxWidth 1000px
        // at density 2 gives 1000 - 200 = 800px per side.
        photo.setViewSize(maxWidth - UIUtils.getPxFromDp(this, 100), maxWidth - UIUtils.getPxFromDp(this, 100));
        // The editor gets the scroll view, presumably so it can lock scrolling while the image is
        // dragged.
        photo.setScrollView(scrollView);
        photo.setOnImageChangeListener(this);

        // With no id, a new row is inserted first, and onInsertComplete then loads it, so the
        // screen is always filled from the database.
        if (!TextUtils.isEmpty(userId)) {
            loadUser();
        } else {
            insertUser(createNewUser());
        }
    }

    @Override
    protected void onPause() {
        // Writes the in-memory user synchronously before another activity comes to the front. An
        // editor started with startActivityForResult, and the reload after it, then see the
        // current menu style, photo fields and social choices. Before the first load, user is null
        // and nothing is written.
        updateUserAndWait(user);

        super.onPause();
    }

    /**
     * Gives the new row a random UUID and menu style id 4, which updateMenuButtonsResId looks up
     * in menuButtonIds. It also stores that id in userId so later queries and file names use it.
     */
    public User createNewUser() {
        User user = new User();
        user.setRandomUuid();
        user.setMenuStyleId(4);
        userId = user.getId();
        return user;
    }

    /**
     * Token 1 query matching on the id column; the result arrives in onQueryComplete. It is called
     * on first load, after insert and after a per-service editor returns OK.
     */
    public void loadUser() {
        dbHandler.startQuery(1, null, UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{userId}, null);
    }

    /**
     * Token 3 update. Its completion finishes the activity, so it serves only as the final step of
     * Save.
     */
    public void updateUser(User updateUser) {
        if (updateUser != null)
            dbHandler.startUpdate(3, null, UserDbSchema.CONTENT_URI, updateUser.toContentValues(),
                    UserDbSchema.Columns.ID + "=?", new String[]{updateUser.getId()});
    }

    /**
     * Blocking ContentResolver.update on the calling thread, used where the write has to land
     * before the method returns.
     */
    public void updateUserAndWait(User updateUser) {
        if (updateUser != null)
            getContentResolver().update(UserDbSchema.CONTENT_URI, updateUser.toContentValues(),
                    UserDbSchema.Columns.ID + "=?", new String[]{updateUser.getId()});
    }

    /**
     * Token 2 insert; onInsertComplete follows it with loadUser.
     */
    public void insertUser(User insertUser) {
        if (insertUser != null)
            dbHandler.startInsert(2, null, UserDbSchema.CONTENT_URI, insertUser.toContentValues());
    }

    /**
     * Token 4 delete of the current row. Its completion finishes the activity, and while user is
     * null the button does nothing.
     */
    public void deleteUser() {
        if (user != null)
            dbHandler.startDelete(4, null, UserDbSchema.CONTENT_URI,
                    UserDbSchema.Columns.ID + "=?", new String[]{user.getId()});

    }

    /**
     * Inner class, so its callbacks run against this activity's fields and lifecycle methods.
     */
    class DbHandler extends AsyncQueryHandler {

        public DbHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1) {
                // A user already in memory means this is a reload after a per-service editor. Only
                // the added markers are redrawn then, which leaves the typed name and the photo
                // editor as they are.
                boolean speedRefresh = user != null ? true : false;
                user = User.cursorToUser(cursor);
                if (user != null) {
                    if (speedRefresh) {
                        refreshContactTypeButtons();
                    } else {
                        refreshUI();
                    }
                } else {
                    // A missing row, for example one deleted elsewhere, closes the screen with
                    // RESULT_OK so the caller refreshes too.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            if (token == 2) {
                loadUser();
            }
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            // Only SaveAsyncTask issues updates through the handler, so finishing here ends the
            // save.
            if (token == 3) {
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            if (token == 4) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Copies the loaded user into the views. The name is set only when non-empty, so an empty
     * stored name does not clear what was typed.
     */
    public void refreshUI() {
        if (!TextUtils.isEmpty(user.getName())) {
            nameEditText.setText(user.getName());
        }

        if (!TextUtils.isEmpty(user.getFacebookId())) {
            hadFacebook = true;
        }

        if (!TextUtils.isEmpty(user.getVkontakteId())) {
            hadVkontakte = true;
        }

        // The saved crop matrix is applied before the bitmap so the editor shows the same crop as
        // before.
        if (user.isHaveImage()) {
            photo.setMatrixValues(ConvertUtils.stringToFloatArray(user.getMatrixValues()));

            // Imported contact photo bytes take priority over the stored original file.
            if (user.getImportedPhotoByteArray() != null) {
                Bitmap bitmap = BytesBitmap.getBitmap(user.getImportedPhotoByteArray());
                photo.setBitmap(bitmap);
            } else if (!TextUtils.isEmpty(user.getOriginPhotoUri())) {
                Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(user.getOriginPhotoUri()).getPath());
                // If the file can no longer be decoded, the flag is cleared rather than showing an
                // empty editor marked as having an image.
                if (bitmap != null) {
                    photo.setOldBitmap(bitmap);
                } else {
                    user.setHaveImage(false);
                }
            } else {
                user.setHaveImage(false);
            }
        }

        // stopProgress here also ends any spinner started by the photo picker.
        refreshContactTypeButtons();
        updateMenuButtonsResId();
        menuButtonsPreviewImage.setImageResource(currentMenuButtonsResId);
        stopProgress();
    }

    /**
     * For each service, the left drawable is the added marker when the matching field is set and 0
     * (none) otherwise, while the right arrow is always shown.
     */
    public void refreshContactTypeButtons() {
        callAndSmsButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getLookupKey()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        emailButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getEmail()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        skypeButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getSkypeLogin()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getFacebookId()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        vkontakteButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getVkontakteId()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        whatsappButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getWhatsAppLookupKey()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        viberButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getViberLookupKey()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        // The couple entry is a flag rather than a string, so it is checked with UIUtils.isTrue
        // instead of an emptiness test.
        coupleButton.setCompoundDrawablesWithIntrinsicBounds(UIUtils.isTrue(user.isCoupleAdded()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        odnoklassnikiButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getOdnoklassnikiId()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        twitterButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getTwitterId()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        linkedinButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getLinkedinId()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        instagramButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getInstagramNameCode()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
        telegramButton.setCompoundDrawablesWithIntrinsicBounds(!TextUtils.isEmpty(user.getTelegramLookupKey()) ? R.drawable.list_item_added : 0, 0, R.drawable.list_item_arrow, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                new SaveAsyncTask().execute();
                break;
            case R.id.importFromContactButton:
                // The selected contact replaces the whole user object, and a full refreshUI then
                // redraws the name, photo and markers from it.
                selectContactManager.startContactBook(this, user, new SelectContactManager.OnContactSelectedListener() {
                    @Override
                    public void onContactSelected(User selectedUser) {
                        user = selectedUser;
                        refreshUI();
                    }
                });
                break;
            case R.id.photoHelpButton:
                UIUtils.showSimpleToast(EditProfileActivity.this, R.string.photo_will_use_in_group_widgets, Toast.LENGTH_LONG);
                break;
            case R.id.deleteButton:
                deleteUser();
                break;
            case R.id.editPhotoButton:
                // The Facebook source is offered only in non-free builds with a positive license
                // check.
                boolean showFacebook = Config.VERSION_TYPE != Config.VersionType.FREE && preferences.getLicensed();
                selectImageManager.showSelectImageDialog(this, true, showFacebook, new SelectImageManager.OnImageCompleteListener() {
                    @Override
                    public void onStartPrepareImage() {
                        startProgress();
                    }

                    @Override
                    public void onImageComplete(Bitmap bitmap) {
                        // Any previous crop matrix is reset before the new bitmap. A null bitmap
                        // clears the layer, which makes photo.isEmpty() true so Save clears the
                        // stored photo paths.
                        photo.clearMatrix();
                        if (bitmap != null) {
                            photo.setBitmap(bitmap);
                        } else {
                            photo.clearLayer();
                        }
                        stopProgress();
                    }
                }, new SelectFriendsPhotoActivity.OnFriendSelectedListener() {
                    @Override
                    public void onFriendSelected(SocialFriend selectedSocialFriend) {
                        // Picking a friend fills the name only when it is still empty.
                        if (TextUtils.isEmpty(user.getName())) {
                            user.setName(selectedSocialFriend.getName());
                            nameEditText.setText(user.getName());
                        }
                        // At most one branch runs, chosen by the friend's network type. That
                        // network's fields are filled only when it has no id yet, so an existing
                        // entry is never replaced, and its button action id is reset to 0.
                        if (ContactType.fb.toString().equals(selectedSocialFriend.getType())
                                && TextUtils.isEmpty(user.getFacebookId())) {
                            user.setFacebookId(selectedSocialFriend.getId());
                            user.setFacebookName(selectedSocialFriend.getName());
                            user.setFacebookNameCode(selectedSocialFriend.getNickname());
                            user.setFacebookButtonActionId(0);
                        } else if (ContactType.vk.toString().equals(selectedSocialFriend.getType())
                                && TextUtils.isEmpty(user.getVkontakteId())) {
                            user.setVkontakteId(selectedSocialFriend.getId());
                            user.setVkontakteName(selectedSocialFriend.getName());
                            user.setVkontakteNameCode(selectedSocialFriend.getNickname());
                            user.setVkontakteButtonActionId(0);
                        } else if (ContactType.odkl.toString().equals(selectedSocialFriend.getType())
                                && TextUtils.isEmpty(user.getOdnoklassnikiId())) {
                            user.setOdnoklassnikiId(selectedSocialFriend.getId());
                            user.setOdnoklassnikiName(selectedSocialFriend.getName());
                            user.setOdnoklassnikiNameCode(selectedSocialFriend.getNickname());
                            user.setOdnoklassnikiButtonActionId(0);
                        } else if (ContactType.instagram.toString().equals(selectedSocialFriend.getType())
                                && TextUtils.isEmpty(user.getInstagramNameCode())) {
                            user.setInstagramId(selectedSocialFriend.getId());
                            user.setInstagramName(selectedSocialFriend.getName());
                            user.setInstagramNameCode(selectedSocialFriend.getNickname());
                            user.setInstagramProfileUrl(selectedSocialFriend.getProfileUrl());
                            user.setInstagramButtonActionId(0);
                        }
                        // Only the markers are redrawn because only the in-memory user changed.
                        refreshContactTypeButtons();
                    }
                });
                break;
            case R.id.menuButtonsPreviewImage:
                // The dialog reports its choice back through onMenuButtonsSelected.
                new MenuButtonsListDialog(EditProfileActivity.this, EditProfileActivity.this);
                break;
            // Every per-service editor uses request code 1, which onActivityResult treats as the
            // signal to reload the row. Each gets only the user id and reads the row itself, which
            // relies on the synchronous write in onPause.
            case R.id.callAndSmsButton:
                startActivityForResult(IntentUtils.getContactActivityIntent(EditProfileActivity.this, user.getId(), ContactType.call), 1);
                break;
            case R.id.emailButton:
                startActivityForResult(IntentUtils.getEmailActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.skypeButton:
                startActivityForResult(IntentUtils.getSkypeActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.facebookButton:
                startActivityForResult(IntentUtils.getFacebookActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.vkontakteButton:
                startActivityForResult(IntentUtils.getVkontakteActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.whatsappButton:
                startActivityForResult(IntentUtils.getWhatsAppActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.viberButton:
                startActivityForResult(IntentUtils.getViberActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.coupleButton:
                startActivityForResult(IntentUtils.getCoupleActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.odnoklassnikiButton:
                startActivityForResult(IntentUtils.getOdnoklassnikiActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.twitterButton:
                startActivityForResult(IntentUtils.getTwitterActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.linkedinButton:
                startActivityForResult(IntentUtils.getLinkedinActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.instagramButton:
                startActivityForResult(IntentUtils.getInstagramActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            case R.id.telegramButton:
                startActivityForResult(IntentUtils.getTelegramActivityIntent(EditProfileActivity.this, user.getId()), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the name field and renders or clears the photo files in the background, then hands the
     * user to updateUser on the main thread. The activity closes only when that update completes.
     */
    private class SaveAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            startProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                user.setName(nameEditText.getText().toString().trim());

                // New files are written only when the editor holds an image and its crop changed.
                // An unchanged image keeps its stored paths and matrix.
                if (!photo.isEmpty() && photo.isCropedBitmapChanged()) {

                    Bitmap origin = photo.getSourceBitmap();
                    // The same crop is scaled three times, to the small, middle and large sizes
                    // from BitmapProcessingManager.ImageType.
                    Bitmap small = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.small.getSizeInPx(), BitmapProcessingManager.ImageType.small.getSizeInPx());
                    Bitmap middle = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.middle.getSizeInPx(), BitmapProcessingManager.ImageType.middle.getSizeInPx());
                    Bitmap big = photo.getScaledCropedBitmap(BitmapProcessingManager.ImageType.large.getSizeInPx(), BitmapProcessingManager.ImageType.large.getSizeInPx());
                    // The circular version is built from the unscaled crop with two sizes given in
                    // dp and converted to pixels.
                    Bitmap circle = bitmapProcessingManager
                            .getCircleBitmap(photo.getCropedBitmap(), UIUtils.getPxFromDp(EditProfileActivity.this, 110), UIUtils.getPxFromDp(EditProfileActivity.this, 115));
                    // Each variant is saved under userId with its PhotoSize, so saving again for
                    // the same user writes files for the same user and size.
                    File originFile = fileProcessingManager.saveUserPhotoBitmapToFile(origin, userId, User.PhotoSize.origin);
                    File smallFile = fileProcessingManager.saveUserPhotoBitmapToFile(small, userId, User.PhotoSize.small);
                    File middleFile = fileProcessingManager.saveUserPhotoBitmapToFile(middle, userId, User.PhotoSize.middle);
                    File bigFile = fileProcessingManager.saveUserPhotoBitmapToFile(big, userId, User.PhotoSize.big);
                    File circleFile = fileProcessingManager.saveUserPhotoBitmapToFile(circle, userId, User.PhotoSize.circle);

                    // The matrix is stored so refreshUI can restore the same crop next time.
                    user.setMatrixValues(ConvertUtils.floatArrayToString(photo.getMatrixValues()));
                    // Only the path part of each file URI is stored, which matches refreshUI
                    // decoding the origin with Uri.parse(...).getPath().
                    user.setOriginPhotoUri(Uri.fromFile(originFile).getPath());
                    user.setSmallPhotoUri(Uri.fromFile(smallFile).getPath());
                    user.setMiddlePhotoUri(Uri.fromFile(middleFile).getPath());
                    user.setBigPhotoUri(Uri.fromFile(bigFile).getPath());
                    user.setCirclePhotoUri(Uri.fromFile(circleFile).getPath());
                } else if (photo.isEmpty()) {
                    user.setOriginPhotoUri(null);
                    user.setSmallPhotoUri(null);
                    user.setMiddlePhotoUri(null);
                    user.setBigPhotoUri(null);
                    user.setCirclePhotoUri(null);
                    user.setMatrixValues(null);
                }

                // Passes whether each network was linked when the screen loaded and whether it is
                // linked now.
                trackSaveDataEvent("FacebookOnProfile", hadFacebook, !TextUtils.isEmpty(user.getFacebookId()));
                trackSaveDataEvent("VkontakteOnProfile", hadVkontakte, !TextUtils.isEmpty(user.getVkontakteId()));
            } catch (Exception e) {
                L.e(TAG, "Error update user");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the background work. Its token 3 completion sets
            // RESULT_OK and finishes.
            updateUser(user);
        }
    }

    public void trackSaveDataEvent(String actionPostfix, boolean hadBeforeClick, boolean isActivated) {
    }

    /**
     * The spinner replaces the save button while work runs, and stopProgress reverses this.
     */
    public void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
    }

    public void stopProgress() {
        progressBar.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from a per-service editor reloads the row, which takes the
        // speedRefresh path in onQueryComplete. Every other result, including a cancelled editor,
        // is passed to both pickers, each of which handles its own request codes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadUser();
        } else {
            selectImageManager.onActivityResult(requestCode, resultCode, data);
            selectContactManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMenuButtonsSelected(int buttonsId) {
        // Only the in-memory user changes here. It is written on Save or on the next onPause.
        user.setMenuStyleId(buttonsId);
        refreshMenuButtonsPreview();
    }

    public void refreshMenuButtonsPreview() {
        updateMenuButtonsResId();
        menuButtonsPreviewImage.setImageResource(currentMenuButtonsResId);
    }

    /**
     * Maps the menu style id to a preview drawable through two resource arrays read side by side:
     * when menuButtonIds[i] equals the style id, menuButtonPreviews[i] is used. For example, style
     * id 4 at index 2 selects the third preview.
     */
    public void updateMenuButtonsResId() {
        TypedArray ta = getResources().obtainTypedArray(R.array.menuButtonPreviews);
        TypedArray ids = getResources().obtainTypedArray(R.array.menuButtonIds);
        // The loop stops at the first match. With no match, the previous value is kept, which is 0
        // at first.
        for (int i = 0; i < ta.length(); i++) {
            if (ids.getInt(i, 0) == user.getMenuStyleId()) {
                currentMenuButtonsResId = ta.getResourceId(i, 0);
                break;
            }
        }
        // Both arrays are recycled because obtainTypedArray hands out pooled objects.
        ta.recycle();
        ids.recycle();
    }

    @Override
    public void onImageChange() {
    }
}
