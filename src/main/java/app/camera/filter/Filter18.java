/*
 * Doubles uv and keeps the fractional part, so the frame repeats in a 2 by 2 grid; a uv of 0.75
 * reads 0.5.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Four tiles, the picture in each.
 */
public class Filter18 extends BaseFilter {
    public Filter18(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = texture2D(tex, fract(uv * 2.0));\n"
                + "}\n";
    }
}
