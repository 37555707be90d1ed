/*
 * Mixes the grey level 90 to 10 with pseudo-random grain, then tints the result mostly green.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Night vision: bright green with grain.
 */
public class Filter20 extends BaseFilter {
    public Filter20(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // The grain depends on the pixel position plus frame, so it changes per pixel and from
        // frame to frame, and fract keeps it from 0 up to just under 1.
        return "void main() {\n"
                + "  float y = dot(texture2D(tex, uv).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  float grain = fract(sin(dot(uv * size + frame, vec2(12.9898, 78.233))) * 43758.5453);\n"
                + "  gl_FragColor = vec4(vec3(0.1, 1.4, 0.2) * (y * 0.9 + grain * 0.1), 1.0);\n"
                + "}\n";
    }
}
