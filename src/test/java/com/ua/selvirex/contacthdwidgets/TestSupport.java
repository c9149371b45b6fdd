package com.ua.selvirex.contacthdwidgets;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.ua.selvirex.contacthdwidgets.adapter.EditorWidgetPagerAdapter;
import com.ua.selvirex.contacthdwidgets.db.DatabaseHelper;
import com.ua.selvirex.contacthdwidgets.helpers.ReadDataHelper;
import com.ua.selvirex.contacthdwidgets.utils.EditorViewUtils;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Shared test plumbing. Robolectric makes a new App for each test, but the app's singletons keep
 * the first one's context, preferences and database: reset() drops them, and tests call it in
 * their @Before.
 */
public final class TestSupport {

    private static final String[] SINGLETONS = {
            "utils.Preferences:preferences", "db.DatabaseHelper:instance", "helpers.ReadDataHelper:instance",
            "helpers.UpdateDataHelper:instance", "utils.ContactManager:instance", "utils.SelectImageManager:instance",
            "utils.FileProcessingManager:instance", "utils.DualSimManager:instance", "utils.SelectContactManager:instance",
            "utils.RemoteViewBuilder:instance", "utils.RequestPermissionManager:instance",
            "utils.BitmapProcessingManager:instance", "utils.EditorViewUtils:instance", "utils.BitmapCacheManager:instance",
            "social.facebook.FacebookManager:instance", "social.vkontakte.VkontakteManager:instance",
            "social.odnoklassniki.OdnoklassnikiManager:instance", "social.twitter.TwitterManager:instance"};
    private static final String[] SDK_SINGLETONS = {
            "ru.ok.android.sdk.Odnoklassniki:instance", "com.twitter.sdk.android.core.TwitterCore:instance",
            "com.facebook.login.LoginManager:instance"};

    private static int nextWidgetId = 10;

    private TestSupport() {
    }

    public static void reset() {
        try {
            Field db = DatabaseHelper.class.getDeclaredField("instance");
            db.setAccessible(true);
            if (db.get(null) != null) ((DatabaseHelper) db.get(null)).close();
            for (String entry : SINGLETONS) clear("com.ua.selvirex.contacthdwidgets." + entry);
            for (String entry : SDK_SINGLETONS) clear(entry);
            // These classes read their preferences once, when they are first loaded.
            for (Class<?> owner : new Class<?>[]{ReadDataHelper.class, EditorViewUtils.class, EditorWidgetPagerAdapter.class}) {
                Field preferences = owner.getDeclaredField("preferences");
                preferences.setAccessible(true);
                preferences.set(null, Preferences.getInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(String entry) throws ReflectiveOperationException {
        String[] parts = entry.split(":");
        Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Seeds the stored licence as LicensingActivity.allow() would have left it. */
    public static void license() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("licensed", true).commit();
    }

    /** The permissions the editor's gate asks for. */
    public static void grantBasePermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Binds a new widget id to the provider, as the home screen does before configuring it. */
    public static int bindWidget(Class<? extends AppWidgetProvider> provider) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), provider);
        shadowOf(AppWidgetManager.getInstance(app())).addBoundWidget(nextWidgetId, info);
        return nextWidgetId++;
    }

    /** Runs the database worker and the main thread until both are idle. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // A widget list loader's thread ends but stays registered; Picasso's quit on
                // their own schedule.
                Thread thread = looper.getThread();
                if (thread.isAlive() && !thread.getName().startsWith("Picasso")) shadowOf(looper).idle();
            }
        }
    }

    /** Draws the view (laid out first when it has no size yet) to target/screenshots/NAME.png. */
    public static File screenshot(View view, String name) throws IOException {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /**
     * Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks, so the class
     * can't load; here there is no wallpaper, which the editor only logs. Tests that open the
     * widget editor use @Config(shadows = TestSupport.NoWallpaper.class).
     */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            throw new UnsupportedOperationException("no wallpaper");
        }
    }
}
