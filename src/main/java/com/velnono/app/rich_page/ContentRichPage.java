package com.velnono.app.rich_page;

import android.widget.LinearLayout;

import com.velnono.R;

/**
 * Rich page "GFIContentPopUpNotificationView": title, the video (or the image when there is no
 * video), heading, content and button.
 */
public class ContentRichPage extends RichPageDialogFragment {

    @SuppressWarnings("unused")
    private static final String TAG = ContentRichPage.class.getSimpleName();

    @Override
    protected void buildPage(LinearLayout page) {
        addTitle(page);
        addVideoOrImage(page, R.dimen.rich_page_image_height);
        addHeading(page);
        addContent(page);
        addButton(page);
    }
}
