package app.renrolor;

import android.app.Activity;
import android.content.Context;

import androidx.activity.g_2;
import androidx.emoji2.text.l_2;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.r_2;

import cn.tornerio.rebirth.bridge.JsBridge;
import cn.tornerio.rebirth.tap.TapTapHelper;

import errors.SystemBarStyler;

import java.util.concurrent.ThreadPoolExecutor;

/** 按 mode 执行其一：启动防沉迷、加载表情字体配置，或转交 JsBridge。 */
public final class ComplianceStartupTask implements Runnable {
    public final int mode;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Always selects mode 2, the JsBridge branch. first becomes secondArg and second becomes
     * thirdArg.
     */
    public ComplianceStartupTask(Activity activity, String first, String second) {
        this.mode = 2;
        this.firstArg = activity;
        this.secondArg = first;
        this.thirdArg = second;
    }

    /**
     * The arguments cross over: queue goes to thirdArg and primer to secondArg. Mode 0 reads them
     * as ComplianceTimeoutTask and String. Mode 1 reads them as SystemBarStyler and
     * ThreadPoolExecutor. A mismatch only surfaces as a ClassCastException in run().
     */
    public ComplianceStartupTask(Object context, Object queue, Object primer, int mode) {
        this.thirdArg = queue;
        this.secondArg = primer;
        this.mode = mode;
        this.firstArg = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                TapTapHelper.startComplianceSdk((Activity) firstArg, (ComplianceTimeoutTask) thirdArg, (String) secondArg);
                break;
            case 1:
                g_2 prefs = (g_2) firstArg;
                SystemBarStyler listener = (SystemBarStyler) thirdArg;
                ThreadPoolExecutor ownedExecutor = (ThreadPoolExecutor) secondArg;
                try {
                    r_2 emojiCompat = SystemBarStyler.createEmojiConfig((Context) prefs.b);
                    if (emojiCompat == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    q_2 state = (q_2) emojiCompat.a;
                    // The executor is written under state.d so code that reads state.f under the
                    // same lock sees it.
                    synchronized (state.d) {
                        state.f = ownedExecutor;
                    }
                    emojiCompat.a.j(new l_2(listener, ownedExecutor));
                } catch (Throwable fallbackError) {
                    listener.onLoadFailed(fallbackError);
                    ownedExecutor.shutdown();
                }
                break;
            default:
                JsBridge.dispatchToActivity((Activity) firstArg, (String) secondArg, (String) thirdArg);
                break;
        }
    }
}
