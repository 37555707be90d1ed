package com.studio.photo.camera.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountdownViewTest.LoadShadow.class)
public class CountdownViewTest {

    /** Records the length of each sound file loaded, so the test tells the two sounds apart. */
    @Implements(SoundPool.class)
    public static class LoadShadow extends ShadowSoundPool {
        static final List<Long> loaded = new CopyOnWriteArrayList<>();

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            loaded.add(afd.getLength());
            return loaded.size();
        }
    }

    @Test
    public void ticksPlayTheShortSoundThenTheLastOneAndStop() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountdownView view = new CountdownView(activity, null);
        activity.setContentView(view);
        view.countdown = 3;
        view.startCountdown();
        assertEquals(View.VISIBLE, view.getVisibility());
        for (int i = 0; i < 60 && view.timer != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long first = activity.getAssets().openFd("audio1.mp3").getLength();
        long last = activity.getAssets().openFd("audio2.mp3").getLength();
        assertEquals(Arrays.asList(first, first, last), LoadShadow.loaded);
        assertEquals(0, view.countdown);
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.timerTask);
    }
}
