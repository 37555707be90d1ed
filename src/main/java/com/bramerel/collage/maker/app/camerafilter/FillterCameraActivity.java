package com.bramerel.collage.maker.app.camerafilter;

import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.collage.maker.main.R;
import com.telvivo.maker.activity.BaseActivity;

import app.camera.CameraRenderer;

/**
 * The filter camera: the back camera's preview drawn through the filter that the buttons below it
 * select.
 */
public class FillterCameraActivity extends BaseActivity {

    public CameraRenderer renderer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_camera);

        // The renderer gets the TextureView's surface callbacks.
        renderer = new CameraRenderer(this);
        TextureView textureView = findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(renderer);

        // Each button's id is the id of its filter in the renderer.
        ViewGroup buttons = findViewById(R.id.filter_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Only the buttons in filter_buttons get this activity as click listener, so each id
            // reaching onClick is one of theirs.
            buttons.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        renderer.selectFilter(view.getId());
    }
}
