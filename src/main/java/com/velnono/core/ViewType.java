/*
 * Holds the integer view-type codes that the cell adapters switch on to pick a holder class.
 * Values run from 1 to 33, and 29 is not used.
 */
package com.velnono.core;

public class ViewType {
    private static final String TAG = ViewType.class.getSimpleName();


    /**
     * Codes that appear as case labels in the same switch must stay distinct, or the switch will
     * not compile. Every value here is distinct, so a new constant should take an unused number
     * such as 29 or 34.
     */
    public static final int CELL_HOTEL = 1;
    public static final int CELL_GALLERY = 2;
    public static final int CELL_SOCIAL = 3;

    /**
     * Codes 4 to 15 cover a social slot and the kinds of social link; neither adapter shown
     * switches on them.
     */
    public static final int CELL_SOCIAL_SLOT = 4;
    public static final int SOCIAL_PHONE = 5;
    public static final int SOCIAL_LOCATE = 6;
    public static final int SOCIAL_MAIL = 7;

    public static final int SOCIAL_FACEBOOK = 8;
    public static final int SOCIAL_TRIP_ADVISOR = 9;
    public static final int SOCIAL_PINTEREST = 10;
    public static final int SOCIAL_GOOGLE_PLUS = 11;
    public static final int SOCIAL_TWITTER = 12;
    public static final int SOCIAL_INSTAGRAM = 13;
    public static final int SOCIAL_LINKEDIN = 14;
    public static final int SOCIAL_KAKAO = 15;

    public static final int CELL_SOCIAL_HEADER = 16;
    public static final int CELL_VOUCHER = 17;
    public static final int CELL_EXPLORE_HEADER = 18;
    public static final int CELL_EXPLORE = 19;
    public static final int FULL_SCREEN_HEADER = 20;

    /**
     * Codes 20 to 28 are the ones DetailsCellAdapter maps to detail holders.
     */
    public static final int CELL_DETAILS_EXPANDABLE_TEXT = 21;
    public static final int CELL_DETAILS_FILES = 22;
    public static final int CELL_DETAILS_GALLERY = 23;
    public static final int CELL_DETAILS_BUTTONS = 24;
    public static final int CELL_DETAILS_LOCATION = 25;
    public static final int CELL_DETAILS_OPENING_HOURS = 26;
    public static final int CELL_DETAILS_ARTICLE_TITLE = 27;
    public static final int CELL_DETAILS_ARTICLE_CONTENT = 28;

    public static final int DATE_TIME_PICKER = 30;
    public static final int FORM = 31;
    public static final int BUTTON = 32;
    public static final int TEXT = 33;
}
