package androidx.activity;

import android.os.Bundle;

/**
 * 保存状态的持有者；c 返回其副本
 */
public final class s_2 {
    public final Bundle a = new Bundle();

    public static Bundle c(s_2 owner) {
        return new Bundle(owner.a);
    }
}
