package app.blur;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.collage.maker.app.activity.PipActivity;

import app.util.Utils;
import d.b.a.c_2;
import d.b.a.h_2;
import d.b.a.q.e_2;

import java.io.File;

public class BlurLayoutTask implements Runnable {
    public final PipActivity activity;

    public BlurLayoutTask(PipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // On any failure, the posted runnable never runs, so the progress bar stays visible.
        try {
            h_2 request = c_2.e(activity.context).m();
            request.G = new File(activity.filePath);
            request.J = true;
            DisplayMetrics displayMetrics = activity.displayMetrics;
            final Bitmap thumbnail = (Bitmap) ((e_2) request.y(displayMetrics.widthPixels, displayMetrics.heightPixels)).get();
            // The blurred copy becomes the photo layer. The unblurred thumbnail is what pipPanel
            // shows.
            Bitmap a = Utils.blur(thumbnail, 25, false);
            this.activity.pipView.photoBitmap = a;
            this.activity.pipView.updateShader();
            PipActivity.selectItem(this.activity, this.activity.adapter.selectedPosition);
            // View changes go through the handler. Everything above this call only sets fields and
            // calls methods.
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp;
                    // If either side reaches the screen width, the panel takes the bitmap's exact
                    // size. Otherwise -1 (MATCH_PARENT) fills the parent.
                    if (thumbnail.getWidth() >= BlurLayoutTask.this.activity.displayMetrics.widthPixels
                            || thumbnail.getHeight() >= BlurLayoutTask.this.activity.displayMetrics.widthPixels) {
                        lp = new FrameLayout.LayoutParams(thumbnail.getWidth(), thumbnail.getHeight());
                    } else {
                        lp = new FrameLayout.LayoutParams(-1, -1);
                    }
                    // 17 is Gravity.CENTER.
                    lp.gravity = 17;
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
