/*
 * Exercises CryPlayer, the view MainActivity shows and that owns the engine thread, through its
 * public calls and Robolectric's shadows of camera, media player, location, connectivity and
 * settings. What reached the engine is read from the "engine: native" lines GameTest captures. The
 * engine thread, named CryMain, is not driven by idling the main looper, so its states and effects
 * are polled with waitUntil.
 */
package com.pelnefen.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cl.c3d.GameTest;
import com.cl.c3d.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

public class CryPlayerTest extends GameTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the owner's own class is searched, so a field declared in a superclass throws
     * NoSuchFieldException; setAccessible opens private fields.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, then asserts once more, so a
     * condition that turns true during the last sleep still passes.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    private static void waitForState(Thread thread, Thread.State state) throws InterruptedException {
        waitUntil(() -> thread.getState() == state);
    }

    @Test
    public void lifecycleRunsPausesAndQuitsTheEngine() throws Exception {
        CryPlayer player = startGame().mCryPlayer;
        Thread engine = player.m_MainThread;
        assertEquals("CryMain", engine.getName());
        waitForState(engine, Thread.State.RUNNABLE);

        // After a pause the engine reports nativePause and its thread is expected to wait, not
        // end.
        game.pause();
        waitFor("engine: nativePause");
        waitForState(engine, Thread.State.WAITING);

        // The start already printed nativeResume, so without clearing, waitFor would return that
        // old line at once.
        clearOutput();
        game.resume();
        waitFor("engine: nativeResume");
        // quit is expected to report nativeDone and then unload, clear the loaded-libraries flag,
        // end the engine thread and kill the process.
        player.quit();
        waitFor("engine: nativeDone");
        waitFor("engine: unload");
        assertFalse(CryPlayerState.librariesHasBeenLoaded());
        assertFalse(engine.isAlive());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void anEngineThatAsksToQuitOnPauseIsDoneOnce() {
        startGame();
        // Set only around the pause and cleared in finally, since system properties outlive one
        // test within the JVM.
        System.setProperty("engine.quitOnPause", "true");
        try {
            clearOutput();
            game.pause();
            waitFor("engine: unload");
        } finally {
            System.clearProperty("engine.quitOnPause");
        }
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
        // occurrence: "x nativeDone" splits into 2 pieces, one occurrence.
        assertEquals(1, output().split("engine: nativeDone", -1).length - 1);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void runOnGLThreadRunsTheJobOnTheEngineThread() throws Exception {
        MainActivity main = startGame();
        final String[] threadName = new String[1];
        final CountDownLatch ran = new CountDownLatch(1);
        // The one-element array and the latch let the job, run on another thread, hand back its
        // thread name; await gives it up to 5 seconds.
        main.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                threadName[0] = Thread.currentThread().getName();
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("CryMain", threadName[0]);
    }

    @Test
    public void touchesAndKeysReachTheEngineButVolumeKeysDoNot() {
        MainActivity main = startGame();
        clearOutput();
        // The touch is forwarded as nativeInjectEvent followed by the MotionEvent's own text form.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        waitFor("engine: nativeInjectEvent MotionEvent { action=ACTION_DOWN");

        // Volume keys are refused: injectEvent returns false and no line with that keyCode
        // appears; the comma after each code keeps one keycode from matching a longer one.
        assertFalse(main.mCryPlayer.injectEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        waitFor("engine: nativeInjectEvent KeyEvent { action=ACTION_DOWN, keyCode=" + KeyEvent.KEYCODE_A + ",");
        assertFalse(output().contains("keyCode=" + KeyEvent.KEYCODE_VOLUME_UP + ","));
    }

    @Test
    public void softKeyboardReportsTypingOkAndCancel() {
        CryPlayer player = startGame().mCryPlayer;
        clearOutput();
        // The dialog's content holds a row with the EditText first and the button second; text and
        // hint come from the first and last arguments, and getSoftInputSize equals the dialog size
        // while it shows.
        player.showSoftInput("hello", 0, false, false, false, false, "your name");
        SoftInputDialog dialog = player.mSoftInputDialog;
        assertTrue(dialog.isShowing());
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        EditText edit = (EditText) row.getChildAt(0);
        assertEquals("hello", edit.getText().toString());
        assertEquals("your name", edit.getHint().toString());
        assertArrayEquals(dialog.getDialogSize(), player.getSoftInputSize());

        // The edit reaches the engine as nativeSetInputString before any button is pressed; the
        // button then closes the dialog and sets the size back to {0, 0}.
        edit.setText("world");
        waitFor("engine: nativeSetInputString world");
        row.getChildAt(1).performClick();
        waitFor("engine: nativeSoftInputClosed");
        idle();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new int[] {0, 0}, player.getSoftInputSize());

        clearOutput();
        // Canceling reports nativeSetInputCanceled true and the close but sends no string, not
        // even the empty starting text.
        player.showSoftInput("", 0, false, false, false, false, "");
        player.mSoftInputDialog.cancel();
        waitFor("engine: nativeSetInputCanceled true");
        waitFor("engine: nativeSoftInputClosed");
        assertFalse(output().contains("nativeSetInputString"));
    }

    @Test
    public void surfaceSizesReachTheEngineInLandscapeOnly() {
        CryPlayer player = startGame().mCryPlayer;
        SurfaceView glView = (SurfaceView) player.getChildAt(0);
        SurfaceHolder holder = glView.getHolder();
        SurfaceHolder.Callback callback = shadowOf(glView).getFakeSurfaceHolder().getCallbacks().iterator().next();
        clearOutput();
        // A portrait surface, 1080 wide and 2400 high, is not passed on, while the landscape
        // 1920x1080 one is.
        callback.surfaceChanged(holder, 0, 1080, 2400);
        callback.surfaceChanged(holder, 0, 1920, 1080);
        waitFor("engine: nativeResize 1920 1080");
        assertFalse(output().contains("nativeResize 1080 2400"));

        // A fixed height keeps its aspect ratio to the next surface: 2400x1080 at 720 gives 1600x720.
        player.setScreenSize(1280, 720, false);
        player.setScreenSize(-1, -1, true);
        callback.surfaceChanged(holder, 0, 2400, 1080);
        waitFor("engine: nativeResize 1600 720");

        // Without this, the nativeResize 1920 1080 line from above would match at once; the 0 by 0
        // size that follows goes back to the surface's own size.
        clearOutput();
        player.setScreenSize(0, 0, false);
        callback.surfaceChanged(holder, 0, 1920, 1080);
        waitFor("engine: nativeResize 1920 1080");
    }

    @Test
    public void cameraFramesReachTheEngineAndTheirBuffersAreGivenBack() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CryPlayer player = startGame().mCryPlayer;
        // The returned size is the preview size the camera was set to, read through the private
        // mCameras list to compare.
        int[] size = player.initCamera(0, 600, 500, 0);
        Object container = ((List<?>) field(player, "mCameras")).get(0);
        ShadowCamera camera = shadowOf((Camera) field(container, "mCamera"));
        Camera.Size chosen = ((Camera) field(container, "mCamera")).getParameters().getPreviewSize();
        assertArrayEquals(new int[] {chosen.width, chosen.height}, size);
        assertTrue(camera.isPreviewing());

        // The engine gets the frame with its byte count and the preview size, and afterwards the
        // same array is added back as a callback buffer, so the list grows by one and ends with
        // it.
        byte[] frame = camera.getAddedCallbackBuffers().get(0);
        int buffers = camera.getAddedCallbackBuffers().size();
        camera.invokePreviewCallback(frame);
        waitFor("engine: nativeVideoFrameCallback 0 " + frame.length + " bytes " + size[0] + " " + size[1]);
        List<byte[]> given = camera.getAddedCallbackBuffers();
        waitUntil(() -> given.size() == buffers + 1);
        assertSame(frame, given.get(given.size() - 1));

        player.closeCamera(0);
        assertTrue(camera.isReleased());
    }

    @Test
    public void videoPausesTheEngineUntilItCompletes() {
        CryPlayer player = startGame().mCryPlayer;
        View glView = player.getChildAt(0);
        String url = "http://localhost/intro.mp4";
        // MediaInfo(1000, 0) makes the clip 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        clearOutput();
        // While the video plays the engine is paused and the GL view is taken out of the player.
        player.showVideoPlayer(url, Color.BLACK, 2, 1, true, 0, 0);
        waitFor("engine: nativePause");
        assertNull(glView.getParent());

        clearOutput();
        // Moving the fake clock 2 seconds passes the 1000 ms end, so completion fires, the engine
        // resumes and the GL view is back as the player's only child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("engine: nativeResume");
        assertSame(player, glView.getParent());
        assertEquals(1, player.getChildCount());
    }

    @Test
    public void locationFixesReachTheEngineUntilStopped() {
        MainActivity main = startGame();
        CryPlayer player = main.mCryPlayer;
        LocationManager locationManager = main.getSystemService(LocationManager.class);
        // A simulated GPS fix at 31.5, 121.25 is forwarded as nativeSetLocation, and stopping
        // removes every update listener.
        player.Location_SetDesiredAccuracy(10);
        player.Location_StartUpdatingLocation();
        assertTrue(player.Location_IsServiceEnabledByUser());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(1000);
        shadowOf(locationManager).simulateLocation(fix);
        waitFor("engine: nativeSetLocation 31.5 121.25");

        player.Location_StopUpdatingLocation();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reachabilityScreenTimeoutAndActivityIndicator() {
        MainActivity main = startGame();
        CryPlayer player = main.mCryPlayer;
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // With no active network the result is 0; Wi-Fi gives TYPE_WIFI + 1, which is 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, player.getInternetReachability());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(ConnectivityManager.TYPE_WIFI + 1, player.getInternetReachability());

        // A 30000 ms screen-off timeout comes back as 30, in seconds.
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        assertEquals(30, player.getScreenTimeout());

        // The indicator is expected as the player's last child, and stopping sets it to GONE.
        player.startActivityIndicator();
        ProgressBar indicator = (ProgressBar) player.getChildAt(player.getChildCount() - 1);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        player.stopActivityIndicator();
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
