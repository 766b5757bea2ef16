/*
 * Stand-in for the Tencent ad SDK's rewarded video (an ad service, not rebuilt here). There is no ad
 * server: loading answers onADLoad and onVideoCached, and showing plays the ad through to its close
 * with the reward, each step posted to the main thread as the SDK's callbacks are.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class RewardVideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK reports a failed load through onError, but this stub never calls onError or
     * onADClick.
     */
    public void loadAD() {
        handler.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward(Collections.<String, Object>emptyMap());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
