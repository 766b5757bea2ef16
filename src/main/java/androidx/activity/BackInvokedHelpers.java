package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedHelpers {
    public static void registerOverlayCallback(OnBackInvokedDispatcher dispatcher,
            androidx.appcompat.app.RunnableBackCallback callback) {
        // Overlay priority lets this callback run ahead of default-priority ones such as those
        // registered by registerDefaultCallback. Needs API 33.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    /**
     * Default priority runs after the overlay callbacks added through registerOverlayCallback.
     */
    public static void registerDefaultCallback(
            OnBackInvokedDispatcher dispatcher,
            RunnableBackCallback callback) {
        // Either RunnableBackCallback is accepted here, since the appcompat one extends this
        // package's class.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    /**
     * Throws ClassCastException when callback is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback asOnBackInvokedCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
