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
 * no camera: it holds the members CameraActivity calls, under the names it calls them by. Its
 * child 0 is a TextureView whose getBitmap() hands back a plain grey frame of the view's size, and
 * the view shows that frame;
 * a() starts the "camera" and tells each callback b (opened), b.m() stops it and tells each
 * callback a (closed). Flash and facing are plain values.
 */
public class CameraView extends FrameLayout {

    /** A camera callback: a when the camera is closed, b when it is opened. */
    public abstract static class b_2 {
        public void a(CameraView cameraView) {
        }

        public void b(CameraView cameraView) {
        }
    }

    /** The callback list. */
    public static class Callbacks {
        public final List<b_2> a = new ArrayList<>();
    }

    /** The camera device; m() stops it. */
    public class Device {
        public void m() {
            for (b_2 callback : new ArrayList<>(c_4.a)) {
                callback.a(CameraView.this);
            }
        }
    }

    public final Callbacks c_4 = new Callbacks();
    public final Device b = new Device();
    public int flash, facing;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextureView(context) {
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
    public void a() {
        for (b_2 callback : new ArrayList<>(c_4.a)) {
            callback.b(this);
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
