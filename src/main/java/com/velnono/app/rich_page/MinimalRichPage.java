package com.velnono.app.rich_page;

import android.widget.LinearLayout;

/**
 * Rich page "GFIMinimalPopUpNotificationView": text only, heading, content and button.
 */
public class MinimalRichPage extends RichPageDialogFragment {

    @SuppressWarnings("unused")
    private static final String TAG = MinimalRichPage.class.getSimpleName();

    @Override
    protected void buildPage(LinearLayout page) {
        addHeading(page);
        addContent(page);
        addButton(page);
    }
}
