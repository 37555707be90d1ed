/*
 * Shows the back camera's preview on a TextureView through OpenGL ES 2, passing each frame through
 * a selectable filter. When the surface appears, the listener opens the back camera and starts a
 * thread running run(). That thread sets up EGL on the surface, builds the filters and points the
 * camera at an external texture, then redraws roughly every 33 ms until interrupted. The UI thread
 * shares the view size as negated values: the callbacks store -width and -height, and the render
 * loop flips them positive and resets the viewport. Destroying the surface releases the camera,
 * interrupts the thread and clears BaseFilter's shared fields.
 */
package app.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.TextureView;

import com.bramerel.collage.maker.main.R;

import app.camera.filter.BaseFilter;
import app.camera.filter.Filter0;
import app.camera.filter.Filter1;
import app.camera.filter.Filter10;
import app.camera.filter.Filter11;
import app.camera.filter.Filter12;
import app.camera.filter.Filter13;
import app.camera.filter.Filter14;
import app.camera.filter.Filter15;
import app.camera.filter.Filter16;
import app.camera.filter.Filter17;
import app.camera.filter.Filter18;
import app.camera.filter.Filter19;
import app.camera.filter.Filter2;
import app.camera.filter.Filter20;
import app.camera.filter.Filter3;
import app.camera.filter.Filter4;
import app.camera.filter.Filter5;
import app.camera.filter.Filter6;
import app.camera.filter.Filter7;
import app.camera.filter.Filter8;
import app.camera.filter.Filter9;
import app.util.Utils;

