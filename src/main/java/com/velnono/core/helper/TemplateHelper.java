/*
 * Maps the app's global template name, read from DataManager's current app, to per-template UI
 * choices: layout and drawable resource ids, new Drawable objects, hex color strings, image
 * heights, RecyclerView layout managers, and on/off flags for grid and menu styling. Most methods
 * follow the same steps: read getGlobalTemplate, switch on "templateA" and "templateB", and let a
 * default branch cover any other name. Nothing is cached, so each call reads the template again
 * and a template change in DataManager shows on the next call. Colors are returned as #RRGGBB or
 * #AARRGGBB strings, and some branches defer to getTemplateColor.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.velnono.R;
import com.velnono.core.drawable.BlackButtonBackground;
import com.velnono.core.drawable.BlackButtonBorderBackground;
import com.velnono.core.drawable.WhiteButtonBorderBackground;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.RecyclerViewHelper;

/**
 * Holds no state of its own. Apart from the context and adapter given to the layout-manager
 * methods, every result depends only on what DataManager's app holds at the time of the call.
 */
public class TemplateHelper {
    
    private static final String TAG = TemplateHelper.class.getSimpleName();
    
    // -------------------------
    // Color
    // -------------------------

    public static String getTemplateColor() {

        // Returns the app template's color unchanged. templateB uses it for many text and border
        // colors, and templateA uses it for button, share and contact backgrounds.
        return DataManager.getInstance().getApp().getTemplate().getTemplateColor();
    }

    // -------------------------
    // Border
    // -------------------------
    
    public static boolean hasGridBorder() {
        
        boolean hasGridBorder;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // A switch on a String throws NullPointerException when the string is null, so a global
        // template name must be set before any switch-based method here is called.
        switch (globalTemplate) {

            case "templateA":
                // Only templateA draws grid borders. templateB and unknown names share the false
                // branch.
                hasGridBorder = true;
                break;

            case "templateB":
            default:
                hasGridBorder = false;
                break;
        }
        
        return hasGridBorder;
    }
    
    public static String getGridBorderColor() {

        // fallback color is semi-transparent white
        String gridBorderColor = null;

        // The design is optional. With no design, or a design whose border color is null, the
        // fallback below is used, while a set color such as "#FF112233" is returned as is.
        if (DataManager.getInstance().getApp().getDesign() != null) {
            gridBorderColor = DataManager.getInstance().getApp().getDesign().getBorderColor();
        }

        if (gridBorderColor == null) {
            gridBorderColor = "#80FFFFFF";
        }

        return gridBorderColor;
    }

    // -------------------------
    // Drawable
    // -------------------------
    
    public static Drawable getWhiteButtonBorderBackground() {
        
        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Both named templates and the default build the same drawable type. Each call makes a new
        // instance, so two views never share one Drawable's bounds or state.
        switch (globalTemplate) {

            case "templateA":
                background = new WhiteButtonBorderBackground();
                break;

            case "templateB":
            default:
                background = new WhiteButtonBorderBackground();
                break;
        }

        return background;
    }

    public static Drawable getBlackButtonBorderBackground() {

        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Same shape as getWhiteButtonBorderBackground: a new BlackButtonBorderBackground for
        // every template name.
        switch (globalTemplate) {

            case "templateA":
                background = new BlackButtonBorderBackground();
                break;

            case "templateB":
            default:
                background = new BlackButtonBorderBackground();
                break;
        }

        return background;
    }

    public static Drawable getBlackButtonBackground() {

        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Every branch yields a new BlackButtonBackground, whatever the template.
        switch (globalTemplate) {

            case "templateA":
                background = new BlackButtonBackground();
                break;

            case "templateB":
            default:
                background = new BlackButtonBackground();
                break;
        }

        return background;
    }

    // -------------------------
    // Button
    // -------------------------
    
    public static String getWhiteButtonBorderColor() {
        
        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA and unknown names get plain white "#FFFFFF". templateB reuses the template
        // color, so a templateB app whose template color is "#FF0000" gets red borders.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#FFFFFF";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#FFFFFF";
                break;
        }

