/*
 * Shifts each row sideways by a sine of its height and the frame count, so the ripple moves as
 * frames pass.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A wave that runs down the picture.
 */
public class Filter12 extends BaseFilter {
    public Filter12(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // The shift is at most 0.01 of the width, and 30 radians over the height gives about 4.8
        // waves.
        return "void main() {\n"
                + "  gl_FragColor = texture2D(tex, vec2(uv.x + sin(uv.y * 30.0 + frame * 0.2) * 0.01, uv.y));\n"
                + "}\n";
    }
}
