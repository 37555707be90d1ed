/*
 * Warms the picture by multiplying red by 1.2, green by 1.05 and blue by 0.8. Channels pushed past
 * 1 are clipped on output.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Warm: more red, less blue.
 */
public class Filter13 extends BaseFilter {
    public Filter13(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  gl_FragColor = vec4(c * vec3(1.2, 1.05, 0.8), 1.0);\n"
                + "}\n";
    }
}
