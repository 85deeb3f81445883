// Stand-in for the channel SDK's listener (the real SDK is served by no registry).
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int code);

    void onLogin(Object info, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int code);
}
