/*
 * Swaps red and blue through the bgr swizzle and leaves green unchanged, so a pure red pixel shows
 * as pure blue.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Red and blue change places.
 */
public class Filter9 extends BaseFilter {
    public Filter9(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = vec4(texture2D(tex, uv).bgr, 1.0);\n"
                + "}\n";
    }
}
