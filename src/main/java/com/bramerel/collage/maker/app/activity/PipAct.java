/*
 * Picture-in-picture editor for the image path passed as PARAMS_KEY1. onCreate makes the preview
 * square and lists each file in the "mps" asset folder as a mask choice. If a path is given, it
 * starts a BlurLayoutTask on the shared executor. Picking a mask submits a LoadMaskTask, and
 * saving draws the panel to a bitmap and writes it to outputFile. Running work is tracked in
 * loadTask and saveTask so that a new action or onDestroy can cancel it.
 */
package com.bramerel.collage.maker.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.collage.maker.res.R;
import com.telvivo.maker.activity.BaseActivity;
import com.cawgume.twotebtf.widget.ImagePickerView;
import com.bramerel.common.widget.PipView;

import adapter.SelectableAdapter.OnItemClickListener;
import app.blur.LoadMaskTask;
import app.blur.BlurLayoutTask;
import app.ui.adapter.ResourceAdapter;
import executor.ThreadPools;

import app.util.Utils;

import java.io.File;
import java.util.concurrent.Future;

public class PipAct extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public static void selectItem(PipAct activity, int index) {
        // Out-of-range indexes are ignored. For example, with 6 masks, index 6 or -1 does nothing.
        if (index < 0 || index >= activity.adapter.getItemCount()) {
            return;
        }
        // The mask task is kept in saveTask, so choosing a new mask cancels the previous mask load
        // or a pending save before submitting.
        activity.cancelTasks(activity.saveTask);
        activity.saveTask = ThreadPools.EXECUTOR.submit(new LoadMaskTask(activity, index));
    }

    public String filePath;
    public File outputFile;
    public PipView pipView;
    public ResourceAdapter adapter;
    public ImagePickerView pipPanel;
    public ProgressBar progressBar;
    /**
     * Holds either the latest mask load or the latest save, whichever was submitted last.
     */
    public Future saveTask;
    public Future loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once, so each save from this screen writes over the same file.
        outputFile = Utils.newImageFile(context);
        filePath = extras.getString("PARAMS_KEY1");

        setContentView(R.layout.res_yesntzvgk);

        progressBar = findViewById(R.id.res_ykxbe);

        View viewPanel = findViewById(R.id.res_ygojzxi);
        // The width matches the parent, and the height equals the screen width, so the panel is
        // square; for example, a 1080px-wide screen gives 1080x1080.
        viewPanel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels));

        pipView = findViewById(R.id.pipView);

        pipPanel = findViewById(R.id.res_wevlj);

        findViewById(R.id.res_wirbvpmvn).setOnClickListener(this);
        findViewById(R.id.res_nmmpow).setOnClickListener(this);

        RecyclerView listMask = findViewById(R.id.res_nhunv);
        listMask.setAdapter(adapter = new ResourceAdapter(context));

        adapter.itemClickListener = new OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.Adapter<?> itemAdapter, int index) {
                PipAct.selectItem(PipAct.this, index);
            }

        };
        // Masks scroll sideways.
        listMask.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        try {
            // Each asset name becomes one list item in folder order. If listing fails, the list
            // stays empty.
            String[] names = getAssets().list("mps");
            for (String name : names) {

                Uri maskUri = Utils.assetUri("mps/" + name);
                adapter.addItem(maskUri);

            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a path no background work starts, and the progress bar stays in its layout
        // state.
        if (!TextUtils.isEmpty(filePath)) {
            progressBar.setVisibility(View.VISIBLE);
            loadTask = ThreadPools.EXECUTOR.submit(new BlurLayoutTask(this));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.res_nmmpow:
                // Both tasks are cancelled so that a background load or an earlier save cannot
                // overlap this save.
                cancelTasks(loadTask, saveTask);
                // The panel is drawn here, on the UI thread; only the file is written in the
                // background.
                final Bitmap bitmap = Utils.viewToBitmap(findViewById(R.id.res_ygojzxi));
                saveTask = ThreadPools.EXECUTOR.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Success shows nothing. Only a failure is reported.
                            Utils.saveBitmap(bitmap, outputFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed save is told to the user on the UI thread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(context, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
                                }

                            });
                        }
                    }

                });
                break;
            case R.id.res_wirbvpmvn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts any load or save still running when the screen closes.
        cancelTasks(saveTask, loadTask);
    }

    public final void cancelTasks(Future... tasks) {
        if (tasks.length == 0) {
            return;
        }
        // Null entries are skipped, so fields that were never assigned can be passed.
        for (Future task : tasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
    }

}
