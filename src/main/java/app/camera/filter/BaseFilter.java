package app.camera.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.camera.RenderTarget;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One camera filter. Each frame is first copied from the camera's external texture into
 * sharedTarget with the shared program, then drawn to the screen through the filter's own fragment
 * shader. The programs are compiled at their first draw, on the render thread that owns the GL
 * context.
 */
public abstract class BaseFilter {
    /**
     * The program that copies the camera texture, and the target it copies into. Both belong to the
     * GL context of the current surface and are shared by all filters; the renderer drops them when
     * the surface goes.
     */
    public static int sharedHandle;
    public static RenderTarget sharedTarget;

    /**
     * Goes up by one after each draw and reaches the shader as the frame uniform.
     */
    public int frameCount;
    /**
     * 0 means not yet compiled. draw() builds it on first use, on the GL thread.
     */
    public int program;

    /** Two triangles covering the viewport, as x,y pairs from -1 to 1. */
    public static final FloatBuffer QUAD = ByteBuffer.allocateDirect(8 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    /**
     * Maps position -1..1 to uv 0..1. For example, x -1 gives 0, 0 gives 0.5 and 1 gives 1.
     */
    public static final String VERTEX_SHADER =
            "attribute vec2 position;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n"
            + "  uv = position * 0.5 + 0.5;\n"
            + "  gl_Position = vec4(position, 0.0, 1.0);\n"
            + "}\n";

    /** The back camera's picture lies on its side: turning it a quarter shows it upright. */
    public static final String COPY_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES tex;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, vec2(1.0 - uv.y, 1.0 - uv.x));\n"
            + "}\n";

    /**
     * Each filter's fragment shader reads sampler2D tex (the copied frame) at varying vec2 uv, and
     * may use vec2 size (the view in pixels) and float frame (frames since it was selected).
     */
    public static final String HEADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex;\n"
            + "uniform vec2 size;\n"
            + "uniform float frame;\n"
            + "varying vec2 uv;\n";

    /** Filters are built with the renderer's context; these shaders need nothing from it. */
    public BaseFilter(Context context) {
    }

    /** The body of this filter's fragment shader, after HEADER. */
    public abstract String fragmentShader();

    public void draw(int cameraTexture, int width, int height) {
        // 0 means no copy program yet, so the first filter to draw in this context compiles it for
        // all of them.
        if (sharedHandle == 0) {
            sharedHandle = createProgram(COPY_SHADER);
        }
        if (program == 0) {
            program = createProgram(HEADER + fragmentShader());
        }
        // The copy must match the screen pixel for pixel, so the target is rebuilt whenever the
        // size changes.
        if (sharedTarget == null || sharedTarget.width != width || sharedTarget.height != height) {
            sharedTarget = new RenderTarget(width, height, GLES20.GL_TEXTURE1);
        }

        // Copies the camera frame into the shared target.
        sharedTarget.bind();
        GLES20.glUseProgram(sharedHandle);
        // The camera texture goes on unit 0, and the tex uniform below must say 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(sharedHandle, "tex"), 0);
        drawQuad(sharedHandle);
        sharedTarget.unbind();

        // bind() changed the viewport; the screen gets it back before the filter draws.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sharedTarget.textureId);
        // 1 matches the GL_TEXTURE1 unit that holds the copied frame.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 1);
        // Filters step one pixel as 1.0 / size in uv units.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "size"), width, height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "frame"), frameCount);
        drawQuad(program);
        frameCount++;
    }

    /**
     * Draws the four-vertex strip with whatever program is in use. position must be a vec2
     * attribute.
     */
    public static void drawQuad(int program) {
        int position = GLES20.glGetAttribLocation(program, "position");
        // put() left the buffer at its end, and glVertexAttribPointer reads from the current
        // position.
        QUAD.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so the next program starts with no stray attribute array.
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Each program compiles its own copy of VERTEX_SHADER. A link failure throws with GL's log.
     */
    public static int createProgram(String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("glLinkProgram failed " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * A shader that does not compile throws with GL's log. For a filter, this surfaces at its
     * first draw.
     */
    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("glCompileShader failed " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
