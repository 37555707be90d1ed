package imagepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for an image-picker library's builder, which is not served: it starts the app's own
 * picker screen (com.telvivo.maker.activity.ChooseImageActivity) for a result, with the largest
 * width and height the picked image may have.
 */
public class ImagePickerBuilder {
    private final Activity activity;
    /** Crop the picked image; the app's picker does not crop. */
    public boolean crop;
    /** Largest width in pixels, 0 for none. */
    public int maxWidth;
    /** Largest height in pixels, 0 for none. */
    public int maxHeight;
    /** Largest file size in KB. */
    public int maxSizeKb;

    public ImagePickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public ImagePickerBuilder compress(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    /** Starts the picker; its result comes back to the activity under this request code. */
    public void start(int requestCode) {
        Intent intent = new Intent().setClassName(activity, "com.telvivo.maker.activity.ChooseImageActivity")
                .putExtra("extra.max_width", maxWidth)
                .putExtra("extra.max_height", maxHeight);
        activity.startActivityForResult(intent, requestCode);
    }
}
