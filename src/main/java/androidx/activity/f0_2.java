package androidx.activity;

import errors.SystemBarStyler;

/**
 * k is the shared instance. It adds nothing to SystemBarStyler.
 */
public final class f0_2 extends SystemBarStyler {
    // 共享实例
    public static final f0_2 k =
            new f0_2();
}
