/*
 * Follows a two-finger gesture through a stream of MotionEvents by choosing a primary and a
 * secondary pointer. For each event it computes the vector between the two pointers, their
 * midpoint as the focus, and their summed pressure. previousEvent, copied when the pair was
 * chosen, is the baseline, and update() measures the current event against it. The callback gets
 * captureState when a pair is chosen, onUpdateTransform on moves and onCancelTransform when the
 * gesture ends or breaks. ACTION_DOWN always resets first. Once the stream is invalid, every event
 * is refused until the next down.
 */
package touch;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cawgume.twotebtf.geometry.NormalizedPointF;

public class MultiTouchTracker {

	/**
	 * Pointer ids are kept instead of indices because indices shift as fingers leave; reset() sets
	 * both ids to INVALID_POINTER_ID.
	 */
	public int primaryPointerId;
	public int secondaryPointerId;
	/**
	 * Set true by ACTION_DOWN and by a primary swap, and false by a pointer down or a secondary
	 * swap. reset() leaves it alone, so ACTION_POINTER_DOWN can still read it after resetting.
	 */
	public boolean primaryActive;
	/**
	 * Both fields are private copies from MotionEvent.obtain and are recycled by update() and
	 * reset().
	 */
	public MotionEvent previousEvent;
	public MotionEvent currentEvent;
	public boolean tracking;
	public boolean invalidStream;
	// State to transform view
	public float focusX;
	public float focusY;
	/**
	 * update() sets these to -1, and the callback computes them on demand.
	 */
	public float currentSpan;
	public float previousSpan;
	public float currentPressure;
	public float previousPressure;
	public NormalizedPointF vector;
	public float prevVectorX;
	public float prevVectorY;
	public float currVectorX;
	public float currVectorY;
	public float scaleFactor;
	public final TrackerListener callback;
	public MultiTouchTracker(TrackerListener callback) {
		this.callback = callback;
		vector = new NormalizedPointF();
	}

	public boolean onMotionEvent(View v, MotionEvent event) {

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new gesture is beginning; wipe the slate clean
				reset();
				break;
		}

		// After an invalid stream every event returns false and changes nothing until the next
		// ACTION_DOWN.
		if (invalidStream) return false;

