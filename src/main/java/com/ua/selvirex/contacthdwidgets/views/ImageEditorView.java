package com.ua.selvirex.contacthdwidgets.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap under a matrix inside a square of setViewSize(); one finger moves it, two fingers
 * zoom it. The crop getters work from the view size and the matrix alone, so they need no layout
 * and may run on a background thread.
 */
public class ImageEditorView extends View {

    public interface OnImageChangeListener {
        void onImageChange();
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * True after clearMatrix() or with no saved values: the next bitmap is fitted to the square.
     */
    private boolean isMatrixEmpty = true;
    private boolean isCropedBitmapChanged = false;
    private int viewWidth, viewHeight;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private LockableScrollView scrollView;
    private OnImageChangeListener listener;

    private int mode = NONE;
    private int activePointerId;
    private float lastX, lastY;
    private float startDistance;
    private float midX, midY;
    private Matrix savedMatrix = new Matrix();

    public ImageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the view in code; defStyleAttr 0 means no default style.
     */
    public ImageEditorView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        requestLayout();
    }

    /**
     * This scroll view is locked while the image is touched.
     */
    public void setScrollView(LockableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Restores a saved matrix. null or a wrong length clears it instead.
     */
    public void setMatrixValues(float[] values) {
        if (values == null || values.length != 9) {
            clearMatrix();
            return;
        }
        matrix.setValues(values);
        isMatrixEmpty = false;
        invalidate();
    }

    public float[] getMatrixValues() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    public void clearMatrix() {
        matrix.reset();
        isMatrixEmpty = true;
        invalidate();
    }

    /**
     * A new image: the crop counts as changed.
     */
    public void setBitmap(Bitmap bitmap) {
        showBitmap(bitmap);
        isCropedBitmapChanged = true;
    }

    /**
     * The image already saved with the current matrix: the crop counts as unchanged.
     */
    public void setOldBitmap(Bitmap bitmap) {
        showBitmap(bitmap);
        isCropedBitmapChanged = false;
    }

    private void showBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (isMatrixEmpty) fitBitmap();
        invalidate();
    }

    /**
     * Scales the bitmap to cover the square and centres it.
     */
    private void fitBitmap() {
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2, (viewHeight - bitmap.getHeight() * scale) / 2);
        isMatrixEmpty = false;
    }

    public void clearLayer() {
        bitmap = null;
        invalidate();
    }

    public boolean isEmpty() {
        return bitmap == null;
    }

    public boolean isCropedBitmapChanged() {
        return isCropedBitmapChanged;
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    /**
     * The visible square at view size.
     */
    public Bitmap getCropedBitmap() {
        return getScaledCropedBitmap(viewWidth, viewHeight);
    }

    /**
     * The visible square drawn at width x height.
     */
    public Bitmap getScaledCropedBitmap(int width, int height) {
        Matrix cropMatrix = new Matrix(matrix);
        cropMatrix.postScale((float) width / viewWidth, (float) height / viewHeight);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, cropMatrix, paint);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec), resolveSize(viewHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.save();
        // The square sits in the middle of whatever size the parent gave.
        canvas.translate((getWidth() - viewWidth) / 2, (getHeight() - viewHeight) / 2);
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollView != null) scrollView.setScrollingEnabled(false);
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                if (startDistance > 10) {
                    savedMatrix.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2 - (getWidth() - viewWidth) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2 - (getHeight() - viewHeight) / 2;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    int index = event.findPointerIndex(activePointerId);
                    if (index < 0) break;
                    matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                }
                isCropedBitmapChanged = true;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the image carries on moving it.
                startDrag(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                if (scrollView != null) scrollView.setScrollingEnabled(true);
                if (listener != null) listener.onImageChange();
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event, int index) {
        mode = DRAG;
        activePointerId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
