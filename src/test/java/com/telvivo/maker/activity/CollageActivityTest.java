package com.telvivo.maker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cawgume.twotebtf.widget.ImagePickerView;
import com.telvivo.maker.R;

import dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    File out;

    CollageActivity open() {
        out = new File(System.getProperty("java.io.tmpdir"), "collage-" + System.nanoTime() + ".jpg");
        Intent intent = new Intent().putExtra("PARAMS_KEY1", out.getPath());
        return Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ImagePickerView picker(CollageActivity a, int cell) {
        return (ImagePickerView) ((ViewGroup) ((ViewGroup) a.gridLayout.getChildAt(cell)).getChildAt(0)).getChildAt(1);
    }

    static MotionEvent ev(int action, float... xy) {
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
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps cell 0 and answers the picker with a new image; returns its path. */
    String pick(CollageActivity a) throws Exception {
        ImagePickerView view = picker(a, 0);
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 20));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 22, 21));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseImageActivity.class.getName(), started.intent.getComponent().getClassName());
        File file = new File(a.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(a).receiveResult(started.intent, CollageActivity.RESULT_OK,
                new Intent().putExtra("extra.file_path", file.getPath()));
        return file.getPath();
    }

    static boolean loaded(ImageView view) throws Exception {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            idle(10);
            Thread.sleep(20);
        }
        return view.getDrawable() != null;
    }

    @Test
    public void opensWithTwoByTwoGridSelected() {
        CollageActivity a = open();
        assertEquals(9, a.adapter.getItemCount());
        assertEquals(R.drawable.res_hdllxzeo, (int) a.adapter.getSelectedItem());
        assertEquals(4, a.gridLayout.getChildCount());
        assertEquals(2, a.gridLayout.getColumnCount());
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) a.gridLayout.getChildAt(3)).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.res_vcklld, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thumbnailRebuildsGridAndClosesPanel() {
        CollageActivity a = open();
        a.findViewById(R.id.res_sbyf).performClick();
        idle(50);
        RecyclerView list = a.findViewById(R.id.res_cidtkz);
        assertTrue(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.res_dpilvurq).isActivated());
        View three = list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.res_dpilvurq);
        three.performClick();
        assertEquals(6, a.gridLayout.getChildCount());
        assertEquals(3, a.gridLayout.getColumnCount());
        assertEquals(2, a.gridLayout.getRowCount());
        idle(150);
        assertEquals(7, a.adapter.selectedPosition);
        a.findViewById(R.id.res_sbyf).performClick();
        idle(50);
        assertTrue(list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.res_dpilvurq).isActivated());
        assertFalse(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.res_dpilvurq).isActivated());
        a.findViewById(R.id.res_nwwvaojh).performClick();
        idle(150);
        assertEquals(View.GONE, a.findViewById(R.id.res_azlzp).getVisibility());
    }

    @Test
    public void pickedImageLoadsIntoCellAndSurvivesRebuild() throws Exception {
        CollageActivity a = open();
        String path = pick(a);
        assertEquals(path, a.imagePaths.get(0));
        assertTrue(loaded(picker(a, 0)));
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
        assertEquals(30, view.getTranslationX(), 0.01);
        assertEquals(40, view.getTranslationY(), 0.01);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        pinch(view, 2, 20);
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(2, view.getScaleY(), 0.01);
        assertEquals(20, view.getRotation(), 0.01);
        view.setScaleX(8);
        view.setRotation(170);
        pinch(view, 2, 20);
        assertEquals(10, view.getScaleX(), 0.01);
        assertEquals(-170, view.getRotation(), 0.01);
        view.setScaleX(0.15f);
        view.setRotation(-170);
        pinch(view, 0.5, -20);
        assertEquals(0.1, view.getScaleX(), 0.01);
        assertEquals(170, view.getRotation(), 0.01);
    }

    /** Two fingers 100 px apart, then the second one moved to span * 100 px at angle degrees. */
    static void pinch(View view, double span, double degrees) {
        double r = Math.toRadians(degrees);
        float x = (float) (100 + 100 * span * Math.cos(r)), y = (float) (100 + 100 * span * Math.sin(r));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100, x, y));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, x, y));
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 100));
    }

    @Test
    public void paddingAndColourApplyToGrid() {
        CollageActivity a = open();
        ((SeekBar) a.findViewById(R.id.res_uunvzmtl)).setProgress(12);
        a.colorPicker.setColor(Color.BLUE, true);
        for (int i = 0; i < 4; i++) assertEquals(12, a.gridLayout.getChildAt(i).getPaddingTop());
        assertEquals(Color.BLUE, ((ColorDrawable) a.gridLayout.getBackground()).getColor());
    }

    @Test
    public void panelsSlideInCloseLaterAndResetClearsImages() throws Exception {
        CollageActivity a = open();
        View overlay = a.findViewById(R.id.res_azlzp);
        a.findViewById(R.id.res_wity).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getAnimation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.res_fmwhstcg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.res_ytty).getVisibility());
        a.findViewById(R.id.res_sbyf).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.res_ytty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.res_fmwhstcg).getVisibility());
        idle(500);
        a.findViewById(R.id.res_nwwvaojh).performClick();
        idle(50);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(60);
        assertEquals(View.GONE, overlay.getVisibility());

        pick(a);
        View cell = a.gridLayout.getChildAt(0);
        a.findViewById(R.id.res_vzmxrzxn).performClick();
        assertEquals(0, a.imagePaths.size());
        assertEquals(4, a.gridLayout.getChildCount());
        assertNotSame(cell, a.gridLayout.getChildAt(0));
    }

    void assertSaved(CollageActivity a) throws Exception {
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 200 && !a.isFinishing(); i++) Thread.sleep(20);
        assertTrue(a.isFinishing());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(out));
        assertEquals(a.gridLayout.getWidth(), saved.getWidth());
    }

    @Test
    public void saveWritesGridAndCloses() throws Exception {
        CollageActivity a = open();
        a.findViewById(R.id.res_nmmpow).performClick();
        assertSaved(a);
    }

    @Test
    public void backAsksOnlyWhenImagesChosen() throws Exception {
        CollageActivity a = open();
        a.findViewById(R.id.res_wirbvpmvn).performClick();
        assertTrue(a.isFinishing());

        a = open();
        pick(a);
        a.findViewById(R.id.res_wirbvpmvn).performClick();
        assertFalse(a.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.res_kkaj).performClick();
        assertTrue(a.isFinishing());

        a = open();
        pick(a);
        a.findViewById(R.id.res_wirbvpmvn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.res_zzhlhjvfk).performClick();
        assertSaved(a);
    }
}
