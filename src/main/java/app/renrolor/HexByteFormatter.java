/*
 * Casts its argument to Byte and returns TapTapHelper.formatHexByte's result; a non-Byte argument
 * throws ClassCastException.
 */
package app.renrolor;

import cn.tornerio.rebirth.tap.TapTapHelper;

import kotlin.jvm.functions.Function1;

/** 将单个字节交给 TapTapHelper 格式化。 */
public final class HexByteFormatter implements Function1 {
    @Override
    public Object invoke(Object value) {
        return TapTapHelper.formatHexByte((Byte) value);
    }
}
