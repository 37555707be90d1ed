/*
 * Implements all three seek bar callbacks as empty methods, so a subclass overrides only the ones
 * it needs.
 */
package seekbar;

import android.widget.SeekBar;

public class SeekBarListenerAdapter implements SeekBar.OnSeekBarChangeListener {

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
