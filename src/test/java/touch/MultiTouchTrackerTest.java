package touch;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchTrackerTest {

    int captures, updates, cancels;
    final MultiTouchTracker tracker = new MultiTouchTracker(new MultiTouchTracker.TrackerCallback() {
        @Override
        public boolean captureState(View view, MultiTouchTracker t) {
            captures++;
            return true;
        }

        @Override
        public void onUpdateTransform(View view, MultiTouchTracker t) {
            updates++;
        }

        @Override
        public void onCancelTransform(MultiTouchTracker t) {
            cancels++;
        }
    });
    final View view = new View(RuntimeEnvironment.getApplication());

    /** An event whose pointers have the given ids at x = 100 * id, y = 0. */
    boolean send(int action, int index, int... ids) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = ids[i];
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = 100 * ids[i];
            c[i].pressure = 1;
        }
        action |= index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        return tracker.onMotionEvent(view, MotionEvent.obtain(0, 0, action, ids.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pointerChangesKeepTrackingUntilOneFingerLeft() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        assertFalse(tracker.tracking);
        send(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 1);
        assertTrue(tracker.tracking);
        assertEquals(0, tracker.primaryPointerId);
        assertEquals(1, tracker.secondaryPointerId);
        assertEquals(50, tracker.focusX, 0.01);

        // A third finger: the most recent one (1) becomes primary, the new one secondary.
        send(MotionEvent.ACTION_POINTER_DOWN, 2, 0, 1, 2);
        assertEquals(1, tracker.primaryPointerId);
        assertEquals(2, tracker.secondaryPointerId);
        send(MotionEvent.ACTION_MOVE, 0, 0, 1, 2);
        assertEquals(1, updates);

        // The primary leaves with three down: the one that is not secondary takes over.
        send(MotionEvent.ACTION_POINTER_UP, 1, 0, 1, 2);
        assertTrue(tracker.tracking);
        assertEquals(0, tracker.primaryPointerId);
        assertEquals(2, tracker.secondaryPointerId);
        assertEquals(3, captures);

        // Down to one finger: the gesture is cancelled and the survivor becomes primary.
        send(MotionEvent.ACTION_POINTER_UP, 0, 0, 2);
        assertFalse(tracker.tracking);
        assertEquals(1, cancels);
        assertEquals(2, tracker.primaryPointerId);
        assertEquals(200, tracker.focusX, 0.01);
    }

    @Test
    public void invalidStreamCancelsAndIsIgnoredUntilNextDown() {
        send(MotionEvent.ACTION_DOWN, 0, 0);
        send(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 1);
        // The secondary pointer is missing from this move.
        send(MotionEvent.ACTION_MOVE, 0, 0, 3);
        assertTrue(tracker.invalidStream);
        assertEquals(1, cancels);
        assertEquals(0, updates);
        assertFalse(send(MotionEvent.ACTION_MOVE, 0, 0, 1));
        assertEquals(0, updates);

        assertTrue(send(MotionEvent.ACTION_DOWN, 0, 0));
        assertFalse(tracker.invalidStream);
    }
}
