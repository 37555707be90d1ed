package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera view of com.google.android.cameraview, which no registry serves. It is
 * no camera: it holds the members CameraActivity calls. Its child 0 is a TextureView whose
 * getBitmap() hands back a plain grey frame of the view's size, and the view shows that frame;
 * start() tells each callback that the "camera" opened, stop() that it closed. Flash and facing
 * are plain values.
 */
public class CameraView extends FrameLayout {

    /** A camera callback, told when the camera is opened and closed. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }
    }

    public final List<Callback> callbacks = new ArrayList<>();
    public int flash, facing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextureView(context) {
            // TextureView gives null while its surface is unavailable; this always gives a new
            // grey bitmap of the view's size.
            @Override
            public Bitmap getBitmap() {
                Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                return frame;
            }
        }, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the plain frame where the texture would show the camera picture. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawColor(Color.GRAY);
    }

    /** Starts the camera. */
    public void start() {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    /** Stops the camera. */
    public void stop() {
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onCameraClosed(this);
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
