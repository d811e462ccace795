/*
 * Resolves a colour resource on any API level.
 */
package com.velnono.core.helper;

import android.content.res.Resources;
import android.os.Build;

public class ColorHelper {
  private static final String TAG = ColorHelper.class.getSimpleName();

  @SuppressWarnings("deprecation")
  public static int getColor(Resources resources, int resId) {
    // Below API 23 the deprecated one-argument getColor is used; from 23 on, the themed overload
    // is called with no theme.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

      return resources.getColor(resId);
    }
    return resources.getColor(resId, null);
  }
}
