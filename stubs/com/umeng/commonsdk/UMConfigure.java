/*
 * Stand-in for the Umeng analytics SDK's configuration entry (an analytics service this build cannot
 * reach). It only records the call to the log.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel) {
        Log.d("MobclickAgent", "init appKey=" + appKey + " channel=" + channel);
    }
}
