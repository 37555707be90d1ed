package app.blur;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bramerel.collage.maker.app.activity.PipActivity;

import d.b.a.c_2;
import d.b.a.h_2;
import d.b.a.q.e_2;

public class BlurBitmapTask implements Runnable {
    public final PipActivity activity;
    public final int index;

    public BlurBitmapTask(PipActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            String path = activity.adapter.getItem(index).toString();
            // If the path has no dot, lastIndexOf returns -1, substring throws, and the catch
            // below leaves pipView unchanged. For example, ".../a.png" gives the mask path
            // ".../am.png".
            path = path.replace("mp", "xp").replace("mps", "xps");
            int dot = path.lastIndexOf(".");
            String maskPath = path.substring(0, dot) + "m.png";

            h_2 overlayRequest = c_2.e(activity.context).m();
            overlayRequest.w(Uri.parse(path));
            Bitmap overlay = (Bitmap) ((e_2) overlayRequest.y(Integer.MIN_VALUE, Integer.MIN_VALUE)).get();
            h_2 maskRequest = c_2.e(activity.context).m();
            maskRequest.w(Uri.parse(maskPath));
            Bitmap mask = (Bitmap) ((e_2) maskRequest.y(Integer.MIN_VALUE, Integer.MIN_VALUE)).get();

            // Both bitmaps are assigned before updateShader so the shader is rebuilt with the new
            // mask and overlay together.
            activity.pipView.maskBitmap = mask;
            activity.pipView.overlayBitmap = overlay;
            activity.pipView.updateShader();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
