// Stand-in for the channel SDK's login result (the real SDK is served by no registry).
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public int statusCode;
    public String desc;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformUserId=" + platformUserId + ", platformId=" + platformId
                + ", statusCode=" + statusCode + ", desc=" + desc + ", timestamp=" + timestamp + ", sign=" + sign + "}";
    }
}
