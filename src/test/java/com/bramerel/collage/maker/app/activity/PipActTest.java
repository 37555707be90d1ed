/*
 * Tests PipAct under Robolectric with native graphics. The first test writes a photo that is half
 * red and half blue and passes its path in the intent. It holds the shared executor with a latch
 * so the loading state can be seen, then polls until the background load lands. It then checks the
 * blur, mask and overlay pixels, mask switching from the list, and the saved image's size. The
 * second test checks that without a path the masks are still listed and no load is started.
 */
package com.bramerel.collage.maker.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.collage.maker.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.util.Utils;
import executor.ThreadPools;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipActTest {

    /**
     * Polls up to 200 times, draining the main looper and then sleeping 50 ms, so it waits about
     * 10 seconds at most. Draining the looper lets results posted by background work reach the
     * views. The last assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void photoIsShownBlurredMasksChangeAndSaveWritesPanel() throws Exception {
        // A photo whose left half is red and right half blue: blurring mixes the two at the seam.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Columns 100 to 199 become blue and columns 0 to 99 stay red, so the seam is at x = 100.
        for (int x = 100; x < 200; x++) for (int y = 0; y < 200; y++) photo.setPixel(x, y, Color.BLUE);
        File file = Utils.newImageFile(RuntimeEnvironment.getApplication());
        Utils.saveBitmap(photo, file);

        // One worker, held until the screen is up, so the progress bar can be seen before the load ends.
        CountDownLatch hold = new CountDownLatch(1);
        // The original pool is kept so it can be restored once the activity has queued its load.
        ExecutorService pool = ThreadPools.EXECUTOR;
        ThreadPools.EXECUTOR = Executors.newSingleThreadExecutor();
        // This blocking task occupies the only worker, so any load the activity submits waits
        // behind it until the latch is counted down.
        ThreadPools.EXECUTOR.submit(() -> { hold.await(); return null; });
        PipAct act = Robolectric.buildActivity(PipAct.class, new Intent().putExtra("PARAMS_KEY1", file.getPath()))
                .setup().get();
        // The load cannot have run yet, so the progress bar must still be showing.
        assertEquals(View.VISIBLE, act.progressBar.getVisibility());
        assertEquals(2, act.adapter.getItemCount());
        hold.countDown();
        // The single-thread executor keeps running the queued load after the swap back; only code
        // submitted later uses the restored pool.
        ThreadPools.EXECUTOR = pool;
        waitFor(() -> act.progressBar.getVisibility() == View.GONE && act.pipView.maskBitmap != null);

        Bitmap sharp = ((BitmapDrawable) act.pipPanel.getDrawable()).getBitmap();
        Bitmap blurred = act.pipView.photoBitmap;
        // The probe point is 10 px left of the centre, inside the red half. For a 200-px-wide
        // bitmap that gives seam = 90 and mid = 100.
        int seam = sharp.getWidth() / 2 - 10, mid = sharp.getHeight() / 2;
        assertTrue(Color.blue(sharp.getPixel(seam, mid)) < 20);
        // The sharp panel pixel there is pure red, so its blue is near 0. The blurred copy has
        // taken blue from across the seam, so its blue is above 40.
        assertTrue(Color.blue(blurred.getPixel(seam, mid)) > 40);
        // Mask 1 (mps/1.png) loads xps/1.png (white ring) and xps/1m.png (circle): the corner is clear.
        assertEquals(0, Color.alpha(act.pipView.maskBitmap.getPixel(45, 45)));
        assertEquals(Color.WHITE, act.pipView.overlayBitmap.getPixel(40, 100));

        RecyclerView list = act.findViewById(R.id.res_nhunv);
        // Clicking position 1 selects the second mask. The mask loads asynchronously, which is why
        // the next line polls.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Mask 2 (mps/2.png): the square mask covers that corner, the frame is yellow.
        waitFor(() -> Color.alpha(act.pipView.maskBitmap.getPixel(45, 45)) == 255);
        // Yellow has no blue, so the overlay pixel that was white now reads 0 blue.
        assertEquals(0, Color.blue(act.pipView.overlayBitmap.getPixel(40, 100)));
        assertEquals(1, act.adapter.selectedPosition);

        act.findViewById(R.id.res_nmmpow).performClick();
        // Blocks until the save started by the click has finished, so outputFile is complete
        // before it is decoded.
        act.saveTask.get();
        View panel = act.findViewById(R.id.res_ygojzxi);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(act.outputFile));
        // The saved image must have the panel view's pixel size in both dimensions.
        assertEquals(panel.getWidth(), saved.getWidth());
        assertEquals(panel.getHeight(), saved.getHeight());
    }

    @Test
    public void withoutPathMasksAreListedAndNothingLoads() {
        // No intent extras are given, so there is no photo path.
        PipAct act = Robolectric.buildActivity(PipAct.class).setup().get();
        assertEquals(2, act.adapter.getItemCount());
        assertEquals(View.GONE, act.progressBar.getVisibility());
        // With no path, loadTask is never created and the progress bar stays hidden.
        assertNull(act.loadTask);
    }
}
