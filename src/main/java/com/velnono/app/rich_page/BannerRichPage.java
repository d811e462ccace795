package com.velnono.app.rich_page;

import android.widget.LinearLayout;

import com.velnono.R;

/**
 * Rich page "GFIBannerPopUpNotificationView": the image as a full-width banner on top, then
 * title, heading, content and button.
 */
public class BannerRichPage extends RichPageDialogFragment {

    @SuppressWarnings("unused")
    private static final String TAG = BannerRichPage.class.getSimpleName();

    @Override
    protected void buildPage(LinearLayout page) {
        addImage(page, R.dimen.rich_page_banner_height, true);
        addTitle(page);
        addHeading(page);
        addContent(page);
        addButton(page);
    }
}
