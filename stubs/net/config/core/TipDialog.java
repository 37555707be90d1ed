package net.config.core;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the remote-config service's tip dialog, which cannot be had here: a plain dialog
 * that shows the config's url.
 */
public class TipDialog {
    private final AlertDialog dialog;

    public TipDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(ConfigManager.getConfig().url)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
