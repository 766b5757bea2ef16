package app.savedstate

import android.os.Bundle

/**
 * Collects the providers' state, each under the key it was registered with.
 */
class SavedStateRegistry {
    /**
     * LinkedHashMap keeps the providers in registration order for performSave.
     */
    private val providers = LinkedHashMap<String, SavedStateProvider>()

    fun registerSavedStateProvider(key: String, provider: SavedStateProvider) {
        // Registering under an existing key replaces the earlier provider.
        providers[key] = provider
    }

    fun performSave(): Bundle = Bundle().apply {
        for ((key, provider) in providers) {
            putBundle(key, provider.saveState())
        }
    }
}
