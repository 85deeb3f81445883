package com.pelnefen.player;

final class Log
{
	private static final String TAG = "CryPlayer";
	protected static boolean sDisableLog = false;

	// priority is an android.util.Log level, such as android.util.Log.ERROR.
	protected static void Log(int priority, String msg)
	{
		if (!sDisableLog)
			android.util.Log.println(priority, TAG, msg);
	}
}
