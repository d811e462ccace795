/*
 * Shows one magazine item, passed in as a serialized TodayItem, as a full-screen detail page with
 * a background image, category, title, opening hours, markdown body, addresses on a map and a
 * share button. All views are filled once in onViewCreated. A scroll listener fades the activity's
 * global toolbar as the page is pulled up, and it fires the item's push triggers once the user has
 * scrolled far enough. The MapView gets its lifecycle calls from this fragment (create in
 * onViewCreated, resume in onResume, destroy in onDestroyView), and onMapReady places the markers.
 * Trigger requests report back to this same fragment through the Retrofit callback it implements.
 */
package com.velnono.app.magazine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.ColorHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.RichPageHelper;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.Address;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.network.GfiCmsApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Implements Callback<String> so that it can be passed as the listener to
 * GfiCmsApiClient.sendTrigger.
 */
public class MagazineDetailSectionFragment extends Fragment implements
        OnMapReadyCallback, Callback<String> {
    private static final String TAG = MagazineDetailSectionFragment.class
            .getName();
    /**
     * Argument key that must hold a Serializable TodayItem, or onCreate throws.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";

    private TodayItem mChild;
    private GoogleMap mMap;
    /**
     * In-memory guard so a scroll fires the triggers at most once for this fragment instance. Rich
     * pages only set this flag and persist nothing, so a new instance can show the same rich page
     * again.
     */
    private boolean mTriggered = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The item comes only from the arguments. Missing arguments and a null value both end in
        // the exception below.
        if (getArguments() != null) {
            mChild = (TodayItem) getArguments().getSerializable(PARAM_CHILD);
        }
        if (null == mChild) {
            throw new IllegalArgumentException(String.format(
                    "Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment is rebuilt, not retained, on configuration changes, so onCreate reads the
        // arguments again.
        setRetainInstance(false);
        return inflater.inflate(R.layout.ms_city_guide_detail_section,
                container, false);
    }

    /**
     * Last positive scroll offset the listener saw. It lets the listener skip events where the
     * vertical position did not change, such as horizontal-only changes.
     */
    private int mOldY = 0;

    /**
     * The scroll listener, kept to take it off the window's observer when the view goes.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    /**
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View,
     * android.os.Bundle)
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != view) {
            /* Setup background */
            LayoutInflater.from(view.getContext()).inflate(
                    TemplateHelper.getDetailsBackgroundLayoutId(),
                    (ViewGroup) view
                            .findViewById(R.id.fragment_details_background_layout));
            // The toolbar belongs to the host activity, not this fragment's view, so its alpha
            // change outlives this page unless something else resets it.
            final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

            final ParallaxScrollView scroll = ((ParallaxScrollView) view
                    .findViewById(R.id.scroll));
            // The listener is kept in mScrollListener so that onDestroyView can remove it from the
            // same observer.
            scroll.getViewTreeObserver().addOnScrollChangedListener(
                    mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {

                        @Override
                        public void onScrollChanged() {
                            int scrollY = scroll.getScrollY();

                            // Only vertical movement matters. Repeated callbacks at the same Y are
                            // ignored.
                            if (scrollY != mOldY) {
                                int bottomPosition = view.findViewById(R.id.ms_city_guide_detail_section_info_layout).getHeight();
                                // display page on half of the pull screen
                                int minToDisplay = DisplayUtil.getInstance().getScreenHeight() / 2;
                                // The flag is stored under "<item id>_triggered", so plain
                                // triggers are sent once per item across app sessions. It is read
                                // again on every scroll event.
                                boolean wasTriggeredBefore = GFISharedPreferencesHelper.getBoolean(String.format("%s_triggered", mChild.getId()), false);
                                // Fires when the scroll passes half the screen height or sits
                                // exactly at the info layout's height. On a 1920 px screen
                                // minToDisplay is 960, so scrollY 961 qualifies. Both the
                                // persisted flag and mTriggered must be unset.
                                if ((scrollY > minToDisplay || scrollY == bottomPosition) && mChild.hasPushTriggers() && !wasTriggeredBefore && !mTriggered) {
                                    PushTriggers triggers = mChild.getPushTriggers();
                                    // A rich page takes precedence over plain triggers. When both
                                    // exist, only the rich page is shown.
                                    if (triggers.hasRichPage()) {
                                        mTriggered = true;
                                        RichPageHelper.displayRichPage(getFragmentManager(),triggers);
                                    } else if (triggers.hasTriggers()) {
                                        mTriggered = true;
                                        // prepare() runs before the triggers are handed to the API
                                        // client.
                                        triggers.prepare();
                                        GfiCmsApiClient.getInstance().sendTrigger(triggers, MagazineDetailSectionFragment.this);
                                        // The persisted flag is written right after the request is
                                        // queued, before success or failure arrives. A failed send
                                        // is therefore not retried later.
                                        GFISharedPreferencesHelper.putBoolean(String.format("%s_triggered", mChild.getId()), true);
                                    }
                                }

                                // Fade ratio clamped to 0..1. With minToDisplay 960, scrollY 480
                                // gives 0.5, so the toolbar alpha becomes 0.5. At 960 or more the
                                // toolbar is fully transparent.
                                float progress = GfxUtil.clamp(scrollY / (float) minToDisplay, 0, 1);
                                // At scrollY 0 neither mOldY nor the toolbar alpha is updated. The
                                // last alpha from a positive offset stays in place.
                                if (scrollY > 0) {
                                    mOldY = scrollY;
                                    toolbarView.setAlpha(1 - progress);
                                }
                            }
                        }
                    });
            scroll.setSmoothScrollingEnabled(true);

            /* Background image */
            SimpleDraweeView imageView = (SimpleDraweeView) view
                    .findViewById(R.id.imageBackground);
            // Requests an image sized to the full screen width and height through ImageUtil.
            imageView.setImageURI(Uri.parse(ImageUtil.urlForSize(
                    mChild.getImage(),
                    DisplayUtil.getInstance().getScreenWidth(),
                    DisplayUtil.getInstance().getScreenHeight())));

            /* Scroll down */
            ImageView imageArrowDown = (ImageView) view
                    .findViewById(R.id.imageArrowDown);
            // MULTIPLY tints the arrow with the template's detail text color.
            imageArrowDown.setColorFilter(
                    Color.parseColor(TemplateHelper.getDetailsTextColor()),
                    PorterDuff.Mode.MULTIPLY);
            // Tapping the arrow runs the same scroll animation as the read button.
            imageArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateScroll(scroll);
                }
            });
            // The bounce animation starts as soon as the view is built and calls attention to the
            // arrow.
            imageArrowDown.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), R.anim.bounce_arrow));

            /* Category */
            if (view.findViewById(R.id.textAboveTitle) != null) {
                // If no category matches the id, the text keeps the layout's default, but it is
                // still underlined below.
                TodayCategory todayCategory = DataManager.getInstance()
                        .getTodayCategoryById(mChild.getCategoryId());
                if (todayCategory != null) {
                    ((TextView) view.findViewById(R.id.textAboveTitle))
                            .setText(todayCategory.getTitle());
                }
                ((TextView) view.findViewById(R.id.textAboveTitle))
                        .setPaintFlags(((TextView) view
                                .findViewById(R.id.textAboveTitle))
                                .getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
            }
            // The category icon is optional in the layout and is hidden whenever present.
            if (view.findViewById(R.id.iconAboveTitle) != null) {
                view.findViewById(R.id.iconAboveTitle).setVisibility(View.GONE);
            }

            /* Name */
            ((TextView) view.findViewById(R.id.textTitle)).setText(mChild
                    .getTitle());

            /* Read */
            Button buttonRead = (Button) view
                    .findViewById(R.id.buttonBookNow1);
            // The read button reuses the hotel first-book background and the detail text color
            // from the template.
            ViewHelper.setBackgroundDrawable(buttonRead,
                    TemplateHelper.getHotelFirstBookButtonBackground());
            buttonRead.setTextColor(Color.parseColor(TemplateHelper
                    .getDetailsTextColor()));
            // Its label comes from GFIStringUtil under the key "readLabel".
            buttonRead.setText(GFIStringUtil.GFIgetString("readLabel"));
            buttonRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animateScroll(scroll);
                }
            });

            /* Hide price */
            (view.findViewById(R.id.textPrice)).setVisibility(View.GONE);

            /* Opening hours */
            if (mChild.hasTimetable()) {
                // The opening-hours block is shown only for items with a timetable. Otherwise it
                // is hidden in the else branch below.
                view.findViewById(
                        R.id.ms_city_guide_detail_section_opening_hours_layout)
                        .setVisibility(View.VISIBLE);
                ((TextView) view
                        .findViewById(R.id.cell_opening_hours_title_text_view))
                        .setText(GFIStringUtil.GFIgetString("openingHoursText"));
                // Three-way status for the current day: open now shows "nowOpen", closed now but
                // open at some time today shows "nowClosed", and anything else shows
                // "closedToday", each with its own color.
                if (mChild.getTimetable().getCurrentTimetableDay().isOpen()) {
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowOpen"));
                    ((TextView) view
                            .findViewById(R.id.cell_opening_hours_today_status_text_view))
                            .setTextColor(ColorHelper.getColor(getResources(),
                                    R.color.opening_hour));
                } else {
                    if (mChild.getTimetable().getCurrentTimetableDay().isOpenToday()) {
                        ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowClosed"));
                        ((TextView) view
                                .findViewById(R.id.cell_opening_hours_today_status_text_view))
                                .setTextColor(ColorHelper.getColor(getResources(),
                                        R.color.opening_hour_closed_now));
                    } else {
                        ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("closedToday"));
                        ((TextView) view
                                .findViewById(R.id.cell_opening_hours_today_status_text_view))
                                .setTextColor(ColorHelper.getColor(getResources(),
                                        R.color.opening_hour_closed_today));
                    }
                }
                ((TextView) view
                        .findViewById(R.id.cell_opening_hours_today_text_view))
                        .setText(mChild.getTimetable()
                                .getCurrentTimetableDay().toString());
                // Week rows are built into the "all" layout, which the click handler later swaps
                // with the today summary.
                LinearLayout timetableDayLayout = (LinearLayout) view
                        .findViewById(R.id.cell_opening_hours_all_layout);
                // Clears any children the layout already holds so that only the seven generated
                // rows remain.
                timetableDayLayout.removeAllViews();
                Timetable timetable = mChild.getTimetable();
                // Indexes 0 to 6 are passed to getTimetableDay, which must return a non-null day
                // for each.
                for (int i = 0; i < 7; i++) {
                    TimetableDay timetableDay = timetable.getTimetableDay(i);
                    View child = LayoutInflater
                            .from(getActivity())
                            .inflate(R.layout.cell_opening_hours_day,
                                    timetableDayLayout, false);
                    ((TextView) child
                            .findViewById(R.id.cell_opening_hours_day_text_view))
                            .setText(timetableDay.getDay());
                    // Object identity (==) picks out the current day's row. It is bold and uses
                    // the open color when open now, and only bold when it opens later today.
                    if (timetableDay == mChild.getTimetable()
                            .getCurrentTimetableDay() && timetableDay.isOpen()) {
                        ((TextView) child
                                .findViewById(R.id.cell_opening_hours_day_text_view))
                                .setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                        ((TextView) child
                                .findViewById(R.id.cell_opening_hours_day_text_view))
                                .setTextColor(ColorHelper.getColor(
                                        getResources(),
                                        R.color.opening_hour));
                    } else {
                        if (timetableDay == mChild.getTimetable()
                                .getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                            ((TextView) child
                                    .findViewById(R.id.cell_opening_hours_day_text_view))
                                    .setTypeface(TypefaceUtils.load(getActivity()
                                            .getAssets(), "fonts/GlobalBold.ttf"));
                        }
                    }
                    // A null slot list is treated as zero slots.
                    ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();
                    int timeSlotsSize = 0;
                    if (timeSlots != null) {
                        timeSlotsSize = timeSlots.size();
                    }
                    LinearLayout timeSlotLayout = (LinearLayout) child
                            .findViewById(R.id.cell_opening_hours_day_timeslot_layout);
                    timeSlotLayout.removeAllViews();
                    // Each slot becomes its own line with the same current-day highlighting as the
                    // day name.
                    for (int j = 0; j < timeSlotsSize; j++) {
                        TimeSlot timeSlot = timeSlots.get(j);
                        View timeSlotChild = LayoutInflater
                                .from(getActivity())
                                .inflate(
                                        R.layout.cell_opening_hours_day_time_slot,
                                        timeSlotLayout, false);
                        ((TextView) timeSlotChild
                                .findViewById(R.id.cell_opening_hours_day_timeslot_text_view))
                                .setText(timeSlot.toString());
                        if (timetableDay == mChild.getTimetable()
                                .getCurrentTimetableDay()
                                && timetableDay.isOpen()) {
                            ((TextView) timeSlotChild.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTypeface(
                                    TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                            ((TextView) timeSlotChild.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTextColor(
                                    ColorHelper.getColor(
                                            getResources(),
                                            R.color.opening_hour));
                        } else {
                            if (timetableDay == mChild.getTimetable()
                                    .getCurrentTimetableDay()
                                    && timetableDay.isOpenToday()) {
                                ((TextView) timeSlotChild
                                        .findViewById(R.id.cell_opening_hours_day_timeslot_text_view))
                                        .setTypeface(TypefaceUtils.load(getActivity()
                                                .getAssets(), "fonts/GlobalBold.ttf"));
                            }
                        }
                        timeSlotLayout.addView(timeSlotChild);
                    }

                    // A day with no slots gets a single line with the literal text "Closed", which
                    // does not go through GFIgetString.
                    if (timeSlotsSize == 0) {
                        View timeSlotChild = LayoutInflater.from(getActivity()).inflate(R.layout.cell_opening_hours_day_time_slot,
                                timeSlotLayout, false);
                        ((TextView) timeSlotChild.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText("Closed");
                        timeSlotLayout.addView(timeSlotChild);
                    }

                    timetableDayLayout.addView(child);
                }
                // Each tap on the block toggles between the today summary and the full week, based
                // on the summary's current visibility.
                view.findViewById(
                        R.id.ms_city_guide_detail_section_opening_hours_layout)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (view.findViewById(
                                        R.id.cell_opening_hours_today_layout)
                                        .getVisibility() == View.VISIBLE) {
                                    view.findViewById(
                                            R.id.cell_opening_hours_today_layout)
                                            .setVisibility(View.GONE);
                                    view.findViewById(
                                            R.id.cell_opening_hours_all_layout)
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    view.findViewById(
                                            R.id.cell_opening_hours_today_layout)
                                            .setVisibility(View.VISIBLE);
                                    view.findViewById(
                                            R.id.cell_opening_hours_all_layout)
                                            .setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                view.findViewById(
                        R.id.ms_city_guide_detail_section_opening_hours_layout)
                        .setVisibility(View.GONE);
            }

            /* Intro */
            ((TextView) view.findViewById(R.id.textContentTitle))
                    .setText(mChild.getIntro());

            /* Description */
            TextView textViewBody = (TextView) view
                    .findViewById(R.id.textContent);
            // The body is converted from markdown only when it is non-empty. Otherwise the text
            // view keeps its layout default.
            if (mChild.getBody() != null && mChild.getBody().length() > 0) {
                textViewBody.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mChild.getBody()));
            }
            // LinkMovementMethod makes links in the converted spans clickable.
            textViewBody.setMovementMethod(LinkMovementMethod.getInstance());
            // Adds no extra spacing and uses a 1.4 line-height multiplier.
            textViewBody.setLineSpacing(0, 1.4f);

            /* Address */
            List<Address> addressList = mChild.getAddresses();
            // Addresses are joined with a blank line between them, so "A" and "B" become "A\n\nB".
            // An empty list leaves the text empty.
            String textAddress = "";
            for (int i = 0; i < addressList.size(); i++) {
                if (i != 0) {
                    textAddress += "\n\n";
                }
                textAddress += addressList.get(i).getAddress();
            }
            ((MapView) view.findViewById(R.id.map)).onCreate(null);
            ((MapView) view.findViewById(R.id.map)).getMapAsync(this);
            // An empty address text hides the location layout, but the map above has already been
            // created and requested.
            if (textAddress.length() > 0) {
                ((TextView) view.findViewById(R.id.textAddress))
                        .setText(textAddress);
            } else {
                view.findViewById(R.id.location_layout).setVisibility(View.GONE);
            }

            /* Book now */
            Button buttonBookNow = (Button) view
                    .findViewById(R.id.buttonBookNow);
            // Booking and favorites do not apply to magazine items, so both buttons are hidden.
            buttonBookNow.setVisibility(View.GONE);

            /* Favorites */
            Button buttonFavorites = (Button) view
                    .findViewById(R.id.buttonFavorites);
            buttonFavorites.setVisibility(View.GONE);

            /* Share */
            Button buttonShare = (Button) view
                    .findViewById(R.id.buttonShare);
            buttonShare.setText(GFIStringUtil.GFIgetString("shareLabel"));
            ViewHelper.setBackgroundDrawable(buttonShare,
                    TemplateHelper.getHotelShareButtonBackground());
            buttonShare.setTextColor(Color.parseColor(TemplateHelper
                    .getHotelShareTextColor()));
            // Sharing opens ShareActivity with a ShareMessage built from the item under the
            // "shareMessage" extra.
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(),
                            ShareActivity.class);
                    intent.putExtra("shareMessage", new ShareMessage(
                            mChild));
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // getView() is null if no view was created. The MapView must get onResume to keep its
        // lifecycle in step with the fragment.
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onResume();
            /* Setup background */
            getView()
                    .findViewById(R.id.fragment_details_background_layout)
                    .getLayoutParams()
                    .height = DisplayUtil.getInstance()
                    .getScreenHeightWithNoStatusBar();
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // The map's markers are cleared and its type is set to none before the MapView is
        // destroyed.
        if (mMap != null) {
            mMap.clear();
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        // Both cleanup steps need getView(), which is why they come before super.onDestroyView().
        if (getView() != null)
            ((MapView) getView().findViewById(R.id.map)).onDestroy();
        if (getView() != null)
            getView().findViewById(R.id.scroll).getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        // MapView and scroll listener cleanup run before super, while getView() still returns the
        // view.
        super.onDestroyView();
    }

    /**
     * Animate the scrollView scroll
     *
     * @param scroll
     */
    private void animateScroll(View scroll) {
        // ObjectAnimator.ofInt with one value animates scrollY from its current value to the
        // screen height without the status bar, which scrolls past the full-height background.
        ObjectAnimator animator = ObjectAnimator.ofInt(scroll, "scrollY", DisplayUtil.getInstance()
                .getScreenHeightWithNoStatusBar());
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The scroll lasts 1300 ms with an ease-in-out curve.
        animator.setDuration(1300);
        animator.start();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.google.android.gms.maps.OnMapReadyCallback#onMapReady(com.google.android.gms.maps.GoogleMap)
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept so that onDestroyView can clear it.
        mMap = googleMap;
        // The addresses only gate this block. The markers themselves come from
        // getAllMarkersOptions, and each added marker's position widens the bounds.
        if (mChild.getAddresses().size() > 0) {
            // Build LatLngBounds, so we can zoom to show all markers
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            Log.d(TAG, String.valueOf(mChild.getAllMarkersOptions().size()));

            for (MarkerOptions markerOptions : mChild.getAllMarkersOptions()) {
                Log.d(TAG, markerOptions.getPosition().latitude + " " + markerOptions.getPosition().longitude);
                Marker marker = mMap.addMarker(markerOptions);
                builder.include(marker.getPosition());
            }

            LatLngBounds bounds = builder.build();

            // The map first fits all markers with 200 px padding, then zooms out one level, capped
            // at 16. A fitted zoom of 18 becomes min(16, 17) = 16, and 12 becomes 11.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16, mMap.getCameraPosition().zoom - 1)));

            // The map type is set to normal only when there are addresses to show.
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void success(String s, Response response) {

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Failed trigger sends are only logged. The "" prefix keeps a null message from being
        // passed as the log text.
        Log.e(TAG, "" + retrofitError.getMessage());
    }
}
