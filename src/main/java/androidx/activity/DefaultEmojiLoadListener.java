package androidx.activity;

import errors.EmojiLoadListener;

/**
 * INSTANCE is the shared instance. It adds nothing to EmojiLoadListener.
 */
public final class DefaultEmojiLoadListener extends EmojiLoadListener {
    // 共享实例
    public static final DefaultEmojiLoadListener INSTANCE =
            new DefaultEmojiLoadListener();
}
