package app.camera.filter;

import android.content.Context;

/**
 * A mirror: the left half repeated on the right.
 */
public class Filter6 extends BaseFilter {
    public Filter6(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // uv.x above 0.5 is reflected back. For example, 0.8 reads from 0.2.
        return "void main() {\n"
                + "  gl_FragColor = texture2D(tex, vec2(0.5 - abs(uv.x - 0.5), uv.y));\n"
                + "}\n";
    }
}
