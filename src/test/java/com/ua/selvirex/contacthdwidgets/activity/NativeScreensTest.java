/*
 * Drives real activities and widgets with native graphics against the fake contacts provider
 * installed before each test. Every test reads back what was actually drawn and writes a
 * screenshot under a fixed name. Some checks sample pixel colours: a picked photo in three places,
 * or letters cut out of an icon. Others check layout geometry, such as labels on a single line and
 * no two quick-menu buttons overlapping. AsyncTask work runs inline, and the tests drain the main
 * looper after each user action so loaded data is on screen before it is checked.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.TestSupport;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.utils.FileProcessingManager;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgets.widgetfolder.FolderWidgetPrivider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget2x2Provider;
import com.ua.selvirex.contacthdwidgets.widgetsingle.Widget4x1Provider;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/**
 * The screens as the README's run draws them, with native graphics: a profile photo in a widget,
 * the quick menu and the folder popup, the quick menu's ring of every channel, and the SMS button in
 * the call-and-SMS number list and the editor's message types. Each screen is saved to
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeScreensTest {

    /**
     * The application under test, taken once for each test instance; it is used for intents,
     * resources and shadow lookups.
     */
    private final Application app = TestSupport.app();

    @Before
    public void setUp() {
        TestSupport.reset();
        // Registers the fake contacts provider and the contact picker, because the screens below
        // query contacts.
        PhoneContacts.install();
        // AsyncTask background work now runs at once on the calling thread instead of in a pool,
        // so database and file loading finish in a fixed order during the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Resets singletons and FileProvider's per-authority cache, so the next test class starts
        // without stale file roots.
        PhoneContacts.cleanUp();
    }

    @Test
    public void photoChosenInProfileEditorShowsInWidgetQuickMenuAndFolderPopup() throws IOException {
        User ann = new User();
        ann.setName("Ann");
        // Stores the profile through the app's own content provider; addUser assigns a random UUID
        // first when the profile has none.
        String id = PhoneContacts.addUser(ann);
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, IntentUtils.getEditProfileIntent(app, id)).setup().get();
        TestSupport.idle();
        editor.findViewById(R.id.editPhotoButton).performClick();
        // The edit-photo button opens a source dialog, and choosing the gallery starts an activity
        // for result, which is read back below.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        // The picked image is a 300x200 green bitmap saved in the app's image folder. It is then
        // exposed through the app's FileProvider authority, so the editor receives a content uri
        // just as it would from a gallery app.
        File file = FileProcessingManager.getInstance().saveBitmapToFile(picked, "picked.png", FileProcessingManager.FileType.IMAGE);
        Intent result = new Intent().setData(FileProvider.getUriForFile(app, "com.ua.selvirex.contacthdwidgetspaid.provider", file));
        // Delivers the gallery result as if the user had picked this image, using the same request
        // intent the editor started.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        TestSupport.idle();
        // Saving writes the photo files that the widget, the quick menu and the popup read from
        // later, so it must come before any of them is built.
        editor.findViewById(R.id.saveButton).performClick();
        TestSupport.idle();

        // view() returns the layout that Robolectric inflated from the RemoteViews last set for
        // this widget id.
        View widget = view(ScreensTest.addWidget(Widget2x2Provider.class, id));
        // A green centre pixel proves the widget shows the picked photo rather than a placeholder.
        assertGreen(widget.findViewById(R.id.photo));
        TestSupport.screenshot(widget, "widget_2x2_photo");

        int folderId = TestSupport.bindWidget(FolderWidgetPrivider.class);
        // The quick menu is opened for a folder widget id together with the profile id, just as a
        // tap inside the folder would open it.
        Activity menu = Robolectric.buildActivity(MainActivity.class, IntentUtils.getMainActivityIntent(app, folderId, id)).setup().get();
        assertGreen(menu.findViewById(R.id.photo));
        TestSupport.screenshot(menu.getWindow().getDecorView(), "quick_menu_photo");

        // performClick returns true only when a click listener is attached, so this also proves
        // the folder widget has a pending intent wired to its root.
        assertTrue(view(ScreensTest.addWidget(FolderWidgetPrivider.class, id)).findViewById(R.id.widget).performClick());
        // Creating the redirect activity is enough for it to start the photo list, which the next
        // line reads from the application's started-activity queue.
        Robolectric.buildActivity(RedirectActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Robolectric.buildActivity(UsersPhotoListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.idle();
        // Advances the main looper clock by 20 ms, so tasks posted with a short delay run before
        // the popup window is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.gridView);
        // Renders the first grid cell from scratch with a null convertView, so the check sees the
        // adapter's own binding of the photo.
        assertGreen(grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo));
        TestSupport.screenshot(popup.getRootView(), "folder_popup_photo");
    }

    @Test
    public void quickMenuOfEveryChannelShowsEachButtonAndWholeWordApart() throws IOException {
        // Filling every channel field makes the quick menu show the largest set of buttons it has.
        User all = new User();
        all.setName("Ann");
        all.setLookupKey("ann");
        all.setEmail("ann@home.ua");
        all.setSkypeLogin("ann.skype");
        all.setFacebookId("100");
        all.setVkontakteId("200");
        all.setOdnoklassnikiId("300");
        all.setTwitterId("400");
        all.setInstagramNameCode("ann.i");
        all.setLinkedinId("500");
        all.setTelegramLookupKey("ann");
        all.setWhatsAppLookupKey("ann");
        all.setViberLookupKey("ann");
        all.setIsCoupleAdded(true);
        int widgetId = TestSupport.bindWidget(Widget2x2Provider.class);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                IntentUtils.getMainActivityIntent(app, widgetId, PhoneContacts.addUser(all))).setup().get();
        View screen = main.getWindow().getDecorView();
        TestSupport.screenshot(screen, "quick_menu_all_channels");

        ViewGroup ring = main.findViewById(R.id.menuLayout);
        // The ring holds one child per button, and a profile with every channel filled yields 16
        // of them.
        assertEquals(16, ring.getChildCount());
        Rect[] bounds = new Rect[ring.getChildCount()];
        for (int i = 0; i < bounds.length; i++) {
            ViewGroup item = (ViewGroup) ring.getChildAt(i);
            // The label is taken to be the last child of each button group.
            TextView word = (TextView) item.getChildAt(item.getChildCount() - 1);
            // One line of layout, no wider than the view, means the word is neither wrapped nor
            // cut off.
            assertEquals(word.getText().toString(), 1, word.getLayout().getLineCount());
            assertTrue(word.getText().toString(), word.getLayout().getLineWidth(0) <= word.getWidth());
            bounds[i] = new Rect();
            item.getHitRect(bounds[i]);
            // getHitRect gives the item's bounds in the ring's coordinates, so it is compared with
            // a rectangle from 0,0 to the ring's width and height.
            assertTrue(bounds[i].toString(), new Rect(0, 0, ring.getWidth(), ring.getHeight()).contains(bounds[i]));
            // Each item is checked only against the items before it, so every pair is tested once:
            // 16 items give 120 comparisons.
            for (int j = 0; j < i; j++) {
                assertFalse(word.getText() + " overlaps " + ring.getChildAt(j).getTag(), Rect.intersects(bounds[i], bounds[j]));
            }
        }
    }

    @Test
    @Config(shadows = TestSupport.NoWallpaper.class)
    public void smsPlaceholderShowsItsWordFilledInCallSmsListAndPlainInEditor() throws IOException {
        // Opens the phone list for profile u1, whose lookup key is ann, in call-and-SMS mode; its
        // rows come from the phone data rows of the fake provider.
        Activity list = Robolectric.buildActivity(PhoneListActivity.class,
                IntentUtils.getContactPhoneListIntent(app, "u1", "ann", null, PhoneListActivity.Type.CALL_SMS)).setup().get();
        TestSupport.screenshot(list.getWindow().getDecorView(), "call_sms_list");
        ListView rows = list.findViewById(R.id.list);
        // The first row's SMS button must be filled with the black_transparence colour, with its
        // word cut out.
        assertWordCutOut(rows.getAdapter().getView(0, null, rows).findViewById(R.id.smsButton), app.getColor(R.color.black_transparence));

        // A licence and the base permissions are granted so that the widget editor opens fully,
        // before the editor is started.
        TestSupport.license();
        TestSupport.grantBasePermissions();
        WidgetEditorActivity editor = EditorJobsTest.open(TestSupport.bindWidget(Widget4x1Provider.class));
        EditorJobsTest.answerPicker(editor, "u1");
        EditorJobsTest.openTab(editor, R.id.settings_message_type);
        // Lets delayed layout work of the newly opened tab run before the screenshot and the view
        // lookups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TestSupport.screenshot(editor.getWindow().getDecorView(), "editor_message_types");
        // The message-type gallery's first child holds the type icons; the second icon, at index
        // 1, is checked against a fixed ARGB fill.
        ViewGroup types = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.messageTypeGallery)).getChildAt(0);
        assertWordCutOut(types.getChildAt(1).findViewById(R.id.icon), 0xfff9a825);
    }

    private View view(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    /** The icon is a square of the colour whose middle row shows the word's letters as clear gaps. */
    private static void assertWordCutOut(ImageView icon, int color) {
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        int clear = 0;
        // Scans the middle row of pixels from one sixth to five sixths of the width, counting
        // fully transparent pixels. For a 120-pixel icon, x runs from 20 to 99.
        for (int x = bitmap.getWidth() / 6; x < bitmap.getWidth() * 5 / 6; x++) {
            if (Color.alpha(bitmap.getPixel(x, bitmap.getHeight() / 2)) == 0) clear++;
        }
        // The point at the horizontal centre, one sixth of the way down, lies above the letters
        // and must match the fill colour exactly, alpha included.
        assertEquals(color, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 6));
        // Six or more transparent pixels on the middle row show that the letters are cut through
        // the fill, not drawn on top of it.
        assertTrue("letters cut out: " + clear, clear >= 6);
    }

    /** The photo's centre shows the picked green. */
    private static void assertGreen(ImageView photo) {
        // The cast assumes the image view holds a BitmapDrawable; any other drawable fails with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Only the centre is sampled, so scaling or cropping of the uniform green picture does not
        // matter, but a placeholder image does.
        assertEquals(Color.GREEN, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
