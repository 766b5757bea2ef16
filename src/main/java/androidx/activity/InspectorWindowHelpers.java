/*
 * Static wrappers that register one named view property each with a PropertyMapper and return the
 * int id the mapper assigns, plus two setters for system bar contrast on a Window. The mapper
 * method is chosen by the value's kind: mapInt for the auto-size numbers, mapObject for every tint
 * and tint mode, mapIntEnum for the auto-size text type and mapBoolean for baselineAligned. The
 * caller's propertyId is passed in the mapper's attribute-id slot.
 */
package androidx.activity;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

/**
 * {@link PropertyMapper} 与 {@link Window} 的辅助方法
 */
public abstract class InspectorWindowHelpers {

    /**
     * The returned int is the mapper-assigned id that a PropertyReader write call later takes; it
     * is not the propertyId passed in.
     */
    public static int mapAutoSizeStepGranularity(
            PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeStepGranularity", propertyId);
    }

    public static int mapTint(PropertyMapper propertyMapper, int propertyId) {
        // Tint values are mapped as objects, not ints, so any value type the reader accepts can be
        // reported.
        return propertyMapper.mapObject("tint", propertyId);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("tintMode", propertyId);
    }

    public static int mapAutoSizeTextType(PropertyMapper propertyMapper,
                                            int propertyId, IntFunction<String> attributeIdMapper) {
        // attributeIdMapper turns each stored int value into the enum name shown for it, so it
        // should cover every value the view can hold.
        return propertyMapper.mapIntEnum(
                "autoSizeTextType", propertyId, attributeIdMapper);
    }

    /**
     * The exception is only built and returned, not thrown; the caller decides when to throw it.
     */
    public static InspectionCompanion.UninitializedPropertyMapException
            newUninitializedPropertyMapException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * Contrast is enforced on the navigation bar here, while disableStatusBarContrast disables it
     * for the status bar.
     */
    public static void enforceNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("drawableTint", propertyId);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("drawableTintMode", propertyId);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", propertyId);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapInt("autoSizeMinTextSize", propertyId);
    }

    public static int mapBaselineAligned(PropertyMapper propertyMapper) {
        // The framework attribute constant is used here, so unlike the other helpers this one
        // takes no propertyId.
        return propertyMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapBackgroundTint(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("backgroundTint", propertyId);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("backgroundTintMode", propertyId);
    }

    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("checkMarkTint", propertyId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("checkMarkTintMode", propertyId);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("buttonTint", propertyId);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int propertyId) {
        return propertyMapper.mapObject("buttonTintMode", propertyId);
    }
}
