package activity.result

/**
 * Receives a key's parsed result.
 */
fun interface ResultCallback<T> {
    /**
     * Receives the value that the key's contract produced with parseResult.
     */
    fun onActivityResult(result: T)
}
