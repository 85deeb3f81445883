/*
 * Starts the game and checks that agreeing to the privacy notice finishes the launcher, puts a
 * CryPlayer first in MainActivity's content and hands the engine a file.
 */
package com.cl.c3d;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.pelnefen.player.CryPlayer;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void agreeingToThePrivacyNoticeStartsTheEngineInMainActivity() {
        MainActivity main = startGame();

        assertTrue(splash.get().isFinishing());
        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CryPlayer);
        assertTrue(output().contains("engine: nativeFile "));
    }
}
