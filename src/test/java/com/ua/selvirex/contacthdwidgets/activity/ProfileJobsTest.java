/*
 * Drives the profile editor and the group import screen against the fake contacts provider, with
 * AsyncTask work run inline. The tests act as the user through clicks and list taps. They stand in
 * for other apps by delivering results to the requests the screens started, and then read the
 * stored profiles back through PhoneContacts. Saving happens either through the save button or by
 * pausing the activity controller. Each user step is followed by draining the main looper, so
 * loads and writes have finished before anything is asserted. The helpers below open screens, tap
 * dialog list rows, produce picture files and check photo-source requests.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.dialog.AccessInPaidVersionDialog;
import com.ua.selvirex.contacthdwidgets.utils.FileProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.views.ImageEditorView;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Jobs 18-21 and 35: profiles made, filled from a phone contact, given a photo and a menu style,
 * and imported in bulk.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Application app = TestSupport.app();

    @Before
    public void setUp() {
        TestSupport.reset();
        PhoneContacts.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        PhoneContacts.cleanUp();
    }

    private ActivityController<EditProfileActivity> openProfile(String userId) {
        // setup() takes the activity through create, start and resume; the idle call then lets the
        // profile load from the database before the caller looks at any field.
        ActivityController<EditProfileActivity> controller = Robolectric.buildActivity(EditProfileActivity.class,
                IntentUtils.getEditProfileIntent(app, userId)).setup();
        TestSupport.idle();
        return controller;
    }

    private static ListView list(Dialog dialog) {
        // The import dialog and the menu-style dialog both show their choices in a list with this
        // id.
        return dialog.findViewById(R.id.list);
    }

    private static void tap(ListView list, int position) {
        // Builds the row view fresh and passes the position as both position and id, which
        // triggers the list's item-click listener just as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void job18_newProfileIsStoredAtOnceReloadsChannelTicksAndSavesTrimmedName() {
        // A null id makes the editor store a new profile at once, so exactly one profile with menu
        // style 4 exists before anything is saved.
        EditProfileActivity editor = openProfile(null).get();
        List<User> users = PhoneContacts.readUsers();
        assertEquals(1, users.size());
        assertEquals(4, (int) users.get(0).getMenuStyleId());
        String id = users.get(0).getId();

        ((EditText) editor.findViewById(R.id.nameEditText)).setText("  Ann  ");
        editor.findViewById(R.id.skypeButton).performClick();
        ShadowActivity.IntentForResult skype = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditSkypeActivity.class.getName(), skype.intent.getComponent().getClassName());
        assertEquals(id, skype.intent.getStringExtra("user_id"));
        TextView skypeRow = editor.findViewById(R.id.skypeButton);
        // A null left compound drawable means the channel row shows no tick yet.
        assertNull(skypeRow.getCompoundDrawables()[0]);
        User withSkype = new User();
        withSkype.setSkypeLogin("ann.skype");
        // Plays the part of the channel screen by writing the login straight into the database.
        // The tick can then only appear if the editor reloads the profile when the result returns.
        app.getContentResolver().update(UserDbSchema.CONTENT_URI,
                withSkype.toContentValueForSkype(), "id=?", new String[]{id});
        // The result carries no data, so the editor has to read the login from the database.
        shadowOf(editor).receiveResult(skype.intent, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertNotNull(skypeRow.getCompoundDrawables()[0]);

        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        // Saving sets RESULT_OK and finishes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        User saved = PhoneContacts.readUser(id);
        assertEquals("Ann", saved.getName());
        assertEquals("ann.skype", saved.getSkypeLogin());
    }

    @Test
    public void job18_deleteRemovesTheProfileAndAnUnknownIdClosesTheScreen() {
        User user = new User();
        user.setName("Bob");
        String id = PhoneContacts.addUser(user);
        EditProfileActivity editor = openProfile(id).get();
        assertEquals("Bob", ((EditText) editor.findViewById(R.id.nameEditText)).getText().toString());
        editor.findViewById(R.id.deleteButton).performClick();
        TestSupport.idle();
        assertTrue(editor.isFinishing());
        // readUser gives null once the profile row is gone.
        assertNull(PhoneContacts.readUser(id));

        // Reopening a deleted id closes the screen at once and does not create a profile in its
        // place, as the empty list on the next line shows.
        assertTrue(openProfile(id).get().isFinishing());
        assertTrue(PhoneContacts.readUsers().isEmpty());
    }

    @Test
    public void job19_licensedImportMergesTheTickedContactData() {
        TestSupport.license();
        String id = PhoneContacts.addUser(new User());
        ActivityController<EditProfileActivity> controller = openProfile(id);
        EditProfileActivity editor = controller.get();
        editor.findViewById(R.id.importFromContactButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Contact import requests use code 201.
        assertEquals(201, request.requestCode);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, PhoneContacts.picked(0));
        TestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = list(dialog);
        // Nine import items are offered for the first phone contact when licensed. Only the first
        // four are ticked, so the untouched messenger login is saved as null.
        assertEquals(9, items.getAdapter().getCount());
        for (int position : new int[]{0, 1, 2, 3}) tap(items, position);
        assertTrue(((CheckBox) items.getAdapter().getView(2, null, items).findViewById(R.id.checkBox)).isChecked());
        dialog.findViewById(R.id.okButton).performClick();
        // Pressing OK fills the editor's fields and photo right away, before anything is stored.
        assertEquals("Ann Lee", ((EditText) editor.findViewById(R.id.nameEditText)).getText().toString());
        assertFalse(((ImageEditorView) editor.findViewById(R.id.imageEditorView)).isEmpty());

        // Pausing alone stores the merged data, without pressing save; the stored values include
        // the call and email action ids.
        controller.pause();
        User saved = PhoneContacts.readUser(id);
        assertEquals("Ann Lee", saved.getName());
        assertEquals("ann", saved.getLookupKey());
        assertEquals(PhoneContacts.ANN_PHONES[0], saved.getPhoneNumber());
        assertEquals(3, (int) saved.getCallButtonActionId());
        assertEquals(PhoneContacts.ANN_EMAILS[0], saved.getEmail());
        assertEquals(1, (int) saved.getEmailButtonActionId());
        assertNull(saved.getSkypeLogin());
    }

    @Test
    public void job19_withoutLicenceEveryItemIsLockedAndWithoutPickerAToast() {
        String id = PhoneContacts.addUser(new User());
        ActivityController<EditProfileActivity> controller = openProfile(id);
        EditProfileActivity editor = controller.get();
        editor.findViewById(R.id.importFromContactButton).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, PhoneContacts.picked(1));
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = list(dialog);
        // Without a licence, the second contact offers two items, and tapping one opens the
        // paid-version dialog instead of ticking it. OK then imports nothing, so the stored name
        // stays null.
        assertEquals(2, items.getAdapter().getCount());
        tap(items, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccessInPaidVersionDialog);
        dialog.findViewById(R.id.okButton).performClick();
        controller.pause();
        assertNull(PhoneContacts.readUser(id).getName());

        // Only the pick-by-contacts-uri intent loses its picker. The editor then shows a not-found
        // toast instead of starting an activity, which shows that this is the intent it uses.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), "com.android.contacts");
        editor.findViewById(R.id.importFromContactButton).performClick();
        assertEquals(app.getString(R.string.toast_application_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Writes a one-colour picture and hands back its content uri. */
    private Uri picture(String name, int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = FileProcessingManager.getInstance().saveBitmapToFile(bitmap, name, FileProcessingManager.FileType.IMAGE);
        // The file is exposed through the app's FileProvider authority, so the editor receives a
        // content uri just as it would from another app.
        return FileProvider.getUriForFile(app, "com.ua.selvirex.contacthdwidgetspaid.provider", file);
    }

    /**
     * Opens the photo-source dialog, taps the given source and returns the request it started,
     * after checking its request code.
     */
    private ShadowActivity.IntentForResult choosePhotoSource(Activity editor, int source, int requestCode) {
        editor.findViewById(R.id.editPhotoButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(source).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job20_photoFromCameraThenGalleryIsSavedAsPhotoFiles() {
        String id = PhoneContacts.addUser(new User());
        EditProfileActivity editor = openProfile(id).get();
        ImageEditorView photo = editor.findViewById(R.id.imageEditorView);

        // The camera uses request code 102 and the gallery uses 101.
        ShadowActivity.IntentForResult camera = choosePhotoSource(editor, R.id.camera, 102);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ua.selvirex.contacthdwidgetspaid.provider", output.getAuthority());
        Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // The test does the camera's work: it writes the picture to the temp file the editor
        // handed out. The uri check proves this file is the one behind the camera's output uri.
        File target = FileProcessingManager.getInstance().getTempFile(FileProcessingManager.FileType.IMAGE, "TempImage", true);
        assertEquals(output, FileProvider.getUriForFile(app, output.getAuthority(), target));
        FileProcessingManager.getInstance().saveBitmapToFile(shot, target.getName(), FileProcessingManager.FileType.IMAGE);
        // The camera returns an empty intent, so the editor has to read its own output file.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
        assertEquals(Color.BLUE, photo.getSourceBitmap().getPixel(10, 10));

        ShadowActivity.IntentForResult lost = choosePhotoSource(editor, R.id.gallery, 101);
        // A file uri to a missing file leaves the editor empty, which shows that a failed load
        // clears the earlier blue photo rather than keeping it.
        shadowOf(editor).receiveResult(lost.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "lost.png"))));
        TestSupport.idle();
        assertTrue(photo.isEmpty());

        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Uri media = Uri.fromFile(FileProcessingManager.getInstance().saveBitmapToFile(red, "media.png", FileProcessingManager.FileType.IMAGE));
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Images.ImageColumns.DATA));
        row.setResults(new Object[][]{{media.getPath()}});
        // A file uri whose query returns a cursor with the MediaStore DATA column. The editor
        // loads the image from the path in that column.
        shadowOf(editor.getContentResolver()).setCursor(media, row);
        ShadowActivity.IntentForResult fromMedia = choosePhotoSource(editor, R.id.gallery, 101);
        shadowOf(editor).receiveResult(fromMedia.intent, Activity.RESULT_OK, new Intent().setData(media));
        TestSupport.idle();
        assertEquals(Color.RED, photo.getSourceBitmap().getPixel(10, 10));

        ShadowActivity.IntentForResult gallery = choosePhotoSource(editor, R.id.gallery, 101);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture("picked.png", Color.GREEN)));
        TestSupport.idle();
        assertEquals(Color.GREEN, photo.getSourceBitmap().getPixel(10, 10));

        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        User saved = PhoneContacts.readUser(id);
        // A single save writes five photo files (origin, small, middle, big and circle) and stores
        // the crop matrix values.
        for (String path : new String[]{saved.getOriginPhotoUri(), saved.getSmallPhotoUri(), saved.getMiddlePhotoUri(),
                saved.getBigPhotoUri(), saved.getCirclePhotoUri()}) {
            assertTrue(path, new File(path).isFile());
        }
        assertNotNull(saved.getMatrixValues());

        // Reopening loads the saved photo. Saving again without changes keeps the same circle
        // photo path.
        EditProfileActivity reopened = openProfile(id).get();
        assertFalse(((ImageEditorView) reopened.findViewById(R.id.imageEditorView)).isEmpty());
        reopened.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        assertEquals(saved.getCirclePhotoUri(), PhoneContacts.readUser(id).getCirclePhotoUri());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job20_cameraPhotoIsTurnedByItsExifOrientation() throws IOException {
        EditProfileActivity editor = openProfile(PhoneContacts.addUser(new User())).get();
        ShadowActivity.IntentForResult camera = choosePhotoSource(editor, R.id.camera, 102);
        File target = FileProcessingManager.getInstance().getTempFile(FileProcessingManager.FileType.IMAGE, "TempImage", true);
        try (FileOutputStream out = new FileOutputStream(target)) {
            // The JPEG is 300 wide and 200 high before the EXIF orientation tag is set to 270
            // degrees.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(target.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
        Bitmap shot = ((ImageEditorView) editor.findViewById(R.id.imageEditorView)).getSourceBitmap();
        // Turning the picture by 270 degrees swaps its sides, so the editor's source bitmap is 200
        // wide and 300 high.
        assertEquals(200, shot.getWidth());
        assertEquals(300, shot.getHeight());
    }

    @Test
    public void job21_paidMenuStyleOpensStoreUntilLicensedThenIsStoredWhenTheScreenPauses() {
        String id = PhoneContacts.addUser(new User());
        ActivityController<EditProfileActivity> controller = openProfile(id);
        controller.get().findViewById(R.id.menuButtonsPreviewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a licence, the style at position 1 opens the store link and leaves the dialog
        // open.
        tap(list(dialog), 1);
        assertTrue(dialog.isShowing());
        assertEquals(Config.MARKET_LINK_PAID, shadowOf(controller.get()).getNextStartedActivity().getDataString());

        TestSupport.license();
        // With a licence, the same tap closes the dialog. Style id 2 is stored only when the
        // controller pauses.
        tap(list(dialog), 1);
        assertFalse(dialog.isShowing());
        controller.pause();
        assertEquals(2, (int) PhoneContacts.readUser(id).getMenuStyleId());
    }

    private GroupImportContactActivity openImport() {
        GroupImportContactActivity activity = Robolectric.buildActivity(GroupImportContactActivity.class,
                IntentUtils.getGroupImportIntent(app)).setup().get();
        TestSupport.idle();
        return activity;
    }

    private void finishImport(Activity activity) {
        activity.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();
        // Advances the clock by one second, so delayed work after the import finishes and the
        // activity can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job35_importsEachSelectedContactOnceWithPhotoFiles() {
        TestSupport.license();
        GroupImportContactActivity activity = openImport();
        ListView contacts = activity.findViewById(R.id.list);
        assertEquals(3, contacts.getAdapter().getCount());
        tap(contacts, 0);
        tap(contacts, 1);
        finishImport(activity);

        List<User> users = PhoneContacts.readUsers();
        // Two profiles are imported, and the name sort puts the first phone contact first. It gets
        // menu style 4, its first email, its messenger login and a circle photo file.
        assertEquals(2, users.size());
        User ann = users.get(0);
        assertEquals("Ann Lee", ann.getName());
        assertEquals(4, (int) ann.getMenuStyleId());
        assertEquals(PhoneContacts.ANN_EMAILS[0], ann.getEmail());
        assertEquals("ann.skype", ann.getSkypeLogin());
        assertTrue(new File(ann.getCirclePhotoUri()).isFile());
        assertEquals("Bob Stone", users.get(1).getName());
        assertEquals("bob", users.get(1).getLookupKey());
    }

    @Test
    public void job35_groupsFilterContactsEmptySelectionToastsAndUnlicensedImportKeepsOnlyPhone() {
        GroupImportContactActivity activity = openImport();
        Spinner groups = activity.findViewById(R.id.groupsSpinner);
        // The spinner has three entries, with the group title at position 2. Choosing position 1
        // narrows the list to a single contact.
        assertEquals(3, groups.getCount());
        assertEquals("Family", groups.getItemAtPosition(2));
        groups.setSelection(1);
        TestSupport.idle();
        ListView contacts = activity.findViewById(R.id.list);
        assertEquals(1, contacts.getAdapter().getCount());

        activity.findViewById(R.id.saveButton).performClick();
        // Saving with nothing ticked shows a toast and does not finish the screen.
        assertEquals(app.getString(R.string.toast_choose_contact), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.selectAllCheckBox)).setChecked(true);
        finishImport(activity);

        // Without a licence, import keeps the lookup key but drops the email and messenger fields,
        // and the email action id is stored as -1.
        User ann = PhoneContacts.readUsers().get(0);
        assertEquals("ann", ann.getLookupKey());
        assertNull(ann.getEmail());
        assertNull(ann.getSkypeLogin());
        assertNull(ann.getTelegramLookupKey());
        assertEquals(-1, (int) ann.getEmailButtonActionId());
    }
}
