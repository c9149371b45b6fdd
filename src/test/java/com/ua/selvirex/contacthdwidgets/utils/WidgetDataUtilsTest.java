/*
 * Feeds stored Widget ids and User fields into WidgetDataUtils and checks the colours, drawables,
 * gravity and visibility they resolve to. It also checks which source the newest message is taken
 * from, how one to four user photos are tiled into a folder collage, and that BitmapCacheManager
 * caches again after clearFileCache.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;
import com.ua.selvirex.contacthdwidgetspaid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetDataUtilsTest {

    private final Context context = App.getInstance();
    /**
     * JUnit builds a new test instance for each test, so every test starts from a fresh Widget(8,
     * 1).
     */
    private final Widget widget = new Widget(8, 1);

    @Test
    public void storedIdsLookUpColourValuesAndDrawables() {
        widget.setNameColorId(5);
        widget.setBackgroundId(91);
        widget.setNameBackgroundColorId(49);
        widget.setNamePositionId(2);
        widget.setNameVisibilityId(1);

        assertEquals(context.getResources().getColor(R.color.widget_color_5), WidgetDataUtils.getNameColor(context, widget));
        // The message colour id is never set here, and it resolves to widget_color_0.
        assertEquals(context.getResources().getColor(R.color.widget_color_0), WidgetDataUtils.getMessageColor(context, widget));
        assertEquals(R.drawable.bg_color_48, WidgetDataUtils.getBackgroundResId(context, widget));
        assertEquals(R.drawable.no_resource, WidgetDataUtils.getBackgroundGroupResId(context, widget));
        assertEquals(R.drawable.bg_color_48, WidgetDataUtils.getNameBackgroundColorResId(context, widget));
        // Position id 2 gives top, horizontally centred.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, WidgetDataUtils.getNamePositionState(context, widget));
        // A visibility id of 1 with true passed in hides the name.
        assertEquals(View.GONE, WidgetDataUtils.getNameVisibilityState(context, widget, true));
        assertEquals(View.VISIBLE, WidgetDataUtils.getPhotoVisibilityState(context, widget));
    }

    @Test
    public void newestMessageCountsOnlyLinkedSources() {
        // Type 0 takes the newest message among the linked sources. Facebook's date 250 is newer
        // than SMS's 100, yet SMS is returned until a Facebook id is set; type 1 returns SMS even
        // then.
        widget.setMessageTypeId(0);
        User user = new User("1");
        user.setLookupKey("key");
        user.setLastSmsText("sms");
        user.setLastSmsTextDate(100L);
        user.setLastFacebookText("fb");
        user.setLastFacebookTextDate(250L);

        assertEquals("sms", WidgetDataUtils.getMessageText(context, widget, user));
        user.setFacebookId("42");
        assertEquals("fb", WidgetDataUtils.getMessageText(context, widget, user));
        widget.setMessageTypeId(1);
        assertEquals("sms", WidgetDataUtils.getMessageText(context, widget, user));
    }

    @Test
    public void folderCollagePutsEachPhotoInItsTile() {
        widget.setPhotoSize(User.PhotoSize.small.toString());
        ArrayList<User> users = new ArrayList<>();
        for (int color : new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}) {
            Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            User user = new User(String.valueOf(color));
            // Each solid-colour photo is saved to a file whose path becomes the user's small
            // photo.
            user.setSmallPhotoUri(FileProcessingManager.getInstance().saveBitmapToFile(photo, "", FileProcessingManager.FileType.IMAGE).getPath());
            users.add(user);
        }

        Bitmap collage = WidgetDataUtils.getPrepareFolderBitmap(context, widget, users, false);
        int size = collage.getWidth();
        // The collage side is four times the little image size; for example, with a side of 400,
        // red is sampled at (100,200), green at (300,100) and blue at (300,300).
        assertEquals(BitmapProcessingManager.ImageType.little.getSizeInPx() * 4, size);
        // With three photos, the first fills the left half and the other two split the right half,
        // top then bottom.
        assertEquals(0xFFFF0000, collage.getPixel(size / 4, size / 2));
        assertEquals(0xFF00FF00, collage.getPixel(size * 3 / 4, size / 4));
        assertEquals(0xFF0000FF, collage.getPixel(size * 3 / 4, size * 3 / 4));

        users.add(users.get(0));
        Bitmap four = WidgetDataUtils.getPrepareFolderBitmap(context, widget, users, false);
        // With a fourth photo, the second sits top right and the fourth, red again, sits bottom
        // right.
        assertEquals(0xFF00FF00, four.getPixel(size - 1, 0));
        assertEquals(0xFFFF0000, four.getPixel(size - 1, size - 1));

        ArrayList<User> placeholders = new ArrayList<>(Arrays.asList((User) null));
        // A single null user leaves the centre transparent unless true is passed, in which case
        // something is drawn there.
        assertEquals(0, WidgetDataUtils.getPrepareFolderBitmap(context, widget, placeholders, false).getPixel(size / 2, size / 2));
        assertNotEquals(0, WidgetDataUtils.getPrepareFolderBitmap(context, widget, placeholders, true).getPixel(size / 2, size / 2));
    }

    @Test
    public void photoCacheKeepsPhotosAgainOnceClearedAfterItFilledUp() {
        BitmapCacheManager cache = new BitmapCacheManager();
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Uri first = Uri.fromFile(FileProcessingManager.getInstance().saveBitmapToFile(photo, "", FileProcessingManager.FileType.IMAGE));
        Uri second = Uri.fromFile(FileProcessingManager.getInstance().saveBitmapToFile(photo, "", FileProcessingManager.FileType.IMAGE));
        // A limit of 50·50·4 = 10,000 bytes holds exactly one 50×50 ARGB_8888 bitmap, so loading
        // the second file goes over it.
        cache.setLimit(50 * 50 * 4);
        cache.getBitmapFromFile(context, first, 0);
        cache.getBitmapFromFile(context, second, 0);
        cache.clearFileCache();

        Bitmap kept = cache.getBitmapFromFile(context, first, 0);
        // After clearing, loading the same Uri twice returns the same instance, which shows the
        // photo is being cached again.
        assertSame(kept, cache.getBitmapFromFile(context, first, 0));
    }
}
