package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Runs the given action on back. Needs API 33.
 */
public final class i0_2 implements OnBackInvokedCallback {
    public final Runnable a;

    public i0_2(Runnable action) {
        this.a = action;
    }

    @Override
    public void onBackInvoked() {
        a.run();
    }
}
