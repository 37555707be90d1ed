package app.storage.ui;

import android.media.SoundPool;

import com.studio.photo.camera.app.views.CountdownView;

public class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final CountdownView owner;
    public final int soundId;

    public SoundLoadCompleteListener(CountdownView countdownView, int i) {
        owner = countdownView;
        soundId = i;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int i, int i2) {
        // Skips playback when the owner view is already detached.
        if (!owner.detached) {
            pool.play(owner.soundIds[0], 100.0f, 100.0f, 1, soundId, 1.0f);
        }
    }
}
