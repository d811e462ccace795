/*
 * Holds the names of design icons for the menu, social and contact groups, read from a JSON
 * object, and turns each into a full URL on request. Each getter fills the two placeholders of
 * DESIGN_BASE_URL with the app id string resource and the stored icon name. The constructor only
 * copies strings, so the URL is rebuilt on every getter call. Each getter calls getResources on
 * GFIApplication.getInstance(), so that instance must exist when a getter runs.
 */
package com.velnono.core.model;

import com.velnono.GFIApplication;
import com.velnono.R;

import net.minidev.json.JSONObject;

public class Icon {
    private static final String TAG = Icon.class.getSimpleName();

    /**
     * These are the menu icon names exactly as given in the JSON, not yet URLs.
     */
    private String mMenuGetStartedIcon;
    private String mMenuHotelIcon;
    private String mMenuMapIcon;
    private String mMenuExploreIcon;
    private String mMenuTodayIcon;

    /**
     * These are the social icon names, stored raw like the menu names.
     */
    private String mSocialFacebookIcon;
    private String mSocialTwitterIcon;
    private String mSocialTripAdvisorIcon;
    private String mSocialInstagramIcon;
    private String mSocialGooglePlusIcon;
    private String mSocialPinterestIcon;
    private String mSocialLinkedInIcon;

    /**
     * These are the contact icon names, stored raw.
     */
    private String mContactPhoneIcon;
    private String mContactMailIcon;
    private String mContactLocateIcon;

    /**
     * The first %s takes the app id and the second the icon name. An app id "demo" and icon
     * "phone.png" give a URL ending in "demo/phone.png".
     */
    private final static String DESIGN_BASE_URL = "http://cms.app-vendor.example/assets/design/%s/%s";


    /**
     * data must not be null. The keys follow an "icn-<group>-<name>" pattern in lowercase, and
     * each absent key leaves its field null.
     */
    public Icon(JSONObject data) {
        if (data.containsKey("icn-social-twitter"))
            mSocialTwitterIcon = (String)data.get("icn-social-twitter");
        if (data.containsKey("icn-social-tripadvisor"))
            mSocialTripAdvisorIcon = (String)data.get("icn-social-tripadvisor");
        if (data.containsKey("icn-social-pinterest"))
            mSocialPinterestIcon = (String)data.get("icn-social-pinterest");
        if (data.containsKey("icn-social-instagram"))
            mSocialInstagramIcon = (String)data.get("icn-social-instagram");
        if (data.containsKey("icn-social-googleplus"))
            mSocialGooglePlusIcon = (String)data.get("icn-social-googleplus");
        if (data.containsKey("icn-social-facebook"))
            mSocialFacebookIcon = (String)data.get("icn-social-facebook");

        // Menu icons
        if (data.containsKey("icn-menu-today"))
            mMenuTodayIcon = (String)data.get("icn-menu-today");
        if (data.containsKey("icn-menu-map"))
            mMenuMapIcon = (String)data.get("icn-menu-map");
        if (data.containsKey("icn-menu-hotel"))
            mMenuHotelIcon = (String)data.get("icn-menu-hotel");
        if (data.containsKey("icn-menu-getstarted"))
            mMenuGetStartedIcon = (String)data.get("icn-menu-getstarted");
        if (data.containsKey("icn-menu-explore"))
            mMenuExploreIcon = (String)data.get("icn-menu-explore");

        // Contact info icons
        if (data.containsKey("icn-contact-phone"))
            mContactPhoneIcon = (String)data.get("icn-contact-phone");
        if (data.containsKey("icn-contact-mail"))
            mContactMailIcon = (String)data.get("icn-contact-mail");
        if (data.containsKey("icn-contact-locate"))
            mContactLocateIcon = (String)data.get("icn-contact-locate");
    }

    // Social icons
    public String getSocialTwitterIcon() {
        // A field left null by the constructor is formatted as the text "null". The getter then
        // returns a URL ending in "/null" rather than null itself.
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialTwitterIcon);
    }

    public  String getSocialLinkedInIcon() {
        return null;
    }

    public String getSocialKakaoIcon() {
        return null;
    }

    public String getSocialTripAdvisorIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialTripAdvisorIcon);
    }

    public String getSocialPinterestIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialPinterestIcon);
    }

    public String getSocialInstagramIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialInstagramIcon);
    }

    public String getSocialGooglePlusIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialGooglePlusIcon);
    }

    public String getSocialFacebookIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mSocialFacebookIcon);
    }

    // Menu icons
    public String getMenuTodayIcon() {
        // The menu getters repeat the same lookup. The app id resource is fetched again on each
        // call rather than kept in a field.
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mMenuTodayIcon);
    }

    public String getMenuMapIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mMenuMapIcon);
    }

    public String getMenuHotelIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mMenuHotelIcon);
    }

    public String getMenuGetStartedIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mMenuGetStartedIcon);
    }

    public String getMenuExploreIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mMenuExploreIcon);
    }

    // Contact icons
    public String getContactPhoneIcon() {
        // The contact getters follow the same pattern. Because the app id comes from one string
        // resource, every icon URL shares the same app folder and differs only in the last
        // segment.
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mContactPhoneIcon);
    }

    public String getContactMailIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mContactMailIcon);
    }

    public String getContactLocateIcon() {
        return String.format(DESIGN_BASE_URL, GFIApplication.getInstance().getResources().getString(R.string.gfi_app_id), mContactLocateIcon);
    }
}
