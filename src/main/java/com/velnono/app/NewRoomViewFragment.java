/*
 * Reads a required ChildrenElement from the arguments in onCreate, then builds every part of the
 * page from it in onViewCreated, where each block hides its views when the child has nothing for
 * it. Triggers fire only once the page is both resumed and visible to the user, which
 * setUserVisibleHint and onResume check from either side. The fragment is its own Retrofit
 * callback for the trigger request, and the shared-preferences flag ties a plain trigger to the
 * child across instances.
 */
package com.velnono.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.app.hotel.newDynamicSectionFragmentActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.RichPageHelper;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.RoomButton;
import com.velnono.core.model.Section;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.widget.DescriptionRoomView;
import com.velnono.core.widget.FeaturesView;
import com.velnono.core.widget.PdfRoomView;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One page of a hotel section: a child's photos (tap for the full gallery), name, price, book and
 * share buttons, body, features and PDFs. The book button acts by its RoomButton action: "form"
 * opens the room request, "booking" the generic booking form, "url" the URL and "contact" the
 * contact screen. When the page is first shown, the child's push trigger shows its rich page, or
 * else sends its visit trigger once.
 */
public class NewRoomViewFragment extends Fragment implements Callback<String> {

    /**
     * Key of the serialized ChildrenElement in the arguments; onCreate throws without it.
     */
    public static final String PARAM_CHILD = "child";

    /**
     * Matched against RoomButton.getAction() in book; any other value only logs an error.
     */
    public static final String ACTION_FORM = "form";
    public static final String ACTION_BOOKING = "booking";
    public static final String ACTION_URL = "url";
    public static final String ACTION_CONTACT = "contact";

    private static final String TAG = NewRoomViewFragment.class.getSimpleName();

    /**
     * Set in onCreate and never null afterwards; every view block and click handler reads it.
     */
    private ChildrenElement mChild;

    /**
     * Set once this page has shown its rich page or sent its trigger.
     */
    private boolean mTriggered = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment inside the condition reads and checks the child at once: no arguments, or
        // a null child, throws IllegalArgumentException.
        if (getArguments() == null || (mChild = (ChildrenElement) getArguments().getSerializable(PARAM_CHILD)) == null) {
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_room_view_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gallery: the first photo, with the photo count; a tap opens all of them.
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.room_image_view);
        TextView galleryCountTextView = (TextView) view.findViewById(R.id.room_gallery_count_text_view);
        View galleryLayout = view.findViewById(R.id.room_gallery_layout);
        String[] gallery = mChild.getGallery();
        // A null or empty gallery hides the whole gallery layout, so no count or tap handler is
        // shown.
        if (gallery != null && gallery.length > 0) {
            // Sizes the request to the screen width and to the height held in the image view's
            // layout params.
            imageView.setImageURI(Uri.parse(ImageUtil.urlForSize(gallery[0],
                    DisplayUtil.getInstance().getScreenWidth(), imageView.getLayoutParams().height)));
            // A gallery of 6 photos shows "6".
            galleryCountTextView.setText(String.valueOf(gallery.length));
            galleryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent("Hotel_Section_Room_Gallery_Opened");
                    Intent intent = new Intent(getActivity(), GalleryRoomImages.class);
                    // The gallery screen gets the section and child ids, not the image URLs.
                    intent.putExtra("sectionID", mChild.getParent());
                    intent.putExtra("childrenID", mChild.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        } else {
            galleryLayout.setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.room_name_text_view)).setText(mChild.getName());

        // Price, "from" label first; hidden when the child has none.
        TextView priceTextView = (TextView) view.findViewById(R.id.room_price_text_view);
        // Only a price type of exactly "numeric" is formatted as a number in the app currency; any
        // other value, null included, is treated as text.
        String price = CurrencyUtils.getPriceFormattedByCurrency(
                "numeric".equals(mChild.getPriceType()) ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT,
                mChild.getPrice(),
                DataManager.getInstance().getApp().getCurrency());
        // The "from" prefix is added only when the helper leaves the price view shown.
        if (!ViewUtils.hideViewsIfEmptyText(price, priceTextView)) {
            priceTextView.setText(GFIStringUtil.GFIgetString("fromLabel_Android") + " " + price);
        }

