package com.telvivo.maker.activity;

import app.util.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;

/**
 * The picker screen: asks the system for an image, copies it into a new picture file, scaled down
 * to fit "extra.max_width" x "extra.max_height" (int extras, 0 or absent for no limit), and returns
 * that file's path as "extra.file_path". A cancelled or unreadable pick returns RESULT_CANCELED.
 */
public class ChooseImageActivity extends BaseActivity {

    public static final int REQUEST_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the picker request is already pending, and
        // sending it again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        // Any other request, a cancel, or a result without a URI leaves file null and ends as
        // RESULT_CANCELED.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = copyImage(data.getData());
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("extra.file_path", file.getAbsolutePath()));
        }
        // Finishes on every path, so the caller always gets exactly one result.
        finish();
    }

    /**
     * Decodes the image (sampled down first when it is at least twice too large), scales it to fit
     * the limits and writes it to a new file. Returns null when it cannot be read or written.
     */
    public final File copyImage(Uri uri) {
        try {
            // Bundle.getInt gives 0 for a missing key, which the checks below treat as no limit.
            int maxWidth = extras.getInt("extra.max_width");
            int maxHeight = extras.getInt("extra.max_height");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; no pixels are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            // A size of zero or less means the stream is not a decodable image.
            if (imageWidth <= 0 || imageHeight <= 0) return null;
            // Scale starts at 1 and only shrinks, so small images are never enlarged.
            float scale = 1;
            if (maxWidth > 0) scale = Math.min(scale, (float) maxWidth / imageWidth);
            if (maxHeight > 0) scale = Math.min(scale, (float) maxHeight / imageHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size only while the sampled image stays at least the target size,
            // so the final scale is always a reduction. E.g. 4000 px to 1080: scale 0.27; size 2
            // gives 2000 px, 4 would give 1000, so it stops at 2.
            while (options.inSampleSize * 2 * scale <= 1) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // A second stream is opened because the bounds pass consumed the first.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;
            // Sizes come from the original dimensions, not the sampled bitmap. E.g. 2000 x 1500
            // within 1080 x 1080: scale 0.54 gives 1080 x 810. Max 1 stops a tiny scale from
            // giving a zero size, which createScaledBitmap rejects.
            int width = Math.max(1, Math.round(imageWidth * scale));
            int height = Math.max(1, Math.round(imageHeight * scale));
            // Only scales down; a sampled bitmap already within the size is saved as decoded.
            if (width < bitmap.getWidth() || height < bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            File file = Utils.newImageFile(context);
            Utils.saveBitmap(bitmap, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
