/*
 * Tests HomeActivity's slideshow of recent pictures, its buttons and their permission flow, the
 * tip shown for an active remote config, and the double-back exit. Each test starts with
 * App.storage cleared, so the recent-file list begins empty. The shared remote config is reset
 * afterwards, so a changed state cannot reach the next test. Buttons are checked by clicking and
 * reading the next started intent from Robolectric's activity shadow. Results are fed back with
 * receiveResult, the way the system would deliver them.
 */
package com.bramerel.collage.maker.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bramerel.collage.maker.app.App;
import com.bramerel.collage.maker.app.camerafilter.FillterCameraActivity;
import com.bramerel.collage.maker.res.R;
import com.studio.photo.camera.app.views.AutoSlideLayout;
import com.telvivo.maker.activity.ChooseImageActivity;
import com.telvivo.maker.activity.CollageActivity;
import com.telvivo.maker.photo.app.activity.CameraActivity;

import net.config.core.AppConfig;
import net.config.core.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.TimerTask;

import app.storage.dao.CacheDao;
import app.util.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * The three permissions the guarded buttons need. onRequestPermissionsResult is later given
     * result arrays in this same order.
     */
    private final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Before
    public void freshStorage() {
        // Cleared so that each test opens its storage afresh and starts with no recent files.
        App.storage = null;
    }

    @After
    public void configAsItComes() {
        // Puts back a default config after every test, so the active state set in one test does
        // not leak into the others.
        ConfigManager.setConfig(new AppConfig());
    }

    private HomeActivity home(boolean granted) {
        // Granted before setup, so the activity has the permissions from its first moment.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Null when the click started nothing, which several tests assert.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Saves a flat-colour image through Utils and returns the file, either for the recent list or
     * as a picked picture.
     */
    private static File picture(int color, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = Utils.newImageFile(RuntimeEnvironment.getApplication());
        Utils.saveBitmap(b, f);
        return f;
    }

    @Test
    public void slideshowShowsBackgroundThenThreeNewestAndAdvancesEveryFiveSeconds() throws Exception {
        int[] colors = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
        // Four files are saved 5 ms apart, so each has a later update time and newest-first order
        // is well defined: blue, green, red, then the oldest, white.
        for (int c : colors) {
            CacheDao.upsertPath(picture(c, 8, 8).getPath());
            Thread.sleep(5);
        }
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        AutoSlideLayout slide = controller.get().slideViewPager;
        // Four pages are expected: the background first, then the three newest files. The oldest,
        // white, is left out.
        assertEquals(4, slide.getChildCount());
        // Expected page colours in order. Red and blue channels are compared with a tolerance of 8
        // each.
        int[] expected = {0xFF5C8DBF, Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 4; i++) {
            ImageView page = (ImageView) slide.getChildAt(i);
            // Pages are filled asynchronously, so each check waits until a drawable is set.
            PipActTest.waitFor(() -> page.getDrawable() != null);
            int pixel = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(4, 4);
            assertEquals(Color.red(expected[i]), Color.red(pixel), 8);
            assertEquals(Color.blue(expected[i]), Color.blue(pixel), 8);
        }
        // Waiting for page 1 first gives a fixed starting point. The next change then measures one
        // full interval, expected at 5000 ms give or take 1500.
        PipActTest.waitFor(() -> slide.currentIndex == 1);
        long start = System.currentTimeMillis();
        PipActTest.waitFor(() -> slide.currentIndex == 2);
        assertEquals(5000, System.currentTimeMillis() - start, 1500);

        // The task is held before pause so it can be checked afterwards. TimerTask.cancel()
        // returns false here because the task was already cancelled and will not run again.
        TimerTask task = slide.timerTask;
        controller.pause();
        assertNull(slide.timer);
        assertFalse(task.cancel());
    }

    @Test
    public void theBackgroundAloneDoesNotSlide() {
        HomeActivity home = home(false);
        // With no files saved, only the background page exists and no timer is started.
        assertEquals(1, home.slideViewPager.getChildCount());
        assertNull(home.slideViewPager.timer);
    }

    @Test
    public void buttonsOpenTheirScreensWithPermissions() {
        HomeActivity home = home(true);
        assertEquals(CameraActivity.class.getName(), click(home, R.id.res_epusn).getComponent().getClassName());
        Intent editor = click(home, R.id.res_nupqepdr);
        assertEquals(CollageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the activity's outputFile path in PARAMS_KEY1, and that file is not
        // created before the editor runs.
        assertEquals(home.outputFile.getPath(), editor.getStringExtra("PARAMS_KEY1"));
        assertFalse(home.outputFile.exists());

        Intent pick = click(home, R.id.res_lsuknqi);
        assertEquals(ChooseImageActivity.class.getName(), pick.getComponent().getClassName());
        // A cancelled pick and a pick with an empty path must both start nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra.file_path", ""));
        assertNull(shadowOf(home).getNextStartedActivity());
        // A real path opens PipAct with that path and also becomes the new outputFile.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra.file_path", "/p.jpg"));
        Intent pip = shadowOf(home).getNextStartedActivity();
        assertEquals(PipAct.class.getName(), pip.getComponent().getClassName());
        assertEquals("/p.jpg", pip.getStringExtra("PARAMS_KEY1"));
        assertEquals("/p.jpg", home.outputFile.getPath());
    }

    @Test
    public void pickRunsThePickerWithinTenEightyAndRecordsThePickedFile() throws Exception {
        HomeActivity home = home(true);
        Intent pick = click(home, R.id.res_qtphs);
        // The pick is started for a result with request code 1002.
        assertEquals(1002, shadowOf(home).getNextStartedActivityForResult().requestCode);
        ChooseImageActivity chooser = Robolectric.buildActivity(ChooseImageActivity.class, pick).setup().get();
        Intent getContent = shadowOf(chooser).getNextStartedActivity();
        // The chooser's outgoing request is answered with a file URI for a 2000 by 1500 red image,
        // larger than the limit on both sides.
        shadowOf(chooser).receiveResult(getContent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(Color.RED, 2000, 1500))));
        Intent result = shadowOf(chooser).getResultIntent();
        String path = result.getStringExtra("extra.file_path");
        Bitmap picked = BitmapFactory.decodeStream(new FileInputStream(path));
        // The chooser's copy must be no larger than 1080 on either side.
        assertTrue(picked.getWidth() <= 1080 && picked.getHeight() <= 1080);

        // Handing the chooser's result to home must record the path as the newest recent file and
        // open nothing further.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(path, CacheDao.getRecentFiles(3).get(0).path);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void guardedButtonsAskForPermissionsAndResumeOnceGranted() {
        // Each guarded button is paired with the screen it should open once permission arrives;
        // two of them open the chooser.
        int[] buttons = {R.id.res_epusn, R.id.res_qtphs, R.id.res_nupqepdr, R.id.res_lsuknqi};
        Class<?>[] opens = {CameraActivity.class, ChooseImageActivity.class, CollageActivity.class, ChooseImageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Permissions are denied again and a new activity is built for every button, so the
            // previous round's grant does not carry over.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
            HomeActivity home = home(false);
            // Robolectric records the permission request as a started intent with this action, and
            // request code 1 is checked next.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(home, buttons[i]).getAction());
            assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
            // A partial result, with 0 for granted and -1 for denied, must start nothing.
            home.onRequestPermissionsResult(1, perms, new int[]{0, -1, -1});
            assertNull(shadowOf(home).getNextStartedActivity());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
            // Once everything is granted and reported, the screen for the button clicked earlier
            // opens, so the pending action is kept until then.
            home.onRequestPermissionsResult(1, perms, new int[]{0, 0, 0});
            assertEquals(opens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        HomeActivity home = home(false);
        // These two buttons open their screens even with permissions denied.
        assertEquals(FillterCameraActivity.class.getName(), click(home, R.id.res_xcthhoig).getComponent().getClassName());
        assertEquals(SimplePageAct.class.getName(), click(home, R.id.res_dxwbtlrjy).getComponent().getClassName());
    }

    @Test
    public void anActiveRemoteConfigShowsTheTipInsteadOfOpening() {
        AppConfig config = new AppConfig();
        // A state of 1 stands for an active config in this test.
        config.state = 1;
        ConfigManager.setConfig(config);
        HomeActivity home = home(true);
        // The click opens no screen. After the main looper is idled, a dialog is showing instead.
        assertNull(click(home, R.id.res_dxwbtlrjy));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsCloses() {
        HomeActivity home = home(false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the res_cpwhvswa message.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.res_cpwhvswa), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press right away, well inside 1.5 s, finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
