/*
 * Checks the Sdk calls the game makes against the channel SDK. Each test starts the game through
 * GameTest, registers callback id 7 with Sdk.setCallback and forgets the start-up output, then
 * calls a static Sdk method. Answers are read from output lines "lua 7: " followed by a JSON
 * object, SDK-side effects from messages logged under LogUtil.TAG, and dialogs are driven through
 * ShadowAlertDialog and the main looper.
 */
package com.cl.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cl.c3d.FloatView;
import com.cl.c3d.GameTest;
import com.cl.c3d.MainActivity;
import com.pgame.sdkall.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SdkTest extends GameTest {

    private MainActivity main;

    @Before
    public void start() {
        main = startGame();
        Sdk.setCallback(7);
        clearOutput();
    }

    /**
     * Waits for an answer whose JSON starts with the given CALLBACK_TYPE and parses from the first
     * '{' to the end of the line, so "lua 7:
     * {\"CALLBACK_TYPE\":\"CALLBACK_EXIT\",\"resultCode\":1}" gives an object with resultCode 1.
     * The first matching line since the last clearOutput wins, so an older answer of the same type
     * must be cleared first.
     */
    private JSONObject luaAnswer(String callbackType) throws Exception {
        String line = waitFor("lua 7: {\"CALLBACK_TYPE\":\"" + callbackType + "\"");
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    /**
     * Keeps, in logged order, the messages under LogUtil.TAG that start with prefix; the trailing
     * space in prefixes such as "pay " keeps longer words from matching.
     */
    private static List<String> sdkLog(String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.startsWith(prefix))
                messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The latest dialog must be the showing login dialog with an EditText as its view; click idles
     * the main looper so the button's work has run on return.
     */
    private static void logInAs(String account) {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(login.isShowing());
        ((EditText) shadowOf(login).getView()).setText(account);
        click(login, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void isInitedAnswersOneAfterTheStart() {
        Sdk.isInited();
        waitFor("lua 7: {\"CALLBACK_TYPE\":\"CALLBACK_IS_INITED\",\"resultCode\":1}");
    }

    @Test
    public void loginWaitsForInitThenSendsTheAccountToLua() throws Exception {
        // As before the SDK has answered init.
        Field initFlag = Sdk.class.getDeclaredField("INIT_FLAG");
        initFlag.setAccessible(true);
        initFlag.set(null, false);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Sdk.login();
        // With the flag false, login only shows this toast: the same latest dialog before and
        // after proves no login dialog opened.
        assertEquals("游戏尚未初始化", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        Sdk.initSdk();
        Sdk.login();
        logInAs("alice");
        JSONObject login = luaAnswer("CALLBACK_LOGIN");
        assertEquals(1, login.getInt("resultCode"));
        assertEquals("alice", login.getString("userId"));
        assertEquals("alice", login.getString("platfortUserId"));
        // Both channel ids are fixed; 100006 is also what getApiInfor gives for qy_game_id.
        assertEquals("2", login.getString("channelID"));
        assertEquals("100006", login.getString("gameChannelID"));
        assertEquals(32, login.getString("sign").length());
    }

    @Test
    public void logoutAndChangeAccountSendLogout() throws Exception {
        Sdk.logout();
        assertEquals(1, luaAnswer("CALLBACK_LOGOUT").getInt("resultCode"));

        // Without this, the logout answer above would satisfy the next luaAnswer.
        clearOutput();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Sdk.changeAccount();
        luaAnswer("CALLBACK_LOGOUT");
        logInAs("bob");
        // changeAccount sends a logout first and then opens a new login dialog, which the changed
        // latest dialog shows.
        assertFalse(before == ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("bob", luaAnswer("CALLBACK_LOGIN").getString("userId"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndBadJsonSendsNoAnswer() throws Exception {
        // The order has realPayMoney 600 and PayMoney 1; the logged money=600 shows the amount
        // comes from realPayMoney, roleId=r9 comes from roleUid, and cpOrderId is a 13-digit
        // number rather than the orderId o1.
        Sdk.pay("{\"orderId\":\"o1\",\"roleUid\":\"r9\",\"productID\":\"p1\",\"realPayMoney\":600,\"PayMoney\":1}");
        assertEquals(1, luaAnswer("CALLBACK_PAY").getInt("resultCode"));
        String order = sdkLog("pay ").get(0);
        assertTrue(order, order.matches("pay cpOrderId=\\d{13} productId=p1 .* money=600 roleId=r9 .*"));

        clearOutput();
        // Absence can't be waited for, so an isInited call follows the bad order and its answer
        // marks the point by which a pay answer would have shown, assuming answers arrive in call
        // order.
        Sdk.pay("{not json");
        Sdk.isInited();
        waitFor("CALLBACK_IS_INITED");
        assertFalse(output().contains("CALLBACK_PAY"));
    }

    @Test
    public void uploadUserInfoMapsTheGameTypesToSdkInfoTypes() {
        // Four uploads yield three reports, so one type sends nothing; the reports that arrive
        // carry infoType 1, 0 and 2 in that order.
        for (int type = 1; type <= 4; type++)
            Sdk.uploadUserInfo("{\"type\":" + type + ",\"role_id\":\"r9\",\"role_level\":12,\"server_id\":\"s1\"}");
        List<String> reports = sdkLog("roleInfo ");
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("roleInfo infoType=1 roleId=r9 "));
        assertTrue(reports.get(1).startsWith("roleInfo infoType=0 "));
        assertTrue(reports.get(2), reports.get(2).matches("roleInfo infoType=2 .* roleLevel=12 serverId=s1"));
    }

    @Test
    public void confirmedExitTellsLuaAndEndsTheApp() throws Exception {
        Sdk.exitGame();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, luaAnswer("CALLBACK_EXIT").getInt("resultCode"));
        // A confirmed exit both finishes MainActivity and kills the process, which ShadowProcess
        // records instead of ending the test run.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void playerInfoApiInfoAndAppName() throws Exception {
        Sdk.getSdkPlayerInfo();
        assertEquals(1, luaAnswer("CALLBACK_PLAYER_INFO").getInt("resultCode"));
        assertEquals("1.0.0", Sdk.getApiInfor("com_game_version"));
        assertEquals("100006", Sdk.getApiInfor("qy_game_id"));
        assertEquals("C3D", Sdk.getAppName(main));
    }

    @Test
    public void testViewFloatsOnTheWindowAndFollowsADrag() {
        // The idle lets any work showTestView posted to the main looper run before the FloatView
        // is looked up as the decor view's last child.
        Sdk.showTestView();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        FloatView floatView = (FloatView) decor.getChildAt(decor.getChildCount() - 1);
        float x = floatView.getX();
        float y = floatView.getY();
        // A drag from (10,10) to (60,40) should move the view by the same 50 and 30 pixels.
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(x + 50, floatView.getX(), 0.01);
        assertEquals(y + 30, floatView.getY(), 0.01);
    }

    @Test
    public void resumeKeepsSensorLandscape() {
        // Pausing and resuming after a portrait request must bring back sensor landscape; one
        // onResume message comes from the start and one from this resume.
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        game.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(2, sdkLog("onResume").size());
    }
}
