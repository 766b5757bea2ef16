package androidx.activity;

import kotlin.jvm.functions.Function1;

/**
 * 保存两个整数与一个转换函数
 */
public final class s0_2 {
    public final int a;
    public final int b;
    public final Function1 c;

    /**
     * Values are stored as given, with no range or null checks.
     */
    public s0_2(int attributeId, int kind, Function1 converter) {
        this.a = attributeId;
        this.b = kind;
        this.c = converter;
    }

}
