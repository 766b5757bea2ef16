/*
 * Holds state in one Bundle that KindAndOwner kinds other than 0 snapshot; puts made after a save
 * leave earlier copies unchanged.
 */
package androidx.lifecycle;

import android.os.Bundle;

/**
 * 保存状态的持有者；copyState 返回其副本
 */
public final class SavedStateHolder {
    public final Bundle state = new Bundle();

    public static Bundle copyState(SavedStateHolder owner) {
        return new Bundle(owner.state);
    }
}
