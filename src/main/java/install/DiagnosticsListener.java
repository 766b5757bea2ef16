package install;

/**
 * Hears profile-install diagnostics and results.
 */
public interface DiagnosticsListener {
    void onDiagnosticReceived();

    /**
     * For some codes arg must be a Throwable; another type there throws ClassCastException.
     */
    void onResultReceived(int resultCode, Object arg);
}
