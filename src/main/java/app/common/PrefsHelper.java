package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    /**
     * The editor of the app's default preferences file, opened with the given mode.
     */
    public static SharedPreferences.Editor editPrefs(Context context, int mode) {
        // The package name plus "_preferences" is the default preferences file. Changes need
        // commit() or apply().
        return context.getSharedPreferences(context.getPackageName() + "_preferences", mode).edit();
    }
}
