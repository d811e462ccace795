/*
 * Builds a horizontal strip of hotel contact and social buttons from data held by DataManager. The
 * adapter's constructor fixes the list once: phone, locate and mail always come first, then one
 * slot for each app-level social value that is non-null and non-empty, in a set order.
 * onBindViewHolder maps each slot's type to a tap action and an icon. When DataManager has icons,
 * the remote icon is passed with a bundled drawable; otherwise null is passed with that drawable.
 * The web slots share one click helper on the view holder, which logs an analytics event and opens
 * the URL in whatever app handles it.
 */
package com.velnono.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.map.MapActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

/**
 * Fragment for social buttons
 */
public class SocialButtonFragment extends Fragment {
    /**
     * Facebook and Twitter slots hold only an id. These prefixes are joined to that id at bind
     * time to form the page address, while the other social slots already hold a full URL.
     */
    private static final String FACEBOOK_URL = "http://www.facebook.com/";
    private static final String TWITTER_URL = "https://twitter.com/";

    /**
     * The inflated root is cast straight to RecyclerView, so the layout's root element must be
     * one. setHasFixedSize fits here because the slot list never changes after the adapter is
     * built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Obtain items object container
        RecyclerView mRecyclerView = (RecyclerView) inflater.inflate(R.layout.map_activity_layout,
                container, false);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SocialButtonAdapter mAdapter = new SocialButtonAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return mRecyclerView;
    }

    /**
     * Only the adapter constructor sets the on-screen order of buttons; the order of these
     * constants plays no part in it.
     */
    public enum SlotType {
        PHONE, MAIL, LOCATE, INSTAGRAM, TWITTER, PINTEREST, GOOGLEPLUS, TRIPADVISOR, FACEBOOK, LINKEDIN
    }

    private class SocialButtonAdapter extends RecyclerView.Adapter<SocialButtonAdapter.ViewHolder> {
        /**
         * Filled once in the constructor and never changed afterwards, so positions stay stable
         * for the adapter's lifetime.
         */
        private ArrayList<SocialSlot> mDataset;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImageView;

            public ViewHolder(ImageView v) {
                super(v);
                mImageView = v;
            }

