/*
 * Pairs a Lifecycle with a list of event observers kept alongside it.
 */
package activity.result

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleRecord(val lifecycle: Lifecycle) {
    val observers = ArrayList<LifecycleEventObserver>()
}
