/*
 * Darkens towards the edges by the squared distance from the centre: a corner, about 0.71 away,
 * keeps about 20 percent of its brightness.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A vignette: the edges darken.
 */
public class Filter8 extends BaseFilter {
    public Filter8(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  float d = distance(uv, vec2(0.5));\n"
                + "  gl_FragColor = vec4(texture2D(tex, uv).rgb * (1.0 - d * d * 1.6), 1.0);\n"
                + "}\n";
    }
}
