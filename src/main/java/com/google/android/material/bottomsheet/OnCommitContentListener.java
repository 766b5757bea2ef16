package com.google.android.material.bottomsheet;

import android.os.Bundle;

import androidx.activity.KindAndOwner;

/**
 * Receives content committed by the keyboard; returns true when it handled it.
 */
public interface OnCommitContentListener {
    /**
     * A true result tells the caller the content was consumed by this listener.
     */
    boolean onCommitContent(KindAndOwner info, int flags, Bundle opts);
}
