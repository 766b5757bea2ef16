/*
 * Holds a result contract together with the callback that receives its results.
 */
package activity.result

import androidx.activity.result.contract.ActivityResultContract

class CallbackContractPair(
    val contract: ActivityResultContract<*, *>,
    val callback: ResultCallback<Any?>
)
