/*
 * Gives sepia by making each output channel its own weighted sum of red, green and blue. White
 * becomes about 1.35, 1.20 and 0.94, so red and green clip.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Sepia, like an old print.
 */
public class Filter2 extends BaseFilter {
    public Filter2(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  gl_FragColor = vec4(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)), dot(c, vec3(0.272, 0.534, 0.131)), 1.0);\n"
                + "}\n";
    }
}
