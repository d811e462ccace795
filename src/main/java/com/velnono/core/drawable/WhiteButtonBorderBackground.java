/*
 * Button background with a one-dp border in the template's white-button border colour, over the
 * template's transparent-button fill colour.
 */
package com.velnono.core.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.velnono.GFIApplication;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.TemplateHelper;

public class WhiteButtonBorderBackground extends GradientDrawable {
    private static final String TAG = WhiteButtonBorderBackground.class.getSimpleName();

    public WhiteButtonBorderBackground() {
        super();
        // Width rounds to whole pixels, e.g. at 320 dpi, 1 × 320 / 160 = 2 px.
        this.setStroke(Math.round(DisplayUtil.dpTopx(1F, GFIApplication.getInstance())), Color.parseColor(TemplateHelper.getWhiteButtonBorderColor()));
        this.setColor(Color.parseColor(TemplateHelper.getTransparentButtonBackgroundColor()));
    }
}
