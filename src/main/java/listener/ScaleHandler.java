package listener;

import com.cawgume.twotebtf.editor.EditorActivity;

public class ScaleHandler implements d.n.a.a.b.a {
	public final EditorActivity activity;

	public ScaleHandler(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int value) {
		// The value is stored as the background colour, then applied through updatePadding.
		activity.backgroundColor = value;
		activity.updatePadding();
	}
}
