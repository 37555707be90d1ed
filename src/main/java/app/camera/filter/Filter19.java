/*
 * Scales every pixel by 0.8 plus 0.3 times the sine of frame * 0.1, which ranges from 0.5 to 1.1
 * and repeats about every 63 frames.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A pulse: the brightness swells and fades.
 */
public class Filter19 extends BaseFilter {
    public Filter19(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = vec4(texture2D(tex, uv).rgb * (0.8 + 0.3 * sin(frame * 0.1)), 1.0);\n"
                + "}\n";
    }
}
