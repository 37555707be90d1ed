/*
 * Tests ImageGridView in three areas. First, how it lays out cells and sizes itself for a given
 * view size and show type. Second, how getNextRate picks the lowest unselected cell. Third, that
 * an image load finishing after the layout changed does not land in the new cells. Each grid comes
 * from the grid helper, and check compares every cell and the layout params against expected
 * numbers.
 */
package com.studio.photo.camera.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.util.Utils;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGridViewTest {

    private static ImageGridView grid(int width, int height, int type) {
        Context context = RuntimeEnvironment.getApplication();
        ImageGridView grid = new ImageGridView(context, null);
        // Adding the view to a FrameLayout gives it layout params, which check() reads back as the
        // grid's size.
        new FrameLayout(context).addView(grid);
        grid.setViewSize(width, height);
        grid.setShowType(type);
        return grid;
    }

    /** Checks each cell as {top, left, width, height}, then the grid's size. */
    private static void check(ImageGridView grid, int[][] cells, int width, int height) {
        assertEquals(cells.length, grid.cells.size());
        for (int i = 0; i < cells.length; i++) {
            ImageGridView.Cell cell = grid.cells.get(i);
            // top and left are cast to int before comparing, while width and height are compared
            // as they are.
            assertEquals(cells[i][0], (int) cell.top);
            assertEquals(cells[i][1], (int) cell.left);
            assertEquals(cells[i][2], cell.width);
            assertEquals(cells[i][3], cell.height);
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @Test
    public void cellsFitTheWidthInPortrait() {
        // For type 0 at 400x600 there are two 192-px squares with a 5 px gap (second left = 192 +
        // 5 = 197). The grid is 10 px larger than the cells' span: 192·2 + 5 + 10 = 399 wide and
        // 192 + 10 = 202 high.
        check(grid(400, 600, 0), new int[][] {{0, 0, 192, 192}, {0, 197, 192, 192}}, 399, 202);
        // For type 6 there are 126-px squares on a 131-px step, and one cell spans two steps:
        // 126·2 + 5 = 257. The grid is 126·3 + 10 + 10 = 398 each way.
        check(grid(400, 600, 6), new int[][] {{0, 0, 126, 126}, {0, 131, 126, 126}, {0, 262, 126, 126},
                {131, 0, 257, 257}, {131, 262, 126, 126}, {262, 262, 126, 126}}, 398, 398);
        // A single 290x386 cell gives a grid 10 px larger, 300x396.
        check(grid(300, 600, 11), new int[][] {{0, 0, 290, 386}}, 300, 396);
    }

    @Test
    public void cellsFitTheHeightInLandscape() {
        // In landscape the cells follow the height instead: 195·2 + 5 + 10 = 405 wide and 195 + 10
        // = 205 high.
        check(grid(600, 400, 0), new int[][] {{0, 0, 195, 195}, {0, 200, 195, 195}}, 405, 205);
        // For type 5 there are three 126x390 columns; the height is 390 + 10 = 400 and the width
        // 126·3 + 10 + 10 = 398.
        check(grid(600, 400, 5), new int[][] {{0, 0, 126, 390}, {0, 131, 126, 390}, {0, 262, 126, 390}}, 398, 400);
        // The single 217x290 cell again gives a grid 10 px larger each way, 227x300.
        check(grid(600, 300, 11), new int[][] {{0, 0, 217, 290}}, 227, 300);
    }

    @Test
    public void nextRateSkipsSelectedCells() {
        ImageGridView grid = grid(400, 600, 3);
        // getNextRate returns the lowest unselected index. With none selected that is 0, and with
        // 0 and 2 selected it is 1.
        assertEquals(0, grid.getNextRate());
        grid.setSelectedRates(0);
        grid.setSelectedRates(2);
        assertEquals(1, grid.getNextRate());
        grid.setSelectedRates(1);
        grid.setSelectedRates(3);
        grid.setSelectedRates(4);
        // With cells 0 to 4 all selected, no free cell is left for type 3, so -1 is returned.
        assertEquals(-1, grid.getNextRate());
        grid.clearSelection();
        assertEquals(0, grid.getNextRate());
        // A grid with no size or show type set has no cells and returns -1.
        assertEquals(-1, new ImageGridView(RuntimeEnvironment.getApplication(), null).getNextRate());
    }

    @Test
    public void anImageThatLoadsAfterALayoutChangeLeavesTheNewCells() throws Exception {
        ImageGridView grid = grid(400, 600, 3);
        File file = Utils.newImageFile(RuntimeEnvironment.getApplication());
        Utils.saveBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888), file);
        grid.loadCellImage(1, file.getPath());
        // Changing the show type while cell 1's image may still be loading rebuilds the cells;
        // fresh is the new cell 1.
        grid.setShowType(0);
        ImageGridView.Cell fresh = grid.cells.get(1);
        // A later load of the same image ends with the first.
        grid.loadCellImage(0, file.getPath());
        // Waits up to 50 × 100 ms for cell 0's image to arrive on its loader thread.
        for (int i = 0; i < 50 && grid.cells.get(0).image == null; i++) Thread.sleep(100);
        assertNotNull(grid.cells.get(0).image);
        assertSame(fresh, grid.cells.get(1));
        // The stale load into the old cell 1 must not have set an image on the new cell.
        assertNull(fresh.image);
    }
}
