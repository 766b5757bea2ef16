/*
 * Moves GDTAdHelper through one reward video's lifecycle. The load and cache callbacks set flags
 * and call tryShowIfPending, and the show and reward callbacks mark progress. Closing or an error
 * ends the run through finishWith, then resetForNext. The result is therefore reported from the
 * current flags before the reset runs.
 */
package app.ads

import android.util.Log
import cn.tornerio.rebirth.ad.GDTAdHelper
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class RewardVideoListener : RewardVideoADListener {
    override fun onADLoad() {
        // 加载成功后尝试展示待展示的广告（onVideoCached 中同样会尝试）
        GDTAdHelper.adLoaded = true
        GDTAdHelper.loading = false
        Log.d("GDTAdHelper", "激励视频加载成功（已缓存，可直接展示）")
        GDTAdHelper.tryShowIfPending()
    }

    override fun onVideoCached() {
        GDTAdHelper.videoCached = true
        GDTAdHelper.tryShowIfPending()
    }

    override fun onADExpose() {
        Log.d("GDTAdHelper", "激励视频曝光上报 onADExpose")
    }

    override fun onADShow() {
        GDTAdHelper.showing = true
        Log.d("GDTAdHelper", "激励视频开始展示 onADShow（曝光上报触发）")
    }

    override fun onADClick() {}
    override fun onReward(map: Map<String, Any>) {
        // The reward payload map is not read; only this flag matters, and onADClose uses it to
        // choose between result 0 and 1.
        GDTAdHelper.rewarded = true
    }

    override fun onVideoComplete() {}

    override fun onADClose() {
        Log.d("GDTAdHelper", "激励视频关闭 rewarded=${GDTAdHelper.rewarded}")
        // 未获得奖励视为中途关闭，以 1 结束；获得奖励以 0 结束
        GDTAdHelper.finishWith(
            if (GDTAdHelper.rewarded) 0 else 1,
            if (GDTAdHelper.rewarded) "" else "用户中途关闭广告"
        )
        GDTAdHelper.resetForNext()
    }

    override fun onError(error: AdError) {
        Log.e("GDTAdHelper", "onError code=${error.errorCode} msg=${error.errorMsg}")
        // An error always ends with code 2, distinct from the 0 or 1 that onADClose reports.
        GDTAdHelper.finishWith(2, "code=${error.errorCode} msg=${error.errorMsg}")
        GDTAdHelper.resetForNext()
    }
}
