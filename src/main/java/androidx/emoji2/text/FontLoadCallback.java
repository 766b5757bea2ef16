/*
 * Passes one font load outcome to an EmojiLoadListener and then shuts down the load executor.
 * FontRequestLoader.load calls exactly one of these methods per load.
 */
package androidx.emoji2.text;

import android.graphics.Typeface;

import errors.EmojiLoadListener;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Hands the font loading outcome to the listener, then shuts the executor down.
 */
public final class FontLoadCallback {
    public final EmojiLoadListener listener;
    public final ThreadPoolExecutor executor;

    public FontLoadCallback(EmojiLoadListener listener, ThreadPoolExecutor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public void onLoaded(Typeface typeface) {
        listener.onLoaded(typeface);
        // Shutdown comes after the listener, so the listener runs first and the pool accepts no
        // new tasks afterwards.
        executor.shutdown();
    }

    public void onFailed(Throwable throwable) {
        listener.onLoadFailed(throwable);
        executor.shutdown();
    }
}
