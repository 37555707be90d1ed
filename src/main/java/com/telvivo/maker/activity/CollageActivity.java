/*
 * Builds a square photo collage. A thumbnail list offers layouts, setGridLayout turns a layout
 * drawable id into a row and column count, and buildGrid fills the GridLayout with one padded cell
 * per slot. Each cell holds a grey placeholder and an ImagePickerView. Tapping a picker records
 * its index and opens ChooseImageActivity, and the returned file path is stored in imagePaths
 * under that index and loaded with Glide. imagePaths, padding and backgroundColor are shared state
 * that every rebuild reads again. Saving runs on a background executor behind a progress dialog,
 * and leaving with images placed asks for confirmation first.
 */
package com.telvivo.maker.activity;

import app.util.Utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.maker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cawgume.twotebtf.widget.ImagePickerView;
import com.jaredrummler.android.colorpicker.ColorPickerView;

import adapter.ThumbnailAdapter;
import dialog.ConfirmDialog;
import dialog.ProgressDialog;
import executor.ThreadPools;
import lib.collage.core.listener.ImageListener;
import listener.FinishRunnable;
import listener.ImageLayoutRunnable;
import listener.ItemClickHandler;
import listener.NoOpTouchListener;
import listener.ColorChangeListener;
import listener.SeekBarHandler;

import java.util.concurrent.Future;

public class CollageActivity extends DialogAct {

    public static final int NONE = 0;

    /**
     * 布局
     */
    public GridLayout gridLayout;

    /**
     * Index of the cell whose picker was last tapped. onActivityResult uses it both to find the
     * grid child and as the imagePaths key, so it must stay unchanged until the chooser returns.
     */
    public int selectedIndex;

    /**
     * 内边距
     */
    public int padding = 5;

    /**
     * 背景颜色
     */
    public int backgroundColor;

    /**
     * Read from the launching intent's PARAMS_KEY1 extra. It is null when that extra is absent,
     * because BaseActivity only guarantees a non-null Bundle.
     */
    public String outputPath;

    /**
     * 添加图片
     */
    public SparseArray<String> imagePaths = new SparseArray<>();

    /**
     * Drawable id of the active layout. It starts as the 2x2 entry, which matches selectedPosition
     * 5 set in onCreate, and the reset button rebuilds with it.
     */
    public int currentLayout = R.drawable.res_hdllxzeo;

    /**
     * Created on the first leave request that has images and reused after that.
     */
    public ConfirmDialog confirmDialog;

    public ThumbnailAdapter adapter;

    public ColorPickerView colorPicker;

    /**
     * Handle of the running save job, kept so that runTask can cancel it.
     */
    public Future saveTask;

    /**
     * 选择图片
     */
    public ImageListener imageListener = new ImageListener() {
        @Override
        public void openImage(int index) {
            // Remembers which cell asked, then opens the chooser with request code 1, the only
            // code onActivityResult handles.
            selectedIndex = index;
            Intent intent = new Intent(context, ChooseImageActivity.class);
            startActivityForResult(intent, 1);
        }

        @Override
        public void closeImage(int index) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.res_xrwaquu);
        outputPath = extras.getString("PARAMS_KEY1");

        findViewById(R.id.res_sbyf).setOnClickListener(this);
        findViewById(R.id.res_wity).setOnClickListener(this);
        findViewById(R.id.res_vzmxrzxn).setOnClickListener(this);
        findViewById(R.id.res_nmmpow).setOnClickListener(this);
        findViewById(R.id.res_wirbvpmvn).setOnClickListener(this);

        View view = findViewById(R.id.res_nwwvaojh);
        view.setOnClickListener(this);
        view.setOnTouchListener(new NoOpTouchListener(this));

        gridLayout = findViewById(R.id.res_bievly);
        colorPicker = findViewById(R.id.res_irxhd);

        // The grid is a square as wide as the screen, for example 1080 x 1080 px on a 1080 px wide
        // display.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                displayMetrics.widthPixels, displayMetrics.widthPixels);
        gridLayout.setLayoutParams(params);

        RecyclerView recyclerView = findViewById(R.id.res_cidtkz);

        adapter = new ThumbnailAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // The nine layouts are listed in the same order as the branches in setGridLayout, and each
        // item is a drawable id that setGridLayout maps to rows and columns.
        adapter.addItem(R.drawable.res_lqzg);
        adapter.addItem(R.drawable.res_ugiub);
        adapter.addItem(R.drawable.res_aiwnbhoo);
        adapter.addItem(R.drawable.res_hbddbf);
        adapter.addItem(R.drawable.res_ecpc);
        adapter.addItem(R.drawable.res_hdllxzeo);
        adapter.addItem(R.drawable.res_soxxocbu);
        adapter.addItem(R.drawable.res_hfveu);
        adapter.addItem(R.drawable.res_vgimygdsb);
        adapter.notifyDataSetChanged();

