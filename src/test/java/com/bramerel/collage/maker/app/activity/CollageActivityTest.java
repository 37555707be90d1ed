/*
 * Runs CollageActivity through a whole edit with real image files written by Utils. It opens the
 * editor with a grid type and a list of photo paths and waits for the cells to load. It taps a
 * cell twice to start a retake through CameraActivity and feeds back a new photo. It then saves
 * twice, once normally and once to a path that cannot be written. Finally it checks that
 * destroying the activity deletes the input photos. Helpers poll with real sleeps, because cell
 * images are filled off the test thread.
 */
package com.bramerel.collage.maker.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.collage.maker.res.R;
import com.studio.photo.camera.app.views.ImageGridView;
import com.telvivo.maker.photo.app.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Writes a flat 60 by 60 photo of one colour and returns its path, for use as an input to the
     * editor.
     */
    private static String photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = Utils.newImageFile(RuntimeEnvironment.getApplication());
        Utils.saveBitmap(bitmap, file);
        return file.getPath();
    }

    /**
     * PARAMS_KEY2 carries the grid type and PARAMS_KEY1 the photo paths. Idling the main looper
     * for half a second lets the work posted during start-up run.
     */
    private static ActivityController<CollageActivity> open(int type, String... paths) {
        Intent intent = new Intent().putExtra("PARAMS_KEY2", type)
                .putStringArrayListExtra("PARAMS_KEY1", new ArrayList<>(Arrays.asList(paths)));
        ActivityController<CollageActivity> controller =
                Robolectric.buildActivity(CollageActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /** Waits until the cell shows about that colour (JPEG). */
    private static boolean shows(ImageGridView grid, int index, int color) throws Exception {
        // Up to 50 tries 100 ms apart, so loading gets about five seconds before the check fails.
        for (int i = 0; i < 50; i++) {
            Bitmap image = grid.cells.get(index).image;
            // Only the top three bits of each channel are compared, to absorb JPEG drift. For
            // example, red 0xFFFF0000 and a decoded 0xFFFB0203 both mask to 0xE00000.
            if (image != null && (image.getPixel(30, 30) & 0xE0E0E0) == (color & 0xE0E0E0)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static void touch(ImageGridView grid, int index) {
        ImageGridView.Cell cell = grid.cells.get(index);
        // Sends only ACTION_DOWN at the cell's centre in grid coordinates; the test relies on a
        // down alone acting on the cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cell.left + cell.width / 2f, cell.top + cell.height / 2f, 0));
    }

    /** Saves, and returns what the user is told once the progress bar is gone. */
    private static String save(CollageActivity a) throws Exception {
        a.findViewById(R.id.res_nmmpow).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.res_ykxbe).getVisibility());
        // Blocks on the save task for up to five seconds. Idling the main looper afterwards runs
        // what the task posted there, which hides res_ykxbe and shows the toast.
        a.saveTask.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.res_ykxbe).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void gridShowsThePhotosRetakesACellSavesAndDeletesTheInputs() throws Exception {
        String red = photo(Color.RED);
        String extra = photo(Color.BLACK);
        ActivityController<CollageActivity> controller = open(0, red, photo(Color.GREEN), extra);
        CollageActivity a = controller.get();
        ImageGridView grid = a.gridView;
        // Three paths are passed with type 0, but only two cells are expected, so the extra black
        // photo goes unshown. It is still expected to be deleted at the end.
        assertEquals(2, grid.cells.size());
        assertTrue(shows(grid, 0, Color.RED));
        assertTrue(shows(grid, 1, Color.GREEN));

        // The first tap only selects the cell, and no screen starts until the same cell is tapped
        // again.
        touch(grid, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        touch(grid, 1);
        Intent retake = shadowOf(a).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        // The retake request names the cell in PARAMS_KEY1 and the grid type in PARAMS_KEY2. The
        // result sent back names the same cell and the new photo's path, so the blue photo lands
        // in cell 1.
        assertEquals(1, retake.getIntExtra("PARAMS_KEY1", 0));
        assertEquals(0, retake.getIntExtra("PARAMS_KEY2", -1));
        assertEquals(1, retake.getIntExtra("PARAMS_KEY3", -1));
        shadowOf(a).receiveResult(retake, Activity.RESULT_OK,
                new Intent().putExtra("PARAMS_KEY1", 1).putExtra("PARAMS_KEY2", photo(Color.BLUE)));
        assertTrue(shows(grid, 1, Color.BLUE));
        // Once the new photo arrives, the cell must no longer be selected.
        assertFalse(grid.cells.get(1).selected);

        assertEquals(a.getString(R.string.editor_saved), save(a));
        try (FileInputStream in = new FileInputStream(a.outputFile)) {
            // The saved collage must be as wide as the grid view on screen.
            assertEquals(grid.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
        // Putting the output path under a file rather than a directory makes the second save fail.
        // The failure message must be shown, and the progress view must still be hidden.
        a.outputFile = new File(a.outputFile, "x.jpg");
        assertEquals(a.getString(R.string.editor_save_failed), save(a));

        // Destroying the editor must remove every input photo, including the unused extra one.
        controller.pause().stop().destroy();
        assertFalse(new File(red).exists());
        assertFalse(new File(extra).exists());
    }
}
