/*
 * Checks SystemUtil's device reports once the game has started, with Robolectric faking the
 * battery broadcast, the active network, window insets, Build fields and process kills. The
 * helpers build a battery-changed intent, install an active network and broadcast
 * CONNECTIVITY_ACTION with a looper idle so receivers have run before the next assertion, and make
 * a connected NetworkInfo.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.cl.c3d.GameTest;
import com.cl.c3d.MainActivity;
import com.cl.c3d.SplashScreenActiviy;
import com.cl.plugin.PermissionChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class SystemUtilTest extends GameTest {

    /**
     * No EXTRA_SCALE is added, and a level of 57 is expected back as 57.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private static void connect(MainActivity main, NetworkInfo network) {
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void snapshotHasTheDeviceFacts() {
        MainActivity main = startGame();
        String info = SystemUtil.getSystemInfo();
        assertTrue(info.endsWith("|"));
        // The snapshot ends in '|', and split with limit -1 keeps the empty piece after it, so 18
        // pieces hold 17 values; the checks pin the package at index 10, brand and model at 11,
        // the SDK level at 12, two number-with-unit pairs at 8 and 9 and a 40-character value at
        // 16.
        String[] fields = info.split("\\|", -1);
        assertEquals(18, fields.length);
        assertEquals("com.cl.c3d", fields[10]);
        assertEquals(Build.BRAND + " " + Build.MODEL, fields[11]);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), fields[12]);
        assertTrue(fields[8], fields[8].matches("\\d+\\w*/\\d+\\w*"));
        assertTrue(fields[9], fields[9].matches("\\d+\\w*/\\d+\\w*"));
        assertEquals(DeviceIdUtil.getDeviceId(main), SystemUtil.getDeviceUniqueId(main));
        assertEquals(40, fields[16].length());
    }

    @Test
    public void batteryLevelAndCharging() {
        // Sent sticky before the start so that a receiver registered during start-up gets it at
        // once, as Android does for sticky broadcasts.
        org.robolectric.RuntimeEnvironment.getApplication()
                .sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        MainActivity main = startGame();
        assertEquals(57, SystemUtil.getBatteryNum());
        assertEquals(1, SystemUtil.getBatteryCharging());

        // A full battery counts as not charging.
        main.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, SystemUtil.getBatteryNum());
        assertEquals(0, SystemUtil.getBatteryCharging());
    }

    @Test
    public void networkTypeFollowsConnectivityAndReachesLua() {
        MainActivity main = startGame();
        // Network changes reach callback 5 as "lua 5: " with the type; Wi-Fi is 1, LTE mobile 4
        // and no network 0, while getConnectedType gives the ConnectivityManager type or -1.
        SystemUtil.setNetCallback(5);
        connect(main, network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(1, SystemUtil.getNetType());
        assertEquals(ConnectivityManager.TYPE_WIFI, SystemUtil.getConnectedType(main));
        waitFor("lua 5: 1");

        connect(main, network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(4, SystemUtil.getNetType());
        assertEquals(ConnectivityManager.TYPE_MOBILE, SystemUtil.getConnectedType(main));

        connect(main, null);
        assertEquals(0, SystemUtil.getNetType());
        assertEquals(-1, SystemUtil.getConnectedType(main));
        SystemUtil.setNetCallback(0);
    }

    @Test
    public void notchFromTheWindowInsetsReachesLua() {
        MainActivity main = startGame();
        // The cutout has a 96-pixel top safe inset and rects only at top and bottom; the status
        // bar height matches that inset and the notch rects come back as Lua table entries
        // numbered from 1, with the null left rect taking no number.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 96, 0, 0), null, new Rect(420, 0, 660, 96), null,
                new Rect(500, 2360, 580, 2400));
        main.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(96, SystemUtil.getStatusBarHeight());
        String rects = SystemUtil.getNotchRects();
        assertTrue(rects, rects.contains("[1]={bottom = 96,left=420,right=660,top=0},"));
        assertTrue(rects, rects.contains("[2]={bottom = 2400,left=500,right=580,top=2360},"));
    }

    @Test
    public void emulatorBuildsAreTold() throws Exception {
        // Set before startGame so the start-up already sees this hardware, which turns the brand
        // and model, in getBrandModel and field 11 of the snapshot, into "Emulator".
        ShadowBuild.setHardware("ranchu");
        startGame();
        assertEquals(1, SystemUtil.isEmulatorInt());
        assertEquals("Emulator", SystemUtil.getBrandModel());
        assertEquals("Emulator", SystemUtil.getSystemInfo().split("\\|")[11]);
        JSONObject status = new JSONObject(SystemUtil.getEmulatorStatus());
        assertTrue(status.getBoolean("isEmulator"));
        assertEquals("ranchu", status.getJSONObject("hardware").getString("value"));
        assertTrue(status.getJSONObject("hardware").getBoolean("emulator"));

        // Starting from a real phone's values, a generic fingerprint, an SDK model or an
        // sdk_gphone product each alone is enough to be called an emulator; each step first puts
        // back the value the previous one changed.
        EmulatorCheckUtil check = EmulatorCheckUtil.getSingleInstance();
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1/V12:user/release-keys");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setProduct("cepheus");
        assertFalse(check.isEmulator(game.get()));
        assertFalse(new JSONObject(check.readSysProperty(game.get())).getBoolean("isEmulator"));
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(check.isEmulator(game.get()));
        ShadowBuild.setFingerprint("Xiaomi/cepheus");
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(check.isEmulator(game.get()));
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setProduct("sdk_gphone_x86");
        assertTrue(check.isEmulator(game.get()));
    }

    // The last line of /proc/cpuinfo names no Hardware on the Arm and x86 Linux machines that run
    // this, so the level comes from Build.HARDWARE.
    @Test
    public void phoneLevelByChipFamilyAndModel() {
        // Expected levels: 1 for kirin980, msm8998, sdm845 and exynos 8895, 0 for the other named
        // parts and -1 for dimensity and tegra; the hardware name is the assertion message so a
        // failure names it.
        String[][] levels = {
            {"kirin980", "1"}, {"kirin950", "0"}, {"msm8998", "1"}, {"msm8953", "0"}, {"sdm845", "1"},
            {"mt6765", "0"}, {"exynos 8895", "1"}, {"exynos 7885", "0"}, {"helio p60", "0"},
            {"dimensity", "-1"}, {"tegra", "-1"},
        };
        for (String[] level : levels) {
            ShadowBuild.setHardware(level[0]);
            assertEquals(level[0], Integer.parseInt(level[1]), SystemUtil.getPhoneLevel());
        }
    }

    @Test
    public void restartAppStartsTheLauncherAndEndsTheProcess() {
        MainActivity main = startGame();
        // The restart starts the launcher as a new task and kills the process.
        SystemUtil.restartApp();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActiviy.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void permissionCheckerGrantsTheEmptyList() {
        MainActivity main = startGame();
        final boolean[] granted = {false};
        PermissionChecker checker = new PermissionChecker(main, new PermissionChecker.RequestCallback() {
            @Override
            public void onSuccess() {
                granted[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        // granted is read straight after requestPermissions with no looper idle, so onSuccess must
        // run before that call returns.
        assertTrue(checker.checkPermissions());
        checker.requestPermissions();
        assertTrue(granted[0]);
    }
}
