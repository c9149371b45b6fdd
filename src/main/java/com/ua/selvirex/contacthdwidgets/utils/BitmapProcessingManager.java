/*
 * Loads, shrinks, rotates, crops and combines bitmaps for contact images. prepareBitmap is the
 * loading path. It decodes a file subsampled toward an ImageType's pixel size, can shrink the
 * result further toward that type's byte limit, and then rotates it by the file's EXIF
 * orientation. getCroppedBitmap is the shared first step for collages, circles and masks: it
 * scales and centres an image so it fills a box, and the caller then draws on that result or masks
 * it. ImageType supplies the pixel and byte limits, which it reads from app resources through the
 * static resources field.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.Shader;
import android.media.ExifInterface;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.io.File;
import java.util.ArrayList;

public class BitmapProcessingManager {
    /**
     * Read once when the class initialises. ImageType's constants take their sizes from this
     * field, so App.getInstance() must already return an instance with usable resources before
     * this class or ImageType is first touched.
     */
    private static Resources resources = App.getInstance().getResources();
    /**
     * Indexed by the EXIF orientation value less one. rotateByExif reads only the first column,
     * which is the rotation in degrees.
     */
    private static final int[][] OPERATIONS = new int[][]{
            {0, 0},
            {0, 1},
            {180, 0},
            {180, 2},
            {90, 1},
            {90, 0},
            {90, 1},
            {-90, 0},
    };
    /**
     * Created lazily on the first getInstance call. The object holds no fields of its own, so
     * every method works only on its arguments and the static data.
     */
    private static BitmapProcessingManager instance = null;

    public static BitmapProcessingManager getInstance() {
        if (instance == null)
            instance = new BitmapProcessingManager();
        return instance;
    }

    /**
     * Target size for each use. sizeInPx is the side length used for decoding, cropping and
     * collages, and maxSizeInByte is the limit checked by getScaledBitmapByByteSize. little shares
     * small's byte limit. original has zero for both.
     */
    public enum ImageType {
        large(resources.getDimensionPixelSize(R.dimen.large_image_size), resources.getInteger(R.integer.big_image_size_byte)),
        middle(resources.getDimensionPixelSize(R.dimen.middle_image_size), resources.getInteger(R.integer.normal_image_size_byte)),
        small(resources.getDimensionPixelSize(R.dimen.small_image_size), resources.getInteger(R.integer.small_image_size_byte)),
        little(resources.getDimensionPixelSize(R.dimen.little_image_size), resources.getInteger(R.integer.small_image_size_byte)),
        original(0, 0);

        private int sizeInPx;
        private long maxSizeInByte;

        ImageType(int sizeInPx, long maxSizeInByte) {
            this.sizeInPx = sizeInPx;
            this.maxSizeInByte = maxSizeInByte;
        }

        public int getSizeInPx() {
            return sizeInPx;
        }

        public long getMaxSizeInByte() {
            return maxSizeInByte;
        }
    }

    /**
     * Builds one square of side 4 × sizeInPx from the photos in a fixed layout for each count,
     * with each photo cover-cropped to its cell and distanceInPx gaps between cells. The work
     * canvas is widened by the gaps, and the result is scaled back to the base square. sizeInPx
     * must be positive, because original gives a zero width, which createBitmap rejects. An empty
     * list returns a blank square.
     */
    public Bitmap getCollageBitmap(ArrayList<Bitmap> bitmapList, ImageType imageType, int distanceInPx) {
        int contactCount = bitmapList.size();
        int baseWidth = imageType.getSizeInPx() * 4;
        int baseHeight = imageType.getSizeInPx() * 4;
        Bitmap resultBitmap;
        // With sizeInPx 50 and a gap of 10 the base is 200. Four photos then use a 210×210 canvas
        // (one gap each way), while three and five or more use 230×210 (three horizontal gaps).
        if (contactCount == 1)
            resultBitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        else if (contactCount == 2)
            resultBitmap = Bitmap.createBitmap(baseWidth + distanceInPx, baseHeight, Bitmap.Config.ARGB_8888);
        else if (contactCount == 3)
            resultBitmap = Bitmap.createBitmap(baseWidth + (distanceInPx * 3), baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);
        else if (contactCount == 4)
            resultBitmap = Bitmap.createBitmap(baseWidth + distanceInPx, baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);
        else if (contactCount == 5)
            resultBitmap = Bitmap.createBitmap(baseWidth + (distanceInPx * 3), baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);
        else if (contactCount == 6)
            resultBitmap = Bitmap.createBitmap(baseWidth + (distanceInPx * 3), baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);
        else if (contactCount == 7)
            resultBitmap = Bitmap.createBitmap(baseWidth + (distanceInPx * 3), baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);
        else
            resultBitmap = Bitmap.createBitmap(baseWidth + (distanceInPx * 3), baseHeight + distanceInPx, Bitmap.Config.ARGB_8888);

        Canvas resultCanvas = new Canvas(resultBitmap);

        for (int i = 0; i < contactCount; i++) {
            Bitmap srcBitmap = bitmapList.get(i);
            Bitmap croppedBitmap;
            // Two photos become half-width columns and four become quarters. From three on, cells
            // are half high, and from five on they are a quarter wide, with one double-width cell:
            // the tall left cell for three and five, the first and last cells for six, and the
            // second cell for seven.
            if (contactCount == 1)
                croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth, baseHeight);
            else if (contactCount == 2)
                croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2, baseHeight);
            else if (contactCount == 3) {
                if (i == 0)
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2 + distanceInPx, baseHeight + distanceInPx);
                else
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2 + distanceInPx, baseHeight / 2);
            } else if (contactCount == 4)
                croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2, baseHeight / 2);
            else if (contactCount == 5) {
                if (i == 0)
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2 + distanceInPx, baseHeight + distanceInPx);
                else
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 4, baseHeight / 2);
            } else if (contactCount == 6) {
                if (i == 0 || i == 5)
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2 + distanceInPx, baseHeight / 2);
                else
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 4, baseHeight / 2);
            } else if (contactCount == 7) {
                if (i == 1)
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 2 + distanceInPx, baseHeight / 2);
                else
                    croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 4, baseHeight / 2);
            } else
                croppedBitmap = getCroppedBitmap(srcBitmap, baseWidth / 4, baseHeight / 2);

            // Each cell's position adds one gap per cell to its left or above it. For four photos
            // with base 200 and gap 10, the 100×100 cells sit at (0,0), (110,0), (0,110) and
            // (110,110), which fills 210×210 exactly.
            if (contactCount == 1)
                resultCanvas.drawBitmap(croppedBitmap, 0, 0, null);
            else if (contactCount == 2)
                resultCanvas.drawBitmap(croppedBitmap, (baseWidth / 2 * i) + (distanceInPx * i), 0, null);
            else if (contactCount == 3) {
                if (i == 0)
                    resultCanvas.drawBitmap(croppedBitmap, 0, 0, null);
                else if (i == 1)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + distanceInPx * 2, 0, null);
                else
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + distanceInPx * 2, baseHeight / 2 + distanceInPx, null);
            } else if (contactCount == 4) {
                if (i == 0 || i == 1)
                    resultCanvas.drawBitmap(croppedBitmap, (baseWidth / 2 * i) + (distanceInPx * i), 0, null);
                else if (i == 2 || i == 3)
                    resultCanvas.drawBitmap(croppedBitmap, (baseWidth / 2 * (i - 2)) + ((i - 2) * distanceInPx), baseHeight / 2 + distanceInPx, null);


            } else if (contactCount == 5) {
                // For five photos with base 200 and gap 10, the 110×210 left cell sits at 0. The
                // top cells go at x = 100+0+20 = 120 and 100+50+30 = 180, and the bottom cells
                // take the same x values at y = 110.
                if (i == 0)
                    resultCanvas.drawBitmap(croppedBitmap, 0, 0, null);
                else if (i == 1 || i == 2)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + (baseWidth / 4 * (i - 1)) + (distanceInPx * (i + 1)), 0, null);
                else if (i == 3 || i == 4) {
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + (baseWidth / 4 * (i - 3)) + (distanceInPx * (i - 1)), baseHeight / 2 + distanceInPx, null);
                }
            } else if (contactCount == 6) {
                if (i == 0)
                    resultCanvas.drawBitmap(croppedBitmap, 0, 0, null);
                else if (i == 1 || i == 2)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + (baseWidth / 4 * (i - 1)) + distanceInPx * (i + 1), 0, null);
                else if (i == 3 || i == 4)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 4 * (i - 3) + ((i - 3) * distanceInPx), baseHeight / 2 + distanceInPx, null);
                else if (i == 5) {
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + distanceInPx * 2, baseHeight / 2 + distanceInPx, null);
                }
            } else if (contactCount == 7) {
                if (i == 0)
                    resultCanvas.drawBitmap(croppedBitmap, 0, 0, null);
                else if (i == 1)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 4 + distanceInPx, 0, null);
                else if (i == 2)
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 2 + baseWidth / 4 + distanceInPx * 3, 0, null);
                else
                    resultCanvas.drawBitmap(croppedBitmap, baseWidth / 4 * (i - 3) + ((i - 3) * distanceInPx), baseHeight / 2 + distanceInPx, null);
            } else {
                // For eight or more photos, the first four go across the top row and later ones go
                // along the bottom row at column i − 4. Indices of 16 and above are not drawn.
                if (i < 4) {
                    resultCanvas.drawBitmap(croppedBitmap, (baseWidth / 4 * i) + (distanceInPx * i), 0, null);
                } else if (i >= 4 && i < 16) {
                    resultCanvas.drawBitmap(croppedBitmap, (baseWidth / 4 * (i - 4)) + ((i - 4) * distanceInPx), baseHeight / 2 + distanceInPx, null);
                }
            }
        }

        // Filtering is off for this scale. For four photos at base 200 with gap 10, it maps 210 px
        // onto 200.
        return Bitmap.createScaledBitmap(resultBitmap, baseWidth, baseHeight, false);
    }

    /**
     * Returns a new bitmap of the truncated view size in which srcBmp, scaled by one factor,
     * covers the whole box. The overhang on the longer side is cut equally from both ends. srcBmp
     * itself is not drawn on.
     */
    public Bitmap getCroppedBitmap(Bitmap srcBmp, double viewWidth, double viewHeight) {
        double imgWidth = srcBmp.getWidth();
        double imgHeight = srcBmp.getHeight();

        double factor;
        // Compares the sides' ratios and fits the side with the smaller one, so the image covers
        // the view. Example: 100x200 into 50x50 gives factor 0.5, a 50x100 image, drawn at y=-25.
        if (imgHeight / viewHeight > imgWidth / viewWidth)
            factor = viewWidth / imgWidth;
        else
            factor = viewHeight / imgHeight;

        double scaledImgWidth = imgWidth * factor;
        double scaledImgHeight = imgHeight * factor;

        // The cast applies before the halving, so the offset is the integer overhang halved toward
        // zero. For example, 50.6 px of overhang gives −50 / 2 = −25.
        int signedCropX = (int) -(scaledImgWidth - viewWidth) / 2;
        int signedCropY = (int) -(scaledImgHeight - viewHeight) / 2;

        Bitmap bitmap = Bitmap.createScaledBitmap(srcBmp, (int) scaledImgWidth, (int) scaledImgHeight, false);
        Bitmap resultBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, signedCropX, signedCropY, null);

        return resultBitmap;
    }

    /**
     * Scales srcBmp by one factor without cropping. The side to match is chosen by comparing pixel
     * overhangs rather than ratios, so the width is matched when the height exceeds the view by
     * more than the width does. Example: 100×200 into 50×50 gives 150 > 50, factor 0.5 and a
     * 50×100 result. Ties and larger width overhangs match the height instead.
     */
    public Bitmap getScaledBitmap(Bitmap srcBmp, double viewWidth, double viewHeight) {
        double imgWidth = srcBmp.getWidth();
        double imgHeight = srcBmp.getHeight();

        double factor;
        if (imgHeight - viewHeight > imgWidth - viewWidth)
            factor = viewWidth / imgWidth;
        else
            factor = viewHeight / imgHeight;

        double scaledImgWidth = imgWidth * factor;
        double scaledImgHeight = imgHeight * factor;

        return Bitmap.createScaledBitmap(srcBmp, (int) scaledImgWidth, (int) scaledImgHeight, false);
    }

    /**
     * Returns a cover-cropped width × height bitmap with everything outside a centred circle
     * cleared to transparent. The radius is half the width. The copy is made mutable, and
     * getCroppedBitmap returns a new bitmap, so originalBitmap is left as it was.
     */
    public Bitmap getCircleBitmap(Bitmap originalBitmap, double width, double height) {


        Bitmap croppedBitmap = getCroppedBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true), width, height);

        Canvas c = new Canvas(croppedBitmap);
        Path p = new Path();
        p.addCircle(croppedBitmap.getWidth() / 2f,
                croppedBitmap.getHeight() / 2f,
                croppedBitmap.getWidth() / 2f, Path.Direction.CW);
        // DIFFERENCE limits drawing to the area outside the circle, so the CLEAR pass zeroes only
        // that area and keeps the photo inside it.
        c.clipPath(p, Region.Op.DIFFERENCE);
        c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        return croppedBitmap;
    }




    /**
     * Get bitmap with mask and scale with new params
     *
     * @param wishBitmap bg image bitmap
     * @param maskBitmap mask bitmap
     * @param width      new image width
     * @param height     new image height
     * @return Resized and cropped bitmap with mask
     */
    public Bitmap getBitmapByMask(Bitmap wishBitmap, Bitmap maskBitmap, double width, double height) {
        // Both inputs are cover-cropped to the same box. Drawing the ALPHA_8 mask paints with the
        // Paint's shader, so the photo shows only where the mask has alpha, and with that alpha.
        Bitmap mask = convertToAlphaMask(getCroppedBitmap(maskBitmap, width, height));
        Bitmap resized = getCroppedBitmap(wishBitmap, width, height);
        Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(resized, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(mask, 0, 0, paint);

        return result;
    }

    /**
     * Uses the same technique with a solid layer. The result has the input's size, is the given
     * colour wherever the input has alpha, and is transparent elsewhere.
     */
    public Bitmap getFillinColorBitmap(Bitmap bitmap, int color) {

        Bitmap prev = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        prev.eraseColor(color);

        Bitmap fillinBitamp = convertToAlphaMask(bitmap);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(prev, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(fillinBitamp, 0, 0, paint);

        return result;
    }

    /**
     * Draws frame over image at the top-left without scaling and returns the same instance. image
     * must therefore be mutable, because Canvas rejects immutable bitmaps, and the caller's bitmap
     * is changed.
     */
    public Bitmap getPhotoWithFrame(Bitmap image, Bitmap frame) {
        Canvas mCanvas = new Canvas(image);
        mCanvas.drawBitmap(frame, 0, 0, null);

        return image;
    }

    private Bitmap convertToAlphaMask(Bitmap b) {
        Bitmap a = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas c = new Canvas(a);
        c.drawBitmap(b, 0.0f, 0.0f, null);
        return a;
    }

    /**
     * Returns null when file is null. Shrinking comes before rotation, so the rotate step works on
     * the smaller bitmap.
     */
    public Bitmap prepareBitmap(File file, BitmapProcessingManager.ImageType imageType, boolean needScaleBytes) {
        Bitmap bitmap = null;
        if (file != null) {
            bitmap = getScaledBitmapByPxSize(file, imageType);
            bitmap = needScaleBytes ? getScaledBitmapByByteSize(bitmap, imageType) : bitmap;
            bitmap = rotateByExif(file.getAbsolutePath(), bitmap);
        }
        return bitmap;
    }


    /**
     * A first pass with inJustDecodeBounds reads only the dimensions. inSampleSize is then the
     * power of two nearest to the longest side ÷ sizeInPx. Example: size 200 and a 1000×800 image
     * give log(0.2)/log(0.5) ≈ 2.32, which rounds to 2, so the scale is 4 and the result is about
     * 250×200. Rounding can pick the smaller power and leave the result above the target. For
     * original the chain yields 0, which the decoder treats as 1. Any exception returns null.
     */
    public Bitmap getScaledBitmapByPxSize(File file, ImageType imageType) {
        int requiredSize = imageType.getSizeInPx();
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            int scale = 1;
            if (o.outHeight > requiredSize || o.outWidth > requiredSize) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(requiredSize /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            L.e("BitmapProcessingManager", "getScaledBitmapBySideSize Scale: " + scale);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;

            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Shrinks only when the byte count exceeds maxSizeInByte. Both sides are divided by the power
     * of two nearest to count ÷ limit. Example: 400000 bytes against 100000 gives a ratio of 0.25,
     * so the scale is 4. For original the scale comes out 0 and the division throws; that
     * exception, like any other, is caught and bmp is returned.
     */
    public Bitmap getScaledBitmapByByteSize(Bitmap bmp, ImageType imageType) {
        Bitmap result = bmp;
        try {
            long byteCount = BytesBitmap.getBytes(bmp).length;
            if (byteCount > imageType.getMaxSizeInByte()) {
                int scale = (int) Math.pow(2, (int) Math.round(Math.log(imageType.getMaxSizeInByte() /
                        (double) byteCount) / Math.log(0.5)));

                L.e("BitmapProcessingManager", "getScaledBitmapByByteSize Scale: " + scale);
                result = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / scale, bmp.getHeight() / scale, false);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * Rotate bitmap if needed
     *
     * @param nomediaPath absolute file path
     * @param bitmap      передаем битмап чтобы не грузить его еще раз
     * @return bitmap rotated by exif
     */
    public Bitmap rotateByExif(String nomediaPath, Bitmap bitmap) {

        try {
            ExifInterface exifInterface = new ExifInterface(nomediaPath);
            // A missing orientation tag gives null, which Integer.valueOf rejects, and an undefined
            // one (0) has no row. Both, like any other failure, return the bitmap unrotated.
            int value = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
            // The row index is the orientation minus one, so tag 6 reads row 5, which is 90°. A
            // tag above 8 overruns the table and also returns the bitmap unrotated.
            int rotate = BitmapProcessingManager.OPERATIONS[value - 1][0];

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            // createBitmap moves the rotated bounds back into the new bitmap, which has width and
            // height swapped for ±90°. With a rotation of 0 the same instance is returned.
            bitmap = (rotate != 0) ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true) : bitmap;

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return bitmap;
    }

}
