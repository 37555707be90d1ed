package com.studio.photo.camera.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.studio.photo.camera.main.R;

/**
 * Inflates its own layout into itself. The last size values are only read here; this class never
 * writes them, so they stay 0.
 */
public class SizeTrackingLayout extends FrameLayout {
    public int lastHeight;
    public int lastWidth;

    public SizeTrackingLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SizeTrackingLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(getContext()).inflate(R.layout.res_size_tracking, this);
    }

    public int getLastH() {
        return this.lastHeight;
    }

    public int getLastW() {
        return this.lastWidth;
    }
}
