package androidx.customview.widget;

/**
 * Marker interface with no members.
 */
public interface d_2 {
}
