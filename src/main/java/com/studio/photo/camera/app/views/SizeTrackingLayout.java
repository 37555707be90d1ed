package com.studio.photo.camera.app.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.studio.photo.camera.main.R;

import app.storage.ui.HeightUpdateListener;
import app.storage.ui.WidthUpdateListener;

/**
 * Inflates its own layout into itself. setSize animates the inflated frame to a new size and
 * records it as the last size.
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

    /**
     * Animates the frame's width and height from the last size to w x h, then records w x h as
     * the last size.
     */
    public void setSize(int w, int h) {
        View frame = findViewById(R.id.sizeFrame);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(lastWidth, w);
        widthAnimator.addUpdateListener(new WidthUpdateListener(this, params, frame));
        ValueAnimator heightAnimator = ValueAnimator.ofInt(lastHeight, h);
        heightAnimator.addUpdateListener(new HeightUpdateListener(this, params, frame));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(widthAnimator, heightAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
        lastWidth = w;
        lastHeight = h;
    }

    public int getLastH() {
        return this.lastHeight;
    }

    public int getLastW() {
        return this.lastWidth;
    }
}
