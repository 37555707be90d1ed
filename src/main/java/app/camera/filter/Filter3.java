/*
 * Inverts each channel by subtracting it from 1 while keeping alpha at 1, so a red of 0.2 becomes
 * 0.8 and black becomes white.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A negative: every colour inverted.
 */
public class Filter3 extends BaseFilter {
    public Filter3(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = vec4(1.0 - texture2D(tex, uv).rgb, 1.0);\n"
                + "}\n";
    }
}
