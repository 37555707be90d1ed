/*
 * Timer task that posts the slide layout's tick runnable to its view, running it on the UI thread.
 */
package app.storage.ui;

import com.studio.photo.camera.app.views.AutoSlideLayout;

import java.util.TimerTask;

public class PostViewTask extends TimerTask {
    public final AutoSlideLayout view;

    @Override
    public void run() {
        view.post(view.tickRunnable);
    }

    public PostViewTask(AutoSlideLayout view) {
        this.view = view;
    }
}
