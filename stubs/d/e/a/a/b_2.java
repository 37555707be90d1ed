package d.e.a.a;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for an image-picker library's builder, which is not served: it starts the app's own
 * picker screen (com.telvivo.maker.activity.ChooseImageActivity) for a result, with the largest
 * width and height the picked image may have.
 */
public class b_2 {
    private final Activity activity;
    /** Crop the picked image; the app's picker does not crop. */
    public boolean c;
    /** Largest width in pixels, 0 for none. */
    public int d_4;
    /** Largest height in pixels, 0 for none. */
    public int e;
    /** Largest file size in KB. */
    public int maxSizeKb;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    public b_2 a(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    /** Starts the picker; its result comes back to the activity under this request code. */
    public void b(int requestCode) {
        Intent intent = new Intent().setClassName(activity, "com.telvivo.maker.activity.ChooseImageActivity")
                .putExtra("extra.max_width", d_4)
                .putExtra("extra.max_height", e);
        activity.startActivityForResult(intent, requestCode);
    }
}
