package com.cl.c3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does and reads what reached the engine and Lua from the engine
 * stand-in's lines on System.out, which still reach the console.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    private static final long WAIT_MS = 5000;

    protected ActivityController<SplashScreenActiviy> splash;
    protected ActivityController<MainActivity> game;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void captureOutput() {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                captured.write(b);
                console.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                captured.write(b, off, len);
                console.write(b, off, len);
            }
        }, true));
    }

    @After
    public void stopGame() {
        if (game != null && !game.get().isDestroyed())
            game.pause().stop().destroy();
        System.setOut(console);
    }

    /** The launcher activity, its privacy notice agreed to, then MainActivity resumed and focused. */
    protected MainActivity startGame() {
        splash = Robolectric.buildActivity(SplashScreenActiviy.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        game = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        waitFor("engine: nativeResume");
        return game.get();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the lines so far, so that waitFor sees only what comes next. */
    protected void clearOutput() {
        captured.reset();
    }

    protected String output() {
        return captured.toString();
    }

    /** Runs the main looper until a line since the last clearOutput contains text, and returns it. */
    protected String waitFor(String text) {
        long end = System.currentTimeMillis() + WAIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : output().split("\n")) {
                if (line.contains(text))
                    return line;
            }
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        fail("no line with '" + text + "' in:\n" + output());
        return null;
    }
}
