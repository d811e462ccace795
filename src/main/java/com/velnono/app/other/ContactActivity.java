/*
 * Builds a contact screen from the launching intent's extras. onCreate reads the phone, email,
 * title and share message once into fields. It then wires each button only when its value is
 * non-empty. The click handlers call() and mail() read those same fields to build dialer and mail
 * intents, and both hand their intent to start(), which turns a missing handling app into a logged
 * error and a toast.
 */
package com.velnono.app.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;

/**
 * Contact screen: a call button that opens the dialer with the "phone" extra and a mail button
 * that composes a mail to the "email" extra, under the "title" extra. A button is hidden when its
 * extra is missing or empty. The optional "shareMessage" extra names what the guest asks about: its
 * name and link go into the mail body.
 */
public class ContactActivity extends GFIActivity {

    private static final String TAG = ContactActivity.class.getSimpleName();
    /**
     * Keys the launching code must use for its extras; any other key leaves the matching field
     * null.
     */
    private static final String EXTRA_PHONE = "phone";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHARE_MESSAGE = "shareMessage";

    /**
     * Set once in onCreate and read later by the click handlers; each may be null when its extra
     * was not sent.
     */
    private String mPhone;
    private String mEmail;
    private String mTitle;
    private ShareMessage mShareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TemplateHelper.getContactActivityLayoutId());

        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        mEmail = getIntent().getStringExtra(EXTRA_EMAIL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // getParcelableExtra returns null when the extra is absent, which is why mail() checks for
        // null before building a body.
        mShareMessage = getIntent().getParcelableExtra(EXTRA_SHARE_MESSAGE);

        TextView titleTextView = (TextView) findViewById(R.id.contact_activity_title_text_view);
        // Without a title extra, the view is given empty text.
        titleTextView.setText(mTitle != null ? mTitle : "");

        Button phoneButton = (Button) findViewById(R.id.contact_activity_phone_button);
        // Null and empty both hide the button, so call() only runs with a non-empty number.
        if (mPhone != null && mPhone.length() > 0) {
            phoneButton.setText(GFIStringUtil.GFIgetString("contactCallLabel") + "\n" + mPhone);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // template color must be in a form it accepts, such as #RRGGBB.
            phoneButton.setBackgroundColor(Color.parseColor(TemplateHelper.getPhoneContactBackgroundColor()));
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call();
                }
            });
        } else {
            // GONE also gives up the button's layout space, unlike INVISIBLE.
            phoneButton.setVisibility(View.GONE);
        }

        Button mailButton = (Button) findViewById(R.id.contact_activity_mail_button);
        // The same rule as the phone button: mail() is reachable only with a non-empty address.
        if (mEmail != null && mEmail.length() > 0) {
            mailButton.setText(GFIStringUtil.GFIgetString("contactMailLabel") + "\n" + mEmail);
            mailButton.setBackgroundColor(Color.parseColor(TemplateHelper.getMailContactBackgroundColor()));
            mailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mail();
                }
            });
        } else {
            mailButton.setVisibility(View.GONE);
        }

        findViewById(R.id.contact_activity_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * ACTION_DIAL only fills the dialer with the number, so no call permission is needed.
     */
    private void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mPhone));
        start(intent);
    }

    /**
     * The mailto address limits the choice to mail apps; the subject is the title.
     */
    private void mail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + mEmail));
        // EXTRA_EMAIL takes an array of addresses; it repeats the mailto address for mail apps
        // that read the extra rather than the data URI.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail});
        if (mTitle != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        // The body takes the name alone, or the name then a newline then the link. For example,
        // name "Spa" with link L gives "Spa\nL", and a null name with link L gives "\nL".
        if (mShareMessage != null) {
            StringBuilder body = new StringBuilder();
            if (mShareMessage.getName() != null) {
                body.append(mShareMessage.getName());
            }
            if (mShareMessage.getLink() != null && mShareMessage.getLink().length() > 0) {
                body.append("\n").append(mShareMessage.getLink());
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        start(intent);
    }

    /**
     * Shared by both buttons. startActivity throws ActivityNotFoundException when no installed app
     * handles the intent; catching it keeps this screen open and shows the error toast.
     */
    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application for " + intent.getAction(), e);
            Toast.makeText(this, GFIStringUtil.GFIgetString("errorLabel"), Toast.LENGTH_SHORT).show();
        }
    }
}
