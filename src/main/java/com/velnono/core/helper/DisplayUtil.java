package com.velnono.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 *
 * This singleton helps to get informations about the screen size
 * For example, we can get the screen height, the status bar height, etc.
 *
 */
public class DisplayUtil {
    private static final String TAG = DisplayUtil.class.getSimpleName();

    // The window manager
    private WindowManager mWindowManager;

    // The context
    private Context mContext;

    // This is the singleton instance
    private static DisplayUtil sInstance;

    /**
     * Initialize the informations of this singleton
     *
     * @param pContext the caller's context
     */
    @SuppressWarnings("deprecation")
    public void initDisplay(final Context pContext) {
        mContext = pContext;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = pContext.getResources().getDisplayMetrics();
        // Writes the default display's metrics into the shared Resources DisplayMetrics object.
        display.getMetrics(dm);
    }

    /**
     * Returns this singleton
     *
     * @return a DisplayUtil object
     */
    public static DisplayUtil getInstance() {
        // Check if the singleton has already been created or not
        if (sInstance == null) {
            sInstance = new DisplayUtil();
        }

        return sInstance;
    }

    /**
     * Returns the screen height
     *
     * @return height of the screen
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public int getScreenHeight() {
        int height;
        Display display = mWindowManager.getDefaultDisplay();

        // If we can, get the display size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            // Else just get the height
            height = display.getHeight();
        }

        return height;
    }

    /**
     * Returns the screen height minus the status bar height
     *
     * @return height of the screen minus the status bar height
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public int getScreenHeightWithNoStatusBar() {
        int height;
        Display display = mWindowManager.getDefaultDisplay();

        // If we can, get the display size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            // For example, 1920px minus a 72px status bar gives 1848.
            height = size.y - getStatusBarSizePx(mContext);
        } else {
            // Else just get the height
            height = display.getHeight();
            height -= getStatusBarSizePx(mContext);
        }

        return height;
    }

    /**
     * Returns the screen width
     *
     * @return width of the screen
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        int width;
        Display display = mWindowManager.getDefaultDisplay();

        // If we can, get the display size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            // Else just get the width
            width = display.getWidth();
        }

        return width;
    }

    /**
     * Transforms a dps value to a px value
     *
     * @param dp      dps value to convert to px
     * @param context context of the caller
     * @return the px value
     */
    public static float dpTopx(final float dp, final Context context) {
        Resources r = context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so at 480 dpi 1dp is 3px.
        float px = dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Transforms a px value to a dps value
     *
     * @param px      px value to convert to dps
     * @param context context of the caller
     * @return the dps value
     */
    public static float pxToDp(final float px, final Context context) {
        Resources r = context.getResources();
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Inverse of dpTopx. At 480 dpi, 30px is 10dp.
        float dp = px / ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * Returns the status bar size in px
     *
     * @param context context of the caller
     * @return the status bar size in px
     */
    public int getStatusBarSizePx(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system dimension is not found, the size is reported as 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
