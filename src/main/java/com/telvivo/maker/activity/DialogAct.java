/*
 * Holds one shared dialog and dismisses it when the activity is destroyed.
 */
package com.telvivo.maker.activity;

import android.app.Dialog;

public class DialogAct extends BaseActivity {

    /**
     * 加载框
     */
    public Dialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }
}
