/*
 * Records the result of ad SDK startup in GDTAdHelper flags. A failure sets initFailed and logs
 * the exception, and a success sets inited.
 */
package app.ads

import android.util.Log
import cn.tornerio.rebirth.ad.GDTAdHelper
import com.qq.e.comm.managers.GDTAdSdk

class AdSdkStartListener : GDTAdSdk.OnStartListener {
    override fun onStartFailed(e: Exception) {
        GDTAdHelper.initFailed = true
        Log.e("GDTAdHelper", "优量汇 SDK 初始化失败", e)
    }

    override fun onStartSuccess() {
        GDTAdHelper.inited = true
        Log.d("GDTAdHelper", "优量汇 SDK 初始化完成 AppId=YOUR_APP_ID")
    }
}
