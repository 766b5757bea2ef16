/*
 * Starts GameActivity as the launcher would and keeps the newest one in activity. The page bridge
 * and the last evaluated script are read from that activity's WebView shadow. Every activity
 * started through launch() is kept, so each one is torn down after the test.
 */
package cn.tornerio.rebirth

import android.os.Looper
import cn.tornerio.rebirth.bridge.JsBridge
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Launches GameActivity from its launcher intent and reaches the page's bridge `Android`. */
abstract class GameTestBase {
    /**
     * This holds each controller, including those for activities replaced by later launches.
     */
    private val controllers = ArrayList<ActivityController<GameActivity>>()
    lateinit var activity: GameActivity

    /**
     * The bridge is looked up on every read, so it follows whichever activity launched last.
     */
    val bridge: JsBridge
        get() = shadowOf(activity.webView).getJavascriptInterface("Android") as JsBridge

    /** The last script that the native side ran on the page. */
    val lastJs: String
        get() = shadowOf(activity.webView).lastEvaluatedJavascript

    fun launch(consented: Boolean = false): GameActivity {
        val app = RuntimeEnvironment.getApplication()
        if (consented) {
            // commit() writes synchronously, so the consent is stored before setup lets the
            // activity read it.
            app.getSharedPreferences("game_privacy_prefs", 0).edit().putBoolean("privacy_agreed_v1", true).commit()
        }
        // The !! fails the test at once if no launcher activity is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume to visible, so the page is
        // loaded before launch returns.
        val controller = Robolectric.buildActivity(GameActivity::class.java, intent).setup()
        controllers.add(controller)
        activity = controller.get()
        return activity
    }

    /**
     * Runs the tasks queued on the main looper, such as the answers that TapTapCompliance and
     * TapTapLogin post.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun destroyActivities() {
        // Every launched activity is paused, stopped and destroyed in that order.
        controllers.forEach { it.pause().stop().destroy() }
    }
}
