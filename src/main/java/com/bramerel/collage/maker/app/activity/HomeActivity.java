/*
 * Home screen with a slideshow banner and buttons that open the camera, picker, editor and other
 * screens. Before any navigation, onClick checks the remote config. If it is active but
 * incomplete, a TipDialog is shown instead. Four of the buttons first need the storage and camera
 * permissions. The button index is kept in tabIndex so that onPermissionsGranted can resume the
 * same action after the user grants them. Image results from the picker are recorded through
 * CacheDao. onResume reloads the banner from the most recent cached files and schedules its slide
 * timer, and onPause stops that timer.
 */
package com.bramerel.collage.maker.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bramerel.collage.maker.app.App;
import com.bramerel.collage.maker.app.camerafilter.FillterCameraActivity;
import com.studio.photo.camera.app.views.AutoSlideLayout;
import com.bramerel.collage.maker.res.R;
import com.telvivo.maker.activity.BaseActivity;
import com.telvivo.maker.activity.CollageActivity;
import com.telvivo.maker.photo.app.activity.CameraActivity;

import app.storage.dao.CacheDao;
import app.storage.model.CachedFile;
import app.storage.ui.PostViewTask;

import net.config.core.AppConfig;
import net.config.core.ConfigManager;
import net.config.core.ContextHolder;
import net.config.core.TipDialog;

import app.util.Utils;

