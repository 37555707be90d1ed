/*
 * Checks that FillterCameraActivity's TextureView uses the activity's renderer as its surface
 * texture listener. It also checks that each of the 21 buttons with ids filter0 to filter20 has
 * non-blank text and, when clicked, stores its own view id in renderer.filterId.
 */
package com.bramerel.collage.maker.app.camerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.TextureView;
import android.widget.Button;

import com.bramerel.collage.maker.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillterCameraActivityTest {

    @Test
    public void previewHasTheRendererAndEachButtonSelectsItsFilter() {
        FillterCameraActivity activity = Robolectric.setupActivity(FillterCameraActivity.class);
        TextureView preview = activity.findViewById(R.id.texture_view);
        assertSame(activity.renderer, preview.getSurfaceTextureListener());

        for (int i = 20; i >= 0; i--) {
            // Ids are looked up by name. If a filterN id is missing, getIdentifier returns 0,
            // findViewById gives null, and the test fails at getText.
            int id = activity.getResources().getIdentifier("filter" + i, "id", activity.getPackageName());
            Button button = activity.findViewById(id);
            assertFalse("filter" + i, button.getText().toString().trim().isEmpty());
            button.performClick();
            // The expected value is the button's own view id, not the index i.
            assertEquals("filter" + i, id, activity.renderer.filterId);
        }
    }
}
