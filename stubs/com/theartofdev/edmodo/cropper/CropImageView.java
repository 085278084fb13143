/*
 * Replacement for the Android Image Cropper (com.theartofdev.edmodo.cropper), which no registry
 * here serves: it shows a picture fitted in the view with a crop window over it; a drag inside
 * the window moves it, a drag from its lower-right corner resizes it (keeping the ratio when one
 * is fixed), and getCroppedImage returns the part of the picture inside the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final int MIN_SIZE = 8;
    private Bitmap bitmap;
    /** The crop window, in the picture's pixels. */
    private final Rect window = new Rect();
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final Paint border = new Paint();
    private final Paint shade = new Paint();
    private float lastX;
    private float lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3f);
        shade.setColor(Color.argb(0x88, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        invalidate();
    }

    /** Fixes the window to the ratio x:y, as large as the picture allows and centred. */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        fixedAspectRatio = true;
        resetWindow();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
        invalidate();
    }

    /**
     * With no picture this gives an empty rectangle, where the library gives null.
     */
    public Rect getCropRect() {
        return new Rect(window);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || window.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    private void resetWindow() {
        if (bitmap == null) {
            window.setEmpty();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixedAspectRatio) {
            int w = Math.min(width, height * aspectRatioX / aspectRatioY);
            int h = w * aspectRatioY / aspectRatioX;
            window.set((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
        } else {
            // The library starts its window inset from the picture's edges, by a tenth by default;
            // here it starts on the whole picture.
            window.set(0, 0, width, height);
        }
    }

    /** Picture pixels per view pixel, with the picture fitted and centred. */
    private float scale() {
        return Math.max((float) bitmap.getWidth() / Math.max(getWidth(), 1), (float) bitmap.getHeight() / Math.max(getHeight(), 1));
    }

    private RectF imageBounds() {
        float s = scale();
        float w = bitmap.getWidth() / s;
        float h = bitmap.getHeight() / s;
        return new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF bounds = imageBounds();
        canvas.drawBitmap(bitmap, null, bounds, null);
        float s = scale();
        RectF crop = new RectF(bounds.left + window.left / s, bounds.top + window.top / s,
                bounds.left + window.right / s, bounds.top + window.bottom / s);
        canvas.drawRect(bounds.left, bounds.top, bounds.right, crop.top, shade);
        canvas.drawRect(bounds.left, crop.bottom, bounds.right, bounds.bottom, shade);
        canvas.drawRect(bounds.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, bounds.right, crop.bottom, shade);
        // Only a border is drawn; the library also draws corner handles and, while touched by
        // default, guidelines.
        canvas.drawRect(crop, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        RectF bounds = imageBounds();
        float x = (event.getX() - bounds.left) * s;
        float y = (event.getY() - bounds.top) * s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float corner = 48 * s;
                // Only the lower-right corner resizes, within 48 view pixels of it; the library
                // also resizes from the other corners and from the edges.
                resizing = Math.abs(x - window.right) < corner && Math.abs(y - window.bottom) < corner;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                if (resizing) {
                    resize(dx, dy);
                } else {
                    move(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void move(int dx, int dy) {
        dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
        dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
        window.offset(dx, dy);
    }

    private void resize(int dx, int dy) {
        int w = Math.max(MIN_SIZE, Math.min(window.width() + dx, bitmap.getWidth() - window.left));
        int h = Math.max(MIN_SIZE, Math.min(window.height() + dy, bitmap.getHeight() - window.top));
        if (fixedAspectRatio) {
            w = Math.min(w, h * aspectRatioX / aspectRatioY);
            h = w * aspectRatioY / aspectRatioX;
        }
        window.set(window.left, window.top, window.left + w, window.top + h);
    }
}
