/*
 * Tests CameraRenderer in three ways. First, how choosing a filter behaves before and after the
 * filter table is filled. Second, that a new surface opens the camera facing back and that
 * destroying the surface releases it and clears BaseFilter's shared state. Third, that with no
 * back camera nothing opens and teardown still succeeds. Camera hardware comes from Robolectric's
 * ShadowCamera, with camera infos registered by index.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.bramerel.collage.maker.main.R;

import app.camera.filter.BaseFilter;
import app.camera.filter.Filter3;
import app.camera.filter.Filter7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void selectionBeforeTheFiltersIsKeptAndLaterOnesRestartTheFilter() {
        CameraRenderer renderer = new CameraRenderer(context);
        // Before the filter table is filled, a selection only records the id and leaves
        // currentFilter null.
        renderer.selectFilter(R.id.filter7);
        assertEquals(R.id.filter7, renderer.filterId);
        assertNull(renderer.currentFilter);

        // What run() does once the filters exist.
        Filter7 seven = new Filter7(context);
        Filter3 three = new Filter3(context);
        // Filters are keyed by their view ids, so selecting the saved filterId again picks the
        // matching instance.
        renderer.filters.append(R.id.filter3, three);
        renderer.filters.append(R.id.filter7, seven);
        renderer.selectFilter(renderer.filterId);
        assertSame(seven, renderer.currentFilter);

        // A nonzero frame count shows that selecting a filter resets it to frame 0.
        three.frameCount = 50;
        renderer.selectFilter(R.id.filter3);
        assertEquals(R.id.filter3, renderer.filterId);
        assertSame(three, renderer.currentFilter);
        assertEquals(0, three.frameCount);
    }

    @Test
    public void surfaceOpensTheBackCameraAndItsEndReleasesIt() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The front camera sits at index 0 and the back camera at index 1, so opening id 1 shows
        // the renderer chose by facing, not by taking the first camera.
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);

        CameraRenderer renderer = new CameraRenderer(context);
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(-1080, renderer.viewWidth);
        assertEquals(-1920, renderer.viewHeight);

        // A nonzero shared handle set beforehand shows that destroying the surface resets it to 0
        // and the shared target to null.
        BaseFilter.sharedHandle = 5;
        // Returning true from this TextureView callback tells the view it may release the
        // SurfaceTexture itself.
        assertTrue(renderer.onSurfaceTextureDestroyed(renderer.surfaceTexture));
        assertTrue(shadowOf(renderer.camera).isReleased());
        assertEquals(0, BaseFilter.sharedHandle);
        assertNull(BaseFilter.sharedTarget);
    }

    @Test
    public void withoutABackCameraNothingOpens() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Only a front camera is registered, so the renderer finds no back camera.
        ShadowCamera.addCameraInfo(0, front);

        CameraRenderer renderer = new CameraRenderer(context);
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        assertNull(renderer.camera);
        // Teardown must still return true with no camera open.
        assertTrue(renderer.onSurfaceTextureDestroyed(renderer.surfaceTexture));
    }
}
