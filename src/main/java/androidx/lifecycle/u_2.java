package androidx.lifecycle;

/**
 * Marker interface with no members.
 */
public interface u_2 {
}
