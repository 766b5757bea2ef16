package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Runs the given action on back. Needs API 33.
 */
public class RunnableBackCallback implements OnBackInvokedCallback {
    public final Runnable action;

    public RunnableBackCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        // A null action throws NullPointerException when back is invoked.
        action.run();
    }
}
