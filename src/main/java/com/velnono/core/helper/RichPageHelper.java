/*
 * Shows a push trigger's rich page as a dialog, picking the DialogFragment class from the page's
 * template type name; unknown types fall back to the basic page. The whole PushTriggers object
 * goes to the dialog as the serializable argument "push_triggers", and the dialog is shown under
 * the tag "rich_page".
 */
package com.velnono.core.helper;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.velnono.app.rich_page.BannerRichPage;
import com.velnono.app.rich_page.BasicRichPage;
import com.velnono.app.rich_page.ContentRichPage;
import com.velnono.app.rich_page.MinimalRichPage;
import com.velnono.core.model.PushTriggers;

public class RichPageHelper {
    @SuppressWarnings("unused")
    private final static String TAG = RichPageHelper.class.getSimpleName();

    public static void displayRichPage (FragmentManager fm, PushTriggers pushTriggers) {
        DialogFragment dialogFragment;
        switch (pushTriggers.getRichPage().getTemplateType()) {
            case "GFIBasicPopUpNotificationView":
                dialogFragment = new BasicRichPage();
                break;
            case "GFIBannerPopUpNotificationView":
                dialogFragment = new BannerRichPage();
                break;
            case "GFIMinimalPopUpNotificationView":
                dialogFragment = new MinimalRichPage();
                break;
            case "GFIContentPopUpNotificationView":
                dialogFragment = new ContentRichPage();
                break;
            case "GFIInvitationPopUpNotificationView":
                // The invitation type gets a plain DialogFragment rather than one of the rich page
                // classes.
                dialogFragment = new DialogFragment();
                break;
            default:
                dialogFragment = new BasicRichPage();
        }

        Bundle args = new Bundle();
        // Needs PushTriggers to be Serializable; the dialog finds it under "push_triggers".
        args.putSerializable("push_triggers", pushTriggers);
        dialogFragment.setArguments(args);

        // show commits a fragment transaction, so calling this after the activity has saved its
        // state throws IllegalStateException.
        dialogFragment.show(fm, "rich_page");
    }
}
