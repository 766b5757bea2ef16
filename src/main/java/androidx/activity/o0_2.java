package androidx.activity;

/**
 * Dispatcher type returned by p0_2; it has no members.
 */
public class o0_2 {
}
