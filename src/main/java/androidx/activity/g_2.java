package androidx.activity;

import android.os.Bundle;

import app.savedstate.SavedStateProvider;

/**
 * 按种类把保存状态转交给对应对象
 */
public final class g_2 implements SavedStateProvider {
    public final int a;
    public final Object b;

    public g_2(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        // Kind 0 needs an s_2 owner. Every other kind casts the owner to k0_2, so a mismatched
        // pair throws ClassCastException.
        switch (a) {
            case 0:
                return s_2.c((s_2) b);
            default:
                return androidx.lifecycle.k0_2.a((androidx.lifecycle.k0_2) b);
        }
    }
}
