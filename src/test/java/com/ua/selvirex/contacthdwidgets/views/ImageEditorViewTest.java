/*
 * Checks ImageEditorView's cropping with Robolectric's native graphics, so Bitmap pixels are real.
 * The view gets its size from setViewSize instead of from layout. A two-colour bitmap is set, and
 * a 40x40 crop taken on another thread must keep red on the left and blue on the right. Restoring
 * the matrix values and setting the same bitmap as the old one must then count as no change.
 */
package com.ua.selvirex.contacthdwidgets.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorViewTest {

    @Test
    public void cropsGivenBitmapAtAskedSizeWithoutLayout() throws Exception {
        // 200x100: red left half, blue right half. Fitted into 100x100 it shows x 50..150.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) source.setPixel(x, y, Color.BLUE);
        ImageEditorView view = new ImageEditorView(RuntimeEnvironment.getApplication(), 0);
        view.setViewSize(100, 100);
        view.clearMatrix();
        view.setBitmap(source);
        assertTrue(view.isCropedBitmapChanged());

        Bitmap[] crop = new Bitmap[1];
        // The crop is taken off the test thread and joined, so crop[0] is filled before the
        // asserts run.
        Thread worker = new Thread(() -> crop[0] = view.getScaledCropedBitmap(40, 40));
        worker.start();
        worker.join();
        assertEquals(40, crop[0].getWidth());
        assertEquals(40, crop[0].getHeight());
        // Shown x 50..150 is scaled from 100 to 40, so crop x 5 reads source x about 62 (red) and
        // x 35 reads about 137 (blue).
        assertEquals(Color.RED, crop[0].getPixel(5, 20));
        assertEquals(Color.BLUE, crop[0].getPixel(35, 20));

        float[] values = view.getMatrixValues();
        view.setMatrixValues(values);
        view.setOldBitmap(source);
        assertFalse(view.isCropedBitmapChanged());
        // The unscaled crop keeps the 100-pixel view width, not the 40 asked of the scaled copy.
        assertEquals(100, view.getCropedBitmap().getWidth());
    }
}
