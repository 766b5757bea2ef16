package androidx.activity;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

/**
 * {@link PropertyMapper} 与 {@link Window} 的辅助方法
 */
public abstract class a0_2 {

    /**
     * Each mapper returns the id the inspector later uses to write that property's value.
     * PropertyMapper needs API 29.
     */
    public static int A(
            PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeStepGranularity", propertyId);
    }

    public static int r(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("tint", propertyId);
    }

    public static int s(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("tintMode", propertyId);
    }

    /**
     * attributeIdMapper turns the stored int into its enum name.
     */
    public static int d(PropertyMapper propertyMapper,
                                            int propertyId, IntFunction<String> attributeIdMapper) {
        return propertyMapper.mapIntEnum(
                "autoSizeTextType", propertyId, attributeIdMapper);
    }

    /**
     * Only creates the exception; the caller must throw it.
     */
    public static InspectionCompanion.UninitializedPropertyMapException f() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Contrast is enforced on the navigation bar here, while g disables it for the status bar.
     */
    public static void o(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void g(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static int u(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("drawableTint", propertyId);
    }

    public static int x(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("drawableTintMode", propertyId);
    }

    public static int y(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", propertyId);
    }

    public static int z(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeMinTextSize", propertyId);
    }

    /**
     * The caller cannot choose the id; it is always android.R.attr.baselineAligned.
     */
    public static int b(PropertyMapper propertyMapper) {
        return propertyMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int c(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("backgroundTint", propertyId);
    }

    public static int n(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("backgroundTintMode", propertyId);
    }

    public static int D(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("checkMarkTint", propertyId);
    }

    public static int q(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("checkMarkTintMode", propertyId);
    }

    public static int B(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("buttonTint", propertyId);
    }

    public static int C(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("buttonTintMode", propertyId);
    }
}
