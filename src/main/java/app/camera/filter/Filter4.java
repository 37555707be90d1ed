/*
 * Posterises each channel to 0, 1/3, 2/3 or 1. Multiplying by 3.99 before flooring keeps a full
 * 1.0 at level 3, and 0.5 gives 1/3.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A poster: four levels a colour.
 */
public class Filter4 extends BaseFilter {
    public Filter4(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  gl_FragColor = vec4(floor(texture2D(tex, uv).rgb * 3.99) / 3.0, 1.0);\n"
                + "}\n";
    }
}
