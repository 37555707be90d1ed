/*
 * View that counts down once per second on a Timer thread, drawing the remaining number in large
 * white text centred on itself and playing a sound while three or fewer remain. startCountdown
 * shows the view and schedules the ticks; at 0 a tick posts stopCountdown, which hides the view,
 * and, if a listener is set, posts the photo capture on the listener's activity. playSound keeps
 * one SoundPool and one sound id, replacing both on each call. Detaching stops the timer and
 * releases the pool.
 */
package com.studio.photo.camera.app.views;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

import com.telvivo.maker.photo.app.activity.CameraActivity;

import app.storage.ui.SoundLoadCompleteListener;
import app.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownView extends View {
    public Context context;
    /**
     * Number still to count; each tick plays a sound for it, then decrements it, and onDraw shows
     * the current value.
     */
    public int countdown;
    /**
     * Must be a CameraActivity.CaptureCountdownListener when set, because the final tick casts it
     * to that class.
     */
    public CountdownListener listener;
    public TimerTask timerTask;
    public int textSize;
    public Paint paint;
    public Timer timer;
    public SoundPool soundPool;
    public boolean detached;
    /**
     * Holds the single loaded sound id; 0 means nothing is loaded.
     */
    public int[] soundIds;
    
    public interface CountdownListener {}
    
    public CountdownView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        paint = new Paint();
        soundIds = new int[1];
        init();
    }
    
    public CountdownView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    // Plays the previously loaded sound, then loads the given one into a fresh pool
    public static void playSound(CountdownView countdownView, AssetFileDescriptor assetFileDescriptor, int loop) {
		try {
			// On the first call nothing is loaded yet, so only the load below happens.
			if (countdownView.soundIds[0] != 0) {
				countdownView.soundPool.play(countdownView.soundIds[0], 100.0f, 100.0f, 1, loop, 1.0f);
			}
			try {
				// Releasing the old pool before creating a new one keeps at most one pool alive;
				// resetting the id keeps a later call from playing an id of the released pool.
				if (countdownView.soundPool != null) {
					countdownView.soundPool.release();
					countdownView.soundPool = null;
					countdownView.soundIds[0] = 0;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// One stream at a time on the system audio stream.
			countdownView.soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 100);
			// The listener is set before load so it is in place when loading completes; it
			// receives this view and the loop count.
			countdownView.soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(countdownView, loop));
			countdownView.soundIds[0] = countdownView.soundPool.load(assetFileDescriptor, 1);
			// The pool keeps its own copy of the descriptor.
			assetFileDescriptor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public final void init() {
        context = getContext();
        // 120 scaled pixels converted to pixels and rounded, for example scaledDensity 2.0 gives
        // 240.5, cast down to 240.
        textSize = (int) (((context.getResources().getDisplayMetrics().scaledDensity) * 120f) + 0.5f);
        configurePaint();
        setVisibility(View.GONE);
    }

    public final void configurePaint() {
        // Resetting first means every call, including each draw, starts from the same anti-aliased
        // white paint at textSize.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
    }

    public final void startCountdown() {
        // Cancelling any earlier timer first keeps a repeated start from running two tick
        // sequences at once.
        stopCountdown();
        setVisibility(View.VISIBLE);
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Trace from countdown 3: the ticks play audio1 at 3 and 2 and audio2 at
                        // 1; a start above 3 stays silent until it reaches 3, and a start of 0 or
                        // less plays audio2 on its first tick.
                        if (countdown > 1 && countdown <= 3) {
                            playSound(CountdownView.this, getResources().getAssets().openFd("audio1.mp3"), 0);
                        } else if (countdown <= 1) {
                            playSound(CountdownView.this, getResources().getAssets().openFd("audio2.mp3"), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Decrementing after the sound means the tick that reaches 0 is the one that
                    // played audio2.
                    countdown--;
                    if (countdown <= 0) {
                        // run executes on the Timer thread, so stopping the countdown and the
                        // capture are posted to the view's UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                stopCountdown();
                            }
                        });
                        if (listener != null) {
                            // The flash is requested before the photo is taken, both in one posted
                            // step.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ((CameraActivity.CaptureCountdownListener) listener).activity.playShutterFlash();
                                    ((CameraActivity.CaptureCountdownListener) listener).activity.takePhoto();
                                }
                            });
                        }
                    }
                    // postInvalidate is needed because this is not the UI thread; the redraw shows
                    // the new value.
                    postInvalidate();
                }
            };
            // The first tick comes after one second, then one every second.
            timer.schedule(timerTask, 1000L, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopCountdown() {
        try {
            // Timer and task are both cancelled and cleared so a later start begins from nothing;
            // the view is hidden even if cancelling throws.
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = null;
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pool is released here as well as in playSound, so no pool outlives the view.
        detached = true;
        stopCountdown();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundIds[0] = 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            configurePaint();
            String text = String.valueOf(countdown);
            // Example: in a 1080 x 1920 view with text bounds 140 x 170, the text is drawn at x
            // 470 with its baseline at y 1045.
            int[] textDimensions = Utils.textBounds(paint, text);
            int width = getWidth();
            int height = getHeight();
            // The position is centred by integer division of the leftover space; y is the
            // baseline, so it sits half the text height below the centre.
            canvas.drawText(text, (width - textDimensions[0]) / 2, (height + textDimensions[1]) / 2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
