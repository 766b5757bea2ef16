/* Stand-in for the TapTap sign-in SDK's account (a sign-in service, not rebuilt here). */
package com.taptap.sdk.login;

public final class TapTapAccount {
    private final String openId;
    private final String name;

    public TapTapAccount(String openId, String name) {
        this.openId = openId;
        this.name = name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }
}
