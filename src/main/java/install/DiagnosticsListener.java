package install;

/**
 * Hears profile-install diagnostics (b) and results (c).
 */
public interface DiagnosticsListener {
    void b();

    void c(int resultCode, Object arg);
}
