package app.savedstate

import android.os.Bundle

/**
 * Hands over the state to keep under its key.
 */
fun interface SavedStateProvider {
    /**
     * Called on every performSave. The returned Bundle is stored under the provider's key.
     */
    fun saveState(): Bundle
}
