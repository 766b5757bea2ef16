package androidx.emoji2.text;

/**
 * Emoji config; a is the font loader.
 */
public final class r_2 {
    public final q_2 a;

    public r_2(q_2 loader) {
        this.a = loader;
    }
}