import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class CameraRenderer implements Runnable, TextureView.SurfaceTextureListener {
    public EGL10 egl;
    public EGLContext eglContext;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public SurfaceTexture surfaceTexture;
    public Camera camera;

    /**
     * Name of the external OES texture that camera frames are written into, created on the render
     * thread.
     */
    public int handle;
    /**
     * Wraps the texture named by handle; the render loop latches frames from it while holding this
     * renderer's lock.
     */
    public SurfaceTexture cameraTexture;
    public int viewHeight;
    public int viewWidth;

    /**
     * Filled on the render thread and keyed by the filter view ids. Until run() fills it,
     * selectFilter finds nothing and currentFilter stays null.
     */
    public SparseArray<BaseFilter> filters = new SparseArray<>();
    /**
     * Remembered so that a choice made before the filters exist is applied once run() has built
     * them.
     */
    public int filterId = R.id.filter0;
    public BaseFilter currentFilter;

    public Thread thread;
    public Context context;

    public CameraRenderer(Context context) {
        this.context = context;
    }

    /**
     * An id with no filter stores null in currentFilter. A found filter has its frameCount reset
     * so it starts counting again from zero.
     */
    public void selectFilter(int selectedFilterId) {
        filterId = selectedFilterId;
        currentFilter = filters.get(selectedFilterId);
        if (currentFilter != null) {
            currentFilter.frameCount = 0;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // An earlier render thread is interrupted first, which ends its loop and lets it clean up
        // its own EGL state.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }

        thread = new Thread(this);
        surfaceTexture = surface;
        viewWidth = -width;
        viewHeight = -height;

        // The first camera facing back is chosen, and the pair keeps its info and index.
        Pair<Camera.CameraInfo, Integer> backCamera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();

        for (int k = 0; k < numCameras; k++) {
            Camera.getCameraInfo(k, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCamera = new Pair<>(cameraInfo, k);
                break;
            }
        }

        // Without a back camera there is no preview to draw.
        if (backCamera == null) {
            return;
        }
        camera = Camera.open(backCamera.second);
        // The thread starts only once a camera has been opened, since run() starts its preview.
        thread.start();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // camera is null here when no back camera was found.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }

        // Resets the static state that BaseFilter shares, so the next surface starts without it.
        BaseFilter.sharedHandle = 0;
        BaseFilter.sharedTarget = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The new size is stored negated, so the render loop sees a pending change and resets the
        // viewport.
        viewWidth = -width;
        viewHeight = -height;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void run() {
        // The field is copied because the listener may replace it for a later surface while this
        // thread runs.
        SurfaceTexture texture = surfaceTexture;
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
        // The two-element array receives the EGL major and minor version.
        if (!egl.eglInitialize(eglDisplay, new int[2])) {
            throw new RuntimeException("eglInitialize failed " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];

        // Requests an ES 2 renderable config with 8 bits per RGBA channel and no depth or stencil
        // buffer.
        int[] configSpec = new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE};

        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        EGLConfig eglConfig = null;
        // eglChooseConfig can succeed yet match nothing, in which case configsCount stays 0.
        if (configsCount[0] > 0) {
            eglConfig = configs[0];
        }

        if (eglConfig == null) {
            throw new RuntimeException("eglConfig not initialized");
        }

        // Create EGL context
        int[] attrs = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE};


        // Creates a client version 2 context that shares objects with no other context.
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrs);
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, texture, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            // EGL_BAD_NATIVE_WINDOW is logged rather than thrown, and setup then continues without
            // making the context current.
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e("CameraRenderer", "eglCreateWindowSurface returned EGL10.EGL_BAD_NATIVE_WINDOW");
            } else {
                throw new RuntimeException("eglCreateWindowSurface failed " + GLUtils.getEGLErrorString(error));
            }
        } else if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // The filters are built on the render thread after EGL setup, keyed by the filter view
        // ids.
        filters.append(R.id.filter0, new Filter0(context));
        filters.append(R.id.filter1, new Filter1(context));
        filters.append(R.id.filter2, new Filter2(context));
        filters.append(R.id.filter3, new Filter3(context));
        filters.append(R.id.filter4, new Filter4(context));
        filters.append(R.id.filter5, new Filter5(context));
        filters.append(R.id.filter6, new Filter6(context));
        filters.append(R.id.filter7, new Filter7(context));
        filters.append(R.id.filter8, new Filter8(context));
        filters.append(R.id.filter9, new Filter9(context));
        filters.append(R.id.filter10, new Filter10(context));
        filters.append(R.id.filter11, new Filter11(context));
        filters.append(R.id.filter12, new Filter12(context));
        filters.append(R.id.filter13, new Filter13(context));
        filters.append(R.id.filter14, new Filter14(context));
        filters.append(R.id.filter15, new Filter15(context));
        filters.append(R.id.filter16, new Filter16(context));
        filters.append(R.id.filter17, new Filter17(context));
        filters.append(R.id.filter18, new Filter18(context));
        filters.append(R.id.filter19, new Filter19(context));
        filters.append(R.id.filter20, new Filter20(context));

        // Applies the id chosen before the filters existed.
        selectFilter(filterId);

        // The camera writes into an external OES texture, which the current filter then samples
        // when drawing.
        handle = Utils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        cameraTexture = new SurfaceTexture(handle);

        // If the preview fails to start with an IOException, the loop below still runs but
        // receives no camera frames.
        try {
            camera.setPreviewTexture(cameraTexture);
            camera.startPreview();
        } catch (IOException ioe) {
            Log.e("CameraRenderer", "The camera preview could not start", ioe);
        }

        while (!Thread.currentThread().isInterrupted()) {
            try {
                // Both values being negative marks a pending size from the listener. Flipping them
                // resets the viewport once per change, so -720 and -1280 become a 720x1280
                // viewport.
                if (viewWidth < 0 && viewHeight < 0) {
                    viewWidth = -viewWidth;
                    viewHeight = -viewHeight;
                    GLES20.glViewport(0, 0, viewWidth, viewHeight);
                }

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Holds the renderer's lock while the newest camera frame is latched into the
                // texture.
                synchronized (this) {
                    cameraTexture.updateTexImage();
                }

                currentFilter.draw(handle, viewWidth, viewHeight);
                GLES20.glFlush();
                egl.eglSwapBuffers(eglDisplay, eglSurface);

                // The 33 ms pause caps the loop near 30 frames per second.
                Thread.sleep(33);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so the flag is set again to end
                // the while loop.
                Thread.currentThread().interrupt();
            }
        }

        // Cleanup happens on this thread while the context is still current; the EGL surface,
        // context and display are released last.
        cameraTexture.release();
        GLES20.glDeleteTextures(1, new int[]{handle}, 0);
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
    }
}
