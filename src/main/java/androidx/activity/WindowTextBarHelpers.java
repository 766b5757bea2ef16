package androidx.activity;

import android.graphics.Color;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Small wrappers around window, text and bottom bar APIs
 */
public abstract class WindowTextBarHelpers {
    public static void setCutoutModeAlways(
            WindowManager.LayoutParams lp) {
        // ALWAYS lets content extend into the cutout on every edge (API 30).
        // setCutoutModeShortEdges limits this to short edges.
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /**
     * SHORT_EDGES needs API 28. Content enters the cutout only on the short edges.
     */
    public static void setCutoutModeShortEdges(
            WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * PrecomputedText needs API 28. Only the builder is made here.
     */
    public static PrecomputedText.Params.Builder newParamsBuilder(
            TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * clearAmbientShadowColor and clearSpotShadowColor together clear both outline shadow colours,
     * ambient and spot. Both need API 28.
     */
    public static void clearAmbientShadowColor(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void clearSpotShadowColor(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
