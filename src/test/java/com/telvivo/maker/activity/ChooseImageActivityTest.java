package com.telvivo.maker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseImageActivityTest {

    /**
     * Set by open() and used by each test to deliver a result to the request the activity started.
     */
    ChooseImageActivity activity;
    ShadowActivity.IntentForResult request;

    /**
     * Must run before any receiveResult call, since it captures the started-for-result intent that
     * the result is matched against.
     */
    void open(Intent intent) {
        activity = Robolectric.buildActivity(ChooseImageActivity.class, intent).setup().get();
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
    }

    @Test
    public void pickedImageComesBackScaledToFit() throws Exception {
        // A 400x300 source fitted into 100x100 scales by min(100/400, 100/300) = 0.25, giving
        // 100x75 with the aspect ratio kept.
        open(new Intent().putExtra("extra.max_width", 100).putExtra("extra.max_height", 100));
        File source = new File(activity.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI as if the content picker had answered.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copy = new File(shadowOf(activity).getResultIntent().getStringExtra("extra.file_path"));
        // The returned path is a new file, not the picked source.
        assertNotEquals(source, copy);
        Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(copy));
        assertEquals(100, bitmap.getWidth());
        assertEquals(75, bitmap.getHeight());
    }

    @Test
    public void cancelledPickReturnsNoFile() {
        open(new Intent());
        // Counts the files in the directory that Utils.newImageFile uses, so the last assert can
        // show that cancelling adds none.
        File dir = app.util.Utils.newImageFile(activity).getParentFile();
        int files = dir.list().length;
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(files, dir.list().length);
    }
}
