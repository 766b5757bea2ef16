package androidx.activity;

import android.graphics.Color;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Small wrappers around window, text and bottom bar APIs
 */
public abstract class y {
    public static void z(
            WindowManager.LayoutParams lp) {
        // ALWAYS lets content extend into the cutout on every edge (API 30). r limits this to
        // short edges.
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static void r(
            WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static PrecomputedText.Params.Builder i(
            TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * u and B together clear both outline shadow colours, ambient and spot. Both need API 28.
     */
    public static void u(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void B(BottomAppBar bottomAppBar) {
        bottomAppBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static void q(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
