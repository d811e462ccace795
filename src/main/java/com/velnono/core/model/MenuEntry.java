/*
 * Describes one navigation menu entry: its type code, a local icon id or icon URL, a name, a
 * selection flag and a slot. Sorting a list of entries orders them by slot.
 */
package com.velnono.core.model;

import android.support.annotation.NonNull;

public class MenuEntry implements Comparable<MenuEntry> {

    private static final String TAG = MenuEntry.class.getSimpleName();

    private int mType;
    private int mIconId;
    private String mIconURL;
    private String mName;
    private boolean mIsSelected = false;
    private int mSlot;

    public static class Types {
        public static final int BOOK_NOW = 0;
        public static final int GET_STARTED = 1;
        public static final int HOTEL = 2;
        public static final int SECOND_HOTEL = 3;
        public static final int EXPLORE = 4;
        public static final int MAP = 5;
        public static final int MAGAZINE = 6;
        public static final int INBOX = 7;

        /**
         * Only "hotel" maps to HOTEL, and every other id falls back to GET_STARTED. A null id
         * throws NullPointerException, because a string switch dereferences its value.
         */
        public static final int getType(String serviceId) {

            int type;
            switch (serviceId) {
                case "hotel":
                    type = Types.HOTEL;
                    break;
                default:
                    type = Types.GET_STARTED;
                    break;
            }
            return type;
        }
    }

    /**
     * Shorter constructors chain down to the full one, with no icon URL and slot -1.
     */
    public MenuEntry(int type, int iconId, String name) {
        this(type, iconId, null, name);
    }

    public MenuEntry(int type, int iconId, String iconURL, String name) {
        this(type, iconId, iconURL, name, -1);
    }

    public MenuEntry(int type, int iconId, String iconURL, String name, int slot) {
        mType = type;
        mIconId = iconId;
        mIconURL = iconURL;
        mName = name;
        mSlot = slot;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getIconURL() {
        return mIconURL;
    }

    public String getName() {
        return mName;
    }

    public int getSlot() {
        return mSlot;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public int getType() {
        return mType;
    }

    /**
     * Orders entries by ascending slot. For example, slot 2 against slot 5 gives -3, and an entry
     * with the default slot -1 sorts before any entry with a slot of zero or more.
     */
    @Override
    public int compareTo(@NonNull MenuEntry another)
    {
        return getSlot() - another.getSlot();
    }
}
