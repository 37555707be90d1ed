/*
 * An animator listener that waits for its animation to end before switching screens, using the
 * intro activity's own context for the launch. Any exception during the switch is only printed.
 */
package app.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.bramerel.collage.maker.app.activity.IntroActivity;
import com.bramerel.collage.maker.app.activity.HomeActivity;

/**
 * When the intro animation ends, this closes the intro and opens HomeActivity.
 */
public class FinishAndStartActivityListener extends AnimatorListenerAdapter {
    public final IntroActivity activity;

    public FinishAndStartActivityListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            // finish() only schedules the intro to close, so the startActivity call after it still
            // runs.
            activity.finish();
            activity.startActivity(new Intent(activity.context, HomeActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
