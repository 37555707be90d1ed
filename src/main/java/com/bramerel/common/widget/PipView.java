package com.bramerel.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture-in-picture layer: the blurred photo over the whole view with a hole where the mask is
 * opaque, so the panel under this view shows through, and the overlay on top. Each is scaled to the
 * view.
 */
public class PipView extends View {
    /**
     * Read once per draw in onDraw. A worker thread may set these and then call updateShader().
     */
    public Bitmap photoBitmap;
    public Bitmap maskBitmap;
    public Bitmap overlayBitmap;

    private BitmapShader shader;
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final Rect bounds = new Rect();

    public PipView(Context context) {
        this(context, null);
    }

    public PipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT erases the photo wherever the mask is opaque, leaving the hole.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Rebuilds the photo shader from the current bitmaps and asks for a redraw; may be called from
     * a worker thread.
     */
    public void updateShader() {
        Bitmap photo = photoBitmap;
        // With no photo there is no shader, and onDraw draws only the overlay.
        shader = photo == null ? null : new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        // Fields are copied to locals so a change from another thread during the draw cannot null
        // a value already checked.
        BitmapShader photoShader = shader;
        Bitmap photo = photoBitmap, mask = maskBitmap, overlay = overlayBitmap;
        bounds.set(0, 0, width, height);
        if (photoShader != null && photo != null) {
            // A separate layer keeps DST_OUT to the photo and leaves what was drawn before it
            // untouched.
            int layer = canvas.saveLayer(0, 0, width, height, null);
            // Stretches the photo to the view without keeping its ratio. For example, 500 px into
            // 1000 px scales by 2.
            matrix.setScale(width / (float) photo.getWidth(), height / (float) photo.getHeight());
            photoShader.setLocalMatrix(matrix);
            photoPaint.setShader(photoShader);
            canvas.drawRect(bounds, photoPaint);
            if (mask != null) {
                // A null source rect stretches the whole mask over the view.
                canvas.drawBitmap(mask, null, bounds, maskPaint);
            }
            canvas.restoreToCount(layer);
        }
        // Drawn after the layer is restored, so the mask never cuts into the overlay.
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, bounds, overlayPaint);
        }
    }
}
