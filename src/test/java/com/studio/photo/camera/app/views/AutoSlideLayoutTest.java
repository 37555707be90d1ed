/*
 * Tests AutoSlideLayout's page cycling. The view is built directly and asset images are loaded as
 * pages. Pages are advanced by running its tick runnable and then letting the main looper process
 * one second of posted work. The checks cover which child is visible, which is gone, and the alpha
 * after a wrap back to the first page.
 */
package com.studio.photo.camera.app.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class AutoSlideLayoutTest {

    private static void tick(AutoSlideLayout slide) {
        // Runs the tick directly instead of waiting for a scheduled one; the following second of
        // looper time lets posted visibility and alpha changes finish.
        slide.tickRunnable.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ticksWrapToTheFirstPageAndHideThePreviousOne() {
        AutoSlideLayout slide = new AutoSlideLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            slide.loadImage(Utils.assetUri("d_back.jpg"));
        }
        // Three asset loads and one null load leave three children, so the null load adds no page.
        slide.loadImage(null);
        assertEquals(3, slide.getChildCount());
        for (int i = 0; i < 3; i++) {
            tick(slide);
        }
        // After three ticks the third page (index 2) is shown and the one before it is hidden.
        assertEquals(View.VISIBLE, slide.getChildAt(2).getVisibility());
        assertEquals(View.GONE, slide.getChildAt(1).getVisibility());

        // A fourth tick wraps to child 0, which is fully opaque, while page 2 is hidden;
        // currentIndex reads 1 at that point.
        tick(slide);
        assertEquals(1, slide.currentIndex);
        assertEquals(View.VISIBLE, slide.getChildAt(0).getVisibility());
        assertEquals(1f, slide.getChildAt(0).getAlpha(), 0f);
        assertEquals(View.GONE, slide.getChildAt(2).getVisibility());
    }

    @Test
    public void aSinglePageStaysShown() {
        AutoSlideLayout slide = new AutoSlideLayout(RuntimeEnvironment.getApplication(), null);
        slide.loadImage(Utils.assetUri("d_back.jpg"));
        // With only one page, repeated ticks leave it visible at full alpha.
        tick(slide);
        tick(slide);
        assertEquals(View.VISIBLE, slide.getChildAt(0).getVisibility());
        assertEquals(1f, slide.getChildAt(0).getAlpha(), 0f);
    }
}
