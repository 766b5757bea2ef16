/*
 * Drives a launched GameActivity through its page bridge and checks what Robolectric records:
 * WebView setup, privacy consent, toasts and dialogs, device services, started intents, exported
 * files and the file chooser. Each test first calls launch() from GameTestBase. That call sets the
 * shared activity that bridge and lastJs read from. Started intents are taken from the shadow
 * activity's queue one at a time, so each assertion reads the intent started by the call just
 * before it.
 */
package cn.tornerio.rebirth

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Vibrator
import android.util.Base64
import android.webkit.PermissionRequest
import app.webview.FileChooserClient
import cn.tornerio.rebirth.bridge.JsBridge
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameActivityTest : GameTestBase() {

    @Test
    fun startsFromLauncherIntent() {
        launch()
        val webView = shadowOf(activity.webView)
        assertTrue(activity.webView!!.settings.javaScriptEnabled)
        assertTrue(activity.webView!!.settings.domStorageEnabled)
        assertTrue(webView.webChromeClient is FileChooserClient)
        assertTrue(webView.getJavascriptInterface("Android") is JsBridge)
        assertEquals("file:///android_asset/index.html", webView.lastLoadedUrl)
        // Opening the asset fails if index.html is not packaged, so reading it shows that the
        // loaded URL points at a real page; the length is only printed.
        val page = activity.assets.open("index.html").bufferedReader().readText()
        println("GameActivity started from the launcher intent; loaded ${webView.lastLoadedUrl} (${page.length} chars)")
    }

    @Test
    fun privacyConsentStartsSdksNowAndOnNextLaunch() {
        // Without the consented flag, launch() writes no consent, so the page sees "0" and the
        // SDKs stay uninitialised.
        launch()
        assertEquals("0", bridge.isPrivacyAgreedStr())
        assertFalse(activity.isSdkFullyInitialized())
        bridge.agreePrivacyPolicy()
        assertEquals("1", bridge.isPrivacyAgreedStr())
        assertTrue(activity.isSdkFullyInitialized())

        // This launch passes no consent either, so full initialisation here shows that the
        // agreement given to the first activity carries over to the next one; launch() also
        // repoints activity, so bridge now talks to next.
        val next = launch()
        assertTrue(next.isSdkFullyInitialized())
        // Rejecting consent finishes the current activity.
        bridge.rejectPrivacyPolicy()
        assertTrue(next.isFinishing)
    }

    @Test
    fun pageFeedback() {
        launch()
        bridge.log("hello")
        // Bridge log lines go to the GameApp tag; last() picks the newest entry.
        assertEquals("hello", ShadowLog.getLogsForTag("GameApp").last().msg)
        bridge.toast("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        bridge.showLoading("loading")
        // The dialog is kept so the same instance can be checked after hideLoading.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        bridge.hideLoading()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun deviceAndApp() {
        launch()
        assertEquals("1.0.0", bridge.getVersionName())
        assertEquals("cn.tornerio.rebirth", bridge.getPackageName())
        bridge.setOrientation("landscape")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // A null orientation resets the request to unspecified.
        bridge.setOrientation(null)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        // Asking for 5000 ms records 2000 ms on the vibrator, so longer requests are capped at
        // 2000.
        bridge.vibrate(5000)
        assertEquals(2000L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
        bridge.copyToClipboard("code-42")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("code-42", clipboard.primaryClip!!.getItemAt(0).text)
        // Copying also shows a confirmation toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun intents() {
        launch()
        val shadow = shadowOf(activity)
        // Each nextStartedActivity read removes that intent from the queue, so the following
        // checks see only newer intents.
        bridge.openExternal("https://example.com/help")
        assertEquals(Uri.parse("https://example.com/help"), shadow.nextStartedActivity.data)
        // Sharing text starts a chooser whose EXTRA_INTENT holds the send intent; with null as the
        // second argument, the subject is still set to a fixed title.
        bridge.share("my score", null)
        val shared = shadow.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("my score", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("穿越80年代", shared.getStringExtra(Intent.EXTRA_SUBJECT))
        // Restart starts GameActivity again by class name and finishes the current one.
        bridge.restartApp()
        assertEquals(GameActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun evaluateJs() {
        launch()
        // The script reaches the WebView unchanged.
        bridge.evaluateJs("window.score = 1")
        assertEquals("window.score = 1", lastJs)
    }

    @Test
    fun shareFileExportsThroughFileProvider() {
        launch()
        val data = Base64.encodeToString("save-data".toByteArray(), Base64.DEFAULT)
        // The name slot/1:a.save comes out as slot_1_a.save in both the content URI and the cache
        // file, so the slash and the colon are each replaced by an underscore instead of creating
        // a subdirectory.
        bridge.shareFile("slot/1:a.save", "application/octet-stream", data)
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://cn.tornerio.rebirth.fileprovider/share/slot_1_a.save", uri.toString())
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("save-data", File(activity.cacheDir, "share/slot_1_a.save").readText())

        // Empty data only shows a toast; the null check holds because the earlier chooser intent
        // was already taken from the queue.
        bridge.shareFile("empty.save", null, "")
        assertEquals("无数据可导出", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Robolectric has no WebView provider: one that parses a chooser result as the device's does. */
    private fun <T> withWebViewProvider(block: () -> T): T {
        val loader = javaClass.classLoader
        // The Statics proxy answers any call by treating args[0] as the result code and args[1] as
        // the intent: RESULT_OK with a data URI gives a one-element array, and anything else gives
        // null, for example RESULT_CANCELED with a null intent.
        val statics = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider\$Statics"))) { _, _, args ->
            val data = args[1] as Intent?
            if (args[0] == Activity.RESULT_OK && data?.data != null) arrayOf(data.data) else null
        }
        // Every call on the provider proxy returns that Statics object.
        val provider = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider"))) { _, _, _ -> statics }
        // Setting the factory's cached provider field lets code that asks WebViewFactory for its
        // provider get this proxy.
        val field = Class.forName("android.webkit.WebViewFactory").getDeclaredField("sProviderInstance").apply { isAccessible = true }
        field.set(null, provider)
        try {
            return block()
        } finally {
            // The field is cleared in finally so the proxy never carries into later tests, even
            // when block throws.
            field.set(null, null)
        }
    }

    @Test
    fun pageFileInputGetsChosenUrisOrNull() {
        launch()
        val client = shadowOf(activity.webView).webChromeClient as FileChooserClient
        // This starts as an empty array rather than null, so the later assertNull shows that the
        // callback really delivered null on cancel.
        var chosen: Array<Uri>? = emptyArray()
        // Returning true means the client keeps the callback and starts a picker for result with
        // request code 1001.
        assertTrue(client.onShowFileChooser(activity.webView, { chosen = it }, null))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, request.requestCode)
        val uri = Uri.parse("content://docs/save.json")
        // The result is delivered inside withWebViewProvider, because parsing it needs a provider.
        withWebViewProvider { shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        assertArrayEquals(arrayOf(uri), chosen)
        // After delivery the activity drops the stored callback, so a second result cannot reach
        // it.
        assertNull(activity.filePathCallback)

        client.onShowFileChooser(activity.webView, { chosen = it }, null)
        val cancelled = shadowOf(activity).nextStartedActivityForResult.intent
        withWebViewProvider { shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null) }
        assertNull(chosen)

        // A request for audio capture from the app's own asset origin is granted with exactly that
        // resource.
        var granted: Array<String>? = null
        val permission = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("file:///android_asset/")
            override fun getResources() = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() {}
        }
        client.onPermissionRequest(permission)
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)

        var denied = false
        // A request for video from a web origin is denied, and granted keeps its earlier value, so
        // grant was not called.
        client.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://example.com/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() { denied = true }
        })
        assertTrue(denied)
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)
    }
}
