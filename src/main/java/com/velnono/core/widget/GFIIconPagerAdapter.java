package com.velnono.core.widget;

import android.graphics.drawable.Drawable;

/**
 * Allows an implementing object to return a corresponding icon for each page in a paged component.
 */
public interface GFIIconPagerAdapter {
    /**
     * Get the number of pages in the adapter.
     *
     * @return The number of pages this adapter knows about.
     */
    public int getCount();

    /**
     * Returns the resource ID of the icon to use for the given page.
     *
     * @param index Page index
     * @return Icon resource ID
     */
    public int getIconResId(int index);

    /**
     * Returns the {@link Drawable} to use as an icon for the given page.
     *
     * @param index The page index.
     * @return The Drawable to use as the page icon.
     */
    public Drawable getIconDrawable(int index);
}
