/*
 * Ties the Sdk plugin to the game activity's lifecycle. Each callback calls the superclass first
 * and then forwards the same arguments to Sdk; onDestroy is the one exception and does it the
 * other way round. onCreate starts Sdk, prints a line once Sdk reports success, and then asks for
 * permissions if the checker finds any missing. The platform delivers permission and activity
 * results to this activity, which passes them to Sdk through the matching overrides.
 */
package com.cl.c3d;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cl.plugin.PermissionChecker;
import com.cl.plugin.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before onCreate, and both run after the superclass has built the engine view.
        Sdk.init(this);
        Sdk.onCreate(this, new Sdk.OnSdkInited() {
            @Override
            public void onSuccess() {
                System.out.println("M2 MainActivity sdk inited");
            }
        });

        // The answer to this request comes back through onRequestPermissionsResult, which forwards
        // it to Sdk.
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (!permissionChecker.checkPermissions()) {
            permissionChecker.requestPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // Sdk is torn down first, while the activity is still whole. The superclass then quits the
        // player and unregisters the battery receiver.
        Sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Sdk.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Sdk.onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Sdk.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
