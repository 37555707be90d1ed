package listener;

import android.graphics.Bitmap;

import app.util.Utils;

import com.telvivo.maker.activity.CollageActivity;

import java.io.File;

public class FinishRunnable implements Runnable {
	public final CollageActivity activity;
	public final Bitmap bitmap;

	public FinishRunnable(CollageActivity activity) {
		this.activity = activity;
		// Made where the task is built, on the UI thread; run() only writes the file.
		bitmap = Utils.viewToBitmap(activity.gridLayout);
	}

	@Override
	public void run() {
		try {
			Utils.saveBitmap(bitmap, new File(activity.outputPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing sits outside the try, so the activity closes even when saving throws.
		activity.finish();
	}
}
