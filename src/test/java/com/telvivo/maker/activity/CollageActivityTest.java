/*
 * Tests CollageActivity end to end under Robolectric, opening it with an output path in
 * "PARAMS_KEY1". The tests cover layout choice from a thumbnail list and picking an image through
 * ChooseImageActivity. They also cover one- and two-finger gestures on a cell's picker view,
 * padding and colour, sliding panels, reset, save and back. Helpers build multi-pointer
 * MotionEvents, reach into cell views, and advance the main looper while background image loads
 * and saves run.
 */
package com.telvivo.maker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.cawgume.twotebtf.widget.ImagePickerView;
import com.telvivo.maker.R;

import dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    /**
     * Output file for the latest open(); assertSaved decodes it.
     */
    File out;

    CollageActivity open() {
        // nanoTime gives each open() its own file name, so one run cannot read another run's
        // output.
        out = new File(System.getProperty("java.io.tmpdir"), "collage-" + System.nanoTime() + ".jpg");
        Intent intent = new Intent().putExtra("PARAMS_KEY1", out.getPath());
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running any delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(CollageActivity a, int id) {
        a.findViewById(id).performClick();
    }

    static int shown(CollageActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static View cellView(CollageActivity a, int cell, int child) {
        // Each grid child is a cell whose first child is a frame. In that frame, child 0 is the
        // icon ImageView and child 1 is the ImagePickerView.
        return ((ViewGroup) ((ViewGroup) a.gridLayout.getChildAt(cell)).getChildAt(0)).getChildAt(child);
    }

    static ImagePickerView picker(CollageActivity a, int cell) {
        return (ImagePickerView) cellView(a, cell, 1);
    }

    public static MotionEvent ev(int action, float... xy) {
        // xy holds one x,y pair per pointer. For example, four values give two pointers with ids 0
        // and 1, and an odd trailing value is dropped by the division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
            c[i].pressure = 1;
        }
        // Down time and event time are both 0, with unit precision and no meta state, buttons,
        // device, edge flags, source or flags.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps cell 0 and answers the picker with a new image. */
    String pick(CollageActivity a) throws Exception {
        ImagePickerView view = picker(a, 0);
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 20));
        // A release 2 px right and 1 px down from the press counts as a tap, which starts
        // ChooseImageActivity for a result.
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 22, 21));
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChooseImageActivity.class.getName(), started.getComponent().getClassName());
        File file = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // Answers as ChooseImageActivity would, with the path under "extra.file_path".
        shadowOf(a).receiveResult(started, CollageActivity.RESULT_OK,
                new Intent().putExtra("extra.file_path", file.getPath()));
        return file.getPath();
    }

    static boolean loaded(ImageView view) throws Exception {
        // Polls up to 100 times, each time running 10 ms of looper time and sleeping 20 ms, while
        // the image decodes off the main thread.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            idle(10);
            Thread.sleep(20);
        }
        return view.getDrawable() != null;
    }

    @Test
    public void opensWithTwoByTwoGridSelected() {
        CollageActivity a = open();
        // Nine layouts are offered; the default gives 4 cells in 2 columns.
        assertEquals(9, a.adapter.getItemCount());
        assertEquals(R.drawable.res_hdllxzeo, (int) a.adapter.getSelectedItem());
        assertEquals(4, a.gridLayout.getChildCount());
        assertEquals(2, a.gridLayout.getColumnCount());
        ImageView icon = (ImageView) cellView(a, 3, 0);
        // An empty cell's icon is created from the res_vcklld drawable.
        assertEquals(R.drawable.res_vcklld, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    static View thumb(CollageActivity a, int position) {
        // Opens the layout panel and lets its list lay out, so the view holder at position exists.
        click(a, R.id.res_sbyf);
        idle(50);
        RecyclerView list = a.findViewById(R.id.res_cidtkz);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.res_dpilvurq);
    }

    @Test
    public void thumbnailRebuildsGridAndClosesPanel() {
        CollageActivity a = open();
        // Position 5 is the default layout, so it starts activated.
        assertTrue(thumb(a, 5).isActivated());
        thumb(a, 7).performClick();
        // Choosing position 7 rebuilds the grid as 6 cells in 3 columns by 2 rows.
        assertEquals(6, a.gridLayout.getChildCount());
        assertEquals(3, a.gridLayout.getColumnCount());
        assertEquals(2, a.gridLayout.getRowCount());
        // After 150 ms the overlay has been hidden, closing the panel.
        idle(150);
        assertEquals(View.GONE, shown(a, R.id.res_azlzp));
        assertTrue(thumb(a, 7).isActivated());
    }

    @Test
    public void pickedImageLoadsIntoCellAndSurvivesRebuild() throws Exception {
        CollageActivity a = open();
        String path = pick(a);
        assertEquals(path, a.imagePaths.get(0));
        assertTrue(loaded(picker(a, 0)));
        // Switching to a 9-cell layout keeps the path at index 0 and reloads it into the new cell
        // 0, while cell 1 stays empty.
        a.setGridLayout(R.drawable.res_vgimygdsb);
        assertEquals(9, a.gridLayout.getChildCount());
        assertEquals(path, a.imagePaths.get(0));
        assertTrue(loaded(picker(a, 0)));
        assertNull(picker(a, 1).getDrawable());
    }

    @Test
    public void oneFingerDragsWithoutPickingTwoScaleAndTurn() {
        CollageActivity a = open();
        ImagePickerView view = picker(a, 0);
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 80, 90));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 80, 90));
        // A drag of (30, 40) from (50, 50) moves the view by the same amount, and no picker is
        // started because the finger moved.
        assertEquals(30, view.getTranslationX(), 0.01);
        assertEquals(40, view.getTranslationY(), 0.01);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // The pointers go from 100 px apart at 0° to 200 px at 20°, which doubles the scale and
        // turns the view by 20°.
        pinch(view, 2, 20);
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(20, view.getRotation(), 0.01);
        view.setScaleX(8);
        view.setRotation(170);
        pinch(view, 2, 20);
        // 8 × 2 = 16 is held at 10, and 170 + 20 = 190 reads as −170.
        assertEquals(10, view.getScaleX(), 0.01);
        assertEquals(-170, view.getRotation(), 0.01);
    }

    /** Two fingers 100 px apart, then the second moved to span * 100 px at that angle. */
    static void pinch(View view, double span, double degrees) {
        double r = Math.toRadians(degrees);
        // For span 2 at 20°, x = 100 + 200·cos 20° ≈ 287.9 and y = 100 + 200·sin 20° ≈ 168.4.
        float x = (float) (100 + 100 * span * Math.cos(r)), y = (float) (100 + 100 * span * Math.sin(r));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 is placed in the action's index bits, and the second finger starts
        // at (200, 100), 100 px right of the first.
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, x, y));
    }

    @Test
    public void paddingAndColourApplyToGrid() {
        CollageActivity a = open();
        ((SeekBar) a.findViewById(R.id.res_uunvzmtl)).setProgress(12);
        a.colorPicker.setColor(Color.BLUE, true);
        // A seek bar progress of 12 becomes 12 px of padding on every cell.
        for (int i = 0; i < 4; i++) assertEquals(12, a.gridLayout.getChildAt(i).getPaddingTop());
        idle(50);
        // The cell's frame fits inside its padding on every side.
        View cell = a.gridLayout.getChildAt(3);
        View frame = ((ViewGroup) cell).getChildAt(0);
        // The frame ends 12 px before the cell's right and bottom edges.
        assertEquals(cell.getWidth() - 12, frame.getRight());
        assertEquals(cell.getHeight() - 12, frame.getBottom());
        assertEquals(Color.BLUE, ((ColorDrawable) a.gridLayout.getBackground()).getColor());
    }

    @Test
    public void panelsSlideInCloseLaterAndResetClearsImages() throws Exception {
        CollageActivity a = open();
        View overlay = a.findViewById(R.id.res_azlzp);
        click(a, R.id.res_wity);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay is shown with a running animation, and only the panel for the clicked button
        // is visible.
        assertNotNull(overlay.getAnimation());
        assertEquals(View.VISIBLE, shown(a, R.id.res_fmwhstcg));
        assertEquals(View.GONE, shown(a, R.id.res_ytty));
        click(a, R.id.res_sbyf);
        assertEquals(View.VISIBLE, shown(a, R.id.res_ytty));
        assertEquals(View.GONE, shown(a, R.id.res_fmwhstcg));
        // 500 ms lets the panel's slide-in finish before res_nwwvaojh is clicked.
        idle(500);
        click(a, R.id.res_nwwvaojh);
        idle(50);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(60);
        // The overlay is still shown at 50 ms but gone by 110 ms, so the close is delayed.
        assertEquals(View.GONE, overlay.getVisibility());

        pick(a);
        View cell = a.gridLayout.getChildAt(0);
        click(a, R.id.res_vzmxrzxn);
        assertEquals(0, a.imagePaths.size());
        assertEquals(4, a.gridLayout.getChildCount());
        // Reset clears the paths and rebuilds 4 new cell views in place of the old ones.
        assertNotSame(cell, a.gridLayout.getChildAt(0));
    }

    void assertSaved(CollageActivity a) throws Exception {
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Saving runs off the main thread behind a ProgressDialog; this polls up to 200 × 20 ms
        // for the activity to finish.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) Thread.sleep(20);
        assertTrue(a.isFinishing());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(out));
        // The saved image's width equals the grid's width.
        assertEquals(a.gridLayout.getWidth(), saved.getWidth());
    }

    @Test
    public void saveWritesGridAndCloses() throws Exception {
        CollageActivity a = open();
        click(a, R.id.res_nmmpow);
        assertSaved(a);
    }

    @Test
    public void backAsksOnlyWhenImagesChosen() throws Exception {
        CollageActivity a = open();
        click(a, R.id.res_wirbvpmvn);
        // With no image chosen, back finishes the activity at once.
        assertTrue(a.isFinishing());

        a = open();
        pick(a);
        click(a, R.id.res_wirbvpmvn);
        assertFalse(a.isFinishing());
        // After a pick, back shows a dialog instead; res_kkaj finishes without saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.res_kkaj).performClick();
        assertTrue(a.isFinishing());

        a = open();
        pick(a);
        click(a, R.id.res_wirbvpmvn);
        // res_zzhlhjvfk saves the collage first and then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.res_zzhlhjvfk).performClick();
        assertSaved(a);
    }
}
