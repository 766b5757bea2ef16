package androidx.activity;

/**
 * Provides the dispatcher that handles back presses.
 */
public interface BackPressedDispatcherOwner extends androidx.lifecycle.LifecycleOwner {
    /**
     * @return the dispatcher for back presses
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
