/*
 * Feeds synthetic touch events to a MultiTouchTracker and checks its tracking flag, which pointer
 * ids it holds as primary and secondary, and its focus point. It also counts how often the
 * listener is asked to capture, update and cancel. send builds each event with ev, putting pointer
 * i at x = 100 * (i + 1). The tests follow the tracker as a second and third finger go down and
 * up, and as an event arrives with a pointer count that does not match.
 */
package touch;

import static com.telvivo.maker.activity.CollageActivityTest.ev;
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
    final MultiTouchTracker tracker = new MultiTouchTracker(new MultiTouchTracker.TrackerListener() {
        // Always grants the capture while counting each request.
        public boolean captureState(View view, MultiTouchTracker t) { return ++captures > 0; }
        public void onUpdateTransform(View view, MultiTouchTracker t) { updates++; }
        public void onCancelTransform(MultiTouchTracker t) { cancels++; }
    });

    /** Pointer i is at x = 100 * (i + 1), y = 0; index is the pointer going down or up. */
    boolean send(int action, int index, int pointers) {
        float[] xy = new float[2 * pointers];
        for (int i = 0; i < pointers; i++) xy[2 * i] = 100 * (i + 1);
        // The pointer index is packed above the action bits, as MotionEvent expects for pointer
        // down and up.
        MotionEvent event = ev(action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, xy);
        return tracker.onMotionEvent(new View(RuntimeEnvironment.getApplication()), event);
    }

    @Test
    public void pointerChangesKeepTrackingUntilOneFingerLeft() {
        send(MotionEvent.ACTION_DOWN, 0, 1);
        assertFalse(tracker.tracking);
        send(MotionEvent.ACTION_POINTER_DOWN, 1, 2);
        assertTrue(tracker.tracking);
        assertEquals(0, tracker.primaryPointerId);
        assertEquals(1, tracker.secondaryPointerId);
        // The focus is the midpoint of the two pointers: (100 + 200) / 2 = 150.
        assertEquals(150, tracker.focusX, 0.01);

        // A third finger: the most recent one (1) becomes primary, the new one secondary.
        send(MotionEvent.ACTION_POINTER_DOWN, 2, 3);
        assertEquals(1, tracker.primaryPointerId);
        assertEquals(2, tracker.secondaryPointerId);
        send(MotionEvent.ACTION_MOVE, 0, 3);
        // Only the move produces an update; pointer downs do not.
        assertEquals(1, updates);

        // The secondary leaves with three down: the one that is not primary takes its place.
        send(MotionEvent.ACTION_POINTER_UP, 2, 3);
        assertTrue(tracker.tracking);
        assertEquals(1, tracker.primaryPointerId);
        assertEquals(0, tracker.secondaryPointerId);
        // Both pointer downs and this pointer up each asked for a capture.
        assertEquals(3, captures);

        // Down to one finger: the gesture is cancelled and the survivor becomes primary.
        send(MotionEvent.ACTION_POINTER_UP, 1, 2);
        assertFalse(tracker.tracking);
        assertEquals(1, cancels);
        assertEquals(0, tracker.primaryPointerId);
        // Pointer 0 is the only one left, at x = 100, so the focus is its own position.
        assertEquals(100, tracker.focusX, 0.01);
    }

    @Test
    public void invalidStreamCancelsAndIsIgnoredUntilNextDown() {
        send(MotionEvent.ACTION_DOWN, 0, 1);
        send(MotionEvent.ACTION_POINTER_DOWN, 1, 2);
        // A move reporting one pointer while two are tracked makes the stream invalid and cancels
        // the gesture once, with no update.
        send(MotionEvent.ACTION_MOVE, 0, 1);
        assertTrue(tracker.invalidStream);
        assertEquals(1, cancels);
        assertEquals(0, updates);
        // Events in an invalid stream are not consumed.
        assertFalse(send(MotionEvent.ACTION_MOVE, 0, 2));
        assertEquals(0, updates);

        // A fresh down starts a valid stream again and is consumed.
        assertTrue(send(MotionEvent.ACTION_DOWN, 0, 1));
        assertFalse(tracker.invalidStream);
    }
}
