package app.ads

/** Hands a result JSON back to the page for the given callback id. */
fun interface JsCallback {
    /**
     * callbackId tells the page which of its pending calls the json answers.
     */
    fun onResult(callbackId: String, json: String)
}
