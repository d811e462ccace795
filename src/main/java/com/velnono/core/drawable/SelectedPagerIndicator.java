/*
 * Same oval and colour as PagerIndicator, drawn at 70% opacity.
 */
package com.velnono.core.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.velnono.core.helper.TemplateHelper;

public class SelectedPagerIndicator extends GradientDrawable {
  private static final String TAG = SelectedPagerIndicator.class.getSimpleName();

  public SelectedPagerIndicator() {
    super();
    this.setShape(GradientDrawable.OVAL);
    this.setColor(Color.parseColor(TemplateHelper.getStartedIndicatorColor()));
    // 255 × 0.7 = 178.5, which Math.round turns into an alpha of 179.
    this.setAlpha(Math.round(255F * 0.7F));
  }
}
