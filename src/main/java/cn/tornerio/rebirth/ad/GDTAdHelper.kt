/*
 * Drives a single rewarded video ad and answers each request from script through a JsCallback
 * carrying a small JSON string. init calls the SDK setup once, and showRewardedAd stores the
 * callback, then either shows an ad that is already loaded or sets pendingShow and starts a load.
 * tryShowIfPending, resetForNext and finishWith read and reset the shared flags. This object never
 * sets inited, adLoaded or showing to true itself; they are public @JvmField flags changed from
 * outside.
 */
package cn.tornerio.rebirth.ad

import android.app.Activity
import android.util.Log
import app.ads.AdSdkStartListener
import app.ads.JsCallback
import app.ads.RewardVideoListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.comm.managers.GDTAdSdk
import java.lang.ref.WeakReference

/**
 * 腾讯广点通（优量汇）Android SDK 激励视频广告辅助类
 */
object GDTAdHelper {

    private const val TAG = "GDTAdHelper"
    private var rewardVideoAD: RewardVideoAD? = null
    private val listener = RewardVideoListener()

    @JvmField var inited = false
    @JvmField var loading = false
    @JvmField var adLoaded = false
    @JvmField var videoCached = false
    @JvmField var showing = false
    @JvmField var rewarded = false
    private var pendingShow = false

    private var initStarted = false

    private var activityRef: WeakReference<Activity>? = null
    private var resultCallback: JsCallback? = null
    private var pendingCallbackId: String? = null

    /** 是否因错误已跳过初始化，避免重复初始化导致崩溃 */
    @JvmField var initFailed = false

    /** 应用是否已进入销毁，用于跳过加载/回调等已无意义逻辑 */
    private var destroyed = false

    /** 初始化广点通 SDK */
    fun init(activity: Activity) {
        // After release has set destroyed, init clears the init flags and the ad so the SDK setup
        // runs again.
        activityRef = WeakReference(activity)
        // 应用进程被恢复时，确保不再处于“已销毁”状态，否则会跳过初始化
        if (destroyed) {
            destroyed = false
            initStarted = false
            inited = false
            initFailed = false
            rewardVideoAD = null
        }
        // Once initialization has started, succeeded or failed, later calls only refresh
        // activityRef.
        if (inited || initFailed || initStarted) return
        initStarted = true
        try {
            GDTAdSdk.initWithoutStart(activity, "YOUR_GDT_APP_ID")
            GDTAdSdk.start(AdSdkStartListener())
        } catch (e: Throwable) {
            // initFailed makes showRewardedAd reject every request until release followed by init
            // resets it.
            initFailed = true
            Log.e(TAG, "优量汇 SDK 初始化异常", e)
        }
    }

    /**
     * Only clears destroyed. It leaves the init flags and the ad untouched, unlike init after
     * release.
     */
    fun onAppResume(activity: Activity) {
        activityRef = WeakReference(activity)
        destroyed = false
    }

    /**
     * inited, initFailed and pendingShow keep their values. The next init resets the init flags
     * because destroyed is now true.
     */
    fun release() {
        destroyed = true
        rewardVideoAD = null
        activityRef = null
        resultCallback = null
        pendingCallbackId = null
        adLoaded = false
        videoCached = false
        showing = false
        rewarded = false
        loading = false
    }

    /** 激励视频展示入口 */
    fun showRewardedAd(activity: Activity, adName: String, callbackId: String, callback: JsCallback) {
        activityRef = WeakReference(activity)
        // An earlier request that is still pending gets its result before its callback is replaced.
        finishWith(2, "已有新的广告请求")
        resultCallback = callback
        pendingCallbackId = callbackId
        rewarded = false

        // Each rejection goes through finishWith, so the callback just stored receives code 2 at
        // once.
        if (destroyed) {
            finishWith(2, "应用已退出")
            return
        }
        if (initFailed) {
            finishWith(2, "广告初始化失败，请重启应用后重试")
            return
        }
        if (!inited) {
            finishWith(2, "广告初始化中，请稍后再试")
            return
        }

        val ad = rewardVideoAD
        // A loaded ad is reused only while it is still valid and has not been shown. Clearing
        // adLoaded first stops a second call from showing it again.
        if (adLoaded && !showing && ad != null && ad.isValid && !ad.hasShown()) {
            adLoaded = false
            videoCached = false
            ad.showAD()
        } else {
            adLoaded = false
            videoCached = false
            // preloadAd may return early, for example while a load is already running. pendingShow
            // then stays set so that load can show the ad.
            pendingShow = true
            preloadAd()
        }
        Log.d(TAG, "showRewardedAd: adName=$adName callbackId=$callbackId")
    }

    private fun preloadAd() {
        // If the Activity has been collected, this returns without answering the stored callback.
        if (destroyed || !inited || initFailed || showing || loading || adLoaded) return
        val activity = activityRef?.get() ?: return
        loading = true
        try {
            // One ad object is reused across loads until resetForNext or release sets it to null.
            if (rewardVideoAD == null) {
                rewardVideoAD = RewardVideoAD(
                    activity,
                    "YOUR_GDT_PLACEMENT_ID",
                    listener
                )
            }
            rewardVideoAD?.loadAD()
            Log.d(TAG, "preloadAd: 预加载激励视频")
        } catch (e: Throwable) {
            // A failed load clears both flags and answers the request with code 2.
            loading = false
            pendingShow = false
            Log.e(TAG, "preloadAd 异常", e)
            finishWith(2, "广告加载失败，请稍后再试")
        }
    }

    /** 内部用：加载成功且有待展示时自动展示 */
    fun tryShowIfPending() {
        // Clearing pendingShow means a load leads to at most one automatic show.
        if (!pendingShow) return
        val ad = rewardVideoAD ?: return
        if (!adLoaded || showing || !ad.isValid || ad.hasShown()) return
        pendingShow = false
        adLoaded = false
        videoCached = false
        ad.showAD()
    }

    /** 内部用：展示结束后重置状态 */
    fun resetForNext() {
        // The stored callback is kept. Nulling rewardVideoAD makes the next preloadAd build a new
        // ad object.
        rewarded = false
        pendingShow = false
        adLoaded = false
        videoCached = false
        showing = false
        loading = false
        rewardVideoAD = null
    }

    /**
     * Clearing pendingCallbackId means each request is answered at most once, and later calls do
     * nothing.
     */
    fun finishWith(code: Int, msg: String) {
        val callbackId = pendingCallbackId ?: return
        pendingCallbackId = null
        // Code 0 has no msg field, and every code other than 0 or 1 becomes 2. For example,
        // finishWith(5, "x") produces {"code":2,"msg":"x"}.
        val json = when (code) {
            0 -> """{"code":0}"""
            1 -> """{"code":1,"msg":"${escapeJson(msg)}"}"""
            else -> """{"code":2,"msg":"${escapeJson(msg)}"}"""
        }
        val cb = resultCallback
        resultCallback = null
        cb?.let { it.onResult(callbackId, json) }
    }

    /**
     * Backslashes are escaped before quotes so the added backslashes are not doubled; for example,
     * a"b becomes a\"b.
     */
    private fun escapeJson(s: String): String = s.replace("\\", "\\\\").replace("\"", "\\\"")
}
