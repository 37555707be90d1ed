package app.settings;

import android.widget.CompoundButton;

import com.settings.app.main.SettingsActivity;

import app.common.PrefsHelper;

public final class SettingSwitchListener4 implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingSwitchListener4(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingsActivity activity = this.activity;
        // The field is set before saving so the stored "bl4" value matches the in-memory state.
        activity.isSecondChecked = z;
        PrefsHelper.editPrefs(activity, 0).putBoolean("bl4", activity.isSecondChecked).apply();
    }
}
