// Stand-in for the channel SDK's init info (the real SDK is served by no registry).
package com.pgame.sdkall.entity;

import android.app.Activity;

public class SdkInitInfo {
    public Activity mCtx;

    public void setmCtx(Activity ctx) {
        mCtx = ctx;
    }
}
