package com.telvivo.maker.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * 上下文
     */
    public Context context;
    /**
     * UI线程Handler
     */
    public final Handler handler = new Handler();
    /**
     * 页面参数
     */
    public Bundle extras;
    /**
     * 窗口属性
     */
    public DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is assigned first, because getSupportFragmentManager() and subclasses may read it
        // straight away.
        context = this;
        getSupportFragmentManager();
        displayMetrics = getResources().getDisplayMetrics();
        // extras is never null after onCreate, so subclasses can read keys from it without
        // checking. Missing keys then give null or the default value.
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    // 权限相关
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on with this activity as the callback, which is why
        // onPermissionsDenied and onPermissionsGranted are implemented.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
