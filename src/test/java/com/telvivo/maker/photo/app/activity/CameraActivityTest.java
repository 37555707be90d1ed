/*
 * Drives CameraActivity under Robolectric by clicking its views and letting the main looper run
 * after each step. It then checks the layouts the activity lists, the preview frame sizes, the
 * photos it saves, the timer countdown and its sounds, flash and facing, and the intent it starts
 * or returns. Each test opens the activity through open. The helpers click, choose and shoot all
 * end with idle, so posted work has run before any assertion. shoot also waits on saveTask, so
 * savedPaths already holds the new file. Sound loads are seen only through LoadShadow, which
 * records the length of each asset loaded.
 */
package com.telvivo.maker.photo.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.bramerel.collage.maker.app.activity.CollageActivity;
import com.studio.photo.camera.app.views.ImageGridView;
import com.telvivo.maker.photo.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import app.storage.model.Insets;
import app.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The qualifiers give a 360 x 640 dp screen at xhdpi, which is 720 x 1280 pixels; every frame size
 * asserted below comes from that. Native graphics mode makes bitmaps hold real pixels, so saved
 * photos can be decoded and their sizes read. LoadShadow is installed for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CameraActivityTest.LoadShadow.class)
public class CameraActivityTest {

    /** Records the length of each sound loaded. */
    @Implements(SoundPool.class)
    public static class LoadShadow extends ShadowSoundPool {
        /**
         * Static, so a test can read what the activity loaded without holding the SoundPool.
         */
        static final List<Long> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            loaded.add(afd.getLength());
            // The list's size serves as the sound id, so ids start at 1 and each load gets the
            // next one: the fourth load returns 4.
            return loaded.size();
        }
    }

    private static void idle() {
        // Moves the paused main looper's clock on by 500 ms, which runs tasks posted or delayed
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static CameraActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. A null intent gives the
        // default layout list.
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void choose(CameraActivity a, int position) {
        click(a, R.id.ratioBtn);
        // findViewHolderForAdapterPosition returns null for an item that is not bound, so position
        // must be one the opened list has laid out.
        a.ratioList.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void shoot(CameraActivity a) throws Exception {
        a.findViewById(R.id.takePictureBtn).performClick();
        // Blocks until the save finishes and throws TimeoutException after 5 seconds. The idle
        // that follows runs the UI updates the save posts.
        a.saveTask.get(5, TimeUnit.SECONDS);
        idle();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static void assertFrame(CameraActivity a, int width, int height) {
        assertEquals(width, a.previewFrame.getLastW());
        assertEquals(height, a.previewFrame.getLastH());
    }

    @Test
    public void opensWithTheFourteenLayoutsAndAStartedCamera() {
        CameraActivity a = open(null);
        // Positions 0 to 2 hold types 11 to 13, and positions 3 to 13 hold types 0 to 10. So
        // position 8 is type 5, position 5 is type 2, position 3 is type 0 and position 1 is type
        // 12, as the later tests rely on.
        int[] types = {11, 12, 13, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        click(a, R.id.ratioBtn);
        for (int i = 0; i < 14; i++) {
            ImageGridView preview = a.ratioList.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(com.bramerel.collage.maker.main.R.id.res_sjercym);
            assertEquals(types[i], preview.getType());
        }
        assertTrue(a.findViewById(R.id.takePictureBtn).isEnabled());
        // the first layout's 710 x 946 cell fitted to the screen height would be 960 wide
        assertFrame(a, 720, 959);
    }

    @Test
    public void choosingALayoutDropsThePhotosAndShapesThePreview() throws Exception {
        CameraActivity a = open(null);
        assertEquals(View.GONE, shown(a, R.id.ratioPicker));
        shoot(a);
        File shot = new File(a.savedPaths.get(0));
        choose(a, 8);
        assertFalse(shot.exists());
        assertTrue(a.savedPaths.isEmpty());
        assertEquals(View.VISIBLE, shown(a, R.id.ratioPicker));
        assertEquals(5, a.ratioPicker.getType());
        assertEquals(View.GONE, shown(a, R.id.ratioList));
        // type 5 cells are 233 x 710: fitted to the screen height
        assertFrame(a, 420, 1280);
        // The size frame inside the preview takes the same 1280 height as the fitted cell.
        View frame = a.previewFrame.findViewById(com.studio.photo.camera.main.R.id.sizeFrame);
        assertEquals(1280, frame.getLayoutParams().height);
        // type 2 cells are 710 x 352: fitted to the screen width
        choose(a, 5);
        // 352 * 720 / 710 is 356.96 and is kept as 356, so sizes are truncated, not rounded;
        // likewise 946 * 720 / 710 is 959.3, giving 959.
        assertFrame(a, 720, 356);
    }

    @Test
    public void everyShotOfATallLayoutIsSavedAtTheFrameSize() throws Exception {
        CameraActivity a = open(null);
        choose(a, 8);
        // The selected layout's photoCount is the number of shots it takes. Each shot is checked
        // against the frame size read just before it.
        int count = ((Insets) a.ratioAdapter.getSelectedItem()).photoCount;
        for (int i = 0; i < count; i++) {
            int w = a.previewFrame.getLastW(), h = a.previewFrame.getLastH();
            shoot(a);
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the width and height are decoded, not the pixels.
            size.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(a.savedPaths.get(i))) {
                BitmapFactory.decodeStream(in, null, size);
            }
            assertEquals(w + "x" + h, size.outWidth + "x" + size.outHeight);
        }
        assertEquals(count, a.savedPaths.size());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void aSquareCellIsClampedToTheScreenHeightInLandscape() {
        CameraActivity a = open(null);
        choose(a, 1);
        // Position 1 is type 12. A square cell fitted to the 1280 width would be 1280 high, so it
        // is limited to the 720 height instead.
        assertFrame(a, 720, 720);
    }

    @Test
    public void shotsFillTheCellsThenRetakeAndFinish() throws Exception {
        CameraActivity a = open(null);
        // Position 3 is type 0, which is filled after two shots here.
        choose(a, 3);
        shoot(a);
        File first = new File(a.savedPaths.get(0));
        assertTrue(first.length() > 0);
        assertEquals(1, a.ratioPicker.getNextRate());
        assertEquals(View.GONE, shown(a, R.id.finishBtn));
        // Polls for up to about five seconds until the first cell shows its image, without running
        // the looper.
        for (int i = 0; i < 50 && a.ratioPicker.cells.get(0).image == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(a.ratioPicker.cells.get(0).image);
        shoot(a);
        assertEquals(View.VISIBLE, shown(a, R.id.finishBtn));
        assertEquals(View.VISIBLE, shown(a, R.id.rechootBtn));

        // Retake deletes the saved files, empties savedPaths and sets currentRate back to 0.
        click(a, R.id.rechootBtn);
        assertFalse(first.exists());
        assertTrue(a.savedPaths.isEmpty());
        assertEquals(0, a.currentRate);

        shoot(a);
        shoot(a);
        click(a, R.id.finishBtn);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, a.savedPaths.size());
        // The started intent carries the saved paths under PARAMS_KEY1 and 0 under PARAMS_KEY2.
        assertEquals(a.savedPaths, next.getExtras().getStringArrayList("PARAMS_KEY1"));
        assertEquals(0, next.getIntExtra("PARAMS_KEY2", -1));
    }

    @Test
    public void timerModesCountDownThenShootAndStopCancels() throws Exception {
        CameraActivity a = open(null);
        // One click on modeFlipper selects a timer mode. Pressing the shutter then starts a
        // countdown from 3 and switches actionFlipper to its stop child.
        click(a, R.id.modeFlipper);
        click(a, R.id.takePictureBtn);
        assertEquals(View.VISIBLE, shown(a, R.id.captureView));
        assertEquals(3, a.captureView.countdown);
        assertEquals(1, a.actionFlipper.getDisplayedChild());
        // Waits up to about three seconds for the first tick.
        for (int i = 0; i < 30 && a.captureView.countdown == 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, a.captureView.countdown);
        // The number is drawn centred: its baseline half its height below the middle.
        float[] baseline = new float[1];
        View count = a.captureView;
        // A Canvas that only records the y of the drawn text, so the baseline can be compared with
        // the view's middle.
        count.draw(new Canvas(Bitmap.createBitmap(count.getWidth(), count.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                baseline[0] = y;
            }
        });
        float half = Utils.textBounds(a.captureView.paint, "2")[1] / 2f;
        // Allows for one pixel of rounding.
        assertEquals(count.getHeight() / 2f, baseline[0] - half, 1);
        click(a, R.id.stopCaptureBtn);
        assertEquals(View.GONE, shown(a, R.id.captureView));
        assertEquals(0, a.actionFlipper.getDisplayedChild());
        // After 1.2 seconds the countdown still reads 2, which shows that stopping halted the
        // ticks.
        Thread.sleep(1200);
        assertEquals(2, a.captureView.countdown);

        click(a, R.id.takePictureBtn);
        // Runs the looper while polling, for up to about six seconds, because the countdown must
        // reach zero before the shot sets saveTask.
        for (int i = 0; i < 60 && a.saveTask == null; i++) {
            Thread.sleep(100);
            idle();
        }
        a.saveTask.get(5, TimeUnit.SECONDS);
        idle();
        assertEquals(1, a.savedPaths.size());
        assertEquals(View.GONE, shown(a, R.id.captureView));
        // LoadShadow keeps only lengths, so each sound is identified by its asset's length: three
        // loads of audio1 followed by one of audio2.
        long beep = a.getAssets().openFd("audio1.mp3").getLength();
        long last = a.getAssets().openFd("audio2.mp3").getLength();
        assertEquals(Arrays.asList(beep, beep, beep, last), LoadShadow.loaded);
        // Three clicks in all bring modeFlipper back to child 0.
        click(a, R.id.modeFlipper);
        click(a, R.id.modeFlipper);
        assertEquals(0, a.modeFlipper.getDisplayedChild());
    }

    @Test
    public void flashTogglesAndFacingSwitches() {
        CameraActivity a = open(null);
        View flash = a.findViewById(R.id.flashBtn);
        click(a, R.id.flashBtn);
        // With flash on, the camera's flash value is 2 and the button is activated; a second click
        // returns it to 0.
        assertEquals(2, a.cameraView.getFlash());
        assertTrue(flash.isActivated());
        click(a, R.id.flashBtn);
        assertEquals(0, a.cameraView.getFlash());
        assertFalse(flash.isActivated());
        click(a, R.id.switchBtn);
        assertEquals(1, a.cameraView.getFacing());
        click(a, R.id.switchBtn);
        assertEquals(0, a.cameraView.getFacing());
    }

    @Test
    public void oneCellShotIsReturnedToTheCaller() throws Exception {
        // Given these extras, the ratio button is hidden and the preset layout is type 3, the
        // value passed as PARAMS_KEY2.
        CameraActivity a = open(new Intent().putExtra("PARAMS_KEY1", 1)
                .putExtra("PARAMS_KEY2", 3).putExtra("PARAMS_KEY3", 2));
        assertEquals(View.GONE, shown(a, R.id.ratioBtn));
        assertEquals(3, ((Insets) a.ratioAdapter.getSelectedItem()).type);
        shoot(a);
        click(a, R.id.finishBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result carries 2, the value passed as PARAMS_KEY3, together with the path of a
        // non-empty photo.
        assertEquals(2, result.getIntExtra("PARAMS_KEY1", -1));
        assertTrue(new File(result.getStringExtra("PARAMS_KEY2")).length() > 0);
    }
}