        return textColor;
    }

    public static String getBlackButtonBorderColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Mirrors getWhiteButtonBorderColor with black "#000000" in place of white, and with
        // templateB again taking the template color.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#000000";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#000000";
                break;
        }

        return textColor;
    }

    public static String getWhiteButtonBackgroundColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Unlike the border colors, here templateA takes the template color. templateB and other
        // names get "#00000000", which is fully transparent because its alpha byte in #AARRGGBB is
        // zero.
        switch (globalTemplate) {

            case "templateA":
                textColor = getTemplateColor();
                break;

            case "templateB":
                textColor = "#00000000";
                break;

            default:
                textColor = "#00000000";
                break;
        }

        return textColor;
    }

    public static String getTransparentButtonBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // All three branches return the same fully transparent value, so the template name has no
        // effect on the result.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = "#00000000";
                break;

            case "templateB":
                backgroundColor = "#00000000";
                break;

            default:
                backgroundColor = "#00000000";
                break;
        }

        return backgroundColor;
    }
    
    // -------------------------
    // Main
    // -------------------------
    
    public static int getStartedPageLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Only templateA has its own get-started layout. templateB and any other name fall to the
        // default layout.
        switch (globalTemplate) {

            case "templateA":
                layoutId = R.layout.get_started_fragment_layout_template_a;
                break;

            default:
                layoutId = R.layout.get_started_fragment_layout;
                break;
        }

        return layoutId;
    }

    public static int getStartedPagerIndicatorResId() {

        int resId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA uses the square indicator selector, and templateB and unknown names the round
        // one.
        switch (globalTemplate) {

            case "templateA":
                resId = R.drawable.square_pager_indicator_selector;
                break;

            case "templateB":
            default:
                resId = R.drawable.round_pager_indicator_selector;
                break;
        }

        return resId;
    }

    public static String getStartedTextColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // White for templateA and unknown names, the template color for templateB. This is the
        // same split as getWhiteButtonBorderColor.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#FFFFFF";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#FFFFFF";
                break;
        }

        return textColor;
    }

    public static String getStartedIndicatorColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Makes the same choice as getStartedTextColor, so indicator and text always match for a
        // given template.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#FFFFFF";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#FFFFFF";
                break;
        }

        return textColor;
    }

    public static Drawable getStartedButtonBackground() {
        
        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // A new WhiteButtonBorderBackground for every template, made fresh on each call.
        switch (globalTemplate) {

            case "templateA":
                background = new WhiteButtonBorderBackground();
                break;

            case "templateB":
            default:
                background = new WhiteButtonBorderBackground();
                break;
        }

        return background;
    }

    // -------------------------
    // Hotel
    // -------------------------

    public static RecyclerView.LayoutManager getHotelLayoutManager(Context context, CellAdapter adapter) {

        RecyclerView.LayoutManager layoutManager;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA and templateB both pass 2 to RecyclerViewHelper.getLayoutManager, and any
        // other name passes 1. The context and adapter are handed on unchanged.
        switch (globalTemplate) {

            case "templateA":
            case "templateB":
                layoutManager = RecyclerViewHelper.getLayoutManager(context, 2, RecyclerViewHelper.VERTICAL, adapter);
                break;

            default:
                layoutManager = RecyclerViewHelper.getLayoutManager(context, 1, RecyclerViewHelper.VERTICAL, adapter);
                break;
        }

        return layoutManager;
    }

    public static int getHotelGalleryItemCellLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Each named template has its own gallery cell layout, and unknown names use the plain
        // cell_gallery.
        switch (globalTemplate) {

            case "templateA":
                layoutId = R.layout.cell_gallery_template_a;
                break;

            case "templateB":
                layoutId = R.layout.cell_gallery_template_b;
                break;

            default:
                layoutId = R.layout.cell_gallery;
                break;
        }

        return layoutId;
    }

    public static int getHotelGalleryItemCellIconId() {

        int iconId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Only templateB gets a drawable. The others return 0, the value Android reserves for "no
        // resource" (Resources.ID_NULL).
        switch (globalTemplate) {

            case "templateA":
                iconId = 0;
                break;

            case "templateB":
                iconId = R.drawable.ic_hotelbrand;
                break;

            default:
                iconId = 0;
                break;
        }

        return iconId;
    }

    public static String getHotelGalleryItemTitle() {

        String title;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Unknown template names fall back to templateA's string here. In most other methods the
        // default matches templateB or has a value of its own.
        switch (globalTemplate) {

            case "templateA":
                title = "hotelGalleryTemplateA";
                break;

            case "templateB":
                title = "hotelGalleryTemplateB";
                break;

            default:
                title = "hotelGalleryTemplateA";
                break;
        }

        return title;
    }
    
    public static int getHotelItemCellLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Three separate hotel cell layouts: one per named template and cell_hotel for any other
        // name.
        switch (globalTemplate) {

            case "templateA":
                layoutId = R.layout.cell_hotel_template_a;
                break;

            case "templateB":
                layoutId = R.layout.cell_hotel_template_b;
                break;

            default:
                layoutId = R.layout.cell_hotel;
                break;
        }
        
        return layoutId;
    }

    public static String getHotelBookTextColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // White for templateA and unknown names, the template color for templateB.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#FFFFFF";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#FFFFFF";
                break;
        }

        return textColor;
    }

    public static Drawable getHotelShareButtonBackground() {

        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // A new BlackButtonBorderBackground whatever the template.
        switch (globalTemplate) {

            case "templateA":
                background = new BlackButtonBorderBackground();
                break;

            case "templateB":
            default:
                background = new BlackButtonBorderBackground();
                break;
        }

        return background;
    }

    public static String getHotelShareTextColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Black for templateA and unknown names, the template color for templateB, which is the
        // same split as getBlackButtonBorderColor.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#000000";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#000000";
                break;
        }

        return textColor;
    }

    public static Drawable getHotelFirstBookButtonBackground() {
        
        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA gets a filled BlackButtonBackground, and templateB and unknown names a
        // WhiteButtonBorderBackground.
        switch (globalTemplate) {

            case "templateA":
                background = new BlackButtonBackground();
                break;
                
            case "templateB":
            default:
                background = new WhiteButtonBorderBackground();
                break;
        }

        return background;
    }

    public static Drawable getHotelBookButtonBackground() {

        Drawable background;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Unlike getHotelFirstBookButtonBackground, the default moves here: unknown names get
        // BlackButtonBackground like templateA, and only templateB gets the white bordered
        // drawable.
        switch (globalTemplate) {

            case "templateB":
                background = new WhiteButtonBorderBackground();
                break;

            case "templateA":
            default:
                background = new BlackButtonBackground();
                break;
        }

        return background;
    }

    public static int getHotelDetailsGalleryLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // All three branches return the same gallery layout, so the result does not vary with the
        // template.
        switch (globalTemplate) {
            
            case "templateA":
                layoutId =  R.layout.hotel_detail_gallery_layout;
                break;
                
            case "templateB":
                layoutId =  R.layout.hotel_detail_gallery_layout;
                break;
                
            default:
                layoutId =  R.layout.hotel_detail_gallery_layout;
                break;
        }
        
        return layoutId;
    }

    // -------------------------
    // Explore
    // -------------------------

    public static RecyclerView.LayoutManager getExploreLayoutManager(Context context, CellAdapter adapter) {

        RecyclerView.LayoutManager layoutManager;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Every name reaches the single branch that passes 1, so unlike getHotelLayoutManager the
        // template does not change the layout manager.
        switch (globalTemplate) {

            case "templateA":
            case "templateB":
            default:
                layoutManager = RecyclerViewHelper.getLayoutManager(context, 1, RecyclerViewHelper.VERTICAL, adapter);
                break;
        }

        return layoutManager;
    }
    
    public static int getExploreHeaderCellLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Unknown names get cell_explore, the same layout as the default of
        // getExploreCellLayoutId, so with an unrecognised template the header and the regular
        // cells share one layout.
        switch (globalTemplate) {
            
            case "templateA":
                layoutId =  R.layout.cell_explore_header_template_a;
                break;
                
            case "templateB":
                layoutId =  R.layout.cell_explore_header_template_b;
                break;
                
            default:
                layoutId =  R.layout.cell_explore;
                break;
        }
        
        return layoutId;
    }
    
    public static float getExploreHeaderCellImageHeight() {
        
        float height;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Every branch returns 300.0f, so the header image height is the same for all templates.
        switch (globalTemplate) {
            
            case "templateA":
                height =  300.0f;
                break;
                
            case "templateB":
                height =  300.0f;
                break;
                
            default:
                height =  300.0f;
                break;
        }
        
        return height;
    }
    
    public static int getExploreCellLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Each named template has its own explore cell, and other names use cell_explore.
        switch (globalTemplate) {
            
            case "templateA":
                layoutId =  R.layout.cell_explore_template_a;
                break;
                
            case "templateB":
                layoutId =  R.layout.cell_explore_template_b;
                break;
                
            default:
                layoutId =  R.layout.cell_explore;
                break;
        }
        
        return layoutId;
    }
    
    public static float getExploreCellImageHeight() {
        
        float height;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Both named templates get 170.0f and unknown names 300.0f. An unrecognised template
        // therefore gives regular cells the same height as the header from
        // getExploreHeaderCellImageHeight.
        switch (globalTemplate) {
            
            case "templateA":
            case "templateB":
                height =  170.0f;
                break;
                
            default:
                height =  300.0f;
                break;
        }
        
        return height;
    }

    // -------------------------
    // Grid
    // -------------------------

    public static int getGridLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Only templateB has its own grid cell. templateA shares the default cell_grid with
        // unknown names.
        switch (globalTemplate) {

            case "templateB":
                layoutId = R.layout.cell_grid_template_b;
                break;

            case "templateA":
            default:
                layoutId = R.layout.cell_grid;
                break;
        }

        return layoutId;
    }

    // -------------------------
    // Details
    // -------------------------

    public static String getDetailsTextColor() {

        String textColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // White for templateA and unknown names, the template color for templateB.
        switch (globalTemplate) {

            case "templateA":
                textColor = "#FFFFFF";
                break;

            case "templateB":
                textColor = getTemplateColor();
                break;

            default:
                textColor = "#FFFFFF";
                break;
        }

        return textColor;
    }

    public static int getDetailsBackgroundLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateB has its own details background layout. templateA and other names use
        // frame_details.
        switch (globalTemplate) {

            case "templateB":
                layoutId = R.layout.frame_details_template_b;
                break;

            case "templateA":
            default:
                layoutId = R.layout.frame_details;
                break;
        }

        return layoutId;
    }

    public static int getDetailsInfoLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Same split as getDetailsBackgroundLayoutId: a separate info layout only for templateB.
        switch (globalTemplate) {

            case "templateB":
                layoutId = R.layout.frame_infos_details_template_b;
                break;

            case "templateA":
            default:
                layoutId = R.layout.frame_infos_details;
                break;
        }

        return layoutId;
    }
    
    // -------------------------
    // Menu
    // -------------------------

    public static int getMenuFrameLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // templateA has its own menu frame. templateB and unknown names use frame_menu.
        switch (globalTemplate) {
            
            case "templateA":
                layoutId =  R.layout.frame_menu_template_a;
                break;
                
            case "templateB":
            default:
                layoutId =  R.layout.frame_menu;
                break;
        }
        
        return layoutId;
    }

    public static int getMenuCellLayoutId() {
        
        int layoutId;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Same split as getMenuFrameLayoutId, so frame and cell layouts always come from the same
        // template.
        switch (globalTemplate) {
            
            case "templateA":
                layoutId =  R.layout.cell_menu_template_a;
                break;

            case "templateB":
            default:
                layoutId =  R.layout.cell_menu;
                break;
        }
        
        return layoutId;
    }
    
    public static boolean hasMenuAlphaSelection() {
        
        boolean hasMenuIconAlphaSelection;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // Alpha selection is off only for templateA, while text color and background selection
        // below are on only for templateA. For any name, this flag is therefore the opposite of
        // the other two.
        switch (globalTemplate) {
            
            case "templateA":
                hasMenuIconAlphaSelection = false;
                break;
                
            case "templateB":
            default:
                hasMenuIconAlphaSelection = true;
                break;
        }
        
        return hasMenuIconAlphaSelection;
    }
    
    public static boolean hasMenuTextColorSelection() {
        
        boolean hasMenuTextColorSelection;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // True only for templateA. It always matches hasMenuBackgroundSelection.
        switch (globalTemplate) {
            
            case "templateA":
                hasMenuTextColorSelection = true;
                break;
                
            case "templateB":
            default:
                hasMenuTextColorSelection = false;
                break;
        }
        
        return hasMenuTextColorSelection;
    }
    
    public static boolean hasMenuBackgroundSelection() {
        
        boolean hasMenuBackgroundSelection;
        String globalTemplate;
        
        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();
        
        // True only for templateA, and always the opposite of hasMenuAlphaSelection.
        switch (globalTemplate) {
            
            case "templateA":
                hasMenuBackgroundSelection = true;
                break;
                
            case "templateB":
            default:
                hasMenuBackgroundSelection = false;
                break;
        }
        
        return hasMenuBackgroundSelection;
    }

    // -------------------------
    // Share
    // -------------------------

    public static int getShareActivityLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA has its own share layout. templateB and unknown names use
        // share_activity_layout.
        switch (globalTemplate) {

            case "templateA":
                layoutId = R.layout.share_activity_layout_template_a;
                break;

            case "templateB":
            default:
                layoutId = R.layout.share_activity_layout;
                break;
        }

        return layoutId;
    }

    public static String getFacebookShareBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA paints this and every other share background with the template color, so all
        // four share backgrounds match. templateB and unknown names get a fixed color for each
        // service.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FF39579A";
                break;
        }

        return backgroundColor;
    }

    public static String getTwitterShareBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // Same split as the Facebook background: the template color for templateA, a fixed value
        // otherwise.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FF21A9E5";
                break;
        }

        return backgroundColor;
    }

    public static String getMailShareBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // The fixed value for templateB and unknown names equals the default of
        // getMailContactBackgroundColor.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FFE7EBF5";
                break;
        }

        return backgroundColor;
    }

    public static String getKakaoShareBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // The template color for templateA, a fixed color for any other name.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FFFFE73B";
                break;
        }

        return backgroundColor;
    }

    // -------------------------
    // Contact
    // -------------------------

    public static int getContactActivityLayoutId() {

        int layoutId;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // templateA has its own contact layout. templateB and unknown names use
        // contact_activity_layout.
        switch (globalTemplate) {

            case "templateA":
                layoutId = R.layout.contact_activity_layout_template_a;
                break;

            case "templateB":
            default:
                layoutId = R.layout.contact_activity_layout;
                break;
        }

        return layoutId;
    }

    public static String getPhoneContactBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // The template color for templateA, and otherwise a fixed color that differs from the mail
        // contact color.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FF7EB952";
                break;
        }

        return backgroundColor;
    }

    public static String getMailContactBackgroundColor() {

        String backgroundColor;
        String globalTemplate;

        globalTemplate = DataManager.getInstance().getApp().getTemplate().getGlobalTemplate();

        // The template color for templateA, and otherwise the same fixed value as the mail share
        // background.
        switch (globalTemplate) {

            case "templateA":
                backgroundColor = getTemplateColor();
                break;

            case "templateB":
            default:
                backgroundColor = "#FFE7EBF5";
                break;
        }

        return backgroundColor;
    }
}
