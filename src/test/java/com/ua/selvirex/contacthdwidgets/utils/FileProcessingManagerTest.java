/*
 * Saves bitmaps through the FileProcessingManager singleton and decodes them back from disk.
 * Saving the same user photo twice yields a new file that keeps per-pixel alpha and removes the
 * old one, while saving under the temp file's own name writes into that temp file, which
 * FileProvider can then expose.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.db.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileProcessingManagerTest {

    private final FileProcessingManager manager = FileProcessingManager.getInstance();

    @Test
    public void savedPhotoReadsBackWithItsAlphaUnderANewName() {
        // A 4×3 transparent bitmap with one half-transparent red pixel at (1,1), so the decoded
        // file shows whether alpha survives the save.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.setPixel(1, 1, 0x80FF0000);
        File first = manager.saveUserPhotoBitmapToFile(photo, "7", User.PhotoSize.circle);
        File second = manager.saveUserPhotoBitmapToFile(photo, "7", User.PhotoSize.circle);

        Bitmap read = BitmapFactory.decodeFile(second.getPath());
        assertEquals(4, read.getWidth());
        assertEquals(0x80FF0000, read.getPixel(1, 1));
        assertEquals(0, read.getPixel(0, 0));
        // The second save of photo "7" gets a different file, and the first file no longer exists.
        assertNotEquals(first, second);
        assertFalse(first.exists());
    }

    @Test
    public void savingUnderTheTempNameFillsTheTempFileTheCameraCanReach() {
        File temp = manager.getTempFile(FileProcessingManager.FileType.IMAGE, "TempImage", true);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);

        // Passing the temp file's name returns that same File and overwrites its pixels.
        assertEquals(temp, manager.saveBitmapToFile(bitmap, temp.getName(), FileProcessingManager.FileType.IMAGE));
        assertEquals(0xFF00FF00, BitmapFactory.decodeFile(temp.getPath()).getPixel(1, 1));
        // getUriForFile succeeds only when the authority and the temp directory match a provider
        // configuration, so a content URI here means the file can be shared.
        Uri uri = FileProvider.getUriForFile(App.getInstance(), "com.ua.selvirex.contacthdwidgetspaid.provider", temp);
        assertTrue(uri.toString().startsWith("content://"));
    }
}
