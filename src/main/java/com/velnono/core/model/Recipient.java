/*
 * Serializable holder of this installation's id, filled in the constructor from Installation.id
 * with the application instance and written by Gson under the key udid.
 */
package com.velnono.core.model;

import com.velnono.GFIApplication;
import com.velnono.core.helper.Installation;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Who a visit trigger comes from: this installation.
 */
public class Recipient implements Serializable {

    @SerializedName("udid")
    private String mUdid;

    public Recipient() {
        mUdid = Installation.id(GFIApplication.getInstance());
    }
}
