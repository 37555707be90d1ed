/*
 * Each colour the picker reports becomes the activity's background colour, and then the activity's
 * updatePadding runs again.
 */
package listener;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.telvivo.maker.activity.CollageActivity;

public class ColorChangeListener implements ColorPickerView.OnColorChangedListener {
	public final CollageActivity activity;

	public ColorChangeListener(CollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int value) {
		activity.backgroundColor = value;
		activity.updatePadding();
	}
}
