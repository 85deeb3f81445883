/*
 * Bridges a Cocos2d-x Lua game and the QYManager SDK through static methods and static state. init
 * stores the activity that every later call uses. Methods called from Lua, such as login, pay and
 * uploadUserInfo, move onto the UI thread before calling the SDK. The SDK's listener answers by
 * building a JSON string whose CALLBACK_TYPE key names the event, and callbackLua hands that
 * string on the GL thread to the Lua function registered through setCallback. INIT_FLAG, set only
 * by the SDK's init result, gates login, logout, pay and uploadUserInfo, while the lifecycle
 * methods forward the host activity's events to QYManager.
 */
package com.cl.plugin;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cl.c3d.FloatView;
import com.pelnefen.player.CryPlayerNativeActivity;
import com.pelnefen.player.ReflectionHelper;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.utils.LogUtil;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one activity, one Lua callback and one SDK listener are in effect at a
 * time. init must run before any method that touches mContext.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class Sdk {

    public static String CHANNEL_1 = "channel1";

    public interface OnSdkInited {
        void onSuccess();
    }

    private static final String TAG = "SDK";
    // Set by init. runOnUI, runOnGL, showToast, onResume and the SDK init all dereference it, so
    // calling them before init throws a NullPointerException.
    private static Cocos2dxActivity mContext;
    private static int mShareCallback;
    // Handle of the Lua function that receives every callback JSON; it stays 0 until setCallback
    // is called.
    private static int mLuaCallback;

    //================================== SDK定制部分 ==================================//
    private static OnSdkInited mOnSdkInited;
    // Fixed channel IDs, returned by getSdkChannelId and getSdkGameChannelId and added to the
    // login callback JSON under channelID and gameChannelID.
    private final static String channelID = "2";
    private final static String gameChannelID = "100006";
    // SDK类型
    private final static String sdkType = "android_yinghe";
    // Pipe-separated names of the operations offered to Lua, returned unchanged by getSupportList.
    private final static String SUPPORT_LIST = "initSdk|login|pay|getSdkType|userCenter|share|logout|exitGame|getSdkPlayerInfo|uploadUserInfo|getApiInfor|getSdkGameId|getSdkChannelId|getSdkGameChannelId|showPrivacy";
    //================================== SDK定制部分 ==================================//

    //================================== SDK标准接口 ==================================//
    private static final String CALLBACK_TYPE_KEY = "CALLBACK_TYPE";
    // Values stored under CALLBACK_TYPE_KEY. Each callback JSON built here carries one of them, so
    // Lua can tell the events apart.
    private static final String CALLBACK_TYPE_INIT = "CALLBACK_INIT";
    private static final String CALLBACK_TYPE_LOGIN = "CALLBACK_LOGIN";
    private static final String CALLBACK_TYPE_CHECK_PERMISSION = "CALLBACK_CHECK_PERMISSION";
    private static final String CALLBACK_TYPE_LOGOUT = "CALLBACK_LOGOUT";
    private static final String CALLBACK_TYPE_EXIT = "CALLBACK_EXIT";
    private static final String CALLBACK_TYPE_ON_KEY_BACK = "CALLBACK_TYPE_ON_KEY_BACK";
    private static final String CALLBACK_TYPE_PAY = "CALLBACK_PAY";
    private static final String CALLBACK_TYPE_PLAYER_INFO = "CALLBACK_PLAYER_INFO";
    private static final String CALLBACK_TYPE_IS_INITED = "CALLBACK_IS_INITED";
    //================================== SDK标准接口 ==================================//
    private static boolean INIT_FLAG = false;

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    // Queues the runnable on the activity's UI thread and ignores a null runnable. SDK calls,
    // toasts and view changes all go through here.
    private static void runOnUI(Runnable runnable) {
        if (runnable != null) mContext.runOnUiThread(runnable);
    }

    // Queues work on the Cocos2d-x GL thread, where the game's Lua engine runs.
    private static void runOnGL(Runnable runnable) {
        if (runnable != null) mContext.runOnGLThread(runnable);
    }

    // Sends one JSON string to the Lua function held in mLuaCallback. Because the call is posted
    // to the GL thread, this returns before Lua sees the message, so it can be called from the UI
    // thread or from SDK callbacks.
    private static void callbackLua(final String msg) {
        runOnGL(new Runnable() {
            @Override
            public void run() {
                ReflectionHelper.nativeCallLuaFunctionWithString(mLuaCallback, msg);
            }
        });
    }

    // A Toast has to be created on the UI thread, so it is posted there; callers such as login may
    // run on another thread.
    private static void showToast(final String message) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Must be called first: it stores the activity used by every other method and always returns
    // true.
    public static boolean init(Cocos2dxActivity activity) {
        mContext = activity;
        return true;
    }

    // Returns the activity stored by init, or null before init has run.
    public static CryPlayerNativeActivity getContext(){
        return mContext;
    }

    // Reads the manifest meta-data entry named infor and returns its value as text; for example,
    // an entry with value abc yields "abc". If the package lookup throws NameNotFoundException,
    // the result is null.
    public static String getApiInfor(String infor) {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            return  applicationInfo.metaData.get(infor).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSupportList() {
        return SUPPORT_LIST;
    }

    // Replaces the Lua handle; every callback queued after this call goes to the new function.
    public static void setCallback(int cb) {
        mLuaCallback = cb;
    }

    public static String getSdkGameId() {

        return "";
    }

    public static String getSdkChannelId() {

        return channelID;
    }

    public static String getSdkType() {

        return sdkType;
    }

    public static String getSdkGameChannelId() {

        return gameChannelID;
    }


    // Reports INIT_FLAG to Lua under CALLBACK_IS_INITED: resultCode 1 when the SDK reported a
    // successful init, 0 otherwise, including before any init result arrives.
    public static void isInited() {

        try {
            JSONObject json = new JSONObject();
            json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_IS_INITED);
            json.put("resultCode", INIT_FLAG ? 1 : 0);
            callbackLua(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Builds the SDK listener and starts SDK init on the UI thread. All later SDK results,
    // including login, logout and exit, arrive through this one listener. mContext must already be
    // set by init.
    public static void initSdk() {


        runOnUI(new Runnable() {
            @Override
            public void run() {
                System.out.println( "M2 initSdk " );

                // Every handler treats code 0 as success. On any other code, only onInit changes
                // state; the other handlers send nothing to Lua.
                SDKListener listener = new SDKListener() {

                    @Override
                    public void onInit(final int code) {
                        // 如需SDK初始化结果可在此处理
                        System.out.println( "M2 sdk onInit CB " );
                        // Success raises INIT_FLAG, which unlocks login, logout, pay and
                        // uploadUserInfo, then notifies the callback stored by onCreate. Failure
                        // clears the flag, so those calls stay blocked.
                        if(code == 0){
                            System.out.println( "M2 onInit ok ");
                            INIT_FLAG = true;
                            if( mOnSdkInited != null ) {
                                mOnSdkInited.onSuccess();
                            }
                        }else{
                            INIT_FLAG = false;
                            System.out.println( "M2 onInit fail" );
                        }
                    }

                    @Override
                    public void onLogin(Object arg,final int code) {
                        System.out.println( "M1 onLoginSuccess "+code);
                        // code 0: login succeeded, arg is the CallbackInfo
                        if(code == 0){
                            // The cast and the toString calls below need arg to be a CallbackInfo
                            // whose platformId, userId and platformUserId are non-null.
                            CallbackInfo callbackInfo = (CallbackInfo) arg;
                            LogUtil.log("callbackInfo==>>" + callbackInfo.toString());
                            final JSONObject json = new JSONObject();
                            try {
                                json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_LOGIN);
                                LogUtil.log("callbackInfo==callbackInfo.platformId>>" + callbackInfo.platformId.toString());
                                LogUtil.log("callbackInfo==callbackInfo.userId>>" + callbackInfo.userId.toString());
                                LogUtil.log("callbackInfo==callbackInfo.platformUserId>>" + callbackInfo.platformUserId.toString());
                                // resultCode 1 marks success. The remaining keys copy the SDK's
                                // login fields, such as statusCode, userId, timestamp and sign,
                                // under the names written here, plus the two fixed channel IDs.
                                json.put("resultCode", 1);
                                json.put("statusCode", callbackInfo.statusCode);
                                json.put("userId", callbackInfo.userId);
                                json.put("platfortUserId", callbackInfo.platformUserId);
                                json.put("platformId", callbackInfo.platformId);
                                json.put("desc", callbackInfo.desc);
                                json.put("timestamp", callbackInfo.timestamp);
                                json.put("sign", callbackInfo.sign);
                                json.put("channelID", channelID);
                                json.put("gameChannelID", gameChannelID);
                                callbackLua(json.toString());
                            } catch (JSONException e) {
                                // A JSON error here is rethrown unchecked, so it escapes the SDK
                                // callback instead of being printed.
                                throw new RuntimeException(e);
                            }

                        }

                    }

                    @Override
                    public void onLogout(final int code) {

                        // 当前账号已经退出，需要重新登录
                        if(code == 0){
                            // Tells Lua the account is logged out, with resultCode 1 under
                            // CALLBACK_LOGOUT; the comment above notes the player has to log in
                            // again.
                            System.out.println( "M2 loginOutSuccess " );
                            try {
                                JSONObject json = new JSONObject();
                                json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_LOGOUT);
                                json.put("resultCode", 1);
                                callbackLua(json.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onExit(final int code) {
                        LogUtil.log("exitcode:" + code);
                        if(code == 0){
                            // Order: the SDK is torn down first, then Lua is notified, then the
                            // activity finishes and the process is killed. callbackLua only queues
                            // the exit message on the GL thread.
                            QYManager.getInstace().sdkDestroy();
                            System.out.println( "M1 onExitFinish "   );
                            try {
                                JSONObject json = new JSONObject();
                                json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_EXIT);
                                json.put("resultCode", 1);
                                callbackLua(json.toString());

                            } catch (Exception e) {
                            }
                            mContext.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }

                    // Does nothing. The pay callback to Lua is sent by pay() itself, right after
                    // it hands the order to the SDK.
                    @Override
                    public void onPay(int code) {
                    }


                };



                // Init receives only the activity as context; all results come back through the
                // listener built above.
                SdkInitInfo sdkInitInfo = new SdkInitInfo();
                sdkInitInfo.setmCtx(mContext);
                QYManager.getInstace().init(sdkInitInfo, listener);
            }
        });

    }

    // Prefers the label stored as plain text in the manifest. Otherwise it resolves the label
    // resource, and returns an empty string when labelRes is 0 or the package lookup fails.
    public static String getAppName(Context context) {
        System.out.println( "getAppName " );
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo.nonLocalizedLabel != null && applicationInfo.nonLocalizedLabel.length() > 0)
            {
                System.out.println( "getAppName 1" );
                return applicationInfo.nonLocalizedLabel.toString();
            }
            int labelRes = applicationInfo.labelRes;
            if (labelRes == 0)
                return "";
            System.out.println( "getAppName 2" );
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Adds a FloatView on top of the window by attaching it to the decor view, the window's root.
    // The add is posted to that view, so it runs on the UI message queue after the current UI
    // work.
    public static void showTestView(){
        System.out.println( "M2 TEST showTestView 1" );
        runOnUI(new Runnable(){
            @Override
            public void run(){
                final ViewGroup contentview = (ViewGroup) mContext.getWindow().getDecorView();
                contentview.post(new Runnable(){
                    @Override
                    public void run(){
                        FloatView floatView = new FloatView(mContext);
                        contentview.addView(floatView);
                        System.out.println( "M2 TEST showTestView 2" );
                    }
                });

            }
        });
    }

    /*
     *  login
     */
    public static void login() {
        System.out.println("login : ");


        // Before the SDK reports a successful init, the player sees a toast and nothing is sent to
        // Lua. Otherwise the login outcome arrives later through the listener's onLogin, not from
        // this method.
        if(!INIT_FLAG){
            showToast("游戏尚未初始化");
            return ;
        }

        runOnUI(new Runnable() {
            @Override
            public void run() {
                QYManager.getInstace().login();
            }
        });

    }

    public static void loginRsp(final String jsonString) {

        try {
            runOnUI(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * 登出 - 回调 CALLBACK_LOGOUT
     * */

    public static void logout(){
        System.out.println( "logout : " );
        try {
            // Without a successful init this does nothing. Otherwise the SDK logs out on the UI
            // thread, and the listener's onLogout reports to Lua.
            if(INIT_FLAG) {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        QYManager.getInstace().logout();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*
     * userCenter
     */
    public static void userCenter() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("userCenter = ysdk");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // Sends CALLBACK_PLAYER_INFO with resultCode 1 and no player fields. The work moves to the UI
    // thread and then, through callbackLua, to the GL thread.
    public static void getSdkPlayerInfo()
    {
        System.out.println( "getSdkPlayerInfo" );
        runOnUI(new Runnable() {

            @Override
            public void run() {

                JSONObject json = new JSONObject();
                try {
                    json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_PLAYER_INFO);
                    json.put("resultCode", 1);
                    callbackLua(json.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static void showToolBar() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void enterPlatform() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /*
     * 充值接口
     * */
    public static void pay(final String jsonString){
        log("pay");
        System.out.println( "pay : " + jsonString );
        try {
            // Without a successful init, the call is dropped and no Lua callback is sent.
            if(INIT_FLAG) {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        String orderId   ;
                        String roleID    ;
                        String roleName  ;
                        String serverId  ;
                        String productName ;
                        String productID ;
                        String payInfo ;
                        String notifyUrl ;

                        String custom ;
                        String roleLevel ;

                        String GameGold;
                        String ext ;

                        int productCount;
                        int realPayMoney ;
                        int PayMoney ;
                        int Rate ;
                        int PayType ;
                        int MoreCharge ;


                        try {
                            // optString and optInt do not throw for missing keys: absent strings
                            // come back empty and absent numbers come back 0, and a numeric string
                            // such as "600" still reads as 600. Only malformed JSON throws, which
                            // leads to the catch below.
                            JSONObject json = new JSONObject(jsonString);
                            orderId = json.optString("orderId");
                            roleID = json.optString("roleUid");
                            roleName = json.optString("roleName");
                            serverId = json.optString("serverId");
                            productName = json.optString("productName");
                            productID = json.optString("productID");
                            payInfo = json.optString("payInfo");
                            productCount = json.optInt("productCount");
                            realPayMoney = json.optInt("realPayMoney");
                            PayMoney = json.optInt("PayMoney");
                            Rate = json.optInt("Rate");
                            PayType = json.optInt("PayType");
                            MoreCharge = json.optInt("MoreCharge");


                            notifyUrl = json.optString("notifyUrl");

                            roleLevel = json.optString("roleLevel");
                            custom = json.optString("custom");
                            GameGold = json.optString("GameGold");
                            ext = json.optString("ext");

                            System.out.println( "M2 pay orderId: " + orderId );
                            System.out.println( "M2 pay roleID: " + roleID );
                            System.out.println( "M2 pay roleName: " + roleName );
                            System.out.println( "M2 pay serverId: " + serverId );
                            System.out.println( "M2 pay productName: " + productName );
                            System.out.println( "M2 pay productID: " + productID );
                            System.out.println( "M2 pay payInfo: " + payInfo );
                            System.out.println( "M2 pay productCount: " + productCount );
                            System.out.println( "M2 pay realPayMoney: " + realPayMoney );
                            System.out.println( "M2 pay PayMoney: " + PayMoney );
                            System.out.println( "M2 pay roleLevel: " + roleLevel );
                            System.out.println( "M2 pay custom: " + custom );
                            System.out.println( "M2 pay notifyUrl: " + notifyUrl );
                            System.out.println( "M2 pay GameGold: " + GameGold );
                            System.out.println( "M2 pay ext: " + ext );
                            System.out.println( "M2 pay Rate: " + Rate );
                            System.out.println( "M2 pay PayType: " + PayType );
                            System.out.println( "M2 pay MoreCharge: " + MoreCharge );

                            QYPayInfo qyPayInfo = new QYPayInfo();
                            // The order ID given to the SDK is the current time in milliseconds as
                            // text, not the orderId read above.
                            qyPayInfo.setCpOrderId(String.valueOf(System.currentTimeMillis()));
                            qyPayInfo.setRoleId(roleID);
                            qyPayInfo.setRoleName(roleName);
                            // custom from the JSON is passed as the SDK's callback string, and the
                            // amount passed to setMoney comes from realPayMoney; for example,
                            // "realPayMoney":600 gives setMoney(600).
                            qyPayInfo.setCallBackStr(custom);
                            qyPayInfo.setProductId(productID);
                            qyPayInfo.setMoney(realPayMoney);
                            qyPayInfo.setPayType(PayType);
                            qyPayInfo.setMoreCharge(MoreCharge);
                            qyPayInfo.setProductName(productName);
                            qyPayInfo.setRate(Rate);
                            qyPayInfo.setGameGold(GameGold);
                            qyPayInfo.setExStr(ext);

                            // Runs on the UI thread, because the whole runnable was posted there.
                            QYManager.getInstace().pay(qyPayInfo);
                            System.out.println( "M2 pay finish: " );

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or SDK error returns before the callback below, so Lua gets
                            // no message for that pay attempt.
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject();
                            // Sent right after the order is handed to the SDK, so resultCode 1
                            // means the request was passed on, not that payment finished.
                            json.put(CALLBACK_TYPE_KEY, CALLBACK_TYPE_PAY);
                            json.put("resultCode", 1);
                            callbackLua(json.toString());
                        } catch (Exception e) {
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Like pay, this is dropped without a successful init. The JSON's type picks which role report
    // the SDK receives.
    public static void uploadUserInfo(final String jsonString){
        System.out.println( "M1 uploadUserInfo : " + jsonString );
        try {
            if(INIT_FLAG) {
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // type 1: enter game, 2: create role, 3: role update
                            JSONObject json = new JSONObject(jsonString);
                            // A missing or non-numeric type reads as 0, which falls to the default
                            // branch and reports nothing.
                            int type = json.optInt("type");
                            String server_id = json.optString("server_id");
                            String server_name = json.optString("server_name");
                            String role_id = json.optString("role_id");
                            String role_name = json.optString("role_name");
                            int role_level = json.optInt("role_level");
                            int role_vip = json.optInt("role_vip");
                            int role_diamond = json.optInt("role_diamond");
                            String role_guild = json.optString("role_guild");
                            int create_time = json.optInt("create_time");
                            int update_time = json.optInt("update_time");
                            String reserved_para = json.optString("cbp");
                            String guildName = json.optString("PartyName");
                            String balance = json.optString("Balance");

                            HashMap<String, Integer> params = new HashMap<String, Integer>();
                            params.put("role_create_time", create_time);

                            // Numeric fields are turned into text for RoleInfos; for example,
                            // role_level 35 becomes "35".
                            RoleInfos infos = new RoleInfos();
                            infos.setRoleId(role_id);
                            infos.setRoleLevel(String.valueOf(role_level));
                            infos.setServerId(server_id);
                            infos.setRoleName(role_name);
                            infos.setServerName(server_name);
                            infos.setCreateRoleTime(String.valueOf(create_time));
                            infos.setBalance(balance);
                            infos.setPartyName(guildName);
                            infos.setRoleUpLevelTime(String.valueOf(update_time));


                            System.out.println("M2 uploadUserInfo enter: " +type);
                            // The game's type codes map to the SDK's info types: 1 stays 1, 2
                            // becomes 0 and 3 becomes 2. Every case reuses the same RoleInfos and
                            // differs only in that value.
                            switch (type) {
                                case 1:
                                    infos.setInfoType(1);
                                    System.out.println("M2 uploadUserInfo REPORT_ENTER_GAME: 1");
                                    QYManager.getInstace().sdkRoleInfo(infos);
                                    break;
                                case 2:
                                    infos.setInfoType(0);
                                    System.out.println("M2 uploadUserInfo REPORT_CREATE_ROLE: 0");
                                    QYManager.getInstace().sdkRoleInfo(infos);
                                    break;
                                case 3:
                                    infos.setInfoType(2);
                                    System.out.println("M2 uploadUserInfo REPORT_UPDATE_ROLE: 2");
                                    QYManager.getInstace().sdkRoleInfo(infos);
                                    break;

                                default:
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPrivacy()
    {
        System.out.println( "M2 showPrivacy" );
        runOnUI(new Runnable() {
            @Override
            public void run() {

                System.out.println( "M2 showPrivacy 11 ");
                System.out.println( "M2 showPrivacy 22 " );

            }
        });
    }

    public static void showPrivacy2()
    {
        System.out.println( "M2 showPrivacy2" );
        runOnUI(new Runnable() {
            @Override
            public void run() {

                System.out.println( "M2 showPrivacy 11112 " );
                System.out.println( "M2 showPrivacy 222222 " );

            }
        });
    }


    // Asks the SDK to switch accounts on the UI thread; unlike login, it does not check INIT_FLAG.
    public static void changeAccount(){
        System.out.println("M2 changeAccount" );
        runOnUI(new Runnable() {
            @Override
            public void run() {
                //切换账号
                QYManager.getInstace().sdkSwitchUser();

            }
        });
    }



    // Starts the SDK's exit flow only. Teardown, the Lua notice and the process kill happen in the
    // listener's onExit once the SDK reports code 0.
    public static void exitGame(){
        try{
            System.out.println( "M2 exitGame " );
            runOnUI(new Runnable(){
                @Override
                public void run(){
                    QYManager.getInstace().sdkExit();
                }
            });
        }catch ( Exception e){
            e.printStackTrace();
        }
    }

    public static void checkPermission(final int requestCode, String permissions) {
        System.out.println( "checkPermission" );
        try {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
        }

    }


    //================================== 生命周期部分 ==================================//
    public static void onCreate(Activity activity, OnSdkInited cb) {
        // onCreate is the point where SDK init starts, so init(activity) must already have stored
        // mContext.
        log("onCreate");
        // Stored before init starts; the listener reads it when the SDK reports a successful init.
        mOnSdkInited = cb;
        Sdk.initSdk();
    }

    // Works on mContext rather than the activity argument. On each resume it restores sensor
    // landscape before forwarding to the SDK.
    public static void onResume(Activity activity) {
        log("onResume");
        //防止被修改屏幕方向
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        QYManager.getInstace().onResume(activity);
    }

    public static void onPause(Activity activity) {
        log("onPause");
        QYManager.getInstace().onPause(activity);
    }

    public static void onStop(Activity activity) {
        log("onStop");
        QYManager.getInstace().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
        QYManager.getInstace().onReStart(activity);
    }

    // Destroys the SDK when the activity is destroyed. onExit also destroys it before killing the
    // process, so either path tears it down.
    public static void onDestroy(Activity activity) {
        log("onDestroy");
        QYManager.getInstace().sdkDestroy();

    }

    public static void onStart(Activity activity) {
        log("onStart");
        QYManager.getInstace().onStart(activity);
    }

    // Forwards intents delivered to the running activity on to the SDK.
    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent");
        QYManager.getInstace().onNewIntent(activity, intent);
    }

    // Passes activity results on to the SDK with the same request and result codes.
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
        QYManager.getInstace().onActivityResult(activity,requestCode, resultCode, data);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus){
        log("onWindowFocusChanged");
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged");
    }



    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult");
    }

    /**
     * 简单分享接口
     */
    public static void share(final String ext, final String content, final String type, final String path, final String url,
                             int callback) {
        // Stores the callback handle given for a share request.
        mShareCallback = callback;
    }


    //================================== 生命周期部分 ==================================//
    public static void loadLibrary() {
    }

    public static void doRestart() {
    }

    public static void pushNotification( int id, String msg, String title )
    {

    }


    public static NotificationManager notificationManager;


}
