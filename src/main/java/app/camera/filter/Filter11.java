/*
 * Blurs by averaging each pixel with four neighbours three pixels away to the left, right, above
 * and below, all five weighing the same.
 */
package app.camera.filter;

import android.content.Context;

/**
 * A soft blur over five pixels.
 */
public class Filter11 extends BaseFilter {
    public Filter11(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // Here p is three pixels in uv units. If only the centre sample is white and the four
        // others are black, the result is 0.2 grey.
        return "void main() {\n"
                + "  vec2 p = 3.0 / size;\n"
                + "  vec3 c = texture2D(tex, uv).rgb + texture2D(tex, uv + vec2(p.x, 0.0)).rgb + texture2D(tex, uv - vec2(p.x, 0.0)).rgb\n"
                + "          + texture2D(tex, uv + vec2(0.0, p.y)).rgb + texture2D(tex, uv - vec2(0.0, p.y)).rgb;\n"
                + "  gl_FragColor = vec4(c / 5.0, 1.0);\n"
                + "}\n";
    }
}
