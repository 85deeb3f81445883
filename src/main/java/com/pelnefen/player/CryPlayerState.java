package com.pelnefen.player;

class CryPlayerState
{
	private static volatile boolean mLibrariesLoaded = false;
	private boolean mPaused = true;
	private boolean mRunning = false;
	private boolean mFocus = false;

	static boolean librariesHasBeenLoaded() { return mLibrariesLoaded; }
	static void setLibrariesLoaded() { mLibrariesLoaded = true; }
	static void setLibrariesUnloaded() { mLibrariesLoaded = false; }

	boolean isPaused() { return mPaused; }
	void setPaused(boolean paused) { mPaused = paused; }
	boolean isRunning() { return mRunning; }
	void setIsRunning(boolean running) { mRunning = running; }
	void setFocus(boolean focus) { mFocus = focus; }

	// The engine starts only when resumed and focused, and only once until it is paused again.
	boolean canStart() { return !mPaused && mFocus && !mRunning; }
}