import imagepicker.ImagePickerBuilder;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class HomeActivity extends BaseActivity {

    /**
     * Shows the bundled image and then the recent cached files. onResume refills it each time.
     */
    public AutoSlideLayout slideViewPager;

    /**
     * Records which of the four permission-gated actions was tapped last: 0 camera, 1 pick, 2
     * editor, 3 take photo.
     */
    public int tabIndex;
    public File outputFile;
    /**
     * Time of the last back press, used by onKeyDown for the double-press exit.
     */
    public long lastBackTime;

    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // All three permissions are needed. If only some were granted, nothing happens and the
        // user must tap again.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            return;
        }
        switch (tabIndex) {
            case 0:
                try {
                    startActivity(new Intent(context, CameraActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                pickImage();
                break;
            case 2:
                openEditor();
                break;
            case 3:
                takePhoto();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        String filePath;
        if (data != null) {
            // The picker returns the chosen image path under this key. A null intent or an empty
            // path ends the method with nothing recorded.
            filePath = data.getStringExtra("extra.file_path");
        } else {
            filePath = null;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        switch (requestCode) {
            // Each request records the returned file itself.
            case 1001:
            case 1002:
                outputFile = new File(filePath);
                break;
            case 1004:
                // A taken photo opens PipAct straight away with its path, and it is also recorded.
                startActivity(new Intent(this, PipAct.class).putExtra("PARAMS_KEY1", filePath));
                outputFile = new File(filePath);
                break;
            default:
                break;
        }

        // For any other request, outputFile may be left over from an earlier result or from
        // openEditor, so an older path can be upserted again.
        if (outputFile != null) {
            CacheDao.upsertPath(outputFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        boolean showTip;
        // Not used in the rest of this method.
        Context appContext = ContextHolder.context;
        // When the remote config is active but incomplete, a tip dialog replaces navigation
        try {
            AppConfig config = ConfigManager.getConfig();
            boolean checkName;
            // Only state 1 is checked. Any other state, or any exception while reading the config,
            // lets navigation go ahead.
            if (config.state == 1) {
                String name = config.name;
                String url = config.url;
                String id = config.id;

                // The name must be non-empty and must contain the string that Utils.decrypt
                // returns for this input.
                checkName = !TextUtils.isEmpty(name) && name.contains(Utils.decrypt("0IfQPxiMg0FhiPTIExXE8g==", "w43Nc5NRCCU!DuzQ"));

                boolean checkUrl = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(id);

                // For example, with state 1, a name that matches and an empty url, checkUrl is
                // false, so showTip is true and the tip dialog replaces the tapped action.
                showTip = !checkName || !checkUrl;
            } else {
                showTip = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTip = false;
        }

        if (showTip) {
            try {
                new TipDialog(this).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Only the filter camera and the plain page set this. The other buttons start their
        // screens directly or ask for permissions.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.res_epusn:
                tabIndex = 0;

                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    // Uses request code 1. When the permissions are granted, onPermissionsGranted
                    // runs the action chosen by tabIndex.
                    EasyPermissions.requestPermissions(this, getString(R.string.res_wwvc), 1, permissions);
                    break;
                }
                try {
                    startActivity(new Intent(context, CameraActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.res_qtphs:
                tabIndex = 1;

                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.res_wwvc), 1, permissions);
                    break;
                }
                pickImage();
                break;
            case R.id.res_xcthhoig:
                intent = new Intent(context, FillterCameraActivity.class);
                break;
            case R.id.res_nupqepdr:
                tabIndex = 2;

                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.res_wwvc), 1, permissions);
                    break;
                }
                openEditor();
                break;
            case R.id.res_lsuknqi:
                tabIndex = 3;

                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.res_wwvc), 1, permissions);
                    break;
                }
                takePhoto();
                break;
            case R.id.res_dxwbtlrjy:
                intent = new Intent(context, SimplePageAct.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Held-down repeats are passed to the superclass, so only a fresh press counts toward the
        // double press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            // Two presses within 1.5s close the screen. For example, presses at 0ms and 1200ms
            // finish it. Presses at 0ms and 2000ms show the toast again, and the window restarts
            // from 2000ms.
            if (currentTime - lastBackTime < 1500L) {
                finish();
            } else {
                lastBackTime = currentTime;
                String text = getString(R.string.res_cpwhvswa);
                if (!TextUtils.isEmpty(text)) {
                    // A single Toast is shared through Utils and reused, so quick presses update
                    // its text instead of stacking new toasts.
                    if (Utils.toast == null) {
                        Utils.toast = Toast.makeText(App.instance, text, Toast.LENGTH_LONG);
                    } else {
                        Utils.toast.setText(text);
                    }
                    Utils.toast.show();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            int count = 3;
            // Up to 3 recent files plus the bundled image give at most 4 slides. A null result
            // gives only the bundled slide.
            List<CachedFile> files = CacheDao.getRecentFiles(count);
            int size = files != null ? files.size() : 0;
            // The first slide is always the bundled background image
            Uri[] imageUris = new Uri[size + 1];
            imageUris[0] = Utils.assetUri("d_back.jpg");
            int i = 0;
            for (int len = size; i < len; i++) {
                CachedFile file = files.get(i);
                imageUris[i + 1] = Uri.fromFile(new File(file.path));
            }
            try {
                // Clearing first keeps repeated resumes from adding the same slides again.
                slideViewPager.removeAllViews();
                for (Uri imageUri : imageUris) {
                    slideViewPager.loadImage(imageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            slideViewPager.animateChild(slideViewPager.currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any earlier timer is cancelled first so that resumes do not stack timers.
            slideViewPager.cancelTimers();
            // A single slide has nothing to rotate to, so no timer is started. With two or more,
            // PostViewTask runs at once and then every 5 seconds.
            if (slideViewPager.getChildCount() >= 2) {
                slideViewPager.timer = new Timer();
                PostViewTask task = new PostViewTask(slideViewPager);
                slideViewPager.timerTask = task;
                slideViewPager.timer.schedule(task, 0L, 5000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the slide timer while the screen is hidden. onResume starts a new one.
        slideViewPager.cancelTimers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.res_rfopj);

        slideViewPager = findViewById(R.id.res_ynypm);
        // The banner height keeps a 1024:500 shape against the screen width. For example, a 1080px
        // width gives 1080*500/1024 = 527px.
        slideViewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (displayMetrics.widthPixels * 1f * 500 / 1024)));

        findViewById(R.id.res_qtphs).setOnClickListener(this);
        findViewById(R.id.res_epusn).setOnClickListener(this);
        findViewById(R.id.res_nupqepdr).setOnClickListener(this);
        findViewById(R.id.res_lsuknqi).setOnClickListener(this);
        findViewById(R.id.res_xcthhoig).setOnClickListener(this);
        findViewById(R.id.res_dxwbtlrjy).setOnClickListener(this);
    }

    public final void pickImage() {
        try {
            ImagePickerBuilder builder = new ImagePickerBuilder(this);
            // Cropping is on, compression is set to 1024, and the output is limited to 1080x1080.
            builder.crop = true;
            builder.compress(1024);
            builder.maxWidth = 1080;
            builder.maxHeight = 1080;
            // 1002 makes onActivityResult record the picked file.
            builder.start(1002);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void takePhoto() {
        try {
            ImagePickerBuilder builder = new ImagePickerBuilder(this);
            builder.crop = true;
            builder.compress(1024);
            builder.maxWidth = 1080;
            builder.maxHeight = 1080;
            // Result code 1004 makes onActivityResult open PipAct with the photo.
            builder.start(1004);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openEditor() {
        try {
            // The new file is kept in outputFile. Because this is not a result request,
            // onActivityResult can upsert this path later.
            outputFile = Utils.newImageFile(context);
            startActivity(new Intent(context, CollageActivity.class).putExtra("PARAMS_KEY1", outputFile.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
