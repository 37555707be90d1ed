/*
 * Checks under Robolectric that ProgressDialog ignores the back key once shown, and that show()
 * displays nothing when the activity it was built on is already finishing.
 */
package dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.screens.basic.ui.BasicScreenOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {

    @Test
    public void showsOnActiveActivityAndCannotBeCancelled() {
        ProgressDialog dialog = new ProgressDialog(Robolectric.setupActivity(BasicScreenOneActivity.class));
        dialog.show();
        // Back would close a cancelable dialog, so the dialog still showing shows it cannot be
        // cancelled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void showsNothingForFinishingActivity() {
        Activity activity = Robolectric.setupActivity(BasicScreenOneActivity.class);
        // finish() only marks the activity as finishing, which is the state the dialog must check
        // before showing.
        activity.finish();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
