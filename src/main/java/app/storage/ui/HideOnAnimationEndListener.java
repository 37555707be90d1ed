/*
 * Animator listener that sets its view to GONE once the animation finishes, so a view animated out
 * disappears afterwards.
 */
package app.storage.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.studio.photo.camera.app.views.AutoSlideLayout;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideOnAnimationEndListener(AutoSlideLayout autoSlide, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The super call keeps the adapter's default end handling before the view is hidden.
        super.onAnimationEnd(animator);
        // The view stops taking layout space once the animation ends.
        view.setVisibility(View.GONE);
    }
}
