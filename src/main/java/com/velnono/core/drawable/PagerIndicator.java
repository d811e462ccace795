/*
 * Oval drawable filled with the template's started-indicator colour at full opacity;
 * SelectedPagerIndicator differs only in its alpha.
 */
package com.velnono.core.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.velnono.core.helper.TemplateHelper;

public class PagerIndicator extends GradientDrawable {
    private static final String TAG = PagerIndicator.class.getSimpleName();

    public PagerIndicator() {
        super();
        this.setShape(GradientDrawable.OVAL);
        this.setColor(Color.parseColor(TemplateHelper.getStartedIndicatorColor()));
    }
}
