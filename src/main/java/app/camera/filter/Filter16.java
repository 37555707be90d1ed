/*
 * Darkens rows in a sine pattern, scaling the colour between 0.5 and 1.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Scan lines that roll up the screen.
 */
public class Filter16 extends BaseFilter {
    public Filter16(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // uv.y * size.y is the pixel row, so one band spans about 12.6 rows. Subtracting frame *
        // 0.5 shifts the bands each frame.
        return "void main() {\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  gl_FragColor = vec4(c * (0.75 + 0.25 * sin(uv.y * size.y * 0.5 - frame * 0.5)), 1.0);\n"
                + "}\n";
    }
}
