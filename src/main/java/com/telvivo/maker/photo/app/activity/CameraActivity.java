/*
 * Runs a camera screen that shoots one or more photos into the cells of a chosen layout. When
 * done, it either opens CollageActivity with the photos or returns the last one to the caller.
 * onCreate builds the layout list, and resetState picks the selected layout and its first cell;
 * updatePreviewSize then sizes the preview frame to that cell. Each shot goes through takePhoto,
 * which stops the camera, crops the preview bitmap to the frame on a pool thread, saves it,
 * records its path in savedPaths, and posts back to the main thread to fill the cell and move on.
 * After the last cell, or after one shot when launchMode is 1, showPanelRunnable offers reshoot or
 * finish; reshooting or changing the layout calls resetState, which deletes each saved file.
 */
package com.telvivo.maker.photo.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.maker.activity.BaseActivity;
import com.bramerel.collage.maker.app.activity.CollageActivity;
import com.studio.photo.camera.app.views.CountdownView;
import com.studio.photo.camera.app.views.ImageGridView;
import com.studio.photo.camera.app.views.SizeTrackingLayout;
import com.telvivo.maker.photo.resources.R;
import com.google.android.cameraview.CameraView;

import adapter.SelectableAdapter;
import app.ui.adapter.RatioAdapter;
import app.util.Utils;
import app.storage.model.Insets;
import executor.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class CameraActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public ViewFlipper actionFlipper, modeFlipper, facingFlipper;
    public RatioAdapter ratioAdapter;

    /**
     * Index of the displayed modeFlipper child; onClick cycles it and uses it to choose between an
     * immediate shot, a 3-count countdown or a 10-count countdown.
     */
    public int modeIndex;

    public RecyclerView ratioList;

    public CameraView cameraView;
    public CountdownView captureView;
    public SizeTrackingLayout previewFrame;
    public ImageGridView ratioPicker, sizePicker;

    /**
     * Absolute paths of the files saved since the last resetState, in shot order; takePhoto
     * appends from a pool thread and resetState empties it, deleting each file.
     */
    public ArrayList<String> savedPaths = new ArrayList<>();
    /**
     * Read from the launch extras in onCreate. launchMode 0 lets the user pick a layout and ends
     * in CollageActivity. launchMode 1 hides the layout button and ends with a result.
     * initialShowType preselects a layout type in mode 1, and defaultRate is the fixed cell index
     * used in mode 1, defaulting to -1.
     */
    public int launchMode, initialShowType, defaultRate;

    @Override public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        launchMode = extras.getInt("PARAMS_KEY1", 0);
        initialShowType = extras.getInt("PARAMS_KEY2", 0);
        defaultRate = extras.getInt("PARAMS_KEY3", -1);

        setContentView(R.layout.activity_camera);

        modeFlipper = findViewById(R.id.modeFlipper);

        captureView = findViewById(R.id.captureView);
        captureView.listener = new CaptureCountdownListener(this);

        actionFlipper = findViewById(R.id.actionFlipper);
        previewFrame = findViewById(R.id.previewFrame);

        ratioPicker = findViewById(R.id.ratioPicker);
        // ratioPicker only shows progress: touches are off, and its cells use two fill colors,
        // transparent and the accent color, both with white strokes.
        ratioPicker.touchEnabled = false;
        int previewSize = Utils.dp2px(context, 50);
        ratioPicker.setViewSize(previewSize, previewSize);
        ratioPicker.fillColors = new int[] {
                Color.TRANSPARENT, getResources().getColor(R.color.colorAccent)
        };
        ratioPicker.strokeColors = new int[] {
                Color.WHITE, Color.WHITE
        };

        sizePicker = findViewById(R.id.sizePicker);
        // sizePicker is laid out at full screen size, so its cells supply the aspect ratio that
        // updatePreviewSize scales the preview frame to.
        sizePicker.setViewSize(displayMetrics.widthPixels, displayMetrics.heightPixels);

        cameraView = findViewById(R.id.cameraView);
        cameraView.callbacks.add(cameraListener);

        findViewById(R.id.takePictureBtn).setOnClickListener(this);
        findViewById(R.id.rechootBtn).setOnClickListener(this);
        findViewById(R.id.finishBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.flashBtn).setOnClickListener(this);
        findViewById(R.id.ratioBtn).setOnClickListener(this);
        findViewById(R.id.switchBtn).setOnClickListener(this);
        findViewById(R.id.stopCaptureBtn).setOnClickListener(this);

        // The switch button is itself a ViewFlipper whose displayed child is changed along with
        // the camera facing.
        facingFlipper = findViewById(R.id.switchBtn);

        ratioList = findViewById(R.id.ratioList);

        // Seven columns for fourteen items, types 11 to 13 first and then 0 to 10, so the list
        // shows two rows.
        ratioList.setLayoutManager(new GridLayoutManager(context, 7));
        ratioList.setAdapter(ratioAdapter = new RatioAdapter(context));
        // Picking a layout discards the shots taken so far, points at the new layout's first cell,
        // resizes the preview, and closes the list through the same path as the ratio button.
        ratioAdapter.itemClickListener = new SelectableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter<?> adapter, int position) {
                resetState();
                updatePreviewSize();
                onClick(findViewById(R.id.ratioBtn));
            }
        };

        try {
            ratioAdapter.items.clear();

            // Every item gets the same square size of one eighth of the screen width; for example,
            // 1080 px wide gives 135 px.
            int size = displayMetrics.widthPixels / 8;

            // ratios that hold a single photo
            for (int i = 11; i <= 13; i ++) {
                Insets ratio = new Insets();
                ratio.width = size;
                ratio.height = size;
                ratio.type = i;

                ratio.photoCount = 1;

                ratioAdapter.items.add(ratio);
            }

            // Layout types 0 to 10 take two to six photos each; photoCount is how many shots are
            // collected in launchMode 0 before the finish panel appears.
            for (int i = 0; i <= 10; i ++) {
                Insets ratio = new Insets();
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        ratio.photoCount = 2;
                        break;
                    case 3:
                        ratio.photoCount = 4;
                        break;
                    case 4:
                    case 5:
                    case 10:
                        ratio.photoCount = 3;
                        break;
                    case 6:
                    case 7:
                        ratio.photoCount = 6;
                        break;
                    case 8:
                    case 9:
                        ratio.photoCount = 5;
                        break;
                }

                ratio.type = i;
                ratio.width = size;
                ratio.height = size;

                ratioAdapter.items.add(ratio);
            }

            ratioAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.ratioBtn).setVisibility(launchMode == 0 ? View.VISIBLE : View.GONE);

        // In launchMode 1 the adapter selection is moved to the item whose type equals
        // initialShowType; if none matches, the default selection stays.
        if (launchMode == 1) {
            int i = 0;
            for (int count = ratioAdapter.getItemCount(); i < count; i++) {
                Insets item = (Insets) ratioAdapter.getItem(i);
                if (item.type == initialShowType) {
                    ratioAdapter.selectedPosition = i;
                    break;
                }
            }
        }

        // resetState reads the selected adapter item, so it needs the items and selection set
        // above; it must run before updatePreviewSize, which reads the currentRate that resetState
        // picks.
        resetState();

        updatePreviewSize();

        modeFlipper.setOnClickListener(this);
    }

    /**
     * The capture button is disabled when the camera closes and enabled again when it opens, which
     * blocks taps while the camera cannot take a picture.
     */
    public final CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onCameraClosed(CameraView cameraView) {
            findViewById(R.id.takePictureBtn).setEnabled(false);
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            findViewById(R.id.takePictureBtn).setEnabled(true);
        }
    };

    /**
     * -1 means no cell is targeted: updatePreviewSize leaves the frame alone, and takePhoto skips
     * the crop and save.
     */
    public int currentRate = -1;

    /**
     * Fits the preview frame to the aspect ratio of cell currentRate in sizePicker, filling the
     * screen width for wide or square cells and the height for tall ones, then shrinking to fit.
     * For example, a 300x400 cell on a 1080x1920 screen gives ratio 0.75, vh 1920 and vw 1440;
     * 1440 exceeds 1080, so the frame becomes 1080x1440. Nothing changes when no cell is targeted
     * or the index has no cell.
     */
    public final void updatePreviewSize() {
        if (currentRate == -1) {
            return;
        }
        ImageGridView.Cell cell = sizePicker.getCell(currentRate);
        if (cell == null) {
            return;
        }

        int vh, vw, rw = cell.width, rh = cell.height;
        float ratio = rw * 1.0f / rh;

        if (rw >= rh) {
            vw = displayMetrics.widthPixels;
            vh = (int) (vw / ratio);
        }
        else {
            vh = displayMetrics.heightPixels;
            vw = (int) (vh * ratio);
        }

        // The second pass clamps whichever dimension still overflows the screen, recomputing the
        // other from the same ratio.
        if (vw > displayMetrics.widthPixels) {
            vw = displayMetrics.widthPixels;
            vh = (int) (vw / ratio);
        }
        if (vh > displayMetrics.heightPixels) {
            vh = displayMetrics.heightPixels;
            vw = (int) (vh * ratio);
        }

        previewFrame.setSize(vw, vh);
    }

    @Override public void onResume() {
        super.onResume();
        try {
            // The camera is started here and stopped in onPause; an exception from either is only
            // logged.
            cameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onPause() {
        super.onPause();
        try {
            cameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.stopCaptureBtn:
                    captureView.stopCountdown();
                    actionFlipper.setDisplayedChild(0);
                    break;
                case R.id.flashBtn:
                    // Flash toggles between mode 0 and mode 2, and the button shows as activated
                    // whenever the mode is not 0.
                    if (cameraView.getFlash() == 0) {
                        cameraView.setFlash(2);
                    }
                    else {
                        cameraView.setFlash(0);
                    }
                    v.setActivated(cameraView.getFlash() != 0);
                    break;
                case R.id.ratioBtn:
                    toggleRatioList();
                    break;
                case R.id.switchBtn:
                    // Facing toggles between 0 and 1, with the flipper's displayed child switched
                    // alongside.
                    if (cameraView.getFacing() == 0) {
                        facingFlipper.setDisplayedChild(0);
                        cameraView.setFacing(1);
                    }
                    else {
                        facingFlipper.setDisplayedChild(1);
                        cameraView.setFacing(0);
                    }
                    break;
                case R.id.backBtn:
                {
                    finish();
                }
                break;
                case R.id.finishBtn:
                {
                    // launchMode 0 passes every saved path and the selected layout type on to
                    // CollageActivity; launchMode 1 returns defaultRate and the last saved path to
                    // the caller with RESULT_OK.
                    if (launchMode == 0) {
                        startActivity(new Intent(context, CollageActivity.class)
                                .putExtra("PARAMS_KEY1", savedPaths)
                                .putExtra("PARAMS_KEY2", ((Insets) ratioAdapter.getSelectedItem()).type)
                        );
                    }
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("PARAMS_KEY1", defaultRate);
                        intent.putExtra("PARAMS_KEY2", photoPath);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
                case R.id.rechootBtn:
                {
                    // Reshooting deletes all saved files and returns to the first cell before
                    // bringing the capture controls back and restarting the camera that takePhoto
                    // stopped.
                    resetState();
                    updatePreviewSize();
                    try {
                        findViewById(R.id.actionFlipper).setVisibility(View.VISIBLE);
                        findViewById(R.id.rechootBtn).setVisibility(View.GONE);
                        findViewById(R.id.finishBtn).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraView.start();
                }
                break;
                case R.id.modeFlipper:
                {
                    // Wraps to 0 after the last child, so repeated taps cycle through every mode.
                    modeIndex ++;
                    if (modeIndex >= modeFlipper.getChildCount()) {
                        modeIndex = 0;
                    }
                    modeFlipper.setDisplayedChild(modeIndex);
                }
                break;
                case R.id.takePictureBtn:
                    // Mode 0 shoots at once; modes 1 and 2 start a countdown of 3 or 10 and switch
                    // actionFlipper to its second child, which stopCaptureBtn or takePhoto
                    // switches back.
                    switch (modeIndex) {
                        case 0:
                            playShutterFlash();
                            takePhoto();
                            break;
                        case 1:
                            captureView.countdown = 3;
                            captureView.startCountdown();
                            actionFlipper.setDisplayedChild(1);
                            break;
                        case 2:
                            captureView.countdown = 10;
                            captureView.startCountdown();
                            actionFlipper.setDisplayedChild(1);
                            break;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String photoPath;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the pool thread run on the UI thread.
     */
    public Handler handler2 = new Handler();

    /**
     * Handle of the latest save job; it is stored here and never waited on.
     */
    public Future saveTask;

    public final void takePhoto() {
        // The camera stays stopped after this until startCameraRunnable or a reshoot starts it
        // again.
        cameraView.stop();
        actionFlipper.setDisplayedChild(0);

        saveTask = ThreadPools.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = Utils.newImageFile(context);

                    if (currentRate != -1 && sizePicker.getCell(currentRate) != null) {
                        // The preview image is read from the TextureView that CameraView holds as
                        // its first child.
                        TextureView textureView = (TextureView) cameraView.getChildAt(0);
                        Bitmap bitmap = textureView.getBitmap();

                        int tw = bitmap.getWidth(), th = bitmap.getHeight();
                        // The capture is capped to the screen size before the centered crop is
                        // measured against the preview frame.
                        tw = tw > displayMetrics.widthPixels ? displayMetrics.widthPixels : tw;
                        th = th > displayMetrics.heightPixels ? displayMetrics.heightPixels : th;

                        // cut the area shown by the preview frame out of the camera image
                        int vw = previewFrame.getLastW(), vh = previewFrame.getLastH();
                        // Centered crop, e.g. a 1080x1920 capture with a 1080x1080 frame gives x =
                        // 0 and y = 420. If the frame is larger than the capped capture, x or y is
                        // negative, createBitmap throws, and the catch below skips the shot.
                        int x = (tw - vw) / 2, y = (th - vh) / 2;
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, vw, vh);
                        Utils.saveBitmap(newBitmap, file);

                        newBitmap.recycle();
                        bitmap.recycle();
                    }

                    // The path is recorded once the image is written, so only saved photos count
                    // toward photoCount and are handed on at finish.
                    savedPaths.add(photoPath = file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed shot counts for nothing: the camera restarts for the same cell.
                    handler2.post(startCameraRunnable);
                    return;
                }

                // Handler runs posts in order, so the cell is filled and currentRate advanced
                // before the camera restarts or the panel appears.
                handler2.post(applyRateRunnable);

                // In launchMode 0 the camera restarts until savedPaths reaches the layout's
                // photoCount; launchMode 1 always shows the panel after one shot. For example, a
                // 4-photo layout restarts after shots 1 to 3 and shows the panel after shot 4.
                handler2.post(savedPaths.size() < ((Insets) ratioAdapter.getSelectedItem()).photoCount && launchMode == 0 ? startCameraRunnable : showPanelRunnable);
            }
        });
    }

    /**
     * Replaces the capture controls with the reshoot and finish buttons, which fade in over 200 ms
     * while sliding a third of the screen width to the left and to the right.
     */
    public final Runnable showPanelRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                View rechootBtn = findViewById(R.id.rechootBtn),
                        finishBtn = findViewById(R.id.finishBtn);

                findViewById(R.id.actionFlipper).setVisibility(View.GONE);
                rechootBtn.setVisibility(View.VISIBLE);
                finishBtn.setVisibility(View.VISIBLE);

                ObjectAnimator a1 = ObjectAnimator
                        .ofFloat(rechootBtn, "translationX", 0, -displayMetrics.widthPixels / 3);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(rechootBtn, "alpha", 0, 1);
                ObjectAnimator a3 = ObjectAnimator
                        .ofFloat(finishBtn, "translationX", 0, displayMetrics.widthPixels / 3);
                ObjectAnimator a4 = ObjectAnimator.ofFloat(finishBtn, "alpha", 0, 1);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(a2, a1, a4, a3);
                animatorSet.setDuration(200);
                animatorSet.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the main thread after each saved shot. It shows the new photo in cell currentRate
     * and marks that cell, then moves to the next cell, or back to defaultRate in launchMode 1,
     * and resizes the preview for it.
     */
    public final Runnable applyRateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ratioPicker.loadCellImage(currentRate, photoPath);

                ratioPicker.setSelectedRates(currentRate);

                currentRate = launchMode == 1 ? defaultRate : ratioPicker.getNextRate();

                updatePreviewSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Deletes each file in savedPaths, taking them off the front, then applies the selected layout
     * type to both grids and picks the first cell to shoot. The progress grid is hidden for
     * single-photo layouts. An exception, for example from a missing selected item, is logged and
     * leaves the rest of the reset undone.
     */
    public final void resetState() {
        try {
            while (!savedPaths.isEmpty()) {
                try {
                    new File(savedPaths.remove(0)).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            savedPaths.clear();

            Insets ratio = (Insets) ratioAdapter.getSelectedItem();
            ratioPicker.setShowType(ratio.type);
            sizePicker.setShowType(ratio.type);

            ratioPicker.setVisibility(ratio.photoCount <= 1 ? View.GONE : View.VISIBLE);

            currentRate = launchMode == 1 ? defaultRate : ratioPicker.getNextRate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the shutter view from alpha 0 up to 0.2 and back over 200 ms.
     */
    public final void playShutterFlash() {
        try {
            ObjectAnimator flashAnim = ObjectAnimator
                    .ofFloat(findViewById(R.id.shutter), "alpha", 0, 0.2f, 0);
            flashAnim.setDuration(200);
            flashAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the layout list when it is not visible and closes it otherwise. Visibility changes at
     * once, while the list slides 100 px and the ratio button turns 180 degrees over 100 ms.
     */
    public final void toggleRatioList() {
        try {
            boolean open = ratioList.getVisibility() != View.VISIBLE;
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator listAnim;

            if (open) {
                ratioList.setVisibility(View.VISIBLE);
                listAnim = ObjectAnimator.ofFloat(ratioList, "translationY", 100, 0);
            }
            else {
                ratioList.setVisibility(View.GONE);
                listAnim = ObjectAnimator.ofFloat(ratioList, "translationY", 0, 100);
            }

            ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(findViewById(R.id.ratioBtn), "rotation", open ? new float[] {
                    0, 180
            } : new float[] {
                    180, 0
            });

            animatorSet.playTogether(buttonAnim, listAnim);
            animatorSet.setDuration(100);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the end of a countdown to the activity, which flashes and takes the photo.
     */
    public static class CaptureCountdownListener implements CountdownView.CountdownListener {
        public final CameraActivity activity;

        public CaptureCountdownListener(CameraActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Posted after a failed shot, or between shots of a multi-photo layout, to restart the preview
     * that takePhoto stopped.
     */
    public final Runnable startCameraRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                cameraView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
