package app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: it runs only when named (README). It starts the manifest's launcher
 * activity, or the activity named by -Dactivity, lets the main looper run a few seconds, prints
 * which activity is showing and writes a PNG of that screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@SuppressWarnings("unchecked")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The empty default means the launcher activity is started.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            // Null when the manifest has no launcher activity; getComponent below then throws.
            intent = pm.getLaunchIntentForPackage(context.getPackageName());
        } else {
            // The name must be a fully qualified class name.
            intent = new Intent().setComponent(new ComponentName(context, name));
        }
        // setup runs the activity through create, start and resume and makes its window visible.
        Activity first = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        run();
        Activity showing = first;
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        // Follows one hop only: a first activity that finished after starting another.
        if (first.isFinishing() && next != null) {
            showing = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            run();
        }
        System.out.println("Showing: " + showing.getClass().getName());
        View root = showing.getWindow().getDecorView();
        // The size comes from the qualifiers: 360 x 640 dp at xhdpi is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist under the working directory, or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    // Three seconds of the main looper, in real time too, so that loads on worker threads land.
    private static void run() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
