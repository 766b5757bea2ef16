package androidx.emoji2.text;

/**
 * Emoji config; loader is the font loader.
 */
public final class EmojiConfig {
    /**
     * Final, so a config always uses the loader it was built with.
     */
    public final FontRequestLoader loader;

    public EmojiConfig(FontRequestLoader loader) {
        this.loader = loader;
    }
}
