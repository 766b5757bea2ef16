package androidx.emoji2.text;

/**
 * Marks the text of one emoji; ProfileInstallListener.handleDeleteSurroundingText deletes such a
 * span whole.
 */
public class EmojiSpan {
}
