/*
 * Pixelates by snapping uv to the centre of a cell 16 pixels wide and high, so every pixel in a
 * cell reads the same sample.
 */
package app.camera.filter;

import android.content.Context;

/**
 * Large pixels, sixteen screen pixels wide.
 */
public class Filter7 extends BaseFilter {
    public Filter7(Context context) {
        super(context);
    }

    @Override
    public String fragmentShader() {
        // cell is 16 pixels in uv units; floor picks the cell, and adding 0.5 moves to its middle.
        return "void main() {\n"
                + "  vec2 cell = 16.0 / size;\n"
                + "  gl_FragColor = texture2D(tex, (floor(uv / cell) + 0.5) * cell);\n"
                + "}\n";
    }
}
