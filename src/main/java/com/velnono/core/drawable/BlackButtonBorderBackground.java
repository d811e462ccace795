/*
 * Button background with a one-dp border in the template's black-button border colour, over the
 * template's transparent-button fill colour.
 */
package com.velnono.core.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.velnono.GFIApplication;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.TemplateHelper;

public class BlackButtonBorderBackground extends GradientDrawable {
    private static final String TAG = BlackButtonBorderBackground.class.getSimpleName();

    public BlackButtonBorderBackground() {
        super();
        // The 1dp width is rounded to whole pixels, e.g. at 480 dpi, 1 × 480 / 160 = 3 px.
        this.setStroke(Math.round(DisplayUtil.dpTopx(1F, GFIApplication.getInstance())), Color.parseColor(TemplateHelper.getBlackButtonBorderColor()));
        this.setColor(Color.parseColor(TemplateHelper.getTransparentButtonBackgroundColor()));
    }
}
