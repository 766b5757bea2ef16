/*
 * Checks the TapTap sign-in, anti-addiction compliance and payment-limit paths as the page sees
 * them. TapTapCompliance answers startup with a settable code (1200 by default), exit with 1000
 * and payments with a settable yes or no. It posts all of these to the main looper, so tests call
 * idle() or idleFor() before reading results. Results are read through the bridge's JSON, the last
 * script run on the page, the static TapTapHelper flags and the compliance_passed preference.
 */
package cn.tornerio.rebirth

import app.renrolor.ComplianceResultListener
import app.renrolor.ComplianceTimeoutTask
import cn.tornerio.rebirth.tap.TapTapHelper
import com.taptap.sdk.compliance.TapTapCompliance
import com.taptap.sdk.db.biz.iap.lib2minus.`BillingLib2MinusTracker$initializeIfNotInitialized$2` as MinusTracker
import com.taptap.sdk.db.biz.iap.lib2plus.BillingLib2PlusTracker
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TapTapTest : GameTestBase() {

    /**
     * The JSON is parsed again on each access, so each read sees the newest result.
     */
    private val compliance get() = JSONObject(bridge.getTapTapComplianceResult())

    private fun passedFlagStored() = activity.getSharedPreferences("taptap_prefs", 0).getBoolean("compliance_passed", false)

    /**
     * The answers are static and outlive a test, so they go back to the defaults of 1200 and
     * false.
     */
    @After
    fun resetAnswers() {
        TapTapCompliance.setStartupAnswer(1200)
        TapTapCompliance.setPaymentAnswer(false)
    }

    @Test
    fun signInStatusLogoutAndReAuth() {
        launch(consented = true)
        // The page gets the result through a guarded window callback, with the request id as the
        // first argument.
        bridge.taptapLogin("login1")
        assertTrue(lastJs.startsWith("window._onTapTapLoginResult && window._onTapTapLoginResult(\"login1\", "))
        val status = JSONObject(bridge.getTapTapLoginStatus())
        assertTrue(status.getBoolean("loggedIn"))
        // The openId in the status is the same one sent to the page.
        assertTrue(lastJs.contains(status.getString("openId")))
        // This delivers the startup answer that sign-in queued.
        idle()

        // Re-auth runs startup again, this time answered with 500.
        TapTapCompliance.setStartupAnswer(500)
        bridge.taptapReAuth()
        idle()
        assertEquals(500, compliance.getInt("code"))

        // Logout leads to exit, which answers 1000; that verdict replaces the result and clears
        // the stored pass.
        bridge.taptapLogout()
        idle()
        assertFalse(JSONObject(bridge.getTapTapLoginStatus()).getBoolean("loggedIn"))
        assertEquals(1000, compliance.getInt("code"))
        assertFalse(passedFlagStored())
    }

    @Test
    fun complianceAfterSignInReachesPageAndPersistsPass() {
        launch(consented = true)
        TapTapCompliance.setStartupAnswer(500)
        bridge.taptapLogin("login1")
        idle()
        assertTrue(lastJs.startsWith("window._onTapTapComplianceResult && window._onTapTapComplianceResult(\"{"))
        assertEquals(500, compliance.getInt("code"))
        assertTrue(compliance.getBoolean("passed"))
        assertTrue(passedFlagStored())
        // The verdict cancelled the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        assertEquals(500, compliance.getInt("code"))

        // The stored pass is read back on the next launch.
        TapTapHelper.compliancePassed = false
        launch(consented = true)
        assertTrue(compliance.getBoolean("passed"))
    }

    @Test
    fun complianceWithoutVerdictTimesOut() {
        launch(consented = true)
        // With no callback registered, answer() posts nothing, so no verdict ever arrives.
        TapTapCompliance.registerComplianceCallback(null)
        bridge.taptapLogin("login1")
        idle()
        assertFalse(lastJs.contains("_onTapTapComplianceResult"))
        // After 15 s the timeout reports code -1 and notifies the page.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS)
        assertEquals(-1, compliance.getInt("code"))
        assertTrue(lastJs.contains("_onTapTapComplianceResult"))
    }

    @Test
    fun complianceVerdictsSetFlags() {
        launch(consented = true)
        // The listener is called directly, so no SDK answer or idling is needed.
        val listener = ComplianceResultListener()
        listener.onComplianceResult(500, mapOf("k" to "v"))
        assertTrue(TapTapHelper.compliancePassed && passedFlagStored())
        // uid holds the string form of the extras map.
        assertEquals("{k=v}", compliance.getString("uid"))

        // Each restriction code sets restricted and clears the in-memory pass, but the stored flag
        // from the 500 verdict stays.
        for (restriction in intArrayOf(1030, 1050, 1100)) {
            listener.onComplianceResult(restriction, null)
            assertTrue(TapTapHelper.complianceRestricted)
            assertFalse(TapTapHelper.compliancePassed)
            assertTrue(passedFlagStored())
            assertEquals(restriction, compliance.getInt("code"))
        }
        listener.onComplianceResult(1200, null)
        assertTrue(compliance.getBoolean("restricted"))
        assertEquals("网络异常或应用配置错误", compliance.getString("msg"))

        // 500 stores the pass again; then 1001 with a signed-in user clears both the user and the
        // stored flag.
        listener.onComplianceResult(500, null)
        TapTapHelper.currentUser = com.taptap.sdk.login.TapTapAccount("open", "name")
        listener.onComplianceResult(1001, null)
        assertEquals(null, TapTapHelper.currentUser)
        assertFalse(passedFlagStored())

        // For unrecognised codes the message is built from the code, and null extras leave uid as
        // an empty string.
        listener.onComplianceResult(9002, null)
        listener.onComplianceResult(42, null)
        assertEquals("防沉迷通知: 42", compliance.getString("msg"))
        assertEquals("", compliance.getString("uid"))
    }

    @Test
    fun timeoutTaskDispatchesById() {
        // The counters are static and grow across tests, so the baselines are read first.
        val plus = BillingLib2PlusTracker.aRuns + BillingLib2PlusTracker.bRuns
        val minus = MinusTracker.aRuns + MinusTracker.bRuns
        // The five ids 1 to 4 and -7 are expected to add five runs in total: two on the plus
        // tracker and three on the minus tracker.
        for (id in 1..4) ComplianceTimeoutTask(id).run()
        ComplianceTimeoutTask(-7).run()
        assertEquals(plus + 2, BillingLib2PlusTracker.aRuns + BillingLib2PlusTracker.bRuns)
        assertEquals(minus + 3, MinusTracker.aRuns + MinusTracker.bRuns)
    }

    @Test
    fun paymentLimits() {
        launch(consented = true)
        // By default the payment is refused; the check result is JSON embedded in the script as an
        // escaped string literal.
        bridge.taptapCheckPayment("pay1", 600)
        idle()
        assertTrue(lastJs.startsWith("window._onTapTapPaymentCheck && window._onTapTapPaymentCheck(\"pay1\", \"{\\\"allowed\\\":false"))
        bridge.taptapReportPayment("pay2", 600, "order-1")
        idle()
        // A report passes only a boolean to the page.
        assertEquals("window._onTapTapPaymentReport && window._onTapTapPaymentReport(\"pay2\", false);", lastJs)

        // Once accepted, the same report path sends true.
        TapTapCompliance.setPaymentAnswer(true)
        bridge.taptapReportPayment("pay3", 600, "order-2")
        idle()
        assertTrue(lastJs.endsWith("(\"pay3\", true);"))
    }
}
