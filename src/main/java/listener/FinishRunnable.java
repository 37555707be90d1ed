package listener;

import com.cawgume.twotebtf.editor.EditorActivity;

import java.io.File;

public class FinishRunnable implements Runnable {
	public final EditorActivity activity;

	public FinishRunnable(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			c.x.a.O0(c.x.a.g0(activity.gridLayout), new File(activity.paramValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Finishing sits outside the try, so the activity closes even when saving throws.
		activity.finish();
	}
}
