/*
 * Parses date strings with a given pattern, or with a default timestamp pattern when none is
 * given.
 */
package com.velnono.core.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    private static final String TAG = DateHelper.class.getSimpleName();

    /**
     * The quoted 'Z' is matched as a literal letter, so parsed times use the device's default time
     * zone.
     */
    public static final String COMPLETE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";


    public static Date parse(String sDate) {
        return parse(sDate, COMPLETE);
    }

    /**
     * Returns null when sDate is null or does not match the template; a new formatter per call
     * means no SimpleDateFormat instance is shared.
     */
    public static Date parse(String sDate, String sTemplate) {
        Date date = null;
        if (sDate == null) {
            return date;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(sTemplate, Locale.getDefault());
        try {
            date = dateFormat.parse(sDate);
        } catch (ParseException e) {
        }
        return date;
    }

}
