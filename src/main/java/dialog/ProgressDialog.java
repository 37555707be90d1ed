/*
 * Non-cancelable dialog with a fixed layout, sized through applyWindowWidth to the screen width
 * minus the margin.
 */
package dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.cawgume.twotebtf.R;

public class ProgressDialog extends BaseDialog {
	public ProgressDialog(Context context) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.res_lpxme, null);
		applyWindowWidth(context);
		setContentView(contentView, layoutParams);
		setCancelable(false);
	}
}
