/*
 * Keeps the fifth setting switch in step with storage: each toggle copies the new state into the
 * settings screen's field and writes it to private preferences under "bl5".
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

import com.settings.app.main.SettingsActivity;

import app.common.PrefsHelper;

public final class SettingSwitchListener5 implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingSwitchListener5(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity activity = this.activity;
        // The field is set first and the stored value is read back from it, so field and
        // preference hold the same value after each toggle.
        activity.isFifthChecked = isChecked;
        PrefsHelper.editPrefs(activity, Context.MODE_PRIVATE).putBoolean("bl5", activity.isFifthChecked).apply();
    }
}
