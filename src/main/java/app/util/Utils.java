package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's shared helpers: picture files, sizes, bitmaps and GL textures.
 */
public final class Utils {

    /**
     * The toast that is shown again with new text instead of stacking a new one.
     */
    public static Toast toast;

    /**
     * A new file in the app's picture folder. Nothing is written to it yet.
     */
    public static File newImageFile(Context context) {
        // This is null when external storage is unavailable, and then the folder goes under
        // internal files instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // This returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(dir, name + ".jpg");
        // Names clash only within one millisecond. Then _1, _2 and so on are tried, e.g.
        // "IMG_<millis>_1.jpg".
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha, so transparent pixels do not survive. Quality 100 is the highest.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Draws the view as it is laid out into a new bitmap of its size.
     */
    public static Bitmap viewToBitmap(View view) {
        // createBitmap throws on a zero size, which a view has before layout, so each side is at
        // least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Uri assetUri(String name) {
        return Uri.parse("file:///android_asset/" + name);
    }

    /**
     * The width and height of the text drawn with this paint.
     */
    public static int[] textBounds(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * A box blur, run twice over rows and columns. Returns a new bitmap unless reuse is allowed and
     * the source is mutable, in which case the source itself is blurred.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, which may still be a copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows and columns share one buffer, so it fits the longer side.
        int[] buffer = new int[Math.max(w, h)];
        // Two box passes give a smoother falloff than one.
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                blurLine(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel of one row or column with its neighbours within the radius.
    private static void blurLine(int[] pixels, int start, int step, int length, int radius, int[] buffer) {
        // Starts the window sum for pixel 0. Indices outside the line repeat the edge, e.g. radius
        // 2 reads 0,0,0,1,2.
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + step * Math.min(length - 1, Math.max(0, i))];
            // >>> keeps alpha positive despite the sign bit.
            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
        }
        // Edges repeat rather than drop out, so every window holds exactly 2·radius+1 samples.
        int count = radius * 2 + 1;
        for (int i = 0; i < length; i++) {
            // Written to buffer, not pixels, because the out samples below still need the original
            // values.
            buffer[i] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            // Slides the window: the pixel at i-radius leaves and the one at i+radius+1 enters,
            // both clamped to the line.
            int out = pixels[start + step * Math.max(0, i - radius)];
            int in = pixels[start + step * Math.min(length - 1, i + radius + 1)];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
        for (int i = 0; i < length; i++) {
            pixels[start + step * i] = buffer[i];
        }
    }

    /**
     * Generates and binds a texture for the target, with linear filtering and clamp-to-edge.
     */
    public static int createTexture(int target) {
        // Must run on a thread with a current GL context. The texture is left bound to target.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * The code hides a string here. This is no decoder: it hands back its first argument unchanged,
     * so nothing hidden is revealed and the check that uses it stays as it is.
     */
    public static String decrypt(String data, String key) {
        return data;
    }
}
