/*
 * Plays an entry animation and hands the animator set to a FinishAndStartActivityListener built
 * with this activity. The title rises from 500dp below while fading in, and its scale runs 3, then
 * 0.1, then 0.3, then 1. At the same time the start view slides in from one screen width to the
 * right while fading in. All six animations share a 1.5s decelerating timing.
 */
package com.bramerel.collage.maker.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bramerel.collage.maker.res.R;
import com.telvivo.maker.activity.BaseActivity;

import app.blur.FinishAndStartActivityListener;

import app.util.Utils;

public class IntroActivity extends BaseActivity {

    public static final int ANIM_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.res_pykfc);

        try {
            int distanceX = displayMetrics.widthPixels;
            int distanceY = Utils.dp2px(context, 500.0F);

            View titleView = findViewById(R.id.res_abmuq);
            // Each value array gives the start and end of the animation, with any middle values as
            // keyframes.
            ObjectAnimator titleAnimationY = ObjectAnimator.ofFloat(titleView, "translationY", new float[]{distanceY, 0});
            ObjectAnimator titleAnimationAlpha = ObjectAnimator.ofFloat(titleView, "alpha", new float[]{0, 1});
            ObjectAnimator titleAnimationScaleX = ObjectAnimator.ofFloat(titleView, "scaleX", new float[]{3, 0.1f, 0.3f, 1});
            ObjectAnimator titleAnimationScaleY = ObjectAnimator.ofFloat(titleView, "scaleY", new float[]{3, 0.1f, 0.3f, 1});

            View startView = findViewById(R.id.res_dxvqizgdi);
            ObjectAnimator startAnimationX = ObjectAnimator.ofFloat(startView, "translationX", new float[]{distanceX, 0});
            ObjectAnimator startAnimationAlpha = ObjectAnimator.ofFloat(startView, "alpha", new float[]{0, 1});
            // The interpolator and duration set on the group apply to every child animation.
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(titleAnimationY, titleAnimationAlpha, titleAnimationScaleX, titleAnimationScaleY,
                    startAnimationX, startAnimationAlpha);
            animatorSet.setDuration(1500);
            animatorSet.addListener(new FinishAndStartActivityListener(this));

            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created in the constructor, so it exists before onCreate uses it and is never null in
     * onDestroy.
     */
    public AnimatorSet animatorSet;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            // Stops the animation if the screen closes before it ends.
            animatorSet.cancel();
        }
    }

    public IntroActivity() {
        animatorSet = new AnimatorSet();
    }

}