        // Book button
        Button bookButton = (Button) view.findViewById(R.id.room_book_button);
        final RoomButton book = mChild.getBookButton();
        // The button needs both an action and the active flag; a null title falls back to the
        // localized default.
        if (book != null && book.getAction() != null && book.isActive()) {
            bookButton.setVisibility(View.VISIBLE);
            bookButton.setText(book.getTitle() != null ? book.getTitle() : GFIStringUtil.GFIgetString("requestBookBtnTitle"));
            ViewHelper.setBackgroundDrawable(bookButton, TemplateHelper.getHotelBookButtonBackground());
            // Color.parseColor throws IllegalArgumentException on a template color it cannot
            // parse.
            bookButton.setTextColor(Color.parseColor(TemplateHelper.getHotelBookTextColor()));
            bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    book(book);
                }
            });
        } else {
            bookButton.setVisibility(View.GONE);
        }

        // Share button
        Button shareButton = (Button) view.findViewById(R.id.room_share_button);
        final RoomButton share = mChild.getShareButton();
        // Unlike the book button, share needs only the active flag, no action.
        if (share != null && share.isActive()) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setText(GFIStringUtil.GFIgetString("sisShareButton"));
            ViewHelper.setBackgroundDrawable(shareButton, TemplateHelper.getHotelShareButtonBackground());
            shareButton.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(share);
                }
            });
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // Body
        TextView bodyLabelTextView = (TextView) view.findViewById(R.id.room_body_label_text_view);
        DescriptionRoomView descriptionRoomView = (DescriptionRoomView) view.findViewById(R.id.room_description_view);
        // Whether the body exists decides if both views show; a body without a label hides only
        // the label.
        if (mChild.getBody() != null && mChild.getBody().length() > 0) {
            descriptionRoomView.setContent(mChild);
            if (!ViewUtils.hideViewsIfEmptyText(mChild.getBodyLabel(), bodyLabelTextView)) {
                bodyLabelTextView.setText(mChild.getBodyLabel());
            }
        } else {
            bodyLabelTextView.setVisibility(View.GONE);
            descriptionRoomView.setVisibility(View.GONE);
        }

        // Features
        TextView featuresLabelTextView = (TextView) view.findViewById(R.id.room_features_label_text_view);
        FeaturesView featuresView = (FeaturesView) view.findViewById(R.id.room_features_view);
        // Same rule as the body: features decide, the label may hide alone.
        if (mChild.getFeatures() != null && mChild.getFeatures().length > 0) {
            featuresView.setContent(mChild);
            if (!ViewUtils.hideViewsIfEmptyText(mChild.getFeaturesLabel(), featuresLabelTextView)) {
                featuresLabelTextView.setText(mChild.getFeaturesLabel());
            }
        } else {
            featuresLabelTextView.setVisibility(View.GONE);
            featuresView.setVisibility(View.GONE);
        }

        // PDFs
        TextView pdfLabelTextView = (TextView) view.findViewById(R.id.room_pdf_label_text_view);
        PdfRoomView pdfRoomView = (PdfRoomView) view.findViewById(R.id.room_pdf_view);
        if (mChild.getPdfs() != null && mChild.getPdfs().size() > 0) {
            // The PDF label is a fixed localized string, not taken from the child.
            pdfLabelTextView.setText(GFIStringUtil.GFIgetString("detailViewFilesLabel"));
            pdfRoomView.setContent(mChild);
        } else {
            pdfLabelTextView.setVisibility(View.GONE);
            pdfRoomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the fragment is resumed, so triggers fire from whichever
        // of this and onResume comes second, once both hold.
        if (isVisibleToUser && isResumed()) {
            fireTriggers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a page that was already marked visible before it resumed.
        if (getUserVisibleHint()) {
            fireTriggers();
        }
    }

    /**
     * A rich page is shown once per page; a trigger without one is sent once per child, a flag
     * kept in the shared preferences, as the city guide's details do.
     */
    private void fireTriggers() {
        // mTriggered stops repeats within this instance only; a new instance starts at false.
        if (mTriggered || !mChild.hasPushTriggers()) {
            return;
        }

        PushTriggers pushTriggers = mChild.getPushTriggers();
        // The key is TRIGGERED_FORMAT filled with the child id, so there is one stored flag per
        // child that outlives this fragment.
        boolean alreadyTriggered = GFISharedPreferencesHelper.getBoolean(String.format(GFISharedPreferencesHelper.TRIGGERED_FORMAT, mChild.getId()), false);

        // A rich page takes precedence and ignores the stored flag, so a new instance can show it
        // again; only the plain trigger path checks and sets the flag.
        if (pushTriggers.hasRichPage()) {
            mTriggered = true;
            RichPageHelper.displayRichPage(getFragmentManager(), pushTriggers);
        } else if (pushTriggers.hasTriggers() && !alreadyTriggered) {
            mTriggered = true;
            pushTriggers.prepare();
            GfiCmsApiClient.getInstance().sendTrigger(pushTriggers, this);
            // The flag is written as soon as the request is sent, not in success, so a failed send
            // is not retried for this child.
            GFISharedPreferencesHelper.putBoolean(String.format(GFISharedPreferencesHelper.TRIGGERED_FORMAT, mChild.getId()), true);
        }
    }

    private void book(RoomButton book) {
        logEvent("Hotel_Section_Book_Clicked");

        Intent intent = null;
        // A switch on a null String throws NullPointerException; the click is bound only when
        // getAction is non-null.
        switch (book.getAction()) {
            case ACTION_FORM:
                intent = new Intent(getActivity(), RequestRoomViewForm.class);
                // This path keys the section id with SECTION_ID, while the gallery and booking
                // paths use "sectionID".
                intent.putExtra(newDynamicSectionFragmentActivity.SECTION_ID, mChild.getParent());
                intent.putExtra("childrenID", mChild.getId());
                break;
            case ACTION_BOOKING:
                intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
                intent.putExtra("sectionID", mChild.getParent());
                intent.putExtra("childrenID", mChild.getId());
                break;
            case ACTION_URL:
                // A null or empty URL leaves intent null, so the tap only logs the event.
                if (book.getUrl() != null && book.getUrl().length() > 0) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", book.getUrl());
                }
                break;
            case ACTION_CONTACT:
                // The button's own contact wins, then the section's, then the app's.
                Section section = DataManager.getInstance().getApp().getSectionById(mChild.getParent());
                String phone = book.getPhone();
                if (phone == null && section != null) {
                    phone = section.getContactPhone();
                }
                if (phone == null) {
                    phone = DataManager.getInstance().getApp().getPhone();
                }
                String email = book.getEmail();
                if (email == null && section != null) {
                    email = section.getContactMail();
                }
                if (email == null) {
                    email = DataManager.getInstance().getApp().getEmail();
                }
                intent = new Intent(getActivity(), ContactActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("email", email);
                intent.putExtra("title", mChild.getName());
                break;
            default:
                Log.e(TAG, "Unknown book action " + book.getAction());
                break;
        }

        // Only a started activity gets the slide transition; unknown actions and URL-less buttons
        // stop after logging.
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    private void share(RoomButton share) {
        logEvent("Hotel_Section_Share_Clicked");

        // The share link is the button's URL, else the section's external URL.
        String link = share.getUrl();
        // Only null falls back, so an empty button URL is shared as it is; with no matching
        // section the link stays null.
        if (link == null) {
            Section section = DataManager.getInstance().getApp().getSectionById(mChild.getParent());
            if (section != null) {
                link = section.get_externalURL();
            }
        }

        String imageUrl = null;
        if (mChild.getGallery() != null && mChild.getGallery().length > 0) {
            // The share image is the first photo at a fixed 500 by 500, not the screen-sized one.
            imageUrl = ImageUtil.urlForSize(mChild.getGallery()[0], 500, 500);
        }

        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // The full body text goes in as the description.
        intent.putExtra("shareMessage", new ShareMessage(mChild.getId(), mChild.getName(), link,
                GFIStringUtil.GFIgetString("facebookHotelShareCaption"), mChild.getBody(), imageUrl));
        startActivity(intent);
    }

    private void logEvent(String event) {
        Map<String, String> articleParams = new HashMap<>();
        // A child without an id still logs the event, with an empty parameter map.
        if (mChild.getId() != null) {
            articleParams.put("ItemId", mChild.getId());
        }
        FlurryAgent.logEvent(event, articleParams);
    }

    /**
     * The trigger request result is not used; the flag was written when it was sent.
     */
    @Override
    public void success(String s, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are only logged; the stored flag stays set.
        Log.e(TAG, "NewRoomViewFragment", error);
    }
}
