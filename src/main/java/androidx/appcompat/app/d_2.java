package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

/**
 * Runs the given action on back. Needs API 33.
 */
public final class d_2 implements OnBackInvokedCallback {
    public final Runnable a;

    public d_2(Runnable action) {
        this.a = action;
    }

    @Override
    public void onBackInvoked() {
        a.run();
    }
}
