package androidx.appcompat.app;

/**
 * Runs the given action on back. Needs API 33.
 */
public final class RunnableBackCallback extends androidx.activity.RunnableBackCallback {

    /**
     * Adds no behaviour. registerOverlayCallback accepts only this subclass.
     */
    public RunnableBackCallback(Runnable action) {
        super(action);
    }
}
