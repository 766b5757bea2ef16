/*
 * Exposes native Android features to JavaScript running in a WebView, including sharing,
 * clipboard, vibration, a loading dialog, rewarded ads, TapTapHelper login and payment checks,
 * privacy consent and MobclickAgent analytics. Calls from the page do not arrive on the UI thread,
 * so UI and WebView work is posted through runOnUiThread. Asynchronous results go back to the page
 * by evaluating a script that calls a window._on... handler. The handler is guarded so that a
 * missing one is skipped, and the callback id and result JSON are passed as quoted strings. The
 * only mutable state is the tracked loading dialog, and analytics calls are skipped until
 * umengReady reports the SDK initialized.
 */
package cn.tornerio.rebirth.bridge

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import app.ads.JsCallback
import cn.tornerio.rebirth.GameActivity
import cn.tornerio.rebirth.ad.GDTAdHelper
import cn.tornerio.rebirth.tap.TapTapHelper
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * Only weak references are held, so the bridge does not by itself keep the activity or WebView
 * alive. Every method has to cope with either one being gone, and returns early or returns a
 * default when that happens.
 */
class JsBridge(
    private val activityRef: WeakReference<Activity>,
    private val webViewRef: WeakReference<WebView>
) {
    /**
     * This is re-read on each access and can turn null between two reads. Methods that use it
     * several times copy it into a local act first.
     */
    private val activity: Activity?
        get() = activityRef.get()

    private val webView: WebView?
        get() = webViewRef.get()

    /**
     * Only one dialog is tracked. showLoading replaces it and hideLoading clears it, both inside
     * runOnUiThread blocks, so the field is only touched on the UI thread.
     */
    private var progressDialog: Dialog? = null

    /** 友盟 SDK 是否已完成初始化 */
    private fun umengReady(): Boolean {
        // An activity that is not a GameActivity, or any exception from the check, counts as not
        // ready. The analytics methods then skip the SDK call.
        return try {
            (activityRef.get() as? GameActivity)?.isSdkFullyInitialized() == true
        } catch (_: Exception) {
            false
        }
    }

    @JavascriptInterface
    fun log(message: String?) {
        Log.d("GameApp", message ?: "")
    }

    @JavascriptInterface
    fun openExternal(url: String?) {
        // A null url or a missing activity does nothing. A URI with no handler throws, and the
        // failure toast is posted to the UI thread because this method runs on the bridge thread.
        val act = activity ?: return
        if (url == null) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            act.startActivity(intent)
        } catch (_: Exception) {
            act.runOnUiThread { Toast.makeText(act, "无法打开链接", Toast.LENGTH_SHORT).show() }
        }
    }

    @JavascriptInterface
    fun getVersionName(): String {
        return try {
            // Falls back to "1.0" when the activity is gone, the lookup throws, or versionName is
            // null, so the page always receives a string.
            val act = activity ?: return "1.0"
            act.packageManager.getPackageInfo(act.packageName, 0).versionName ?: "1.0"
        } catch (_: Exception) {
            "1.0"
        }
    }

    @JavascriptInterface
    fun getPackageName(): String {
        // Returns an empty string once the activity has been released.
        return activity?.packageName ?: ""
    }

    @JavascriptInterface
    fun share(text: String?, title: String?) {
        val act = activity ?: return
        // A null title uses one default for the title and subject extras and a different default
        // for the chooser heading. A failure to start the chooser shows a toast.
        act.runOnUiThread {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TITLE, title ?: "穿越80年代")
            intent.putExtra(Intent.EXTRA_SUBJECT, title ?: "穿越80年代")
            intent.putExtra(Intent.EXTRA_TEXT, text ?: "")
            try {
                act.startActivity(Intent.createChooser(intent, title ?: "分享"))
            } catch (_: Exception) {
                Toast.makeText(act, "无法启动分享", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @JavascriptInterface
    fun setOrientation(orientation: String?) {
        activity?.runOnUiThread {
            try {
                // Any other value, null included, maps to UNSPECIFIED, which lets the system
                // choose. The activity is read again here because it may have been released since
                // the call was posted.
                activity?.requestedOrientation = when (orientation) {
                    "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    "portrait" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            } catch (_: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun restartApp() {
        val act = activity ?: return
        // If the package has no launch intent, nothing happens.
        val intent = act.packageManager.getLaunchIntentForPackage(act.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // The launch request is issued before the task is finished and the process is killed,
            // so the app comes back from its launcher activity in a new process.
            act.startActivity(intent)
            act.finishAffinity()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    @JavascriptInterface
    fun toast(message: String?) {
        // A null message shows an empty toast.
        activity?.runOnUiThread { Toast.makeText(activity, message ?: "", Toast.LENGTH_SHORT).show() }
    }

    @JavascriptInterface
    fun showLoading(message: String?) {
        activity?.runOnUiThread {
            try {
                // The previous dialog is dismissed first, so repeated calls never stack dialogs.
                progressDialog?.dismiss()
                val dialog = Dialog(activity!!)
                dialog.setTitle(message ?: "加载中...")
                dialog.window?.setGravity(Gravity.CENTER)
                // The content is an empty padded frame on a half-transparent black background. The
                // message appears only as the dialog title.
                val view: View = FrameLayout(activity!!)
                view.setPadding(64, 32, 64, 32)
                view.setBackgroundColor(Color.parseColor("#80000000"))
                dialog.setContentView(view)
                // Back presses cannot close the dialog. Only hideLoading or another showLoading
                // removes it.
                dialog.setCancelable(false)
                dialog.show()
                progressDialog = dialog
            } catch (_: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun hideLoading() {
        activity?.runOnUiThread {
            try {
                // When no dialog is shown, this only resets the field to null.
                progressDialog?.dismiss()
                progressDialog = null
            } catch (_: Exception) {
            }
        }
    }

    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    fun evaluateJs(script: String?) {
        // A null or empty script is dropped before anything is posted. The script itself runs on
        // the UI thread, as WebView calls require.
        if (script.isNullOrEmpty()) return
        val act = activity ?: return
        act.runOnUiThread {
            try {
                webView?.evaluateJavascript(script, null)
            } catch (_: Exception) {
            }
        }
    }

    @JavascriptInterface
    fun vibrate(millis: Int) {
        try {
            val act = activity ?: return
            val vibrator = act.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            // The duration is clamped, so 5000 becomes 2000 and 0 or a negative value becomes 1.
            val ms = millis.coerceIn(1, 2000).toLong()
            // API 26 and above use a one-shot VibrationEffect at the default amplitude. Older
            // versions use the duration-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(ms)
            }
        } catch (_: Exception) {
        }
    }

    @JavascriptInterface
    fun copyToClipboard(text: String?) {
        try {
            val act = activity ?: return
            val cm = act.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
            // A null text copies an empty string under the label "text". The clip is set on the
            // calling thread, and only the toast is posted to the UI thread.
            cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
            activity?.runOnUiThread { Toast.makeText(act, "已复制", Toast.LENGTH_SHORT).show() }
        } catch (_: Exception) {
            activity?.runOnUiThread { Toast.makeText(activity, "复制失败", Toast.LENGTH_SHORT).show() }
        }
    }

    @JavascriptInterface
    fun shareFile(fileName: String?, mime: String?, base64Data: String?) {
        val act = activity ?: return
        act.runOnUiThread {
            // Null data returns silently, while empty data shows a toast. Both checks happen on
            // the UI thread.
            if (base64Data == null) return@runOnUiThread
            try {
                if (base64Data.isEmpty()) {
                    Toast.makeText(act, "无数据可导出", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // Invalid Base64 throws here, and the catch block shows the export-failed toast.
                val bytes = Base64.decode(base64Data, Base64.DEFAULT)
                // The directory must lie within the paths the FileProvider for authority
                // packageName + ".fileprovider" is configured to share. Otherwise getUriForFile
                // throws and the failure toast is shown.
                val dir = File(act.cacheDir, "share")
                dir.mkdirs()
                // Replace characters that are not allowed in file names
                val safeName = Regex("[\\\\/:*?\"<>|]").replace(fileName ?: "rebirth_save.save", "_")
                // As an example, "a/b:c.save" becomes "a_b_c.save" and "///" becomes "___". Only a
                // name that is blank after replacement, such as "   ", falls back to the default.
                val name = if (safeName.isBlank()) "rebirth_save.save" else safeName
                val file = File(dir, name)
                // Exporting under an existing name overwrites the earlier file in the share
                // folder.
                FileOutputStream(file).use { it.write(bytes) }
                val uri = FileProvider.getUriForFile(act, act.packageName + ".fileprovider", file)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = mime ?: "application/octet-stream"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.putExtra(Intent.EXTRA_TITLE, name)
                // The read grant lets the receiving app open the content URI without broader file
                // access.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                act.startActivity(Intent.createChooser(intent, "导出存档：$name"))
            } catch (_: Exception) {
                Toast.makeText(act, "导出文件失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @JavascriptInterface
    fun showRewardedAd(adName: String?, callbackId: String) {
        val act = activity ?: return
        // Both the id and the result JSON are passed to the page as quoted JS string literals, so
        // the page receives the result as a string to parse.
        val sendResult = JsCallback { id, resultJson ->
            webView?.evaluateJavascript(
                "window._onRewardedAdResult && window._onRewardedAdResult(" +
                    JSONObject.quote(id) + ", " + JSONObject.quote(resultJson) + ");",
                null
            )
        }
        act.runOnUiThread {
            try {
                // If the helper throws, the same callback sends code 2 with the callbackId. The
                // page's handler still fires with a result.
                GDTAdHelper.showRewardedAd(act, adName ?: "", callbackId, sendResult)
            } catch (e: Exception) {
                Log.e("JsBridge", "showRewardedAd failed", e)
                sendResult.onResult(callbackId, "{\"code\":2,\"msg\":\"native error\"}")
            }
        }
    }

    @JavascriptInterface
    fun taptapLogin(callbackId: String) {
        val act = activity ?: return
        // The helper's result is posted to the UI thread before the WebView is touched, because
        // the thread it arrives on is not controlled here.
        TapTapHelper.login(act) { resultJson ->
            act.runOnUiThread {
                // The page always receives a quoted string literal, with an empty one as the
                // fallback.
                val quoted = JSONObject.quote(resultJson) ?: "\"\""
                webView?.evaluateJavascript(
                    "window._onTapTapLoginResult && window._onTapTapLoginResult(" +
                        JSONObject.quote(callbackId) + ", " + quoted + ");",
                    null
                )
            }
        }
    }

    /**
     * The helper's JSON is returned synchronously as the JavaScript call's return value, with no
     * callback involved.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun getTapTapLoginStatus(): String = TapTapHelper.getLoginStatusJson()

    @JavascriptInterface
    @Throws(JSONException::class)
    fun getTapTapComplianceResult(): String = TapTapHelper.getCachedComplianceJson()

    @JavascriptInterface
    fun taptapCheckPayment(callbackId: String, amountFen: Long) {
        // No activity is needed up front. If the activity is gone when the result arrives, the
        // result is dropped.
        TapTapHelper.checkPaymentRestriction(amountFen) { resultJson ->
            activity?.runOnUiThread {
                val quoted = JSONObject.quote(resultJson) ?: "\"\""
                webView?.evaluateJavascript(
                    "window._onTapTapPaymentCheck && window._onTapTapPaymentCheck(" +
                        JSONObject.quote(callbackId) + ", " + quoted + ");",
                    null
                )
            }
        }
    }

    @JavascriptInterface
    fun taptapReportPayment(callbackId: String, amountFen: Long, orderId: String) {
        TapTapHelper.reportPayment(amountFen, orderId) { success ->
            activity?.runOnUiThread {
                // success is concatenated unquoted, so the page's handler receives it as a
                // JavaScript boolean rather than a string.
                webView?.evaluateJavascript(
                    "window._onTapTapPaymentReport && window._onTapTapPaymentReport(" +
                        JSONObject.quote(callbackId) + ", " + success + ");",
                    null
                )
            }
        }
    }

    @JavascriptInterface
    fun taptapReAuth() {
        val act = activity ?: return
        // Errors are only logged. No result is sent back to the page.
        act.runOnUiThread {
            try {
                TapTapHelper.reAuth(act)
            } catch (e: Exception) {
                Log.e("JsBridge", "reAuth failed", e)
            }
        }
    }

    @JavascriptInterface
    fun taptapLogout() {
        // Runs directly on the bridge thread with no UI-thread hop.
        TapTapHelper.logout()
    }

    @JavascriptInterface
    fun isPrivacyAgreedStr(): String {
        val act = activity ?: return "0"
        // Answers "1" or "0" rather than a boolean. A missing activity reads as not agreed.
        return if (act.getSharedPreferences("game_privacy_prefs", Activity.MODE_PRIVATE).getBoolean("privacy_agreed_v1", false)) "1" else "0"
    }

    @JavascriptInterface
    fun agreePrivacyPolicy() {
        val act = activity ?: return
        val prefs = act.getSharedPreferences("game_privacy_prefs", Activity.MODE_PRIVATE)
        // apply writes to disk in the background, but isPrivacyAgreedStr sees the new value at
        // once through the same preferences.
        prefs.edit().putBoolean("privacy_agreed_v1", true).apply()
        Log.d("JsBridge", "用户已同意隐私政策")
        if (act is GameActivity) {
            // Only a GameActivity is notified, on the UI thread, and only after the flag has been
            // stored.
            act.runOnUiThread { act.onPrivacyAgreed() }
        }
    }

    @JavascriptInterface
    fun rejectPrivacyPolicy() {
        Log.d("JsBridge", "用户拒绝隐私政策，退出应用")
        activity?.runOnUiThread {
            // Every activity in the task is finished, then the process is killed, so the app exits
            // completely.
            activity?.finishAffinity()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    // -----------------------------------------------------------------------
    // Umeng Analytics
    // -----------------------------------------------------------------------

    /** Log page visit start */
    @JavascriptInterface
    fun umengPageStart(pageName: String?) {
        try {
            if (!umengReady()) return
            // A null or empty name is recorded as "unknown_page". umengPageEnd applies the same
            // fallback, so start and end calls still carry matching names.
            MobclickAgent.onPageStart(pageName?.takeIf { it.isNotEmpty() } ?: "unknown_page")
        } catch (_: Exception) {}
    }

    /** Log page visit end */
    @JavascriptInterface
    fun umengPageEnd(pageName: String?) {
        try {
            if (!umengReady()) return
            MobclickAgent.onPageEnd(pageName?.takeIf { it.isNotEmpty() } ?: "unknown_page")
        } catch (_: Exception) {}
    }

    /** Log a custom event with no parameters */
    @JavascriptInterface
    fun umengEvent(eventId: String?) {
        try {
            if (!umengReady()) return
            if (!eventId.isNullOrEmpty()) {
                // A null or empty id is ignored. The event is sent with the application context.
                MobclickAgent.onEvent(activity?.applicationContext, eventId)
            }
        } catch (_: Exception) {}
    }

    /** Log a custom event with JSON parameter map */
    @JavascriptInterface
    fun umengEventWithParams(eventId: String?, paramsJsonStr: String?) {
        try {
            if (!umengReady()) return
            if (eventId.isNullOrEmpty()) return
            val map = HashMap<String, String>()
            if (!paramsJsonStr.isNullOrEmpty()) {
                // Malformed JSON throws and the whole event is silently dropped. optString turns
                // numbers and booleans into strings, and empty values are left out, so
                // {"level":3,"note":""} yields {level=3}.
                val json = JSONObject(paramsJsonStr)
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = json.optString(key, "")
                    if (value.isNotEmpty()) {
                        map[key] = value
                    }
                }
            }
            // When no parameters were given, the event is sent with an empty map.
            MobclickAgent.onEvent(activity?.applicationContext, eventId, map)
        } catch (_: Exception) {}
    }

    /** Log user sign-in with account id */
    @JavascriptInterface
    fun umengProfileSignIn(accountId: String?) {
        try {
            if (!umengReady()) return
            if (!accountId.isNullOrEmpty()) {
                // A null or empty account id is ignored, so no sign-in is recorded.
                MobclickAgent.onProfileSignIn(accountId)
            }
        } catch (_: Exception) {}
    }

    /** Log user sign-off */
    @JavascriptInterface
    fun umengProfileSignOff() {
        try {
            if (!umengReady()) return
            MobclickAgent.onProfileSignOff()
        } catch (_: Exception) {}
    }

    /**
     * Lets native code push a result to the page without a bridge instance. It does nothing unless
     * the activity is a GameActivity with a WebView. The json is quoted, but callbackName is
     * inserted into the script as-is. It does not switch threads itself.
     */
    companion object {
        /** Calls the page callback [callbackName] with [json] as its quoted argument. */
        @JvmStatic
        fun dispatchToActivity(activity: Activity, callbackName: String, json: String) {
            (activity as? GameActivity)?.webView?.evaluateJavascript(
                "window.$callbackName && window.$callbackName(" + JSONObject.quote(json) + ");",
                null
            )
        }
    }
}
