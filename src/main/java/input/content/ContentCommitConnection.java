/*
 * Wraps an input connection so that rich content committed through it is first offered to a
 * listener, and reaches the wrapped connection only when the listener declines.
 */
package input.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.KindAndOwner;

import com.google.android.material.bottomsheet.OnCommitContentListener;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final OnCommitContentListener listener;

    public ContentCommitConnection(InputConnection target, OnCommitContentListener listener) {
        // Passing false makes the wrapper mutable, so its target connection can be replaced later.
        super(target, false);
        this.listener = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo content, int dispositionFlags, Bundle opts) {
        // InputContentInfo is only available from API 25 on
        KindAndOwner info = content != null && Build.VERSION.SDK_INT >= 25
                ? new KindAndOwner(9, new InputContentInfoWrapper(content)) : null;
        // The target sees the commit only when the listener returns false; for null content or API
        // below 25 the listener receives null.
        return listener.onCommitContent(info, dispositionFlags, opts) ||
                super.commitContent(content, dispositionFlags, opts);
    }
}
