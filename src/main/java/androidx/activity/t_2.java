package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class t_2 {
    public static void k(OnBackInvokedDispatcher dispatcher,
                                               androidx.appcompat.app.d_2 callback) {
        // Overlay priority lets this callback run ahead of default-priority ones such as those
        // registered by j. Needs API 33.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static void j(
            OnBackInvokedDispatcher dispatcher,
            i0_2 callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    /**
     * Throws ClassCastException when callback is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback b(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
