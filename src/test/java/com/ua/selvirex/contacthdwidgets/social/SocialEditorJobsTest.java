/*
 * Drives the Facebook, VK, Odnoklassniki and Twitter editor screens and the friend-photo picker
 * under Robolectric, answering each sign-in request by feeding a result straight back to the
 * activity that started it. A test opens a screen with open, clicks a button, and then calls
 * signIn, which checks that SignInActivity was started with the expected request code before it
 * delivers RESULT_OK or RESULT_CANCELED. Work that finishes later is waited on with await, which
 * keeps idling TestSupport and the main looper until a condition holds. save and stored read back
 * the row for user u1, so every test depends on the row inserted in setUp.
 */
package com.ua.selvirex.contacthdwidgets.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;
import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.activity.EditFacebookActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditOdnoklassnikiActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditProfileActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditTwitterActivity;
import com.ua.selvirex.contacthdwidgets.activity.EditVkontakteActivity;
import com.ua.selvirex.contacthdwidgets.activity.SelectFriendsPhotoActivity;
import com.ua.selvirex.contacthdwidgets.adapter.SelectFriendAdapter;
import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.stubs.SignInActivity;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;
import com.ua.selvirex.contacthdwidgets.stubs.StubServer;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 28–31 (social editors) and the VK / Odnoklassniki paths of job 20 (friend photo), through
 * the app's screens with the sign-in stand-ins and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialEditorJobsTest {

    /**
     * Used by all helpers for strings, the content resolver and the connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The active network captured on the first setOnline call, so that going back online restores
     * that same object after it was replaced with null.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        // Runs before license() and the user insert, so the state set up below is not wiped by it.
        TestSupport.reset();
        TestSupport.license();
        User user = new User();
        user.setId("u1");
        // Every intent, and the stored() query, uses this id "u1".
        app.getContentResolver().insert(UserDbSchema.CONTENT_URI, user.toContentValues());
        server = StubServer.start(0).pointAddressesHere();
    }

    /** Picasso's singleton keeps its dispatcher threads and this test's context: both go. */
    @After
    public void tearDown() throws Exception {
        server.stop();
        // Reads the private static field by reflection so the next test does not reuse an instance
        // bound to this test's context.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        Picasso used = (Picasso) picasso.get(null);
        // The field is cleared before shutdown; used stays null when no Picasso instance was
        // created during the test.
        picasso.set(null, null);
        if (used != null) used.shutdown();
        TestSupport.reset();
    }

    @Test
    public void job28_facebookSignsInFindsFriendByNicknameAndSaves() throws Exception {
        EditFacebookActivity editor = open(EditFacebookActivity.class, IntentUtils.getFacebookActivityIntent(app, "u1"));
        TextView name = editor.findViewById(R.id.currentFacebookName);
        // Clicking search starts SignInActivity, and signIn then answers that request with request
        // code 64206.
        search(editor, "ivan.petrenko");
        signIn(editor, 64206);
        // The name view only appears once the lookup completes, so the test polls rather than
        // asserting at once.
        await(() -> name.isShown());
        assertEquals("Ivan Petrenko", name.getText().toString());

        ((RadioGroup) editor.findViewById(R.id.facebookRadioGroup)).check(R.id.facebookRadio2);
        User saved = save(editor);
        assertEquals("100002", saved.getFacebookId());
        assertEquals("Ivan Petrenko", saved.getFacebookName());
        assertEquals(Integer.valueOf(2), saved.getFacebookButtonActionId());
    }

    @Test
    public void job28_facebookReportsEmptyOfflineAndUnknownNickname() throws Exception {
        EditFacebookActivity editor = open(EditFacebookActivity.class, IntentUtils.getFacebookActivityIntent(app, "u1"));
        // A blank nickname gets the enter_nickname_or_id toast.
        search(editor, "  ");
        assertEquals(app.getString(R.string.enter_nickname_or_id), ShadowToast.getTextOfLatestToast());
        // Going offline before the search makes the editor show no_internet_connection, and no
        // sign-in activity is started.
        setOnline(false);
        search(editor, "ivan.petrenko");
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // After going back online, an unknown nickname still passes through sign-in and ends in
        // the user_not_found toast, with nothing shown and nothing stored.
        setOnline(true);
        search(editor, "nobody.here");
        signIn(editor, 64206);
        String notFound = app.getString(R.string.user_not_found);
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.findViewById(R.id.currentFacebookLayout).isShown());
        assertNull(stored().getFacebookId());
    }

    @Test
    public void job29_vkSignsInListsFriendsAndSavesPick() throws Exception {
        EditVkontakteActivity editor = open(EditVkontakteActivity.class, IntentUtils.getVkontakteActivityIntent(app, "u1"));
        // The names must appear in exactly this order in the friend dialog, and the first one is
        // picked.
        pickFriend(editor, R.id.selectVkontakteButton, 10485,
                "Andriy Koval", "Olga Sydorenko", "Taras Hnatiuk");
        User saved = save(editor);
        assertEquals("2002", saved.getVkontakteId());
        assertEquals("Andriy Koval", saved.getVkontakteName());
        assertEquals("andy", saved.getVkontakteNameCode());
    }

    @Test
    public void job30_odnoklassnikiSignsInListsFriendsAndSavesPick() throws Exception {
        EditOdnoklassnikiActivity editor = open(EditOdnoklassnikiActivity.class, IntentUtils.getOdnoklassnikiActivityIntent(app, "u1"));
        pickFriend(editor, R.id.selectButton, 22890, "Dmytro Lysenko", "Natalia Kravets");
        User saved = save(editor);
        assertEquals("3002", saved.getOdnoklassnikiId());
        assertEquals("Dmytro Lysenko", saved.getOdnoklassnikiName());
        // Signing in also stores the Odnoklassniki access token under the "odkl" key.
        assertEquals("ok-token-3001", Preferences.getInstance().getAccessToken("odkl"));
    }

    @Test
    public void job31_twitterSignsInListsFriendsAndSavesPick() throws Exception {
        EditTwitterActivity editor = open(EditTwitterActivity.class, IntentUtils.getTwitterActivityIntent(app, "u1"));
        pickFriend(editor, R.id.selectButton, 140, "Bohdan Savchuk", "Yulia Tkachenko");
        User saved = save(editor);
        assertEquals("4002", saved.getTwitterId());
        assertEquals("Bohdan Savchuk", saved.getTwitterName());
        assertEquals("bohdan_s", saved.getTwitterNameCode());
    }

    @Test
    public void jobs29to31_friendRowTakenForFriendWithoutPhotoKeepsPlaceholder() throws Exception {
        String photo = StubData.photoUrl("photos/friend1.png");
        // Friend "1" has every photo URL set, while friend "2" has none.
        ArrayList<SocialFriend> friends = new ArrayList<>(List.of(new SocialFriend("1", "vk", "A", "a", photo, photo, photo, null, null),
                new SocialFriend("2", "vk", "B", "b", null, null, null, null, null)));
        // A bare activity is enough as the adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectFriendAdapter adapter = new SelectFriendAdapter(activity, friends);
        ListView list = new ListView(activity);
        // The row built for position 0 is passed back as convertView for position 1, so the photo
        // load started for friend 1 must not end up in the row that now shows friend 2.
        ImageView recycled = adapter.getView(1, adapter.getView(0, null, list), list).findViewById(R.id.photo);
        ImageView loaded = adapter.getView(0, null, list).findViewById(R.id.photo);
        // A fresh row for friend 1 is used to tell when its photo has finished loading; only after
        // that is the recycled row checked for the no_photo placeholder.
        await(() -> shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.no_photo);
        assertEquals(R.drawable.no_photo, shadowOf(recycled.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jobs29to31_offlineSelectShowsToastAndStartsNoSignIn() {
        // Connectivity is cut before the editors open, so each select click meets the offline
        // state.
        setOnline(false);
        Activity[] editors = {
                open(EditVkontakteActivity.class, IntentUtils.getVkontakteActivityIntent(app, "u1")),
                open(EditOdnoklassnikiActivity.class, IntentUtils.getOdnoklassnikiActivityIntent(app, "u1")),
                open(EditTwitterActivity.class, IntentUtils.getTwitterActivityIntent(app, "u1"))};
        // The VK editor has its own button id, while the other two share selectButton.
        int[] buttons = {R.id.selectVkontakteButton, R.id.selectButton, R.id.selectButton};
        for (int i = 0; i < editors.length; i++) {
            // The toast is reset for each editor so a toast from the previous iteration cannot
            // satisfy the assertion.
            ShadowToast.reset();
            editors[i].findViewById(buttons[i]).performClick();
            assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editors[i]).getNextStartedActivityForResult());
        }
    }

    @Test
    public void jobs28to31_cancelledSignInStopsProgress() {
        Activity[] editors = {
                open(EditFacebookActivity.class, IntentUtils.getFacebookActivityIntent(app, "u1")),
                open(EditVkontakteActivity.class, IntentUtils.getVkontakteActivityIntent(app, "u1")),
                open(EditTwitterActivity.class, IntentUtils.getTwitterActivityIntent(app, "u1"))};
        int[] buttons = {R.id.searchFriendButton, R.id.selectVkontakteButton, R.id.selectButton};
        // The request codes line up index by index with editors and buttons.
        int[] requestCodes = {64206, 10485, 140};
        ((EditText) editors[0].findViewById(R.id.nicknameEditText)).setText("ivan.petrenko");
        for (int i = 0; i < editors.length; i++) {
            editors[i].findViewById(buttons[i]).performClick();
            // While sign-in is pending, the save button is hidden.
            assertFalse(editors[i].findViewById(R.id.saveButton).isShown());
            signIn(editors[i], requestCodes[i], Activity.RESULT_CANCELED);
            TestSupport.idle();
            // After the cancelled result, save is shown again, the progress bar is gone and no
            // dialog is left open.
            assertTrue(editors[i].findViewById(R.id.saveButton).isShown());
            assertFalse(editors[i].findViewById(R.id.progressBar).isShown());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void job20_profilePhotoFromVkFriendFillsProfile() throws Exception {
        // The controller is kept so the activity can be paused later.
        ActivityController<EditProfileActivity> controller =
                Robolectric.buildActivity(EditProfileActivity.class, IntentUtils.getEditProfileIntent(app, "u1")).setup();
        TestSupport.idle();
        EditProfileActivity profile = controller.get();
        // When unlicensed, the photo dialog hides the VK and Odnoklassniki buttons; calling
        // license() again brings them back.
        Preferences.getInstance().setLicensed(false);
        profile.findViewById(R.id.editPhotoButton).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.vkontakteButton).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.odnoklassnikiButton).getVisibility());
        // Dismissing the dialog makes sure the next getLatestDialog returns the newly opened one.
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.license();
        profile.findViewById(R.id.editPhotoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vkontakteButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // Tapping the VK button starts the picker with request code 105.
        assertEquals(105, pick.requestCode);

        // VK sign-in uses code 10485 and returns the three friends also listed in job 29.
        SelectFriendsPhotoActivity picker = pickPhoto(pick.intent, 10485, 3);
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(new File(result.getStringExtra("file_path")).isFile());

        // The picker's result is fed back into the profile screen, which then fills in the name
        // asynchronously.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, result);
        await(() -> "Andriy Koval".equals(((EditText) profile.findViewById(R.id.nameEditText)).getText().toString()));
        // The row is read only after pause(); the assertions below expect the VK id and action 0
        // to be stored by then.
        controller.pause();
        User saved = stored();
        assertEquals("2002", saved.getVkontakteId());
        assertEquals(Integer.valueOf(0), saved.getVkontakteButtonActionId());
    }

    @Test
    public void job20_photoFromOdnoklassnikiFriendReturnsFile() throws Exception {
        Intent intent = new Intent(app, SelectFriendsPhotoActivity.class)
                .putExtra("social_type", com.ua.selvirex.contacthdwidgets.enums.ContactType.odkl);
        SelectFriendsPhotoActivity picker = pickPhoto(intent, 22890, 2);
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(new File(result.getStringExtra("file_path")).isFile());
        assertEquals("3002", ((SocialFriend) result.getSerializableExtra("user")).getId());
    }

    @Test
    public void job20_emptyOdnoklassnikiFriendListEndsLoading() {
        // The shared array is emptied in place so that the same object is changed, and all keeps a
        // deep copy of its contents.
        JsonArray friends = (JsonArray) StubData.friends("odnoklassniki"), all = friends.deepCopy();
        while (friends.size() > 0) friends.remove(0);
        try {
            SelectFriendsPhotoActivity picker = open(SelectFriendsPhotoActivity.class, new Intent(app, SelectFriendsPhotoActivity.class)
                    .putExtra("social_type", com.ua.selvirex.contacthdwidgets.enums.ContactType.odkl));
            signIn(picker, 22890);
            // Runs at most twenty main-looper tasks one at a time; once they have run, the
            // progress bar must be hidden even though no friends came back.
            for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
            assertFalse(picker.findViewById(R.id.progressBar).isShown());
        } finally {
            // Put back in finally, so later tests see the full list even when an assertion above
            // fails.
            friends.addAll(all);
        }
    }

    /** Signs in from the photo picker, checks the friend grid, then picks the first friend. */
    private SelectFriendsPhotoActivity pickPhoto(Intent intent, int requestCode, int expectedFriends) throws Exception {
        SelectFriendsPhotoActivity picker = open(SelectFriendsPhotoActivity.class, intent);
        signIn(picker, requestCode);
        GridView grid = picker.findViewById(R.id.gridview);
        // The grid fills in asynchronously; its count must match the expected number of friends
        // before a friend is picked.
        await(() -> grid.getAdapter().getCount() == expectedFriends);
        grid.performItemClick(null, 0, 0);
        System.gc();
        // Picking a friend finishes the picker with RESULT_OK once its photo file has been
        // written.
        await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return picker;
    }

    private void pickFriend(Activity editor, int selectButton, int requestCode, String... names) throws Exception {
        editor.findViewById(selectButton).performClick();
        signIn(editor, requestCode);
        // The friend dialog opens only after sign-in completes and the list has loaded.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((SocialFriend) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(java.util.Arrays.asList(names), shown);
        list.performItemClick(null, 0, 0);
        // Tapping a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    private User save(Activity editor) {
        editor.findViewById(R.id.saveButton).performClick();
        // Idling lets the save finish before the result code and the stored row are checked.
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        return stored();
    }

    private void search(EditFacebookActivity editor, String nickname) {
        ((EditText) editor.findViewById(R.id.nicknameEditText)).setText(nickname);
        editor.findViewById(R.id.searchFriendButton).performClick();
    }

    private void signIn(Activity activity, int requestCode) {
        signIn(activity, requestCode, Activity.RESULT_OK);
    }

    private void signIn(Activity activity, int requestCode, int resultCode) {
        // getNextStartedActivityForResult consumes the intent, so each call checks the next
        // sign-in that was started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The result is sent with no data intent.
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and the idle call then
        // flushes the work started during startup.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call records the real network; passing null afterwards makes
        // getActiveNetworkInfo report no connection.
        if (network == null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    private User stored() {
        return User.cursorToUser(app.getContentResolver().query(UserDbSchema.CONTENT_URI, UserDbSchema.Query.PROJECTION,
                UserDbSchema.Columns.ID + "=?", new String[]{"u1"}, null));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each idling TestSupport, moving the main looper 50 ms ahead and
        // sleeping 10 ms of real time, which caps the wait at about 5 s real and 25 s of looper
        // time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            TestSupport.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // If the condition is still false after the last round, this assertion fails the test.
        assertTrue(done.getAsBoolean());
    }
}
