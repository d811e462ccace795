/*
 * Holds a PDF's raw default URL, a localised name and a localised URL. Constructing it calls
 * PDFTools.downloadPDF for each URL that is non-empty.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.PDFTools;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Pdf implements Serializable
{
    private String _default_Url;
    private String _name;
    private String _url;

    public Pdf(Context context, JSONObject pdf) {

        // A null object leaves all fields null and triggers no download.
        if(pdf != null) {

            // The raw "url" value is kept as the default, while the I18n lookup of the same key
            // supplies the localised URL.
            if(pdf.containsKey("url"))
                _default_Url = (String)pdf.get("url");

            _name = I18n.valueForKey("name", pdf, true);
            _url = I18n.valueForKey("url", pdf, true);

            // Empty or absent URLs are skipped. When both are set, downloadPDF is called once for
            // each.
            if(_default_Url != null && _default_Url.length() > 0) {
                PDFTools.downloadPDF(context,_default_Url);
            }

            if(_url != null && _url.length() > 0) {
                PDFTools.downloadPDF(context,_url);
            }
        }

    }

    public String getName() {
        return _name;
    }

    public String getUrl() {
        return _url;
    }

    public String getDefaultUrl() {
        return _default_Url;
    }
}
