package org.cocos2dx.lib;

import android.os.Bundle;

import com.pelnefen.player.CryPlayerNativeActivity;

/** The game's activity base: the engine host plus the device facts that SystemUtil gives Lua. */
public class Cocos2dxActivity extends CryPlayerNativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SystemUtil(this);
        SystemUtil.registerBatteryReceiver(this);
    }

    @Override
    protected void onDestroy() {
        SystemUtil.unregisterBatteryReceiver(this);
        super.onDestroy();
    }
}
