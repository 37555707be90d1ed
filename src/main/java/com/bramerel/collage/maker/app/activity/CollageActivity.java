/*
 * Builds a photo collage from image paths passed in the intent extras, then saves it as an image
 * file. onCreate sizes an ImageGridView and fills its cells from the paths. Tapping a cell opens
 * CameraActivity for a replacement image, which onActivityResult puts into that cell. The save
 * button draws the grid to a bitmap on the UI thread and writes it to outputFile on a shared
 * executor. onDestroy deletes the input files and cancels any pending save.
 */
package com.bramerel.collage.maker.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.studio.photo.camera.app.views.ImageGridView;
import com.bramerel.collage.maker.res.R;
import com.telvivo.maker.activity.BaseActivity;
import com.telvivo.maker.photo.app.activity.CameraActivity;

import executor.ThreadPools;

import app.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class CollageActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Created once in onCreate, so every save from this screen writes over the same file.
     */
    public File outputFile;
    public int showType;
    public ImageGridView gridView;
    /**
     * Deleted in onDestroy, so these files are treated as owned by this screen.
     */
    public ArrayList<String> selectedPaths;
    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    public Future saveTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        outputFile = Utils.newImageFile(context);
        selectedPaths = extras.getStringArrayList("PARAMS_KEY1");
        showType = extras.getInt("PARAMS_KEY2");

        setContentView(R.layout.res_wrxtpur);

        gridView = findViewById(R.id.res_ajywhrubq);
        // The grid gets the full screen width, and the screen height less 55dp, the height left
        // over by the layout.
        gridView.setViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels - Utils.dp2px(context, 55.0F));
        gridView.setShowType(showType);

        if (selectedPaths != null) {
            try {
                int size = selectedPaths.size();
                int cellCount = gridView.cells.size();
                // The loop stops at whichever list is shorter. For example, 5 paths and 4 cells
                // load only the first 4 paths, and any further paths are ignored.
                for (int i = 0; i < size && i < cellCount; i++) {
                    gridView.loadCellImage(i, selectedPaths.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        gridView.showBadge = true;
        // Opens the camera screen for a result under request 1001. The tapped cell's position is
        // sent along so that the result can be routed back to that cell.
        ImageGridView.OnSelectListener selectListener = new ImageGridView.OnSelectListener() {

            @Override
            public void onSelected(int position) {
                startActivityForResult(new Intent(context, CameraActivity.class)
                        .putExtra("PARAMS_KEY1", 1)
                        .putExtra("PARAMS_KEY2", showType)
                        .putExtra("PARAMS_KEY3", position), 1001);
            }

        };
        // The grid may not have a listener list yet, so one is created before this listener is
        // added.
        if (gridView.listeners == null) {
            gridView.listeners = new ArrayList<>();
        }
        gridView.listeners.add(selectListener);

        findViewById(R.id.res_wirbvpmvn).setOnClickListener(this);
        findViewById(R.id.res_nmmpow).setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {

            // A missing position defaults to -1 and is dropped. filePath is passed on as is, even
            // if it is missing.
            int position = data.getIntExtra("PARAMS_KEY1", -1);
            String filePath = data.getStringExtra("PARAMS_KEY2");

            if (position == -1) {
                return;
            }
            gridView.loadCellImage(position, filePath);
            // Clears the highlight on the cell that was just replaced.
            gridView.clearSelection();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.res_nmmpow:
                final View progress = findViewById(R.id.res_ykxbe);
                progress.setVisibility(View.VISIBLE);
                // Selection is cleared before capture so its highlight is not drawn into the saved
                // bitmap. The grid is drawn here, on the UI thread; only the file is written in the
                // background.
                gridView.clearSelection();
                final Bitmap bitmap = Utils.viewToBitmap(gridView);
                // The future is stored so that onDestroy can cancel the write.
                saveTask = ThreadPools.EXECUTOR.submit(new Runnable() {

                    @Override
                    public void run() {
                        boolean saved = false;
                        try {
                            Utils.saveBitmap(bitmap, outputFile);
                            saved = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so that the inner Runnable can read it.
                        final boolean done = saved;
                        // The progress bar is hidden and the outcome told on the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(context, done ? R.string.editor_saved : R.string.editor_save_failed,
                                        Toast.LENGTH_SHORT).show();
                            }

                        });
                    }

                });
                return;
            case R.id.res_wirbvpmvn:
                finish();
                return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (selectedPaths != null) {
                for (String selectedPath : selectedPaths) {
                    // Delete failures are not checked. An exception stops the loop, and any paths
                    // after it are left on disk.
                    new File(selectedPath).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (saveTask != null) {
            // true interrupts the save thread if it is running. A file that is half written may be
            // left behind.
            saveTask.cancel(true);
        }
    }

}