        // Position 5 is the 2x2 entry, so the highlighted thumbnail agrees with the initial
        // currentLayout.
        adapter.selectedPosition = 5;

        adapter.itemClickListener = new ItemClickHandler(this);

        SeekBar sb = findViewById(R.id.res_uunvzmtl);
        // The seek bar starts at the current padding of 5 px.
        sb.setProgress(padding);
        sb.setOnSeekBarChangeListener(new SeekBarHandler(this));
        colorPicker.setOnColorChangedListener(new ColorChangeListener(this));

        // The first grid is built from the adapter's selected item. The cast to Integer is needed
        // because the items are drawable ids.
        setGridLayout((Integer) adapter.getSelectedItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the grid unchanged.
        if (resultCode != RESULT_OK) return;

        try {
            String path;
            switch (requestCode) {
                case 1:
                    String filePath = null;
                    if (data != null) {
                        filePath = data.getStringExtra("extra.file_path");
                    }
                    if (TextUtils.isEmpty(filePath)) return;

                    // Each grid child is an outer cell frame. Its first child is the grey inner
                    // frame, and that frame's child at index 1 is the ImagePickerView added after
                    // the placeholder icon. A null here means selectedIndex lies past the current
                    // grid.
                    ViewGroup viewGroup = (ViewGroup) gridLayout.getChildAt(selectedIndex);
                    if (viewGroup == null) return;
                    ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                    path = filePath;
                    ImageView view = (ImageView) viewGroup2.getChildAt(1);
                    if (path == null) return;

                    // The path is stored before loading so that a later rebuild reloads it into
                    // the same index.
                    imagePaths.put(selectedIndex, path);
                    loadImage(view, "file://" + path);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // These two buttons each show one of the two panels inside the overlay.
        if (id == R.id.res_sbyf) {
            showPanel(R.id.res_ytty);

        } else if (id == R.id.res_wity) {
            showPanel(R.id.res_fmwhstcg);

        } else if (id == R.id.res_vzmxrzxn) {
            // Reset forgets every chosen image and rebuilds the current layout with empty cells.
            imagePaths.clear();
            setGridLayout(currentLayout);

        } else if (id == R.id.res_nwwvaojh) {
            // Hiding runs 100 ms later through the UI handler.
            handler.postDelayed(hideOverlayTask, 100);

        } else if (id == R.id.res_nmmpow) {
            runTask();

        } else if (id == R.id.res_wirbvpmvn) {
            // With at least one image placed, leaving needs confirmation. With none, the activity
            // finishes at once.
            if (imagePaths.size() > 0) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context, new ConfirmListener(this));
                }
                confirmDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Hides the whole overlay, both panels included.
     */
    public final Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.res_azlzp).setVisibility(View.GONE);
        }
    };

    /**
     * 加载图片
     */
    public final void loadImage(ImageView imageView, String filePath) {
        try {
            if (imageView != null && !TextUtils.isEmpty(filePath)) {
                RequestBuilder<Bitmap> builder = Glide
                        .with(this)
                        .asBitmap();
                // The loaded bitmap also goes to ImageLayoutRunnable on the UI thread. Both
                // callbacks return false, so the builder still puts the result into the view
                // itself.
                builder = builder.load(filePath);
                // Returns the builder with the listener attached, so the builder must be
                // reassigned before into() is called.
                builder = builder.listener(new ImageLoadTask(imageView));
                builder.into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a layout drawable id to column and row counts, then rebuilds the cells. An id that
     * matches no branch keeps whatever counts the GridLayout already had.
     */
    public final void setGridLayout(int type) {
        try {
            currentLayout = type;
            gridLayout.removeAllViews();
            if (type == R.drawable.res_lqzg) {
                gridLayout.setColumnCount(1);
                gridLayout.setRowCount(1);

            } else if (type == R.drawable.res_ugiub) {
                gridLayout.setColumnCount(1);
                gridLayout.setRowCount(2);

            } else if (type == R.drawable.res_aiwnbhoo) {
                gridLayout.setColumnCount(1);
                gridLayout.setRowCount(3);

            } else if (type == R.drawable.res_hbddbf) {
                gridLayout.setColumnCount(2);
                gridLayout.setRowCount(1);

            } else if (type == R.drawable.res_ecpc) {
                gridLayout.setColumnCount(3);
                gridLayout.setRowCount(1);

            } else if (type == R.drawable.res_hdllxzeo) {
                gridLayout.setColumnCount(2);
                gridLayout.setRowCount(2);

            } else if (type == R.drawable.res_soxxocbu) {
                gridLayout.setColumnCount(2);
                gridLayout.setRowCount(3);

            } else if (type == R.drawable.res_hfveu) {
                gridLayout.setColumnCount(3);
                gridLayout.setRowCount(2);

            } else if (type == R.drawable.res_vgimygdsb) {
                gridLayout.setColumnCount(3);
                gridLayout.setRowCount(3);
            }

            // For example, the 3x2 layout gives 3 columns times 2 rows, which is 6 cells.
            buildGrid(gridLayout.getRowCount() * gridLayout.getColumnCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the cells in child order 0 to cells-1, so child index i, picker index i and imagePaths
     * key i all refer to the same cell.
     */
    public final void buildGrid(int cells) {
        // A zero or negative count adds nothing and also skips updatePadding.
        if (cells <= 0) {
            return;
        }
        float screenWidth = displayMetrics.widthPixels;
        final int row = gridLayout.getRowCount();
        final int col = gridLayout.getColumnCount();

        // A single row or column fills the square. Otherwise the width is
        // split evenly. With a 1080 px screen and 3 columns, each cell is 360 px wide.
        ViewGroup.LayoutParams cellParams = new ViewGroup.LayoutParams(
                col == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenWidth / col),
                row == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenWidth / row));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The placeholder icon keeps its own size and stays centred in the
        // cell.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        for (int i = 0; i < cells; i++) {
            FrameLayout view = new FrameLayout(context);
            // Splitting lets touches on different children be delivered to each child separately.
            view.setMotionEventSplittingEnabled(true);
            gridLayout.addView(view, cellParams);

            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setBackgroundColor(Color.parseColor("#aaaaaa"));
            frameLayout.setMotionEventSplittingEnabled(true);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.res_vcklld);
            frameLayout.addView(imageView, lp);

            // The inner frame fills what the cell's padding leaves.
            view.addView(frameLayout, layoutParams);

            // The picker carries its index so that openImage can report which cell was tapped.
            final ImagePickerView pickerView = new ImagePickerView(context);
            pickerView.index = i;
            pickerView.imageListener = imageListener;

            // A cell whose index already has a stored path gets its image back after a rebuild.
            loadImage(pickerView, "file://" + imagePaths.get(i));

            // The picker is added after the placeholder, so it sits at child index 1, the index
            // that onActivityResult reads.
            frameLayout.addView(pickerView, layoutParams);
        }
        // Padding and background colour are applied to the freshly built cells.
        updatePadding();
    }

    public final void runTask() {
        try {
            // Any earlier task is cancelled with interruption before a new one starts, so only one
            // save task is tracked at a time.
            if (saveTask != null) {
                // Cancelling with true interrupts the running worker thread.
                saveTask.cancel(true);
                saveTask = null;
            }

            // The dialog is stored in DialogAct's field so that onDestroy can dismiss it.
            dialog = new ProgressDialog(context);
            dialog.show();

            // FinishRunnable gets this activity, and the returned future is kept for cancellation.
            saveTask = ThreadPools.EXECUTOR.submit(new FinishRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the grid background and gives each outer cell the shared padding, so backgroundColor
     * shows as a border around each grey inner frame. With padding 5, neighbouring frames are 10
     * px apart and the outer edges are 5 px.
     */
    public final void updatePadding() {
        gridLayout.setBackgroundColor(backgroundColor);
        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = gridLayout.getChildAt(i);
            view.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Shows only the requested one of the two panels and reveals the overlay. The animation plays
     * only when the overlay was hidden, so repeated taps don't restart it.
     */
    public final void showPanel(int id) {
        try {
            View view = findViewById(id);
            // An id that has no view leaves everything unchanged.
            if (view == null) return;

            findViewById(R.id.res_ytty).setVisibility(id == R.id.res_ytty ? View.VISIBLE : View.GONE);
            findViewById(R.id.res_fmwhstcg).setVisibility(id == R.id.res_fmwhstcg ? View.VISIBLE : View.GONE);

            view = findViewById(R.id.res_azlzp);
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.res_udhk));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands each loaded bitmap to ImageLayoutRunnable for the view it was loaded into.
     */
    public class ImageLoadTask implements RequestListener<Bitmap> {
        public final ImageView imageView;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide and the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            try {
                // The bitmap and this listener, which carries the target view, are posted to the
                // UI thread through the shared handler.
                handler.post(new ImageLayoutRunnable(this, bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * The confirm dialog's owner: its buttons leave or save through this activity.
     */
    public static class ConfirmListener implements ConfirmDialog.DialogListener {
        /**
         * The activity whose state the dialog's buttons act on.
         */
        public final CollageActivity activity;

        public ConfirmListener(CollageActivity activity) {
            this.activity = activity;
        }
    }
}
