/*
 * Checks that each of SettingsActivity's eight switches writes its checked state to the default
 * shared preferences. The key is "bl" followed by the switch's 1-based number.
 */
package com.settings.app.main;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachSwitchStoresItsOwnKey() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int[] ids = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4,
                R.id.switch5, R.id.switch6, R.id.switch7, R.id.switch8};
        // n runs from 1 to 8 and indexes ids with n - 1, so switch1 maps to key bl1 and switch8 to
        // bl8.
        for (int n = 1; n <= 8; n++) {
            Switch button = activity.findViewById(ids[n - 1]);
            button.setChecked(true);
            // Each read uses a default opposite to the expected value, so a key that was never
            // written fails the assert.
            assertEquals("bl" + n, true, prefs.getBoolean("bl" + n, false));
            button.setChecked(false);
            assertEquals("bl" + n, false, prefs.getBoolean("bl" + n, true));
        }
    }
}
