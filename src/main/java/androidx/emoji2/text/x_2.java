package androidx.emoji2.text;

/**
 * Marks the text of one emoji; r0_2.d deletes such a span whole.
 */
public class x_2 {
}
