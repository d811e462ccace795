/*
 * Hides a set of views when a text counts as empty, and reports whether it did.
 */
package com.velnono.core.helper;

import android.text.TextUtils;
import android.view.View;

public class ViewUtils {

    private ViewUtils() {
    }

    public static boolean hideViewsIfEmptyText(final String text, View... viewsToHide) {

        boolean hideViews;

        // Null, blank after trimming, or exactly "0" count as empty. " 0 " stays visible because
        // the "0" test is not trimmed. Views are only set GONE here and never made visible again.
        if (text == null || TextUtils.isEmpty(text.trim()) || text.equals("0")) {

            hideViews = true;

            for (final View v : viewsToHide) {

                viewAsGone(v);
            }
        }
        else {

            hideViews = false;
        }

        return hideViews;
    }

    private static void viewAsGone(final View v) {

        v.setVisibility(View.GONE);
    }
}
