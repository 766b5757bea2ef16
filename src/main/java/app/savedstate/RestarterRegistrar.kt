/*
 * Registers itself under the Restarter key when constructed, then saves classesToRestore in
 * insertion order as a string list.
 */
package app.savedstate

import android.os.Bundle

class RestarterRegistrar(registry: SavedStateRegistry) : SavedStateProvider {
    val classesToRestore = LinkedHashSet<String>()

    init {
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState() = Bundle().apply {
        putStringArrayList("classes_to_restore", ArrayList(classesToRestore))
    }
}
