package activity.result

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LifecycleOwner

/**
 * Delivers results by request code to the callbacks registered under a key, and keeps results
 * that arrive while a key has no callback.
 */
class ActivityResultRegistry {
    // Parsed results waiting for their key's callback
    val pendingResults = HashMap<String, Any?>()

    // Raw ActivityResult by key, parsed when the key's callback comes back
    val savedInstanceState = Bundle()

    /**
     * Callbacks active right now, by key. When a key has none, dispatchResult stores the raw
     * result in savedInstanceState instead.
     */
    val keyToCallback = HashMap<String, CallbackContractPair>()

    /**
     * keyToRequestCode and requestCodeToKey are kept in step: each request code maps back to one
     * key, and release removes both entries together.
     */
    private val keyToRequestCode = HashMap<String, Int>()
    private val requestCodeToKey = HashMap<Int, String>()
    private val keyToLifecycleRecord = HashMap<String, LifecycleRecord>()

    /**
     * The callback is registered while the owner is started; the key keeps one request code until
     * it is released.
     */
    @Suppress("UNCHECKED_CAST")
    fun <I, O> register(
        key: String,
        lifecycleOwner: LifecycleOwner,
        contract: ActivityResultContract<I, O>,
        callback: ResultCallback<O>
    ): Int {
        // Registering the same key again reuses its first request code, so a result for an earlier
        // launch still finds the key.
        val requestCode = keyToRequestCode.getOrPut(key) {
            RequestCodeGenerator().also { requestCodeToKey[it] = key }
        }
        // The record keeps the lifecycle of the first owner registered under the key.
        val record = keyToLifecycleRecord.getOrPut(key) { LifecycleRecord(lifecycleOwner.lifecycle) }
        val observer = ResultLifecycleObserver(this, key, callback as ResultCallback<Any?>, contract)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Recording the observer lets release detach it later.
        record.observers.add(observer)
        return requestCode
    }

    /**
     * Returns false when no key has this request code.
     */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // An unknown request code is not ours to handle, so the caller may pass it on.
        val key = requestCodeToKey[requestCode] ?: return false
        val pair = keyToCallback[key]
        if (pair != null) {
            pair.callback.onActivityResult(pair.contract.parseResult(resultCode, data))
        } else {
            // Only one raw result per key is kept. A second result before the callback returns
            // overwrites the first.
            savedInstanceState.putParcelable(key, ActivityResult(resultCode, data))
        }
        return true
    }

    /**
     * Drops everything held under the key. Its request code no longer dispatches afterwards.
     */
    fun release(key: String) {
        keyToCallback.remove(key)
        pendingResults.remove(key)
        savedInstanceState.remove(key)
        keyToRequestCode.remove(key)?.let { requestCodeToKey.remove(it) }
        keyToLifecycleRecord.remove(key)?.let { record ->
            record.observers.forEach { record.lifecycle.removeObserver(it) }
            record.observers.clear()
        }
    }
}
