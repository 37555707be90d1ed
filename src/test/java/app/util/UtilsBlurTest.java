/*
 * Checks Utils.blur on a 40 by 10 image that is black on its left half and white on its right.
 * Pixels next to the border mix, while pixels three or more columns away keep their colour. The
 * source is untouched unless reuse is allowed; then the same bitmap comes back, blurred in place.
 */
package app.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsBlurTest {

    @Test
    public void blurMixesNeighboursAndReusesOnlyWhenAllowed() {
        Bitmap source = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 10; y++) source.setPixel(x, y, Color.WHITE);

        Bitmap blurred = Utils.blur(source, 3, false);
        assertNotSame(source, blurred);
        assertEquals(Color.BLACK, source.getPixel(19, 5));
        int edge = Color.red(blurred.getPixel(19, 5));
        // Column 19 is the last black column, next to white at column 20. With radius 3 its red
        // channel must lie strictly between the two, here between 40 and 215 out of 255.
        assertTrue(edge > 40 && edge < 215);
        assertEquals(Color.BLACK, blurred.getPixel(2, 5));
        assertEquals(Color.WHITE, blurred.getPixel(37, 5));

        // With the third argument true, the source itself is returned and now holds the same edge
        // value as the copy made earlier.
        assertSame(source, Utils.blur(source, 3, true));
        assertEquals(edge, Color.red(source.getPixel(19, 5)));
    }
}
