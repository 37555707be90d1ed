/*
 * Loads the image at the activity's file path through Glide, bounded by the screen size. A blurred
 * copy becomes the PIP view's photo and its shader is rebuilt. Then, on the main thread, the panel
 * is sized, shows the unblurred thumbnail and hides the progress bar. The Glide call blocks, so
 * run() must execute off the main thread, and UI changes go through the activity's handler. Any
 * failure is only printed, leaving the panel as it was.
 */
package app.blur;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.collage.maker.app.activity.PipAct;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.util.Utils;

import java.io.File;

public class BlurLayoutTask implements Runnable {
    public final PipAct activity;

    public BlurLayoutTask(PipAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            RequestBuilder<Bitmap> request = Glide.with(activity.context).asBitmap();
            request = request.load(new File(activity.filePath));
            DisplayMetrics displayMetrics = activity.displayMetrics;
            // get() blocks until Glide has decoded the file, with the screen's width and height
            // bounding the decoded size.
            final Bitmap thumbnail = request.submit(displayMetrics.widthPixels, displayMetrics.heightPixels).get();
            // The blurred copy feeds the view's shader, while the original thumbnail is the one
            // shown in the panel below.
            this.activity.pipView.photoBitmap = Utils.blur(thumbnail, 25, false);
            this.activity.pipView.updateShader();
            // Re-applies the adapter's current selection now that the photo bitmap has changed.
            PipAct.selectItem(this.activity, this.activity.adapter.selectedPosition);
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp;
                    // If either side reaches the screen width, the panel takes the bitmap's exact
                    // size. Otherwise MATCH_PARENT fills the parent.
                    if (thumbnail.getWidth() >= BlurLayoutTask.this.activity.displayMetrics.widthPixels
                            || thumbnail.getHeight() >= BlurLayoutTask.this.activity.displayMetrics.widthPixels) {
                        lp = new FrameLayout.LayoutParams(thumbnail.getWidth(), thumbnail.getHeight());
                    } else {
                        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    }
                    lp.gravity = Gravity.CENTER;
                    BlurLayoutTask.this.activity.pipPanel.setLayoutParams(lp);
                    BlurLayoutTask.this.activity.pipPanel.setImageBitmap(thumbnail);
                    BlurLayoutTask.this.activity.progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
