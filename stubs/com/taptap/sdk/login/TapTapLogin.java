/*
 * Stand-in for the TapTap sign-in SDK (a sign-in service, not rebuilt here). There is no TapTap
 * account server: sign-in answers an account made once on this device and kept in its preferences.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.UUID;

public final class TapTapLogin {
    private TapTapLogin() {
    }

    /** Receives the signed-in account. */
    public interface Callback {
        void onSuccess(TapTapAccount account);
    }

    public static void login(Activity activity, Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("taptap_device_account", Activity.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).apply();
        }
        TapTapAccount account = new TapTapAccount(openId, "玩家" + openId.substring(0, 6));
        activity.runOnUiThread(() -> callback.onSuccess(account));
    }

    /**
     * This does nothing here, unlike the TapTap SDK, which signs the current account out. The next
     * login returns the same stored account.
     */
    public static void logout() {
    }
}
