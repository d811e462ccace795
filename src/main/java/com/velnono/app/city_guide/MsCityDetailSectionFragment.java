/*
 * Shows the detail page for one city-guide item passed in as a serializable argument: a
 * full-screen header image with a bouncing arrow and a read button that smooth-scroll down, then
 * the title, intro, markdown body, opening hours, addresses on an embedded Google map, and
 * contact, share and favourites buttons. A scroll listener fades the activity's global toolbar as
 * the page moves and, once the user scrolls far enough, fires the item's push triggers. The
 * fragment is its own map-ready callback and its own Retrofit callback for the trigger request.
 * onCreate reads the item, onViewCreated builds every view, onResume resets the trigger guard and
 * resumes the map, and onDestroyView clears the map and detaches the scroll listener.
 */
package com.velnono.app.city_guide;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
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
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.net.GFIAPIClient;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Acts as the map callback passed to getMapAsync and as the Retrofit callback passed to
 * sendTrigger, so both results come back to this instance.
 */
public class MsCityDetailSectionFragment extends Fragment implements OnMapReadyCallback, Callback<String> {

    /**
     * Argument key under which the caller must store the ExploreObject; onCreate rejects a missing
     * value.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";

    private static final String TAG = MsCityDetailSectionFragment.class.getSimpleName();
    /**
     * Set once in onCreate and non-null afterwards, so every later method reads it without a null
     * check.
     */
    private ExploreObject mChild = null;
    /**
     * Null until onMapReady runs; onDestroyView checks it because the view can go before the map
     * is ready.
     */
    private GoogleMap mMap;
    /**
     * Keeps the trigger from firing more than once while the fragment stays resumed; onResume sets
     * it back to false.
     */
    private boolean mTriggered = false;
    /**
     * Last positive scroll offset seen, used to skip callbacks where the offset has not changed.
     */
    private int mOldY = 0;
    // Kept to take it off the window's observer when the view goes.
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment inside the condition both reads the item and tests it, so a missing
        // bundle or a missing PARAM_CHILD entry throws before any view is built.
        if (getArguments() == null || (mChild = (ExploreObject) getArguments().getSerializable(PARAM_CHILD)) == null) {
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ms_city_guide_detail_section, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflates the template's background layout and attaches it inside the placeholder
        // container, since a root is passed without attachToRoot=false.
        LayoutInflater.from(view.getContext()).inflate(TemplateHelper.getDetailsBackgroundLayoutId(),
                (ViewGroup) view.findViewById(R.id.fragment_details_background_layout));
        // Looked up in the host activity, not in this fragment's view, so the activity must
        // contain toolbar_global for the scroll listener's setAlpha call.
        final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

        final ParallaxScrollView scroll = (ParallaxScrollView) view.findViewById(R.id.scroll);
        // The observer belongs to the view tree, so this listener also hears scroll changes from
        // other views in the window; comparing against mOldY filters repeats.
        scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scroll.getScrollY();

                if (scrollY != mOldY) {
                    // The trigger also fires when the offset equals the info layout's height,
                    // which covers a page too short to scroll past half the screen.
                    int maxScrollY = view.findViewById(R.id.ms_city_guide_detail_section_info_layout).getHeight();
                    int minScrollY = DisplayUtil.getInstance().getScreenHeight() / 2;

                    // The persisted flag is keyed by item id, e.g. "42_triggered", so it survives
                    // restarts, while mTriggered only lasts until the next onResume.
                    boolean alreadyTriggered = GFISharedPreferencesHelper.getBoolean(String.format("%s_triggered", mChild.getId()), false);

                    if ((scrollY > minScrollY || scrollY == maxScrollY)
                            && mChild.hasPushTriggers() && !alreadyTriggered && !mTriggered) {
                        PushTriggers pushTriggers = mChild.getPushTriggers();
                        // A rich page only sets mTriggered and never the stored flag, so it can be
                        // shown again after each resume; the trigger branch also stores the flag
                        // and so fires once per item.
                        if (pushTriggers.hasRichPage()) {
                            mTriggered = true;
                            RichPageHelper.displayRichPage(getFragmentManager(), pushTriggers);
                        } else if (pushTriggers.hasTriggers()) {
                            mTriggered = true;
                            // prepare is called on the triggers before they are sent; the response
                            // arrives in success or failure below.
                            pushTriggers.prepare();
                            GfiCmsApiClient.getInstance().sendTrigger(pushTriggers, MsCityDetailSectionFragment.this);
                            GFISharedPreferencesHelper.putBoolean(String.format("%s_triggered", mChild.getId()), true);
                        }
                    }

                    // Ratio of the offset to half the screen height, bounded by clamp to 0 and 1;
                    // on a 1920-pixel screen minScrollY is 960, so scrollY 480 gives 0.5 and a
                    // toolbar alpha of 0.5, and anything past 960 makes it fully transparent.
                    float ratio = GfxUtil.clamp((float) scrollY / minScrollY, 0, 1);

                    // Only positive offsets update mOldY and the toolbar alpha.
                    if (scrollY > 0) {
                        mOldY = scrollY;
                        toolbarView.setAlpha(1 - ratio);
                    }
                }
            }
        });
        scroll.setSmoothScrollingEnabled(true);

        ImageView imageArrowDown = (ImageView) view.findViewById(R.id.imageArrowDown);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // template colour must be a valid colour string.
        imageArrowDown.setColorFilter(Color.parseColor(TemplateHelper.getDetailsTextColor()), PorterDuff.Mode.MULTIPLY);
        imageArrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScroll(scroll);
            }
        });
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow);
        imageArrowDown.startAnimation(animation);

        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageBackground);
        imageView.setImageURI(Uri.parse(ImageUtil.urlForSize(mChild.getImage(),
                DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight())));

        // Despite its id this is the read button; it scrolls the page like the arrow does.
        Button buttonRead = (Button) view.findViewById(R.id.buttonBookNow1);
        ViewHelper.setBackgroundDrawable(buttonRead, TemplateHelper.getHotelFirstBookButtonBackground());
        buttonRead.setTextColor(Color.parseColor(TemplateHelper.getDetailsTextColor()));
        buttonRead.setText(GFIStringUtil.GFIgetString("readLabel"));
        buttonRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScroll(scroll);
            }
        });

        // Above title
        TextView textView = (TextView) view.findViewById(R.id.textAboveTitle);
        // Both above-title views are null-checked, so the layout may omit them; the label is
        // underlined even when no section item matches the category and its text stays as
        // inflated.
        if (textView != null) {
            ExploreSectionItem exploreSectionItem = DataManager.getInstance().getExploreSectionItemByType(mChild.getCategory());
            if (exploreSectionItem != null) {
                textView.setText(exploreSectionItem.getTitle());
            }
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (view.findViewById(R.id.iconAboveTitle) != null) {
            view.findViewById(R.id.iconAboveTitle).setVisibility(View.GONE);
        }


        // Price is always hidden
        view.findViewById(R.id.textPrice).setVisibility(View.GONE);


        // Opening hours
        if (mChild.hasTimetable()) {
            // With a timetable the section starts showing today's summary; tapping it swaps to the
            // full week below.
            view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.cell_opening_hours_title_text_view)).setText(
                    GFIStringUtil.GFIgetString("openingHoursText"));

            // Current day bottom text
            if (mChild.getTimetable().getCurrentTimetableDay().isOpen()) {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(
                        GFIStringUtil.GFIgetString("nowOpen"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(
                        ColorHelper.getColor(getResources(), R.color.opening_hour));
            } else if (mChild.getTimetable().getCurrentTimetableDay().isOpenToday()) {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(
                        GFIStringUtil.GFIgetString("nowClosed"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(
                        ColorHelper.getColor(getResources(), R.color.opening_hour_closed_now));
            } else {
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(
                        GFIStringUtil.GFIgetString("closedToday"));
                ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(
                        ColorHelper.getColor(getResources(), R.color.opening_hour_closed_today));
            }

            ((TextView) view.findViewById(R.id.cell_opening_hours_today_text_view)).setText(
                    mChild.getTimetable().getCurrentTimetableDay().toString());

            // Details

            LinearLayout timetableDayLayout = (LinearLayout) view.findViewById(R.id.cell_opening_hours_all_layout);
            // Cleared first so the seven day rows added below are the only children.
            timetableDayLayout.removeAllViews();

            Timetable timetable = mChild.getTimetable();
            // Always builds seven rows, asking the timetable for days 0 to 6 in that order.
            for (int i = 0; i < 7; i++) {
                TimetableDay timetableDay = timetable.getTimetableDay(i);

                View cell = LayoutInflater.from(getActivity()).inflate(
                        R.layout.cell_opening_hours_day, timetableDayLayout, false);

                ((TextView) cell.findViewById(R.id.cell_opening_hours_day_text_view)).setText(
                        timetableDay.getDay());
                // Compared by reference, so the highlight applies only when getCurrentTimetableDay
                // returns this same instance; open now gives bold and the open colour, open later
                // today gives bold only.
                if (timetableDay == mChild.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                    ((TextView) cell.findViewById(R.id.cell_opening_hours_day_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                    ((TextView) cell.findViewById(R.id.cell_opening_hours_day_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                } else if (timetableDay == mChild.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                    ((TextView) cell.findViewById(R.id.cell_opening_hours_day_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                }

                ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();

                int nTimeSlots;
                // A null slot list counts as zero slots and falls through to the "Closed" row
                // below.
                if (timeSlots != null) {
                    nTimeSlots = timeSlots.size();
                } else {
                    nTimeSlots = 0;
                }

                LinearLayout timeSlotLayout = (LinearLayout) cell.findViewById(R.id.cell_opening_hours_day_timeslot_layout);
                timeSlotLayout.removeAllViews();

                for (int j = 0; j < nTimeSlots; j++) {
                    TimeSlot timeSlot = timeSlots.get(j);

                    View timeSlotView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);

                    ((TextView) timeSlotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText(
                            timeSlot.toString());
                    // Slots use the same highlight rule as the day label so the current day's row
                    // reads as one block.
                    if (timetableDay == mChild.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                        ((TextView) timeSlotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                        ((TextView) timeSlotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTextColor(ColorHelper.getColor(getResources(), R.color.opening_hour));
                    } else if (timetableDay == mChild.getTimetable().getCurrentTimetableDay() && timetableDay.isOpenToday()) {
                        ((TextView) timeSlotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                    }

                    timeSlotLayout.addView(timeSlotView);
                }
                // condition there is no time
                if (nTimeSlots == 0) {
                    // A day with no slots still gets one row, so every day shows either its times
                    // or "Closed".
                    View timeSlotView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.cell_opening_hours_day_time_slot, timeSlotLayout, false);

                    ((TextView) timeSlotView.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText(
                            "Closed");
                    timeSlotLayout.addView(timeSlotView);
                }


                timetableDayLayout.addView(cell);
            }

            // Tapping the section toggles between today's summary and the full week, always
            // leaving exactly one of the two visible.
            view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The visibility of the today layout is the only state the toggle
                            // reads, so the starting visibility comes from the layout file.
                            if (view.findViewById(R.id.cell_opening_hours_today_layout).getVisibility() == View.VISIBLE) {
                                view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.GONE);
                                view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.VISIBLE);
                            } else {
                                view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.textTitle)).setText(mChild.getName());
        ((TextView) view.findViewById(R.id.textContentTitle)).setText(mChild.getIntro());
        TextView textContent = ((TextView) view.findViewById(R.id.textContent));
        // LinkMovementMethod is needed for links in the parsed markdown to react to taps.
        textContent.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mChild.getBody()));
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Adds no extra spacing and multiplies line height by 1.4.
        textContent.setLineSpacing(0f, 1.4f);

        // Address
        String address = "";
        // Joins the addresses with a blank line before each one once text exists; "A" and "B" give
        // "A\n\nB", and a null address adds no text.
        List<Address> addressList = mChild.getAddresses();
        for (int i = 0; i < addressList.size(); i++) {
            if (address.length() > 0) {
                address += "\n\n";
            }

            if (addressList.get(i).getAddress() != null) {
                address += addressList.get(i).getAddress();
            }
        }

        ((MapView) view.findViewById(R.id.map)).onCreate(null);
        ((MapView) view.findViewById(R.id.map)).getMapAsync(this);

        // With no address text the whole location block, map included, is hidden, though the map
        // is still created above.
        if (address.length() > 0) {
            ((TextView) view.findViewById(R.id.textAddress)).setText(address);
        } else {
            view.findViewById(R.id.location_layout).setVisibility(View.GONE);
        }

        view.findViewById(R.id.buttonBookNow1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScroll(scroll);
            }
        });

        // Opens the contact screen with the hotel's phone and email and the item name as its
        // title.
        Button bookButton = ((Button) view.findViewById(R.id.buttonBookNow));
        ViewHelper.setBackgroundDrawable(bookButton, TemplateHelper.getBlackButtonBackground());
        bookButton.setText(GFIStringUtil.GFIgetString("requestBookBtnTitle"));
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                // Reads the hotel from DataManager at tap time, so it must be loaded by then.
                intent.putExtra("phone", DataManager.getInstance().getHotel().getPhone());
                intent.putExtra("email", DataManager.getInstance().getHotel().getEmail());
                intent.putExtra("title", mChild.getName());
                startActivity(intent);
            }
        });

        Button shareButton = ((Button) view.findViewById(R.id.buttonShare));
        shareButton.setText(GFIStringUtil.GFIgetString("sisShareButton"));
        ViewHelper.setBackgroundDrawable(shareButton, TemplateHelper.getHotelShareButtonBackground());
        shareButton.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ShareActivity.class);
                // The share screen builds its message from the whole item wrapped in a
                // ShareMessage.
                i.putExtra("shareMessage", new ShareMessage(mChild));
                startActivity(i);
            }
        });

        Button favoritesButton = ((Button) view.findViewById(R.id.buttonFavorites));
        // A short-lived database helper reads the liked state for the initial label and is closed
        // right away.
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());
        if (db.isExploreObjectLiked(mChild)) {
            favoritesButton.setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
        } else {
            favoritesButton.setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
        }
        db.close();
        ViewHelper.setBackgroundDrawable(favoritesButton, TemplateHelper.getHotelShareButtonBackground());
        favoritesButton.setTextColor(Color.parseColor(TemplateHelper.getHotelShareTextColor()));
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());
                // The local database decides whether the tap unlikes or likes; the count on the
                // item, the database row, the server and the button label are all changed
                // together.
                if (db.isExploreObjectLiked(mChild)) {
                    // Adjusts the in-memory like count so other views of this object see the new
                    // number without a reload.
                    mChild.setLikes(mChild.getLikes() - 1);
                    db.unlikeExploreObject(mChild);
                    GFIAPIClient.getInstance(getActivity()).removeLike(mChild);

                    //FlurryAgent//
                    Map<String, String> articleParams = new HashMap<>();
                    // The analytics event is logged only when the item has an id, since the id is
                    // its one parameter.
                    if (mChild != null && mChild.getId() != null) {
                        articleParams.put("ItemId", mChild.getId());
                        FlurryAgent.logEvent("Explore_Section_Unliked_Item", articleParams);
                    }
                    ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
                } else {
                    mChild.setLikes(mChild.getLikes() + 1);
                    db.likeExploreObject(mChild);
                    GFIAPIClient.getInstance(getActivity()).addLike(mChild);

                    //FlurryAgent//
                    Map<String, String> articleParams = new HashMap<>();
                    if (mChild != null && mChild.getId() != null) {
                        articleParams.put("ItemId", mChild.getId());
                        FlurryAgent.logEvent("Explore_Section_Liked_Item", articleParams);
                    }
                    ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
                }
                // Closed on every tap because a fresh helper is opened each time.
                db.close();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the trigger fire again after the fragment returns; the stored preference flag still
        // blocks repeats of the trigger branch.
        mTriggered = false;
        // getView is null if onResume runs before or without a view, so the map and layout work is
        // skipped then.
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onResume();

            // The background fills the screen minus the status bar, which is the same offset
            // animateScroll scrolls to, so the read button lands just below the header.
            getView().findViewById(R.id.fragment_details_background_layout).getLayoutParams().height =
                    DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing markers and setting MAP_TYPE_NONE happen only when onMapReady has already run.
        if (mMap != null) {
            mMap.clear();
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        // Done before super.onDestroyView while getView still returns the view; this also takes
        // the scroll listener off the view tree observer.
        if (getView() != null) {
            ((MapView) getView().findViewById(R.id.map)).onDestroy();
            getView().findViewById(R.id.scroll).getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
        super.onDestroyView();
    }

    /**
     * Called with the scroll view itself; View.findViewById returns the view when its own id
     * matches, so the animator targets that view.
     */
    private void animateScroll(View scroller) {
        // Animates the scrollY property from the current offset to the screen height without
        // status bar, e.g. 1776 on a 1920-pixel screen with a 144-pixel bar.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scroller.findViewById(R.id.scroll),
                "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs 1300 ms with ease-in and ease-out; each step also reaches the scroll listener, so
        // the toolbar fades during the animation.
        objectAnimator.setDuration(1300);
        objectAnimator.start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // LatLngBounds.Builder.build throws when no point was included, so markers are only added
        // when the item has addresses; the map type is also set to normal only here.
        if (mChild.getAddresses().size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Each marker's position widens the bounds so the camera can frame all of them.
            for (MarkerOptions markerOptions : mChild.getAllMarkersOptions()) {
                Marker marker = mMap.addMarker(markerOptions);
                builder.include(marker.getPosition());
            }
            LatLngBounds bounds = builder.build();
            // Fits all markers with 200 pixels of padding, then zooms out one level and caps the
            // zoom at 16; a fitted zoom of 18 becomes 16 and 12 becomes 11.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16, mMap.getCameraPosition().zoom - 1)));

            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * The trigger response body is not used.
     */
    @Override
    public void success(String s, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {
        // A failed trigger request is only logged; the stored preference flag was already set
        // before sending.
        Log.e(TAG, "MsCityDetailSectionFragment", error);
    }
}
