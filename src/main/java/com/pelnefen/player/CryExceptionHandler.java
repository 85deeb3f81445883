/*
 * Logs every uncaught exception with its thread name and stack trace. It then passes the exception
 * to the default handler that was in place when install ran, so the platform's usual crash
 * handling still follows.
 */
package com.pelnefen.player;

class CryExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	void install()
	{
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		Log.Log(android.util.Log.ERROR, "Uncaught exception in thread '" + thread.getName() + "': " + android.util.Log.getStackTraceString(e));
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, e);
	}
}
