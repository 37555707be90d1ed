/*
 * Passes the copied camera frame to the screen unchanged: each pixel reads the copied texture at
 * its own uv.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Shows the picture as it is.
 */
public class Filter0 extends BaseFilter {
    public Filter0(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = texture2D(tex, uv);\n"
                + "}\n";
    }
}