		if (!tracking) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_POINTER_DOWN: {
					// Save the previous motion event to compare to the next.
					if (previousEvent != null) previousEvent.recycle();
					// The event is copied because the framework reuses the object it dispatches.
					previousEvent = MotionEvent.obtain(event);

					final int index = event.getActionIndex();
					final int primaryIndex = event.findPointerIndex(primaryPointerId);
					final int secondaryId = event.getPointerId(index);
					secondaryPointerId = secondaryId;

					// Keep a good primary pointer if we have one.
					if (primaryIndex < 0 || primaryIndex == index) {
						// If the primary is not in the event, the first pointer that is not the
						// new secondary becomes the primary.
						primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryId, -1));
					}
					primaryActive = false;

					// Update our focus and vector information.
					update(v, event);

					// Capture the state after gesture focus has been updated.
					callback.captureState(v, this);
					tracking = true;
					break;
				}

				case MotionEvent.ACTION_DOWN:
					// The first finger is only remembered here; tracking starts when a second
					// finger lands.
					primaryPointerId = event.getPointerId(0);
					primaryActive = true;
					break;

				case MotionEvent.ACTION_UP:
					reset();
					break;
			}
		} else {
			// We're tracking a gesture.
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_UP:
					reset();
					break;

				case MotionEvent.ACTION_MOVE:
					// Update our focus and vector information
					update(v, event);

					// Compared against the event saved when the pointers were last chosen. A drop
					// below 67% is skipped, e.g. 1.0 then 0.6. An event that made the stream invalid
					// has already cancelled the gesture and applies nothing.
					if (!invalidStream && currentPressure / previousPressure > 0.67f) {
						// We may have a valid gesture to apply.
						callback.onUpdateTransform(v, this);
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					// The callback is told before reset() clears the ids it might read.
					callback.onCancelTransform(this);
					reset();
					break;

				case MotionEvent.ACTION_POINTER_DOWN: {
					int oldPrimary = primaryPointerId;
					int oldSecondary = secondaryPointerId;
					reset();
					// reset() just cleared previousEvent, and update() reads it, so a fresh
					// baseline has to be set first.
					previousEvent = MotionEvent.obtain(event);
					// Keep the primary pointer if it is still active, otherwise promote the old secondary
					primaryPointerId = primaryActive ? oldPrimary : oldSecondary;
					// Pick a new secondary
					secondaryPointerId = event.getPointerId(event.getActionIndex());
					primaryActive = false;

					final int primaryIndex = event.findPointerIndex(primaryPointerId);
					// A primary that is gone, or one equal to the new secondary, is replaced by
					// the first pointer that is neither.
					if (primaryIndex < 0 || primaryPointerId == secondaryPointerId) {
						primaryPointerId =
								event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
					}

					// Update our focus and vector information.
					update(v, event);

					// Capture the state after gesture focus has been updated.
					callback.captureState(v, this);
					tracking = true;
					break;
				}

				case MotionEvent.ACTION_POINTER_UP: {

					final int pointerCount = event.getPointerCount();
					boolean recalc = true;
					final int removedIndex = event.getActionIndex();
					final int upId = event.getPointerId(removedIndex);
					// With three or more fingers, a departing pair member is replaced and tracking
					// goes on. Two fingers dropping to one cancels the gesture.
					if (pointerCount > 2) {

						if (upId == primaryPointerId) {
							final int newIndex = findNewPointerIndex(event, secondaryPointerId, removedIndex);
							if (newIndex < 0) {
								recalc = false;
							} else {
								// Change Primary pointer
								primaryPointerId = event.getPointerId(newIndex);
								primaryActive = true;
								previousEvent.recycle();
								previousEvent = MotionEvent.obtain(event);
								update(v, event);
								callback.captureState(v, this);
								tracking = true;
							}
						} else if (upId == secondaryPointerId) {
							final int newIndex = findNewPointerIndex(event, primaryPointerId, removedIndex);
							if (newIndex < 0) {
								recalc = false;
							} else {
								// Change Secondary pointer
								secondaryPointerId = event.getPointerId(newIndex);
								primaryActive = false;
								previousEvent.recycle();
								previousEvent = MotionEvent.obtain(event);
								update(v, event);
								callback.captureState(v, this);
								tracking = true;
							}
						}

						// The baseline is refreshed even when the lifted finger was outside the
						// pair, so the next move compares against present positions.
						previousEvent.recycle();
						previousEvent = MotionEvent.obtain(event);
						update(v, event);

					} else {
						// We're transitioning to a single pointer. Cancel the gesture.
						recalc = false;
					}

					if (!recalc) {
						// The primary pointer becomes the one not leaving, so the view
						// stays under the remaining finger.
						update(v, event);
						// For example, with pair ids 0 and 1, lifting id 0 leaves id 1 as the
						// primary.
						int newPrimary = upId == primaryPointerId ? secondaryPointerId : primaryPointerId;
						final int aidx = event.findPointerIndex(newPrimary);
						focusX = event.getX(aidx);
						focusY = event.getY(aidx);

						callback.onCancelTransform(this);
						reset();
						// reset() cleared the ids, so the remaining finger is restored as primary
						// afterwards; tracking stays false until another finger lands.
						primaryPointerId = newPrimary;
						primaryActive = true;
					}

					break;
				}
			}
		}
		// Every event on a valid stream returns true.
		return true;
	}

	/**
	 * Measures the current event against the baseline. If either event lacks one of the pair, the
	 * stream is marked invalid, the vector stays (0, 0) and an active gesture is cancelled.
	 */
	private void update(View v, MotionEvent curr) {
		if (currentEvent != null) currentEvent.recycle();

		currentEvent = MotionEvent.obtain(curr);

		currentSpan = -1;
		previousSpan = -1;
		scaleFactor = -1;

		final MotionEvent prev = previousEvent;
		vector.set(0, 0);

		final int prevPrimaryIdx = prev.findPointerIndex(primaryPointerId);
		final int prevSecondaryIdx = prev.findPointerIndex(secondaryPointerId);
		final int currPrimaryIdx = curr.findPointerIndex(primaryPointerId);
		final int currSecondaryIdx = curr.findPointerIndex(secondaryPointerId);

		if (prevPrimaryIdx < 0 ||
				prevSecondaryIdx < 0 ||
				currPrimaryIdx < 0 ||
				currSecondaryIdx < 0) {
			invalidStream = true;
			Log.e("XfdView", "Invalid MotionEvent stream detected.", new Throwable());
			if (tracking) {
				callback.onCancelTransform(this);
			}

			return;
		}

		float px0 = prev.getX(prevPrimaryIdx);
		float py0 = prev.getY(prevPrimaryIdx);
		float px1 = prev.getX(prevSecondaryIdx);
		float py1 = prev.getY(prevSecondaryIdx);
		float cx0 = curr.getX(currPrimaryIdx);
		float cy0 = curr.getY(currPrimaryIdx);
		float cx1 = curr.getX(currSecondaryIdx);
		float cy1 = curr.getY(currSecondaryIdx);

		float vectorX = cx1 - cx0;
		float vectorY = cy1 - cy0;

		vector.set(vectorX, vectorY);

		prevVectorX = px1 - px0;
		prevVectorY = py1 - py0;
		currVectorX = vectorX;
		currVectorY = vectorY;

		// The focus is the midpoint; for example, primary (100, 100) and secondary (200, 300) give
		// vector (100, 200) and focus (150, 200).
		focusX = cx0 + vectorX * 0.5f;
		focusY = cy0 + vectorY * 0.5f;

		// Sums both pointers' pressures, for the ratio test in ACTION_MOVE.
		currentPressure = curr.getPressure(currPrimaryIdx) + curr.getPressure(currSecondaryIdx);
		previousPressure = prev.getPressure(prevPrimaryIdx) + prev.getPressure(prevSecondaryIdx);
	}

	/**
	 * Returns the lowest index that is neither oldPointerIndex nor the index of xPointerId, or -1.
	 * For example, two pointers with index 1 excluded give 0.
	 */
	private int findNewPointerIndex(MotionEvent event, int xPointerId, int oldPointerIndex) {

		final int pointerCount = event.getPointerCount();
		final int xIndex = event.findPointerIndex(xPointerId);
		int newPointerIndex = -1;
		for (int i = 0; i < pointerCount; i++) {
			if (i == oldPointerIndex || i == xIndex) continue;
			newPointerIndex = i;
			break;
		}
		return newPointerIndex;
	}

	/**
	 * Leaves primaryActive, focus, vector and pressure values as they were.
	 */
	private void reset() {
		if (previousEvent != null) {
			previousEvent.recycle();
			previousEvent = null;
		}
		if (currentEvent != null) {
			currentEvent.recycle();
			currentEvent = null;
		}
		tracking = false;
		primaryPointerId = MotionEvent.INVALID_POINTER_ID;
		secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
		invalidStream = false;
	}

	/**
	 * Callback whose methods do nothing; override only what is needed.
	 */
	public static class TrackerCallback implements TrackerListener {
		@Override
		public boolean captureState(View view, MultiTouchTracker tracker) {
			return false;
		}

		@Override
		public void onUpdateTransform(View view, MultiTouchTracker tracker) {
		}

		@Override
		public void onCancelTransform(MultiTouchTracker tracker) {
		}
	}

	/**
	 * captureState runs when a pair is chosen, onUpdateTransform on each accepted move, and
	 * onCancelTransform when the gesture ends or the stream breaks.
	 */
	public interface TrackerListener {
		boolean captureState(View view, MultiTouchTracker tracker);

		void onUpdateTransform(View view, MultiTouchTracker tracker);

		void onCancelTransform(MultiTouchTracker tracker);
	}
}
