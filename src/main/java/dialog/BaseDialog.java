/*
 * Base dialog that uses a fixed style and keeps the context and the screen metrics.
 * applyWindowWidth loads the window attributes into layoutParams and sets their width to the
 * screen width minus a margin dimension. For example, a 1080 px screen with a 64 px margin gives
 * 1016 px. Subclasses call it before setContentView(contentView, layoutParams).
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.cawgume.twotebtf.R;

public class BaseDialog extends Dialog implements View.OnClickListener{

	public Context context;
	public DisplayMetrics displayMetrics;
	public View contentView;
	public ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public BaseDialog(Context context) {
		super(context, R.style.Ytlkag);
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	public void applyWindowWidth(Context context) {
		layoutParams = getWindow().getAttributes();
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The width is reduced by a margin dimension; the visible frame in rect is not used.
		layoutParams.width = displayMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.res_fdnez);

	}

	/**
	 * Empty by default, so subclasses override it for their buttons.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void show() {
		// Only an Activity that is not finishing shows the dialog; any other context skips show().
		if(context != null && context instanceof Activity && !((Activity) context).isFinishing())
			super.show();
	}
}
