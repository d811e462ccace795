package com.velnono.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Confirmation shown once an instant service order has been accepted. It names the service and
 * the ordered date, both passed as arguments.
 */
public class InstantServiceDialog extends DialogFragment {
    private static final String TAG = InstantServiceDialog.class.getSimpleName();

    public static final String ARGUMENT_SERVICE_NAME = "service_name";
    public static final String ARGUMENT_SERVICE_DATE = "service_date";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = "";
        String date = "";
        if (getArguments() != null) {
            name = getArguments().getString(ARGUMENT_SERVICE_NAME, "");
            date = formatDate(getArguments().getString(ARGUMENT_SERVICE_DATE, ""));
        }

        // Each "%@" of the message gets the service name and then the date, as the other
        // instant service messages do.
        String message = GFIStringUtil.GFIgetString("Services_confirmMessage")
                .replaceFirst("%@", Matcher.quoteReplacement(name))
                .replaceFirst("%@", Matcher.quoteReplacement(date));

        return new AlertDialog.Builder(getActivity())
                .setTitle(GFIStringUtil.GFIgetString("Services_confirmTitle"))
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    /**
     * The order form sends its date as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in local time; it is shown
     * as a local date and time. Text that does not parse is shown as is.
     */
    private static String formatDate(String serviceDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(formatter.parse(serviceDate));
        } catch (ParseException e) {
            return serviceDate;
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "instantServiceDialog");
    }
}
