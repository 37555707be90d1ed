package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cawgume.twotebtf.R;
import com.telvivo.maker.activity.CollageActivity;

public class ConfirmDialog extends BaseDialog {

	public DialogListener listener;

	public ConfirmDialog(Context context, DialogListener listener) {
		super(context);
		this.listener = listener;
		contentView = LayoutInflater.from(context).inflate(R.layout.res_hprim, null);
		applyWindowWidth(context);
		setContentView(contentView, layoutParams);
		setCancelable(false);
		findViewById(R.id.res_kkaj).setOnClickListener(this);
		findViewById(R.id.res_zzhlhjvfk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is gone whether the activity finishes or starts its task.
		dismiss();
		// One button finishes the activity and any other click runs the task. The listener must be
		// a CollageActivity.ConfirmListener or the cast throws.
		if(v.getId() == R.id.res_kkaj){
			((CollageActivity.ConfirmListener) listener).activity.finish();
		}else {
			((CollageActivity.ConfirmListener) listener).activity.runTask();
		}
	}

	public interface DialogListener {
	}
}
