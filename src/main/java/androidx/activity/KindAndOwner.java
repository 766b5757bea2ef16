package androidx.activity;

import android.os.Bundle;

import app.savedstate.SavedStateProvider;

/**
 * 按种类把保存状态转交给对应对象
 */
public final class KindAndOwner implements SavedStateProvider {
    /**
     * kind chooses which SavedStateHolder class owner must be. Only 0 selects this package's
     * class.
     */
    public final int kind;
    public final Object owner;

    /**
     * owner is not checked against kind here, so a mismatch only shows up when saveState runs.
     */
    public KindAndOwner(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        // Kind 0 needs this package's SavedStateHolder as owner. Every other kind casts the owner to
        // androidx.lifecycle.SavedStateHolder, so a mismatched pair throws ClassCastException.
        switch (kind) {
            case 0:
                // The result is a new Bundle, so puts into the holder's state afterwards do not
                // reach it.
                return SavedStateHolder.copyState((SavedStateHolder) owner);
            default:
                return androidx.lifecycle.SavedStateHolder.copyState(
                        (androidx.lifecycle.SavedStateHolder) owner);
        }
    }
}
