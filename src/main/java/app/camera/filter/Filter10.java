/*
 * Marks edges by comparing each pixel with its neighbour one pixel along x and one along y, then
 * summing the absolute differences per channel.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Edges: light lines where the picture changes.
 */
public class Filter10 extends BaseFilter {
    public Filter10(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // 1.0 / size is one pixel in uv units. A flat area gives zero, which is black, and a jump
        // of 0.25 in one channel reaches full brightness after the times-four gain.
        return "void main() {\n"
                + "  vec2 p = 1.0 / size;\n"
                + "  vec3 c = texture2D(tex, uv).rgb;\n"
                + "  vec3 e = abs(c - texture2D(tex, uv + vec2(p.x, 0.0)).rgb) + abs(c - texture2D(tex, uv + vec2(0.0, p.y)).rgb);\n"
                + "  gl_FragColor = vec4(e * 4.0, 1.0);\n"
                + "}\n";
    }
}
