/*
 * Shows a single fixed layout and adds no behaviour beyond BaseActivity.
 */
package com.bramerel.collage.maker.app.activity;

import android.os.Bundle;

import com.bramerel.collage.maker.res.R;
import com.telvivo.maker.activity.BaseActivity;

public final class SimplePageAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_ctoxczeh);
    }

}
