/*
 * Each seek bar progress value, whether it comes from the user or from code, is stored as the
 * activity's padding, and then updatePadding runs again.
 */
package listener;

import android.widget.SeekBar;

import seekbar.SeekBarListenerAdapter;

import com.telvivo.maker.activity.CollageActivity;

public class SeekBarHandler extends SeekBarListenerAdapter {
	public final CollageActivity activity;

	public SeekBarHandler(CollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.padding = progress;
		activity.updatePadding();
	}
}
