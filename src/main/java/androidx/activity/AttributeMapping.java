/*
 * Holds an attribute id, a kind and a converter function in public final fields, all set once by
 * the constructor.
 */
package androidx.activity;

import kotlin.jvm.functions.Function1;

/**
 * 保存两个整数与一个转换函数
 */
public final class AttributeMapping {
    public final int attributeId;
    public final int kind;
    public final Function1 converter;

    public AttributeMapping(int attributeId, int kind, Function1 converter) {
        this.attributeId = attributeId;
        this.kind = kind;
        this.converter = converter;
    }

}
