package listener;

import app.util.Utils;

import com.telvivo.maker.activity.CollageActivity;

import java.io.File;

public class FinishRunnable implements Runnable {
	public final CollageActivity activity;

	public FinishRunnable(CollageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Utils.saveBitmap(Utils.viewToBitmap(activity.gridLayout), new File(activity.paramValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing sits outside the try, so the activity closes even when saving throws.
		activity.finish();
	}
}
