package androidx.emoji2.text;

import android.graphics.Typeface;

import errors.SystemBarStyler;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Hands the font loading outcome to the listener, then shuts the executor down.
 */
public final class l_2 {
    public final SystemBarStyler a;
    public final ThreadPoolExecutor b;

    public l_2(SystemBarStyler listener, ThreadPoolExecutor executor) {
        this.a = listener;
        this.b = executor;
    }

    public void onLoaded(Typeface typeface) {
        a.onLoaded(typeface);
        b.shutdown();
    }

    public void onFailed(Throwable throwable) {
        a.onLoadFailed(throwable);
        b.shutdown();
    }
}
