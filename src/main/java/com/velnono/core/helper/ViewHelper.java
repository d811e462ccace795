/*
 * Static view shortcuts: set a background drawable, or apply one scale to both axes, where 1.5
 * enlarges by half.
 */
package com.velnono.core.helper;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewHelper {

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
