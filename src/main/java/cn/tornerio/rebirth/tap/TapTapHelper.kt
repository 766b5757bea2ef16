/*
 * Holds the TapTap login and compliance state in one singleton and sends results to the page as
 * JSON strings. login stores the account, answers the caller with code 0, then starts compliance:
 * startCompliance hashes the openId and runs a ComplianceStartupTask on the UI thread.
 * startComplianceSdk, which takes an activity, a timeout task and the identifier, arms a 15-second
 * timeout before calling the SDK's startup. notifyComplianceResult caches each verdict, cancels
 * the pending timeout and posts the page call through the remembered activity.
 * handleComplianceTimeout reports a missing verdict the same way, and getCachedComplianceJson lets
 * the page read the last verdict later.
 */
package cn.tornerio.rebirth.tap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.renrolor.ComplianceResultListener
import app.renrolor.ComplianceStartupTask
import app.renrolor.ComplianceTimeoutTask
import app.renrolor.HexByteFormatter
import com.taptap.sdk.compliance.TapTapCompliance
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import java.lang.ref.WeakReference
import java.security.MessageDigest
import org.json.JSONObject

/**
 * TapTap 登录与防沉迷辅助类
 */
object TapTapHelper {

    private const val TAG = "TapTapHelper"
    private const val PREFS = "taptap_prefs"
    private const val KEY_COMPLIANCE_PASSED = "compliance_passed"

    /** 防沉迷回调超时时间 */
    private const val COMPLIANCE_TIMEOUT_MS = 15_000L

    /** Code reported to the page when no verdict came in time. */
    private const val CODE_TIMEOUT = -1

    @JvmField var appContext: Context? = null
    @JvmField var compliancePassed = false
    /**
     * Only read here, by getCachedComplianceJson.
     */
    @JvmField var complianceRestricted = false
    @JvmField var currentUser: TapTapAccount? = null

    /**
     * Tied to the main looper, so timeouts and page calls run on the UI thread whatever thread
     * reports the verdict.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Weak, so the singleton does not keep a finished activity reachable; notifyComplianceResult
     * skips the page call once it is gone.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Holds at most one armed timeout; cancelTimeout removes it before a new one is armed and when
     * a verdict arrives.
     */
    private var pendingTimeout: ComplianceTimeoutTask? = null
    /**
     * Null until the first verdict or timeout.
     */
    private var cachedComplianceJson: String? = null

