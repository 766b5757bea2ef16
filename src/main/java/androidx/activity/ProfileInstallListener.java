/*
 * An int kind chosen at construction decides how the profile-install callbacks behave: kind 11
 * ignores both, while any other kind logs them under the "ProfileInstaller" tag. The class also
 * holds a package-signature lookup, a method e that rejects all input, and a static helper that
 * deletes text around a collapsed cursor. That helper builds a deletion range either in UTF-16
 * chars or in code points, then widens the range to whole EmojiSpans before deleting inside one
 * batch edit.
 */
package androidx.activity;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;

import androidx.emoji2.text.EmojiSpan;

import install.DiagnosticsListener;
import textinput.TextInputConnection;

/**
 * 配置文件安装结果侦听器
 */
public class ProfileInstallListener implements androidx.customview.widget.c_2,
        androidx.customview.widget.d_2, DiagnosticsListener {
    /**
     * Fixed per instance; 11 makes onDiagnosticReceived and onResultReceived do nothing, and every
     * other value logs.
     */
    public final int kind;

    public static ProfileInstallListener b;

    public ProfileInstallListener(int kind) {
        this.kind = kind;
    }

    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Always returns false, whatever the input.
     */
    public boolean e(CharSequence input) {
        return false;
    }

    /**
     * Deletes around a collapsed cursor and widens the range to cover every EmojiSpan it touches.
     * Returns true only when such a span was deleted. On false, editable is never changed.
     */
    public static boolean handleDeleteSurroundingText(
            TextInputConnection inputConnection,
            Editable editable,
            int beforeLength,
            int afterLength,
            boolean inCodePoints) {
        // Negative lengths or a null editable give false before anything is read.
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Proceeds only with a collapsed caret; a missing selection (-1) or a selected range
        // returns false.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        int start;
        int end;
        if (inCodePoints) {
            int numCodePointsBefore = Math.max(beforeLength, 0);
            int current = selectionStart;

            int textLength = editable.length();
            if (current < 0 || textLength < current || numCodePointsBefore < 0) {
                start = -1;
            } else {
                // 向前按码点移动；遇到不成对的代理字符时结果为 -1
                boolean includesLowSurrogate = false;
                // start stays -1 when the walk breaks on an unpaired surrogate. Example: "a" then
                // a surrogate pair, caret 3, beforeLength 1. Index 2 is the low half and sets
                // includesLowSurrogate without counting. Index 1 is the high half, which completes
                // the pair and brings the count to 0. So start is 1 and the pair is covered whole.
                start = -1;
                while (true) {
                    if (numCodePointsBefore == 0) {
                        start = current;
                        break;
                    }
                    current--;
                    // Running past index 0 with code points still left clamps start to 0. If a low
                    // surrogate is still waiting for its high half, start stays -1 instead.
                    if (current < 0) {
                        if (!includesLowSurrogate) {
                            start = 0;
                        }
                        break;
                    }
                    char charBefore = editable.charAt(current);
                    if (includesLowSurrogate) {
                        if (!Character.isHighSurrogate(charBefore)) {
                            break;
                        }
                        includesLowSurrogate = false;
                        numCodePointsBefore--;
                    } else if (!Character.isSurrogate(charBefore)) {
                        numCodePointsBefore--;
                    } else if (Character.isHighSurrogate(charBefore)) {
                        // A high surrogate met while walking backwards, with no low half pending,
                        // is unpaired, so the walk fails.
                        break;
                    } else {
                        includesLowSurrogate = true;
                    }
                }
            }
            int numCodePointsAfter = Math.max(afterLength, 0);
            int i = selectionEnd;
            textLength = editable.length();
            if (i < 0 || textLength < i || numCodePointsAfter < 0) {
                end = -1;
            } else {
                // 向后按码点移动；遇到不成对的代理字符时结果为 -1
                boolean includesHighSurrogate = false;
                end = -1;
                while (true) {
                    if (numCodePointsAfter == 0) {
                        end = i;
                        break;
                    }
                    // Reaching the end clamps end to the text length. If a high surrogate is still
                    // waiting for its low half, end stays -1.
                    if (i >= textLength) {
                        if (!includesHighSurrogate) {
                            end = textLength;
                        }
                        break;
                    }
                    char charAfter = editable.charAt(i);
                    if (includesHighSurrogate) {
                        if (!Character.isLowSurrogate(charAfter)) {
                            break;
                        }
                        includesHighSurrogate = false;
                        numCodePointsAfter--;
                        i++;
                    } else if (!Character.isSurrogate(charAfter)) {
                        numCodePointsAfter--;
                        i++;
                    } else if (Character.isLowSurrogate(charAfter)) {
                        break;
                    } else {
                        // A high surrogate moves i forward, but the count drops only once its low
                        // half follows.
                        i++;
                        includesHighSurrogate = true;
                    }
                }
            }
            // An unpaired surrogate on either side aborts the whole delete.
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Char mode just clamps to the text. Example: caret 5, before 10, after 3, length 6
            // gives start max(-5,0)=0 and end min(8,6)=6.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(
                start, end, EmojiSpan.class);
        // Without an overlapping EmojiSpan nothing is deleted, even ordinary characters.
        if (spans != null && spans.length > 0) {
            for (EmojiSpan emojiSpan : spans) {
                int spanStart = editable.getSpanStart(emojiSpan);
                int spanEnd = editable.getSpanEnd(emojiSpan);
                // Widening takes in any emoji only partly inside the range. Example: range 4..5
                // and a span at 3..7 give 3..7.
                start = Math.min(spanStart, start);
                end = Math.max(spanEnd, end);
            }

            // Clamps again so the widened range stays within the text before delete.
            start = Math.max(start, 0);
            end = Math.min(end, editable.length());

            // The begin/end pair wraps the delete so the input connection sees it as a single
            // edit.
            inputConnection.beginBatchEdit();
            editable.delete(start, end);
            inputConnection.endBatchEdit();
            return true;
        }
        return false;
    }

    @Override
    public void onDiagnosticReceived() {
        // The same fixed debug message is logged for every diagnostic; nothing about the
        // diagnostic is read.
        switch (kind) {
            case 11:

                break;

            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    @Override
    public void onResultReceived(int resultCode, Object arg) {
        switch (kind) {
            case 11:

                break;

            default:
                String result;
                // Each known code maps to its constant name; an unknown code yields an empty
                // string, which is still logged.
                switch (resultCode) {
                    case 1:
                        result = "RESULT_INSTALL_SUCCESS";
                        break;

                    case 2:
                        result = "RESULT_ALREADY_INSTALLED";
                        break;

                    case 3:
                        result = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;

                    case 4:
                        result = "RESULT_NOT_WRITABLE";
                        break;

                    case 5:
                        result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;

                    case 10:
                        result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;

                    case 11:
                        result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;

                    case 6:
                        result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;

                    case 7:
                        result = "RESULT_IO_EXCEPTION";
                        break;

                    case 8:
                        result = "RESULT_PARSE_EXCEPTION";
                        break;

                    default:
                        result = "";
                }
                // For codes 6, 7 and 8, arg is cast to Throwable and logged as an error, so arg
                // must be a Throwable or null for those codes.
                if (resultCode == 6
                        || resultCode == 7
                        || resultCode == 8) {
                    Log.e("ProfileInstaller", result, (Throwable) arg);
                } else {
                    Log.d("ProfileInstaller", result);
                }
                break;
        }
    }
}
