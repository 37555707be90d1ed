/*
 * Checks that simple screens show the layout they are paired with. For each one, the text of the
 * first view in the content frame is compared with the text of that layout inflated on its own.
 * Further tests check three things. One screen keeps its own layout after a later setContentView
 * call. A seek bar screen fills its list. The privacy screen loads its page and closes from its
 * button.
 */
package app.screens.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.collage.maker.app.activity.SimplePageAct;
import com.demo.widgets.sample.SeekListAct;
import com.soldavex.core.screens.ui.LayoutOverrideActivity;
import com.soldavex.core.screens.ui.SimpleLayoutAct;
import com.talteza.masterx.modelv.canbe.PackageNameAct;
import com.talteza.masterx.modelv.canbe.PlainLayoutActivity;
import com.talteza.masterx.modelv.canbe.StaticLayoutActivity;
import com.telvivo.maker.photo.app.activity.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

    /**
     * Compares text rather than views, because the shown view and a freshly inflated copy are
     * different objects. This needs each layout's root to be a TextView, or the casts fail. The
     * class name is the failure message, so a mismatch names the screen.
     */
    private static void assertShows(Class<? extends Activity> type, int layout) {
        Activity activity = Robolectric.setupActivity(type);
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // root of the layout that was set.
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Inflating with a null parent gives a detached copy to read the expected text from.
        TextView expected = (TextView) LayoutInflater.from(activity).inflate(layout, null);
        assertEquals(type.getName(), expected.getText(), shown.getText());
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        assertShows(BasicScreenOneActivity.class, R.layout.activity_basic_screen_one);
        assertShows(BasicScreenTwoActivity.class, R.layout.activity_basic_screen_two);
        assertShows(BasicScreenThreeActivity.class, R.layout.activity_basic_screen_three);
        assertShows(BasicScreenFourActivity.class, R.layout.activity_basic_screen_four);
        assertShows(BasicScreenFiveActivity.class, R.layout.activity_basic_screen_five);
        assertShows(BasicScreenSixActivity.class, R.layout.activity_basic_screen_six);
        assertShows(PlainLayoutActivity.class, R.layout.layout_qja);
        assertShows(StaticLayoutActivity.class, R.layout.layout_hpedgmez);
        assertShows(SimpleLayoutAct.class, R.layout.prifgpact);
        assertShows(PackageNameAct.class, R.layout.layout_hexlwact);
        assertShows(SimplePageAct.class, R.layout.res_ctoxczeh);
    }

    @Test
    public void layoutOverrideShowsItsOwnLayout() {
        LayoutOverrideActivity activity = Robolectric.setupActivity(LayoutOverrideActivity.class);
        // Setting another layout afterwards must not change what is shown. The expected text comes
        // from R.layout.kxjqarnact, not from layout_qja.
        activity.setContentView(R.layout.layout_qja);
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(((TextView) LayoutInflater.from(activity).inflate(R.layout.kxjqarnact, null)).getText(), shown.getText());
    }

    @Test
    public void seekListShowsSeekBarAndList() {
        SeekListAct activity = Robolectric.setupActivity(SeekListAct.class);
        assertTrue(activity.findViewById(R.id.seekBar) instanceof SeekBar);
        // A non-null adapter shows the list was given its data during start-up.
        assertNotNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void privacyPageLoadsPolicyAndCloses() {
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so no network is
        // touched.
        assertEquals("http://www.policy-site.example/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // Clicking the close button must call finish(), which makes isFinishing() true.
        activity.findViewById(R.id.closeBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
