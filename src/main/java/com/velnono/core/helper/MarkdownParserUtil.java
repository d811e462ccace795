/*
 * Converts markdown to styled text with one lazily created, shared Bypass instance built from the
 * application context. If Bypass throws an Error rather than an Exception, the raw markdown is
 * returned unchanged.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.util.Log;

import in.uncod.android.bypass.Bypass;

public class MarkdownParserUtil {

    private final static String TAG = MarkdownParserUtil.class.getName();
    private static Bypass ourInstance;

    public static CharSequence markdownToSpannable(Context context, String markdown) {
        CharSequence spannable = markdown;
        try {
            if (ourInstance == null) {
                ourInstance = new Bypass(context.getApplicationContext());
            }
            spannable = ourInstance.markdownToSpannable(markdown);
        } catch (Error e) {
            Log.e(TAG, "Markdown not supported", e);
        }

        return spannable;
    }
}
