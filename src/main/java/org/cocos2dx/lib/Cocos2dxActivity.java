/*
 * Adds device facts for SystemUtil on top of the engine host. onCreate creates SystemUtil for this
 * activity and registers the battery receiver, and onDestroy unregisters it before the superclass.
 * On API 28 and above, each time insets are applied, a listener stores the cutout's safe top inset
 * and bounding rectangles in SystemUtil's static fields.
 */
package org.cocos2dx.lib;

import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.pelnefen.player.CryPlayerNativeActivity;

/** The game's activity base: the engine host plus the device facts that SystemUtil gives Lua. */
public class Cocos2dxActivity extends CryPlayerNativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SystemUtil(this);
        SystemUtil.registerBatteryReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    // Without a cutout, the fields keep whatever they held before.
                    if (cutout != null) {
                        SystemUtil.notchHeight = cutout.getSafeInsetTop();
                        SystemUtil.notchRects = cutout.getBoundingRects();
                    }
                    // The insets still go through the view's default handling, so layout keeps
                    // receiving them.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate before the superclass tears the activity down.
        SystemUtil.unregisterBatteryReceiver(this);
        super.onDestroy();
    }
}
