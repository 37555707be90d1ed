/*
 * Touch listener that never consumes an event; it ignores the activity passed to it.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;

import com.telvivo.maker.activity.CollageActivity;

public class NoOpTouchListener implements View.OnTouchListener {

	public NoOpTouchListener(CollageActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
