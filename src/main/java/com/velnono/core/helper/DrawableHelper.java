package com.velnono.core.helper;

import android.content.Context;

public class DrawableHelper {

    /**
     * Id of the drawable with that name in this app's resources, 0 when there is none.
     */
    public static int getDrawableResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
