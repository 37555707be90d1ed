/*
 * Animator update hook that drives a view's width, writing each animated value into its
 * linear-layout params and reapplying them.
 */
package app.storage.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.studio.photo.camera.app.views.SizeTrackingLayout;

public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final LinearLayout.LayoutParams params;

    public WidthUpdateListener(SizeTrackingLayout sizeTrackingLayout, LinearLayout.LayoutParams layoutParams, View view) {
        this.params = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer, as from ValueAnimator.ofInt; passing params back
        // through setLayoutParams asks the view to lay out again at the new width.
        params.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        view.setLayoutParams(params);
    }
}
