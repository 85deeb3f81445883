// Stand-in for the channel SDK's privacy callback (the real SDK is served by no registry).
package com.pgame.sdkall.listener;

public interface PrivacyCallback {
    void Agree(int code, String msg, String extra);

    void disAgree();
}
