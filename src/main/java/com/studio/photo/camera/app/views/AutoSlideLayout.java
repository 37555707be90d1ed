/*
 * Frame layout that cycles through its children as a slideshow. loadImage appends a hidden,
 * full-size image child that Glide fills, and each run of tickRunnable shows the next child.
 * animateChild fades and slides the chosen child in and the child before it out, wrapping from the
 * first child to the last. The timer fields are cancelled and cleared when the view leaves its
 * window.
 */
package com.studio.photo.camera.app.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.storage.ui.HideOnAnimationEndListener;

import java.util.Timer;
import java.util.TimerTask;

public class AutoSlideLayout extends FrameLayout {
    /**
     * Index of the next child tickRunnable shows; after the last child it equals the child count
     * until the next run resets it to 0.
     */
    public int currentIndex;
    public final Runnable tickRunnable;
    public Timer timer;
    public TimerTask timerTask;

    public AutoSlideLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Shows the next child, wrapping around to the first one
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // With three children, successive runs show 0, 1, 2, 0, 1 and so on; the check
                // also resets the index whenever children were removed below it.
                if (currentIndex >= getChildCount()) {
                    AutoSlideLayout.this.currentIndex = 0;
                }
                animateChild(currentIndex);
                AutoSlideLayout.this.currentIndex++;
            }
        };
        this.currentIndex = 0;
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AutoSlideLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Slides the child at the index in and the previous child out
    public final void animateChild(int i) {
        try {
            if (i >= 0 && i < getChildCount()) {
                View incoming = getChildAt(i);
                incoming.setVisibility(View.VISIBLE);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(incoming, "alpha", new float[]{0.0f, 1.0f});
                // Starting 100 px to the right and ending at 0 slides the child in leftward while
                // its alpha rises from 0 to 1 over 600 ms.
                ObjectAnimator slideIn = ObjectAnimator.ofFloat(incoming, "translationX", new float[]{100.0f, 0.0f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(600);
                animatorSet.playTogether(new Animator[]{fadeIn, slideIn});
                animatorSet.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For i = 0 the previous child is the last one, for example index 2 of three children;
        // with a single child previous equals i, so that child is not animated out.
        int previous = i == 0 ? getChildCount() - 1 : i - 1;
        if (i != previous) {
            try {
                // The range check skips the outgoing animation when i is out of range (i = 5 with
                // three children gives previous 4) or when there are no children (previous is -1).
                if (previous >= 0 && previous < getChildCount()) {
                    View outgoing = getChildAt(previous);
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(outgoing, "alpha", new float[]{1.0f, 0.0f});
                    ObjectAnimator slideOut = ObjectAnimator.ofFloat(outgoing, "translationX", new float[]{0.0f, -100.0f});
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    // The end listener is given this layout and the outgoing view and runs once
                    // that view's 600 ms fade and slide to -100 px finishes.
                    animatorSet2.addListener(new HideOnAnimationEndListener(this, outgoing));
                    animatorSet2.setDuration(600);
                    animatorSet2.playTogether(new Animator[]{fadeOut, slideOut});
                    animatorSet2.start();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Nulling each field after cancelling makes repeated calls do nothing.
     */
    public final void cancelTimers() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadImage(Uri uri) {
        if (uri != null) {
            try {
                ImageView imageView = new ImageView(getContext());
                // The new child starts GONE and, added last, takes the highest index, so it stays
                // hidden until the rotation reaches it and animateChild makes it visible.
                imageView.setVisibility(View.GONE);
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide ties the request to the image view and loads the uri into it
                // asynchronously.
                RequestBuilder<Drawable> request = Glide.with(imageView).as(Drawable.class);
                request = request.load(uri);
                request.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any scheduled timer work once the view leaves the window.
        cancelTimers();
    }
}
