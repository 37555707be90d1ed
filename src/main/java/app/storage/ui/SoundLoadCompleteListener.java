/*
 * Starts the countdown view's first sound once the SoundPool finishes loading it, unless the view
 * has detached.
 */
package app.storage.ui;

import android.media.SoundPool;

import com.studio.photo.camera.app.views.CountdownView;

public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final CountdownView owner;
    public final int loop;

    public SoundLoadCompleteListener(CountdownView countdownView, int loop) {
        owner = countdownView;
        this.loop = loop;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int i, int i2) {
        if (!owner.detached) {
            // Always plays soundIds[0] whatever sample finished loading; priority 1, normal rate
            // 1.0, and loop repeats the sound, where 0 plays once and -1 loops forever.
            pool.play(owner.soundIds[0], 100.0f, 100.0f, 1, loop, 1.0f);
        }
    }
}
