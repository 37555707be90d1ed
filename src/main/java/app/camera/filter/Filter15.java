/*
 * Raises contrast by stretching each channel 1.8 times around mid-grey 0.5 and clamping the
 * result: 0.7 becomes 0.86, and 0.8 becomes 1.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Strong contrast.
 */
public class Filter15 extends BaseFilter {
    public Filter15(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  gl_FragColor = vec4(clamp((c - 0.5) * 1.8 + 0.5, 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
