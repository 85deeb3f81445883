// Stand-in for the channel SDK (the real SDK is served by no registry). Sign-in asks for a local
// account name, billing always answers unpaid and charges nothing, and nothing leaves the device.
package com.pgame.sdkall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.PrivacyCallback;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.utils.LogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;

public class QYManager {
    public static final String PLATFORM_ID = "sdkall";
    private static final int FAILED = 1;
    private static final QYManager INSTANCE = new QYManager();

    private Activity mActivity;
    private SDKListener mListener;

    public static QYManager getInstace() {
        return INSTANCE;
    }

    public void showPrivace(Activity activity, final PrivacyCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("我们会按照隐私政策收集和使用您的设备信息，用于游戏运行、登录和支付。请阅读并同意后继续。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.Agree(0, "", "");
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.disAgree();
                    }
                })
                .show();
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        mActivity = info.mCtx;
        mListener = listener;
        listener.onInit(mActivity != null ? 0 : FAILED);
    }

    public void login() {
        final EditText account = new EditText(mActivity);
        account.setHint("账号");
        new AlertDialog.Builder(mActivity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty())
                            mListener.onLogin(null, FAILED);
                        else
                            mListener.onLogin(signIn(name), 0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onLogin(null, FAILED);
                    }
                })
                .show();
    }

    private static CallbackInfo signIn(String name) {
        CallbackInfo info = new CallbackInfo();
        info.userId = name;
        info.platformUserId = name;
        info.platformId = PLATFORM_ID;
        info.statusCode = 0;
        info.desc = "login success";
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((info.userId + info.timestamp).getBytes("UTF-8"));
            info.sign = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    public void logout() {
        mListener.onLogout(0);
    }

    public void sdkSwitchUser() {
        mListener.onLogout(0);
        login();
    }

    public void pay(QYPayInfo info) {
        LogUtil.log("pay cpOrderId=" + info.cpOrderId + " productId=" + info.productId + " productName=" + info.productName
                + " money=" + info.money + " roleId=" + info.roleId + " roleName=" + info.roleName + ": not charged");
        mListener.onPay(FAILED);
    }

    public void sdkRoleInfo(RoleInfos infos) {
        LogUtil.log("roleInfo infoType=" + infos.infoType + " roleId=" + infos.roleId + " roleName=" + infos.roleName
                + " roleLevel=" + infos.roleLevel + " serverId=" + infos.serverId);
    }

    public void sdkExit() {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(FAILED);
                    }
                })
                .show();
    }

    public void sdkDestroy() {
        mListener = null;
    }

    public void onStart(Activity activity) {
        LogUtil.log("onStart");
    }

    public void onResume(Activity activity) {
        LogUtil.log("onResume");
    }

    public void onPause(Activity activity) {
        LogUtil.log("onPause");
    }

    public void onStop(Activity activity) {
        LogUtil.log("onStop");
    }

    public void onReStart(Activity activity) {
        LogUtil.log("onReStart");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.log("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult " + requestCode + " " + resultCode);
    }
}
