/*
 * Binds one registry key's callback to a lifecycle. On ON_START it puts the callback and contract
 * into the registry's keyToCallback map and delivers any result that arrived while no callback was
 * set. ON_STOP removes that map entry, so results arriving after it are not sent to this callback.
 * ON_DESTROY passes the key to registry.release, and every other event is ignored.
 */
package activity.result

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResultLifecycleObserver(
    val registry: ActivityResultRegistry,
    val key: String,
    val callback: ResultCallback<Any?>,
    val contract: ActivityResultContract<*, *>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val pendingResults = registry.pendingResults
        val savedInstanceState: Bundle = registry.savedInstanceState
        val keyToCallback = registry.keyToCallback

        if (Lifecycle.Event.ON_START == event) {

            keyToCallback[key] = CallbackContractPair(contract, callback)

            // The pending result is removed before the callback runs, so it cannot be delivered
            // again from this map. It is passed on exactly as stored.
            if (pendingResults.containsKey(key)) {
                val result: Any? = pendingResults[key]
                pendingResults.remove(key)
                callback.onActivityResult(result)
            }

            // A saved ActivityResult holds only a raw code and Intent, so it goes through
            // contract.parseResult first. If both a pending and a saved result exist, one ON_START
            // delivers both.
            savedInstanceState.getParcelable<ActivityResult>(key)?.let { result ->

                savedInstanceState.remove(key)

                callback.onActivityResult(
                    contract.parseResult(
                        result.resultCode,
                        result.data
                    )
                )
            }
        } else {
            if (Lifecycle.Event.ON_STOP == event) {
                keyToCallback.remove(key)
            } else {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    registry.release(key)
                }
            }
        }
    }
}
