/*
 * Drives the JsBridge of an activity launched by GameTestBase. It checks the JavaScript sent back
 * to the page for rewarded ads, and the calls logged under the MobclickAgent tag before and after
 * consent. adResult builds the exact window._onRewardedAdResult call that lastJs is expected to
 * hold.
 */
package cn.tornerio.rebirth

import app.ads.AdSdkStartListener
import app.ads.RewardVideoListener
import cn.tornerio.rebirth.ad.GDTAdHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsAndAnalyticsTest : GameTestBase() {

    /**
     * Each double quote is escaped so the JSON fits inside a double-quoted JS string; {"code":0}
     * becomes {\"code\":0}.
     */
    private fun adResult(id: String, json: String) =
        "window._onRewardedAdResult && window._onRewardedAdResult(\"$id\", \"${json.replace("\"", "\\\"")}\");"

    @Test
    fun rewardedAdPaysOut() {
        launch(consented = true)
        bridge.showRewardedAd("revive", "ad1")
        // Lets posted work run before lastJs is read.
        idle()
        assertEquals(adResult("ad1", """{"code":0}"""), lastJs)
    }

    @Test
    fun adClosedBeforeRewardGivesCode1() {
        launch(consented = true)
        bridge.showRewardedAd("revive", "ad3")
        // The user closes the ad before its reward.
        RewardVideoListener().onADShow()
        RewardVideoListener().onADClose()
        // A show followed by a close with no reward gives code 1.
        assertEquals(adResult("ad3", """{"code":1,"msg":"用户中途关闭广告"}"""), lastJs)
    }

    @Test
    fun adGuards() {
        launch(consented = true)
        // With inited false, the bridge answers code 2 right away instead of showing an ad.
        GDTAdHelper.inited = false
        bridge.showRewardedAd("revive", "notStarted")
        assertEquals(adResult("notStarted", """{"code":2,"msg":"广告初始化中，请稍后再试"}"""), lastJs)

        // A start failure changes the code-2 message to one that asks for a restart.
        AdSdkStartListener().onStartFailed(IllegalStateException("no network"))
        bridge.showRewardedAd("revive", "failed")
        assertEquals(adResult("failed", """{"code":2,"msg":"广告初始化失败，请重启应用后重试"}"""), lastJs)

        // After release the bridge answers that the app has exited.
        GDTAdHelper.release()
        bridge.showRewardedAd("revive", "released")
        assertEquals(adResult("released", """{"code":2,"msg":"应用已退出"}"""), lastJs)
    }

    @Test
    fun analyticsOnlyAfterConsent() {
        launch()
        bridge.umengEvent("before_consent")
        // Before consent, events log nothing.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty())

        bridge.agreePrivacyPolicy()
        // An empty page name is logged as unknown_page.
        bridge.umengPageStart("")
        bridge.umengPageEnd("shop")
        bridge.umengEvent("level_up")
        bridge.umengEventWithParams("buy", """{"item":"sword","count":2,"note":""}""")
        // Malformed params log nothing, and the expected log shows empty-string values such as
        // note left out of the map.
        bridge.umengEventWithParams("bad", "not json")
        bridge.umengProfileSignIn("player1")
        bridge.umengProfileSignOff()
        // The init line comes first, so consent set up Umeng with channel taptap before any other
        // Umeng call.
        assertEquals(
            listOf(
                "init appKey=YOUR_UMENG_APPKEY channel=taptap", "onPageStart unknown_page", "onPageEnd shop",
                "onEvent level_up", "onEvent buy {item=sword, count=2}", "onProfileSignIn player1", "onProfileSignOff"
            ),
            ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }
        )
    }
}
