/*
 * Checks that IntroActivity runs its intro for about 1.5 s of main-looper time and then finishes,
 * having started HomeActivity. The test advances Robolectric's looper clock itself, so the timing
 * depends on no real waiting.
 */
package com.bramerel.collage.maker.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void introAnimatesForOneAndAHalfSecondsThenOpensHome() {
        long start = SystemClock.uptimeMillis();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().start().resume().get();
        assertFalse(intro.isFinishing());
        // Steps the looper clock, which also drives SystemClock here, 10 ms at a time. It stops
        // when the activity finishes, or after a 5 s cap so that a hang fails instead of looping
        // forever.
        while (!intro.isFinishing() && SystemClock.uptimeMillis() - start < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The main looper's clock runs the animation's frames: it ends after its 1.5 s.
        assertEquals(1500, SystemClock.uptimeMillis() - start, 100);
        assertTrue(intro.isFinishing());
        // The activity started on finishing is read from the shadow and must be HomeActivity.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
