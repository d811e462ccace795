/*
 * Builds a voucher share link from the app id string resource and a voucher id, always asking for
 * English through the lang query parameter.
 */
package com.velnono.core.helper;

import com.velnono.GFIApplication;
import com.velnono.R;

public class URLBuilder {

    private static final String TAG = URLBuilder.class.getSimpleName();

    // -------------------------
    // Share
    // -------------------------

    public static String shareVoucher(String voucherId) {

        // voucherId is joined in without URL encoding, and a null id becomes the text "null".
        return "links.example/share/" + GFIApplication.getInstance().getString(R.string.gfi_app_id)
                + "/voucher/" + voucherId + "?lang=en";
    }
}
