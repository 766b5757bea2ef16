package app.renrolor;

import android.app.Activity;
import android.content.Context;

import androidx.activity.KindAndOwner;
import androidx.emoji2.text.EmojiConfig;
import androidx.emoji2.text.FontLoadCallback;
import androidx.emoji2.text.FontRequestLoader;

import cn.tornerio.rebirth.bridge.JsBridge;
import cn.tornerio.rebirth.tap.TapTapHelper;

import errors.EmojiLoadListener;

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
     * The arguments cross over: third goes to thirdArg and second to secondArg. Mode 0 reads them
     * as ComplianceTimeoutTask and String. Mode 1 reads them as EmojiLoadListener and
     * ThreadPoolExecutor. A mismatch only surfaces as a ClassCastException in run().
     */
    public ComplianceStartupTask(Object context, Object third, Object second, int mode) {
        this.thirdArg = third;
        this.secondArg = second;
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
                KindAndOwner contextHolder = (KindAndOwner) firstArg;
                EmojiLoadListener listener = (EmojiLoadListener) thirdArg;
                ThreadPoolExecutor ownedExecutor = (ThreadPoolExecutor) secondArg;
                try {
                    EmojiConfig config = EmojiLoadListener.createEmojiConfig((Context) contextHolder.owner);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestLoader loader = config.loader;
                    // The executor is written under loader.lock so code that reads loader.executor
                    // under the same lock sees it.
                    synchronized (loader.lock) {
                        loader.executor = ownedExecutor;
                    }
                    loader.load(new FontLoadCallback(listener, ownedExecutor));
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
