/*
 * Drives GridActivity through repeated pause, stop, restart, start and resume cycles. It checks
 * the marks in its grid and its row and column counters afterwards. A second test checks that back
 * does not finish the activity.
 */
package com.demo.widgets.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    @Test
    public void cyclesMarkCellsAndWrapAtTwenty() {
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
        GridActivity activity = controller.get();
        // One full lifecycle cycle after setup marks cell [1][1] with 1.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, activity.grid[1][1]);
        // Starts at 1, so this adds 29 cycles, 30 in all.
        for (int i = 1; i < 30; i++) {
            controller.pause().stop().restart().start().resume();
        }
        // The 20th pause cleared the grid and sent the row back to 0; the 19th resume sent the column back.
        int marked = 0;
        for (int[] row : activity.grid) {
            for (int cell : row) {
                // Summing every cell counts the marks, taking each mark to be stored as 1, as at
                // [1][1].
                marked += cell;
            }
        }
        assertEquals(11, marked);
        assertEquals(1, activity.grid[10][10]);
        assertEquals(10, activity.row);
        assertEquals(11, activity.column);
    }

    @Test
    public void backStaysOnTheGrid() {
        GridActivity activity = Robolectric.setupActivity(GridActivity.class);
        activity.onBackPressed();
        // onBackPressed must leave the activity running.
        assertFalse(activity.isFinishing());
    }
}
