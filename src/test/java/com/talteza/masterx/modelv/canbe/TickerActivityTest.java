/*
 * Tests TickerActivity, which shows the intent's "ticker" text and moves its first character to
 * the end once a second on the main looper. It also checks that the updates stop once the activity
 * is destroyed, and that the text stays empty without the extra.
 */
package com.talteza.masterx.modelv.canbe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TickerActivityTest {

    @Test
    public void rotatesTheTickerEverySecondUntilDestroyed() {
        Intent intent = new Intent().putExtra("ticker", "HELLO");
        ActivityController<TickerActivity> controller = Robolectric.buildActivity(TickerActivity.class, intent).setup();
        TextView text = controller.get().findViewById(R.id.tickerText);
        // Running pending main-looper work sets the initial text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HELLO", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time rotates HELLO once, giving ELLOH.
        assertEquals("ELLOH", text.getText().toString());
        controller.pause().stop().destroy();
        // Had rotation continued, three more seconds would have turned ELLOH into OHELL, so the
        // unchanged text shows the updates stopped on destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("ELLOH", text.getText().toString());
    }

    @Test
    public void withoutTickerShowsNothing() {
        TickerActivity activity = Robolectric.setupActivity(TickerActivity.class);
        // With no "ticker" extra, two seconds of looper time leave the text empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((TextView) activity.findViewById(R.id.tickerText)).getText().toString());
    }
}
