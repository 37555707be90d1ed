/*
 * An off-screen render target: an RGBA texture of the given size plus a 16-bit depth renderbuffer.
 * Callers need a current GL ES 2 context on their thread. The constructor leaves the default
 * framebuffer bound. bind() points the viewport and drawing at this target, attaching both buffers
 * each time. unbind() returns drawing to the default framebuffer but does not restore the
 * viewport.
 */
package app.camera;

import android.opengl.GLES20;

import app.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RenderTarget {
    public int frameBufferId = 0;
    public int height;
    public int renderBufferId = 0;
    public int textureId = 0;
    public int width;

    public RenderTarget(int width, int height, int activeTexture) {
        this.width = width;
        this.height = height;
        int[] handles = new int[1];
        // activeTexture is a unit enum such as GL_TEXTURE0; it is selected first so the new
        // texture is bound on that unit.
        GLES20.glActiveTexture(activeTexture);

        this.textureId = Utils.createTexture(GLES20.GL_TEXTURE_2D);

        // Allocates four bytes per pixel in a direct native-order buffer, so a 640x480 target
        // takes 1,228,800 bytes.
        GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                width,
                height,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                ByteBuffer.allocateDirect(width * height * 4)
                        .order(ByteOrder.nativeOrder())
                        .asIntBuffer());

        // Linear filtering with clamp-to-edge wrapping, so sampling never repeats across the
        // texture's edges.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, (float) GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, handles, 0);
        this.frameBufferId = handles[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBufferId);

        GLES20.glGenRenderbuffers(1, handles, 0);
        this.renderBufferId = handles[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderBufferId);
        // The depth storage is only allocated here; the attachments are made in bind().
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

        unbind();
    }

    public void bind() {
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureId, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderBufferId);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
