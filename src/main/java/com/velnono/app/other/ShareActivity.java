/*
 * Lets the user share one item, passed as a parcelable extra, by Facebook, Twitter, mail or Kakao.
 * onCreate finishes at once when the extra is missing, so every later method reads mShareMessage
 * without a null check. It then wires one button per channel. Each handler first records an
 * analytics event through logShare, then builds an intent from the message fields, with getText
 * choosing the text and encode escaping query values. It passes that intent to start, which sets
 * RESULT_OK only when some app took it.
 */
package com.velnono.app.other;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.KakaoURLInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Share screen for the "shareMessage" extra. Facebook and Twitter open their share pages with the
 * link and the text, mail composes a message with the name as subject, and Kakao (only when the
 * app's flags allow Kakao sharing) opens a KakaoLink with the link and a preview of the item.
 */
public class ShareActivity extends GFIActivity {

    private static final String TAG = ShareActivity.class.getSimpleName();
    private static final String EXTRA_SHARE_MESSAGE = "shareMessage";
    /**
     * Web share endpoints opened with ACTION_VIEW, so whichever app handles the URL opens it.
     */
    private static final String FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php";
    private static final String TWITTER_SHARE_URL = "https://twitter.com/intent/tweet";
    /**
     * A custom-scheme URL: it opens only when an installed app handles this scheme, otherwise
     * start shows the error toast.
     */
    private static final String KAKAO_LINK_URL = "kakaolink://sendurl";

    /**
     * Non-null whenever onCreate gets past its early return; every handler relies on that.
     */
    private ShareMessage mShareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TemplateHelper.getShareActivityLayoutId());

        mShareMessage = getIntent().getParcelableExtra(EXTRA_SHARE_MESSAGE);
        if (mShareMessage == null) {
            Log.e(TAG, "No message to share");
            finish();
            // finish() does not end onCreate, so without this return the code below would use the
            // null message.
            return;
        }

        ((TextView) findViewById(R.id.share_activity_label_text_view)).setText(GFIStringUtil.GFIgetString("shareLabel"));
        ((TextView) findViewById(R.id.share_activity_title_text_view)).setText(mShareMessage.getName());

        Button facebookButton = (Button) findViewById(R.id.share_activity_facebook_button);
        facebookButton.setBackgroundColor(Color.parseColor(TemplateHelper.getFacebookShareBackgroundColor()));
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook();
            }
        });

        Button twitterButton = (Button) findViewById(R.id.share_activity_twitter_button);
        twitterButton.setBackgroundColor(Color.parseColor(TemplateHelper.getTwitterShareBackgroundColor()));
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnTwitter();
            }
        });

        Button mailButton = (Button) findViewById(R.id.share_activity_mail_button);
        mailButton.setText(GFIStringUtil.GFIgetString("mailLabel"));
        mailButton.setBackgroundColor(Color.parseColor(TemplateHelper.getMailShareBackgroundColor()));
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByMail();
            }
        });

        Button kakaoButton = (Button) findViewById(R.id.share_activity_kakao_button);
        // The flag is read once at creation; a later change shows or hides the button only when
        // the activity is created again.
        if (DataManager.getInstance().getApp().getFlags().getKakaoSharing()) {
            kakaoButton.setBackgroundColor(Color.parseColor(TemplateHelper.getKakaoShareBackgroundColor()));
            kakaoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareOnKakao();
                }
            });
        } else {
            kakaoButton.setVisibility(View.GONE);
        }

        findViewById(R.id.share_activity_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void shareOnFacebook() {
        logShare("Facebook");
        // With link L and text T this gives "...sharer.php?u=L&quote=T". Each value is
        // URI-encoded, so an "&" or a space inside it does not split the query.
        String url = FACEBOOK_SHARE_URL + "?u=" + encode(mShareMessage.getLink()) + "&quote=" + encode(getText());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void shareOnTwitter() {
        logShare("Twitter");
        String url = TWITTER_SHARE_URL + "?text=" + encode(getText()) + "&url=" + encode(mShareMessage.getLink());
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The "mailto:" data limits the choice to mail apps. The body holds the text, the description
     * and the link, each when present.
     */
    private void shareByMail() {
        logShare("Mail");
        // A "mailto:" with no address leaves the recipients for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, mShareMessage.getName());
        StringBuilder body = new StringBuilder();
        // append skips null or empty parts. For example, a message and a link with no description
        // give the message, a blank line and the link.
        append(body, mShareMessage.getMessage());
        append(body, mShareMessage.getDescription());
        append(body, mShareMessage.getLink());
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        start(intent);
    }

    /**
     * KakaoLink URL scheme: the message, the link and the app's Kakao id, with the preview
     * (title, description, image) as the JSON of a KakaoURLInfo.
     */
    private void shareOnKakao() {
        logShare("Kakao");
        List<String> imageUrls = new ArrayList<>();
        // Only a non-empty image URL is added, so the preview may carry an empty list.
        if (mShareMessage.getImageUrl() != null && mShareMessage.getImageUrl().length() > 0) {
            imageUrls.add(mShareMessage.getImageUrl());
        }
        KakaoURLInfo urlInfo = new KakaoURLInfo(mShareMessage.getName(), mShareMessage.getDescription(), "article", imageUrls);

        // Stays empty when the package lookup fails, so the share still goes out with an empty
        // appver rather than aborting.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }

        // Every variable value is encoded; the urlinfo JSON in particular holds quotes, braces and
        // colons that would otherwise break the query.
        String url = KAKAO_LINK_URL
                + "?msg=" + encode(getText())
                + "&url=" + encode(mShareMessage.getLink())
                + "&appid=" + encode(DataManager.getInstance().getApp().getKakaoAppId())
                + "&appver=" + encode(appVersion)
                + "&appname=" + encode(getString(R.string.app_name))
                + "&apiver=2.0"
                + "&type=link"
                + "&urlinfo=" + encode(new Gson().toJson(urlInfo));
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The message when one was given, else the name.
     */
    private String getText() {
        // For example, message "Join us" gives "Join us", while a null or empty message falls back
        // to the name, which may itself be null.
        if (mShareMessage.getMessage() != null && mShareMessage.getMessage().length() > 0) {
            return mShareMessage.getMessage();
        }
        return mShareMessage.getName();
    }

    /**
     * Joins non-empty parts with a blank line: the first goes in bare, each later one after
     * "\n\n". For example, "A", null, "C" give "A\n\nC".
     */
    private static void append(StringBuilder builder, String text) {
        if (text != null && text.length() > 0) {
            if (builder.length() > 0) {
                builder.append("\n\n");
            }
            builder.append(text);
        }
    }

    private static String encode(String text) {
        // Null becomes the empty string, so a missing link gives "?u=&quote=T" rather than passing
        // null into Uri.encode.
        return text != null ? Uri.encode(text) : "";
    }

    /**
     * Event names follow the tracking id: "Explore_Section_Facebook_Share_Clicked" for an explore
     * item, "Today_..." and "Hotel_..." for the others.
     */
    private void logShare(String network) {
        // A null tracking id counts as "hotel". Locale.US keeps the capital letter the same on
        // every device locale, so "explore" always becomes "Explore". An empty id stays empty and
        // yields "_Section_Mail_Share_Clicked".
        String flurryId = mShareMessage.getFlurryId() != null ? mShareMessage.getFlurryId() : "hotel";
        String section = flurryId.length() > 0 ? flurryId.substring(0, 1).toUpperCase(Locale.US) + flurryId.substring(1) : flurryId;
        Map<String, String> params = new HashMap<>();
        // ItemId is sent only when the message has an id; otherwise the event goes out with an
        // empty parameter map.
        if (mShareMessage.getId() != null) {
            params.put("ItemId", mShareMessage.getId());
        }
        FlurryAgent.logEvent(section + "_Section_" + network + "_Share_Clicked", params);
    }

    private void start(Intent intent) {
        try {
            startActivity(intent);
            // Reached only when startActivity did not throw, so the caller gets RESULT_OK only
            // after another app took a share; if none did, the result stays the default
            // RESULT_CANCELED.
            setResult(RESULT_OK); // a share was started
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No application for " + intent.getData(), e);
            Toast.makeText(this, GFIStringUtil.GFIgetString("errorLabel"), Toast.LENGTH_SHORT).show();
        }
    }
}
