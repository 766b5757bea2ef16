/*
 * Consent decides when SDK setup runs. onCreate calls onPrivacyAgreed when the stored consent flag
 * is true, and otherwise setup waits for a later call. sdkInitialized is set only after all three
 * inits return, so calls made after that return early. onActivityResult hands file chooser results
 * to the stored filePathCallback, and onResume and onDestroy forward lifecycle to the ad helper.
 */
package cn.tornerio.rebirth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webview.FileChooserClient
import cn.tornerio.rebirth.ad.GDTAdHelper
import cn.tornerio.rebirth.bridge.JsBridge
import cn.tornerio.rebirth.tap.TapTapHelper
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference

/**
 * 游戏主界面：全屏 WebView 加载本地页面，页面通过 JsBridge（名为 Android）调用原生能力。
 * 隐私政策同意之前不初始化任何 SDK。
 */
class GameActivity : Activity() {

    var webView: WebView? = null
    var permissionRequest: PermissionRequest? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** Read from the bridge's thread, so it is volatile. */
    @Volatile
    private var sdkInitialized = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webChromeClient = FileChooserClient(this)
        // The bridge gets weak references, so it does not keep the activity or the view reachable
        // after they are gone.
        view.addJavascriptInterface(JsBridge(WeakReference(this), WeakReference(view)), "Android")
        setContentView(view)
        webView = view

        // 已同意过隐私政策时直接初始化 SDK
        if (getSharedPreferences("game_privacy_prefs", MODE_PRIVATE).getBoolean("privacy_agreed_v1", false)) {
            onPrivacyAgreed()
        }
        // The page loads after the consent check, so when consent was already stored the SDKs are
        // set up before this call.
        view.loadUrl("file:///android_asset/index.html")
    }

    /** 用户同意隐私政策后初始化友盟、广点通和 TapTap SDK */
    fun onPrivacyAgreed() {
        if (sdkInitialized) return
        UMConfigure.init(applicationContext, "YOUR_UMENG_APPKEY", "taptap")
        GDTAdHelper.init(this)
        TapTapHelper.init(this)
        // The flag is set last, so if an init throws it stays false and a later call runs all
        // three inits again.
        sdkInitialized = true
    }

    fun isSdkFullyInitialized(): Boolean = sdkInitialized

    override fun onResume() {
        super.onResume()
        GDTAdHelper.onAppResume(this)
    }

    override fun onDestroy() {
        GDTAdHelper.release()
        // The view is destroyed and the field set to null, so code that reads webView later sees
        // null.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes leave filePathCallback untouched.
        if (requestCode == 1001) {
            // A cancelled chooser gives null, which the page reads as no file chosen.
            filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            // Cleared so each chooser callback gets at most one value.
            filePathCallback = null
        }
    }
}
