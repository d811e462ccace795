/*
 * Solid shape drawable filled with the template colour; Color.parseColor throws
 * IllegalArgumentException if that string is not a valid colour.
 */
package com.velnono.core.drawable;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;

import com.velnono.core.helper.TemplateHelper;

public class BlackButtonBackground extends ShapeDrawable {
    private static final String TAG = BlackButtonBackground.class.getSimpleName();

    public BlackButtonBackground() {
        getPaint().setColor(Color.parseColor(TemplateHelper.getTemplateColor()));
    }
}
