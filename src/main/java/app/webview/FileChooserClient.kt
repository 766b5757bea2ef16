/*
 * Gives the game activity's WebView permission and file-chooser handling. Permission requests from
 * file: origins are granted in full and kept on the activity, and a cancellation clears that
 * field. A file chooser request first releases any earlier callback. It then stores the new one on
 * the activity and opens a system chooser with request code 1001.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import cn.tornerio.rebirth.GameActivity

class FileChooserClient(val activity: GameActivity) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return

        // 只为本地游戏页面（file:）授予其请求的资源，其他来源一律拒绝
        if (request.origin?.scheme != "file") {
            request.deny()
            return
        }
        // Grants exactly the resources the page asked for, not a subset.
        request.grant(request.resources)
        activity.permissionRequest = request
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        activity.permissionRequest = null
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // 若之前有未释放的 filePathCallback，先取消它
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = filePathCallback

        // 构建选择 Intent：基础 */* 并按网页声明的 accept 类型设置 MIME 过滤
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"

            val accepts = fileChooserParams?.acceptTypes
                ?.filter { it != null && it.isNotEmpty() }
                ?.map { it!! }
                ?.toTypedArray()

            if (!accepts.isNullOrEmpty()) {
                putExtra(Intent.EXTRA_MIME_TYPES, accepts)
            }
        }

        return try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1001)
            // Returning true tells WebView that the stored callback will be invoked later.
            true
        } catch (e: Exception) {
            // 发生异常需要显式置空，避免悬挂 callback
            activity.filePathCallback = null
            false
        }
    }
}
