/*
 * Cools the picture by scaling red to 0.8 and blue to 1.25, with green unchanged. A blue of 0.9
 * becomes 1.125 and clips to 1.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Cool: more blue, less red.
 */
public class Filter14 extends BaseFilter {
    public Filter14(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  gl_FragColor = vec4(c * vec3(0.8, 1.0, 1.25), 1.0);\n"
                + "}\n";
    }
}
