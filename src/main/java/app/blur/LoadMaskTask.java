/*
 * Turns the adapter item at the given index into an overlay path and a matching mask path. Both
 * are loaded at original size through Glide and handed to the PIP view before its shader is
 * rebuilt. The loads block on Glide's futures, so this must run off the main thread. Any failure,
 * such as a bad index or a missing file, is printed and leaves the view unchanged.
 */
package app.blur;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bramerel.collage.maker.app.activity.PipAct;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

public class LoadMaskTask implements Runnable {
    public final PipAct activity;
    public final int index;

    public LoadMaskTask(PipAct activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            String path = activity.adapter.getItem(index).toString();
            // Each "mp" becomes "xp", so an item path such as "a/mp1.jpg" turns into "a/xp1.jpg".
            path = path.replace("mp", "xp").replace("mps", "xps");
            int dot = path.lastIndexOf(".");
            // The extension is swapped for "m.png", so "a/xp1.jpg" gives "a/xp1m.png". A path with
            // no dot makes lastIndexOf return -1, and substring then throws into the catch below.
            String maskPath = path.substring(0, dot) + "m.png";

            RequestBuilder<Bitmap> overlayRequest = Glide.with(activity.context).asBitmap();
            overlayRequest = overlayRequest.load(Uri.parse(path));
            Bitmap overlay = overlayRequest.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            RequestBuilder<Bitmap> maskRequest = Glide.with(activity.context).asBitmap();
            maskRequest = maskRequest.load(Uri.parse(maskPath));
            Bitmap mask = maskRequest.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            // Both bitmaps are assigned before updateShader so the shader is built from the new
            // pair together.
            activity.pipView.maskBitmap = mask;
            activity.pipView.overlayBitmap = overlay;
            activity.pipView.updateShader();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
