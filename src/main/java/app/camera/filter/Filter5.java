/*
 * Reduces each pixel to pure black or white: step gives 0 when its weighted brightness is below
 * 0.5, and 1 when it is 0.5 or more.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Ink: black and white with no grey.
 */
public class Filter5 extends BaseFilter {
    public Filter5(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  float y = dot(texture2D(tex, uv).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(vec3(step(0.5, y)), 1.0);\n"
                + "}\n";
    }
}
