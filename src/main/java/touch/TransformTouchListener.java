/*
 * Moves, scales and rotates the touched view through its translation, scale, pivot and rotation
 * properties. Each event goes first to a MultiTouchTracker, whose TransformState callback applies
 * two-finger pan, pinch scale and rotation. While no pair is tracked, a single finger drags the
 * view by its offset from the down point. A release close to the down position on an
 * ImagePickerView opens that view's picker.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import com.cawgume.twotebtf.R;
import com.cawgume.twotebtf.geometry.NormalizedPointF;
import com.cawgume.twotebtf.widget.ImagePickerView;

public class TransformTouchListener implements View.OnTouchListener {
	/**
	 * The finger used for one-finger dragging.
	 */
	public int activePointerId = MotionEvent.INVALID_POINTER_ID;
	/**
	 * Screen coordinates at ACTION_DOWN, used only for the tap distance test.
	 */
	public float lastRawX;
	public float lastRawY;
	/**
	 * View-local down point that drag offsets are measured from.
	 */
	public float downX, downY;
	public MultiTouchTracker tracker;

	public TransformTouchListener() {
		super();
		tracker = new MultiTouchTracker(new TransformState());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tracker runs first so that tracker.tracking already reflects this event when
		// ACTION_MOVE checks it.
		tracker.onMotionEvent(v, event);
		int action = event.getAction();
		// ANDing the action with its masked value gives the masked action.
		switch (action & event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				downX = event.getX();
				downY = event.getY();
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Extract the index of the pointer that left the touch sensor
				int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
						MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					downX = event.getX(newPointerIndex);
					downY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Find the index of the active pointer and fetch its position
				final int pointerIndexMove = event.findPointerIndex(activePointerId);
				if (pointerIndexMove != -1) {
					final float x = event.getX(pointerIndexMove);
					final float y = event.getY(pointerIndexMove);
					// A drag applies only when no pair is tracked, and it moves by the offset from
					// the down point, not from the previous move.
					if (!tracker.tracking) {
						// Calculate the distance moved
						final float dx = x - downX;
						final float dy = y - downY;

						// Move the view
						translate(v, dx, dy);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				float rawX = event.getRawX();
				float rawY = event.getRawY();
				double dxSquared = Math.pow(rawX - lastRawX, 2);
				double dySquared = Math.pow(rawY - lastRawY, 2);
				// For example, a release 3 px right and 4 px down from the down point is 5 px
				// away.
				double distance = Math.sqrt(dxSquared + dySquared);
				// A touch that barely moved and was released, not cancelled, counts as a tap and
				// opens the picker
				if (event.getActionMasked() == MotionEvent.ACTION_UP
						&& distance < v.getResources().getDimensionPixelSize(R.dimen.res_rqgetiupv) && v instanceof ImagePickerView) {
					((ImagePickerView) v).openPicker();
				}
				break;
		}
		// Every event is consumed so the rest of the gesture keeps arriving.
		return true;
	}

	/**
	 * Turns the tracker's focus, vector and spans into pan, scale and rotation of the view.
	 */
	public class TransformState extends MultiTouchTracker.TrackerCallback {
		public float pivotX;
		public float pivotY;
		public NormalizedPointF lastVector = new NormalizedPointF();

		@Override
		public boolean captureState(View view, MultiTouchTracker tracker) {
			// The focus and the vector at pair selection are the reference for pan and rotation.
			this.pivotX = tracker.focusX;
			this.pivotY = tracker.focusY;
			lastVector.set(tracker.vector);
			return true;
		}

		@Override
		public void onUpdateTransform(View view, MultiTouchTracker tracker) {
			// Scale factor is the ratio of the current pointer span to the previous one
			if (tracker.scaleFactor == -1.0F) {
				// The spans are filled in lazily and cached on the tracker until the next update()
				// sets them back to -1.
				if (tracker.currentSpan == -1.0F) {
					final float spanX = tracker.currVectorX;
					final float spanY = tracker.currVectorY;
					tracker.currentSpan = (float) Math.sqrt(spanY * spanY + spanX * spanX);
				}
				final float currentSpan = tracker.currentSpan;
				if (tracker.previousSpan == -1.0F) {
					final float prevSpanX = tracker.prevVectorX;
					final float prevSpanY = tracker.prevVectorY;
					tracker.previousSpan = (float) Math.sqrt(prevSpanY * prevSpanY + prevSpanX * prevSpanX);
				}
				// For example, a baseline vector (30, 40) with span 50 and a current vector (60,
				// 80) with span 100 give a factor of 2, which multiplies the current scale.
				tracker.scaleFactor = currentSpan / tracker.previousSpan;
			}
			final float scale = tracker.scaleFactor;
			final NormalizedPointF lastVector = this.lastVector;
			NormalizedPointF vector = tracker.vector;
			lastVector.normalize();
			vector.normalize();
			// The angle difference is converted with 180/π; a baseline along +x and a current
			// vector along +y give 90 degrees.
			final float degrees = (float) ((Math.atan2(vector.y, vector.x)
					- Math.atan2(lastVector.y, lastVector.x)) * 57.29577951308232);
			// The pan is the focus offset from the pivot captured with the pair.
			float panX = tracker.focusX - pivotX;
			float panY = tracker.focusY - pivotY;
			float pivotX = this.pivotX;
			float pivotY = this.pivotY;
			// Move the pivot without visually shifting the view
			if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
				float[] src1 = {0, 0};
				// The origin is mapped before and after the pivot change, and the difference is
				// taken off the translation so the view stays in place.
				view.getMatrix().mapPoints(src1);
				view.setPivotX(pivotX);
				view.setPivotY(pivotY);
				float[] src2 = {0, 0};
				view.getMatrix().mapPoints(src2);
				float cx = src2[0] - src1[0];
				float cy = src2[1] - src1[1];
				view.setTranslationX(view.getTranslationX() - cx);
				view.setTranslationY(view.getTranslationY() - cy);
			}
			translate(view, panX, panY);
			// For example, a current scale of 8 times 1.5 gives 12, which is clamped to 10.
			float newScale = Math.max(0.1F, Math.min(10.0F, view.getScaleX() * scale));
			view.setScaleX(newScale);
			view.setScaleY(newScale);
			// Keep the rotation in the range of -180 to 180
			float rotation = view.getRotation() + degrees;
			// For example, 170 plus 30 gives 200, which wraps to -160.
			if (rotation > 180.0F) {
				rotation -= 360.0F;
			} else if (rotation < -180.0F) {
				rotation += 360.0F;
			}
			view.setRotation(rotation);
		}

	}

	/**
	 * mapVectors applies the view's scale and rotation but not its translation, so a local shift
	 * becomes a parent offset; at scale 2, dx 10 moves the view by 20.
	 */
	public static void translate(View view, float dx, float dy) {
		float[] vec = {dx, dy};
		view.getMatrix().mapVectors(vec);
		view.setTranslationX(view.getTranslationX() + vec[0]);
		view.setTranslationY(view.getTranslationY() + vec[1]);
	}
}
