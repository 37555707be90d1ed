/*
 * Embosses: takes one sample two pixels back and one two pixels forward along the diagonal,
 * subtracts the second from the first, averages the difference over the channels and adds it to
 * 0.5.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Emboss: the picture pressed into grey metal.
 */
public class Filter17 extends BaseFilter {
    public Filter17(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // A flat area gives exactly 0.5 grey, and any change tilts the result lighter or darker.
        return "void main() {\n"
                + "  vec2 p = 2.0 / size;\n"
                + "  vec3 e = texture2D(tex, uv - p).rgb - texture2D(tex, uv + p).rgb;\n"
                + "  gl_FragColor = vec4(vec3(0.5 + dot(e, vec3(0.333))), 1.0);\n"
                + "}\n";
    }
}
