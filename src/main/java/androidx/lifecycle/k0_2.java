package androidx.lifecycle;

import android.os.Bundle;

/**
 * 保存状态的持有者；a 返回其副本
 */
public final class k0_2 {
    public final Bundle b = new Bundle();

    public static Bundle a(k0_2 owner) {
        return new Bundle(owner.b);
    }
}