            /**
             * Each call replaces the view's earlier listener, which matters because holders are
             * recycled across slot types. The event is logged on every tap. The view intent is
             * sent only for a non-null, non-empty url, so an empty url logs the event and does
             * nothing else.
             */
            public void setOnClickListener(final String url, final String event) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is logged on the tap, not when the button is bound.
                        FlurryAgent.logEvent(event);
                        if (url != null && url.length() > 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // A URL no installed app can open is logged, as the phone button does.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e(this.getClass().getName(), "View failed", e);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Reads hotel and app data at construction, so DataManager must already hold them, and
         * later changes are not picked up. For example, with only a Twitter id and an Instagram
         * URL set, the list is phone, locate, mail, Instagram, Twitter. Instagram comes before
         * Twitter because of the order of the checks, not the enum order.
         */
        public SocialButtonAdapter() {
            mDataset = new ArrayList<>();
            // Phone and mail are added even when the value is null. Their click handlers read
            // DataManager again at tap time instead of using this content.
            mDataset.add(new SocialSlot(SlotType.PHONE, DataManager.getInstance().getHotel().getPhone()));
            mDataset.add(new SocialSlot(SlotType.LOCATE, null)); // Not needed a description at this moment
            mDataset.add(new SocialSlot(SlotType.MAIL, DataManager.getInstance().getHotel().getEmail()));

            // An empty string counts as absent, the same as null, so an unset network never gets a
            // button.
            if (DataManager.getInstance().getApp().getFacebookId() != null && DataManager.getInstance().getApp().getFacebookId().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.FACEBOOK, DataManager.getInstance().getApp().getFacebookId()));
            }
            if (DataManager.getInstance().getApp().getTripAdvisorURL() != null && DataManager.getInstance().getApp().getTripAdvisorURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.TRIPADVISOR, DataManager.getInstance().getApp().getTripAdvisorURL()));
            }
            if (DataManager.getInstance().getApp().getInstagramURL() != null && DataManager.getInstance().getApp().getInstagramURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.INSTAGRAM, DataManager.getInstance().getApp().getInstagramURL()));
            }
            if (DataManager.getInstance().getApp().getTwitterId() != null && DataManager.getInstance().getApp().getTwitterId().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.TWITTER, DataManager.getInstance().getApp().getTwitterId()));
            }
            if (DataManager.getInstance().getApp().getPinterestURL() != null && DataManager.getInstance().getApp().getPinterestURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.PINTEREST, DataManager.getInstance().getApp().getPinterestURL()));
            }
            if (DataManager.getInstance().getApp().getGoogleplusURL() != null && DataManager.getInstance().getApp().getGoogleplusURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.GOOGLEPLUS, DataManager.getInstance().getApp().getGoogleplusURL()));
            }
            if (DataManager.getInstance().getApp().getLinkedinURL() != null && DataManager.getInstance().getApp().getLinkedinURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.LINKEDIN, DataManager.getInstance().getApp().getLinkedinURL()));
            }
        }

        // Create new item views
        @Override
        public SocialButtonFragment.SocialButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                      int viewType) {
            // Width is 50 dp converted to pixels and rounded, and height fills the strip.
            // CENTER_INSIDE keeps each icon whole, without cropping.
            ImageView v = new ImageView(getActivity());
            v.setLayoutParams(new FrameLayout.LayoutParams(Math.round(DisplayUtil.dpTopx(50f, getActivity())), ViewGroup.LayoutParams.MATCH_PARENT));
            v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return new ViewHolder(v);
        }

        // Bind item views
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // New params are made on every bind, so a start margin set for the phone slot cannot
            // carry over when its holder is reused for another type. The end margin is set both
            // directly and through the compat helper.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(Math.round(DisplayUtil.dpTopx(50f, getActivity())), ViewGroup.LayoutParams.MATCH_PARENT);
            marginParams.rightMargin = (int) getActivity().getResources().getDimension(R.dimen.social_button_margin);
            MarginLayoutParamsCompat.setMarginEnd(marginParams, (int) getActivity().getResources().getDimension(R.dimen.social_button_margin));

            SocialSlot socialSlot = mDataset.get(position);
            switch (socialSlot.getType()) {
                case PHONE:
                    // Only the phone slot gets a start margin. The constructor always puts it
                    // first, so this gives the strip a leading gap.
                    marginParams.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.social_button_margin);
                    MarginLayoutParamsCompat.setMarginStart(marginParams, (int) getActivity().getResources().getDimension(R.dimen.social_button_margin));
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. The number is read at tap time, and a device with no dialer only
                    // logs the failure.
                    holder.mImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                String phonenumber = DataManager.getInstance().getHotel().getPhone();
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phonenumber));
                                startActivity(callIntent);
                            }
                            catch (ActivityNotFoundException e) {
                                Log.e(this.getClass().getName(), "Call failed", e);
                            }
                        }
                    });
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactPhoneIcon() : null, R.drawable.ic_instagram);
                    break;
                case LOCATE:
                    holder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The map needs Google Play Services. If they are missing or out of
                            // date, the library's error dialog is shown with request code 1, and
                            // MapActivity is not opened.
                            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
                            if (result != ConnectionResult.SUCCESS) {
                                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, getActivity(), 1);
                                dialog.show();
                            } else {
                                Intent intent = new Intent(getActivity(), MapActivity.class);
                                // The request code passed is the transition_speed integer
                                // resource. The pending transition set right after the start
                                // slides the map in from the bottom.
                                startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                            }
                        }
                    });
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactLocateIcon() : null, R.drawable.ic_close_white_18dp);
                    break;
                case MAIL:
                    holder.mImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String recipient = DataManager.getInstance().getHotel().getEmail();
                            // The message/rfc822 type narrows the chooser to apps that handle
                            // email messages, and the recipient goes in as a one-element array. If
                            // nothing can handle it, a toast is shown instead of the exception
                            // escaping.
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("message/rfc822");
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                            try {
                                startActivity(Intent.createChooser(i, "Send mail..."));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactMailIcon() : null, R.drawable.ic_detail_gallery_white);
                    break;
                case FACEBOOK:
                    // The constructor already skipped an empty Facebook id, so this always builds
                    // a prefix-plus-id address.
                    holder.setOnClickListener(FACEBOOK_URL + socialSlot.getContent(), "Hotel_Section_Facebook_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialFacebookIcon() : null, R.drawable.hotel_left_menu_icon_menu);
                    break;
                case TRIPADVISOR:
                    // TripAdvisor content, like that of Pinterest, Google+, Instagram and LinkedIn
                    // below, is used as the URL unchanged.
                    holder.setOnClickListener(socialSlot.getContent(), "Hotel_Section_Tripadvisor_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialTripAdvisorIcon() : null, R.drawable.ic_nightlife_big);
                    break;
                case PINTEREST:
                    holder.setOnClickListener(socialSlot.getContent(), "Hotel_Section_Pinterest_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialPinterestIcon() : null, R.drawable.ic_kakao_share);
                    break;
                case GOOGLEPLUS:
                    holder.setOnClickListener(socialSlot.getContent(), "Hotel_Section_Googleplus_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialGooglePlusIcon() : null, R.drawable.hyatt_icon_home_map);
                    break;
                case TWITTER:
                    holder.setOnClickListener(TWITTER_URL + socialSlot.getContent(), "Hotel_Section_Twitter_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialTwitterIcon() : null, R.drawable.ic_notification_button_accept);
                    break;
                case INSTAGRAM:
                    holder.setOnClickListener(socialSlot.getContent(), "Hotel_Section_Instragram_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialInstagramIcon() : null, R.drawable.ic_atm_big);
                    break;
                case LINKEDIN:
                    holder.setOnClickListener(socialSlot.getContent(), "Hotel_Section_Linkedin_Share_Clicked");
                    ImageUtil.displayImage(holder.mImageView, DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialLinkedInIcon() : null, R.drawable.ic_bank_big);
                    break;
            }
            // Applied after the switch so that the phone slot's start margin is included.
            holder.mImageView.setLayoutParams(marginParams);
        }

        // Return the size of your dataset
        @Override
        public int getItemCount() {
            // The constructor always creates the list with the three fixed slots, so the count
            // here is at least three.
            return mDataset != null ? mDataset.size() : 0;
        }
    }

    /**
     * Pairs a slot type with its raw content: a phone number, email, id or URL depending on the
     * type, or null for locate.
     */
    private class SocialSlot {
        private SlotType mType;
        private String mContent;

        private SocialSlot(SlotType type, String content) {
            mType = type;
            mContent = content;
        }

        public void setType(SlotType type) {
            mType = type;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public SlotType getType() {
            return mType;
        }

        public String getContent() {
            return mContent;
        }
    }
}
