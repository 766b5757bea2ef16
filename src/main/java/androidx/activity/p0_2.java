package androidx.activity;

/**
 * Provides the dispatcher that handles back presses.
 */
public interface p0_2 extends androidx.lifecycle.u_2 {
    /**
     * @return the dispatcher for back presses
     */
    o0_2 getOnBackPressedDispatcher();
}
