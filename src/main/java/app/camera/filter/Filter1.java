/*
 * Replaces each pixel with one grey level, a weighted sum of its red, green and blue that weighs
 * green most and blue least, fully opaque.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Shades of grey.
 */
public class Filter1 extends BaseFilter {
    public Filter1(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        return "void main() {\n"
                + "  float y = dot(texture2D(tex, uv).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(vec3(y), 1.0);\n"
                + "}\n";
    }
}
