/*
 * Lays out the basic rich page: title, then an image inset by the page padding at the standard
 * image height, then heading, content and the button. The title, heading, content and image are
 * each skipped when empty.
 */
package com.velnono.app.rich_page;

import android.widget.LinearLayout;

import com.velnono.R;

/**
 * Rich page "GFIBasicPopUpNotificationView": title, image, heading, content and button.
 */
public class BasicRichPage extends RichPageDialogFragment {

    @SuppressWarnings("unused")
    private static final String TAG = BasicRichPage.class.getSimpleName();

    @Override
    protected void buildPage(LinearLayout page) {
        addTitle(page);
        addImage(page, R.dimen.rich_page_image_height, false);
        addHeading(page);
        addContent(page);
        addButton(page);
    }
}
