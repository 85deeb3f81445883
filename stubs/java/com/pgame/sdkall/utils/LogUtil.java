// Stand-in for the channel SDK's logger (the real SDK is served by no registry).
package com.pgame.sdkall.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "sdkall";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