    /** 注册防沉迷回调，并读取上次保存的认证结果 */
    fun init(activity: Activity) {
        activityRef = WeakReference(activity)
        appContext = activity.applicationContext
        // This restores the flag that setCompliancePassed stored; it is false when nothing was
        // stored yet.
        compliancePassed = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_COMPLIANCE_PASSED, false)
        TapTapCompliance.registerComplianceCallback(ComplianceResultListener())
    }

    fun setCompliancePassed(context: Context, passed: Boolean) {
        // Writes only the stored flag; compliancePassed in memory picks up the change at the next
        // init.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_COMPLIANCE_PASSED, passed).apply()
    }

    /** 登录成功后开始防沉迷认证 */
    fun login(activity: Activity, callback: (String) -> Unit) {
        activityRef = WeakReference(activity)
        // The lambda runs only when the SDK hands back an account, and the caller hears success
        // before compliance starts.
        TapTapLogin.login(activity) { account ->
            currentUser = account
            // This sends the caller something like {"openId":"o1","name":"n","code":0}.
            callback(accountJson(account).put("code", 0).toString())
            startCompliance(activity, account)
        }
    }

    fun getLoginStatusJson(): String {
        // Signed out gives {"loggedIn":false}; signed in gives openId and name plus
        // "loggedIn":true.
        val user = currentUser ?: return JSONObject().put("loggedIn", false).toString()
        return accountJson(user).put("loggedIn", true).toString()
    }

    private fun accountJson(account: TapTapAccount): JSONObject =
        JSONObject().put("openId", account.openId).put("name", account.name)

    /** Starts the check again for the signed-in account; does nothing when nobody is signed in. */
    fun reAuth(activity: Activity) {
        val user = currentUser ?: return
        startCompliance(activity, user)
    }

    fun logout() {
        TapTapLogin.logout()
        // Compliance is exited together with login, and the null user makes reAuth do nothing and
        // the status read as signed out.
        TapTapCompliance.exit()
        currentUser = null
    }

    /** The compliance SDK identifies the user by a SHA-256 of the account's openId. */
    private fun startCompliance(activity: Activity, account: TapTapAccount) {
        val formatter = HexByteFormatter()
        // toByteArray uses UTF-8, and the 32 SHA-256 bytes each go through HexByteFormatter and
        // are joined with no separator.
        val userIdentifier = MessageDigest.getInstance("SHA-256")
            .digest(account.openId.toByteArray())
            .joinToString("") { formatter.invoke(it) as String }
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(ComplianceStartupTask(activity, ComplianceTimeoutTask(0), userIdentifier, 0))
    }

    @JvmStatic
    fun startComplianceSdk(activity: Activity, timeoutTask: ComplianceTimeoutTask, userIdentifier: String) {
        activityRef = WeakReference(activity)
        // Cancelling first means a second startup restarts the 15-second window instead of leaving
        // two timeouts armed.
        cancelTimeout()
        pendingTimeout = timeoutTask
        // The timer is armed before startup, so a verdict that arrives during startup still finds
        // and cancels it.
        mainHandler.postDelayed(timeoutTask, COMPLIANCE_TIMEOUT_MS)
        TapTapCompliance.startup(activity, userIdentifier)
    }

    /** 防沉迷回调迟迟未到：按未通过处理并通知页面 */
    @JvmStatic
    fun handleComplianceTimeout() {
        // The timeout has already run, so it only needs forgetting, not removing from the handler.
        pendingTimeout = null
        Log.w(TAG, "防沉迷回调超时")
        compliancePassed = false
        // Reports code -1 with an empty uid; this is cached and sent to the page like any other
        // verdict.
        notifyComplianceResult(CODE_TIMEOUT, "防沉迷认证超时", "")
    }

    private fun cancelTimeout() {
        pendingTimeout?.let { mainHandler.removeCallbacks(it) }
        pendingTimeout = null
    }

    /** 缓存结果并转交页面的 window._onTapTapComplianceResult */
    fun notifyComplianceResult(code: Int, msg: String, uid: String) {
        val json = JSONObject().put("code", code).put("msg", msg).put("uid", uid).toString()
        // Cached before the activity check, so getCachedComplianceJson still returns the verdict
        // when no activity is left.
        cachedComplianceJson = json
        cancelTimeout()
        val activity = activityRef?.get() ?: return
        mainHandler.post(ComplianceStartupTask(activity, "_onTapTapComplianceResult", json))
    }

    /** The last verdict with the current pass and restriction flags; only the flags before any verdict. */
    fun getCachedComplianceJson(): String {
        // With a cached {"code":0,"msg":"ok","uid":"u"}, passed true and restricted false, the
        // result holds all five keys; before any verdict it is
        // {"passed":false,"restricted":false}.
        val json = cachedComplianceJson?.let { JSONObject(it) } ?: JSONObject()
        return json.put("passed", compliancePassed).put("restricted", complianceRestricted).toString()
    }

    fun checkPaymentRestriction(amountFen: Long, callback: (String) -> Unit) {
        // org.json's put removes the name on a null value, so a null message leaves msg out of the
        // JSON.
        TapTapCompliance.checkPaymentLimit(amountFen) { allowed, message ->
            callback(JSONObject().put("allowed", allowed).put("msg", message).toString())
        }
    }

    fun reportPayment(amountFen: Long, orderId: String, callback: (Boolean) -> Unit) {
        Log.d(TAG, "reportPayment amount=$amountFen orderId=$orderId")
        // Only the success flag reaches the caller; the SDK's second callback value is dropped.
        TapTapCompliance.submitPayment(amountFen) { success, _ -> callback(success) }
    }

    /** 两位小写十六进制 */
    @JvmStatic
    fun formatHexByte(value: Byte): String = "%02x".format(value)
}
