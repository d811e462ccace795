/*
 * Small numeric helpers for drawing: clamping a float into a range and converting dp to pixels.
 */
package com.velnono.core.helper;

import android.content.Context;

public class GfxUtil {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int dpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
