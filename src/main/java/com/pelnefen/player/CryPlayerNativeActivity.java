/*
 * Builds the CryPlayer in onCreate, makes it the content view and gives it focus so it receives
 * input. pause and resume run after the superclass, while quit runs before super.onDestroy. Every
 * key, touch and generic motion event goes to injectEvent. Its return value becomes the activity's
 * answer, and the superclass handler is never called.
 */
package com.pelnefen.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/** Hosts the engine's game view, a CryPlayer, and hands it the activity's lifecycle and input. */
public class CryPlayerNativeActivity extends Activity
{
	protected CryPlayer mCryPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCryPlayer = new CryPlayer(this);
		setContentView(mCryPlayer);
		mCryPlayer.requestFocus();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mCryPlayer.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mCryPlayer.resume();
	}

	@Override
	protected void onDestroy()
	{
		// The player quits while the activity is still alive, before the superclass destroys it.
		mCryPlayer.quit();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mCryPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mCryPlayer.configurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Down, up and multiple key events all go through the same injectEvent as motion events.
		return mCryPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mCryPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		return mCryPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mCryPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mCryPlayer.injectEvent(event);
	}

	/**
	 * Needs onCreate to have run, because mCryPlayer is null until then.
	 */
	public void runOnGLThread(Runnable runnable)
	{
		mCryPlayer.runOnGLThread(runnable);
	}
}
