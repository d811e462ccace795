/*
 * Builds a RecyclerView of cells and routes taps on them. The gallery carousel and the social row
 * come first, then a voucher cell when any voucher exists, then one tile per active section.
 * mSections and mFirstSectionPosition are filled in the same pass that adds the tiles, so a tapped
 * tile's adapter position can be turned back into its section. Hotel tiles go to openSection,
 * which picks a target screen from the section's kind, and social codes go to openSocial. The
 * gallery cell follows the fragment's resume, pause and view destruction, and scrolling fades the
 * hosting activity's toolbar.
 */
package com.velnono.app.hotel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GenericBookRoomFormActivity;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.instant_services.InstantServicesFragment;
import com.velnono.app.map.MapActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.ViewType;
import com.velnono.core.cell.GalleryItemCell;
import com.velnono.core.cell.HotelItemCell;
import com.velnono.core.cell.SocialItemCell;
import com.velnono.core.cell.VoucherCell;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.App;
import com.velnono.core.model.Section;
import com.velnono.core.model.Voucher;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.CellList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hotel section list: the gallery carousel, the contact and social buttons, the vouchers (when
 * there are any) and one tile per active section in slot order. With the "secondaryHotelSection"
 * argument the tiles are the app's secondary sections. A tile opens the screen of its section's
 * kind.
 */
public class HotelSectionAsFragment extends Fragment {
    /**
     * Used as the log tag when startSafely finds no activity for an intent.
     */
    public static final String TAG = HotelSectionAsFragment.class.getSimpleName();

    /**
     * Boolean argument key; when it is missing, or there are no arguments, the primary sections
     * are listed.
     */
    public static final String PARAM_SECONDARY_HOTEL_SECTION = "secondaryHotelSection";

    /**
     * The kind strings are compared exactly and case-sensitively in openSection; any other kind,
     * including a null one, opens the dynamic section pages.
     */
    public static final String KIND_WEBRADIO = "webradio";
    public static final String KIND_EXTERNAL = "external";
    public static final String KIND_ROOM_SERVICE = "roomservice";
    public static final String KIND_INSTANT_SERVICE = "instantservice";
    public static final String KIND_GENERIC_BOOKING = "genericbooking";

    /**
     * Kept so the lifecycle callbacks can reach the carousel; it stays null until the first
     * onCreateView.
     */
    private GalleryItemCell mGalleryItemCell;

    /**
     * The active sections, in the order of their tiles.
     */
    private ArrayList<Section> mSections = new ArrayList<>();

    /**
     * Adapter position of the first section tile.
     */
    private int mFirstSectionPosition;

    /**
     * mScrollY is the running sum of every vertical scroll delta; mOldY holds the last positive
     * sum that was applied to the toolbar.
     */
    private int mOldY = 0, mScrollY = 0;

    public HotelSectionAsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, container, false);

        // Without arguments this is false, so the primary sections and titles are used.
        boolean secondary = getArguments() != null && getArguments().getBoolean(PARAM_SECONDARY_HOTEL_SECTION, false);
        App app = DataManager.getInstance().getApp();

        // The title is the label of the home button that leads here, primary or secondary.
        getActivity().setTitle(secondary ? app.getHomeSecondaryHotelInfoButton() : app.getHomeHotelInfoButton());

        FlurryAgent.logEvent(secondary ? "Secondary_Hotel_Section_Opened" : "Hotel_Section_Opened");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_section_recycler_view);

        GFICellAdapter cellAdapter = new GFICellAdapter();
        CellList cellList = new CellList();

        // The gallery is added first and the social row second, so they sit at adapter positions 0
        // and 1.
        mGalleryItemCell = new GalleryItemCell();
        cellList.add(mGalleryItemCell);
        cellList.add(new SocialItemCell());

        // A null or empty voucher list adds no cell, so the tiles start one position earlier.
        List<Voucher> vouchers = DataManager.getInstance().getVouchers();
        if (vouchers != null && vouchers.size() > 0) {
            cellList.add(new VoucherCell(getActivity(), GFIStringUtil.GFIgetString("hotelOffersTitle"), vouchers));
        }

        // With vouchers this is 3, without them 2. It is read in the click listener to map
        // positions to sections.
        mFirstSectionPosition = cellList.getCellsSize();

        // The sections come sorted by slot; inactive ones get no tile.
        ArrayList<Section> sections = secondary ? app.getSecondarySections() : app.getSections();
        // The view can be rebuilt for the same fragment instance; clearing keeps the list aligned
        // with the new cell list instead of appending a second copy.
        mSections.clear();
        if (sections != null) {
            for (Section section : sections) {
                // A tile is added only together with its section, so the k-th tile sits at adapter
                // position mFirstSectionPosition + k.
                if (section.getActive()) {
                    mSections.add(section);
                    cellList.add(new HotelItemCell(section));
                }
            }
        }

        // The data is set before the layout manager, whose span lookup reads the cells.
        cellAdapter.setData(cellList);
        recyclerView.setLayoutManager(TemplateHelper.getHotelLayoutManager(getActivity(), cellAdapter));
        recyclerView.setAdapter(cellAdapter);

        cellAdapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                switch (type) {
                    case ViewType.CELL_HOTEL:
                        // Example: with vouchers the first tile is at 3, so a tap at position 5
                        // gives index 2, the third active section. The bounds check drops any
                        // position outside the tiles.
                        int index = position - mFirstSectionPosition;
                        if (index >= 0 && index < mSections.size()) {
                            openSection(mSections.get(index));
                        }
                        break;
                    // All eleven contact and social codes share one handler, which tells them
                    // apart again by type.
                    case ViewType.SOCIAL_PHONE:
                    case ViewType.SOCIAL_LOCATE:
                    case ViewType.SOCIAL_MAIL:
                    case ViewType.SOCIAL_FACEBOOK:
                    case ViewType.SOCIAL_TRIP_ADVISOR:
                    case ViewType.SOCIAL_PINTEREST:
                    case ViewType.SOCIAL_GOOGLE_PLUS:
                    case ViewType.SOCIAL_TWITTER:
                    case ViewType.SOCIAL_INSTAGRAM:
                    case ViewType.SOCIAL_LINKEDIN:
                    case ViewType.SOCIAL_KAKAO:
                        openSocial(type);
                        break;
                    default:
                        // The gallery and voucher cells handle taps on their own pages.
                        break;
                }
            }
        });

        // The toolbar belongs to the hosting activity. When it is absent, no scroll listener is
        // added and the list scrolls without fading anything.
        final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

        if (toolbarView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // The toolbar fades out over half a screen height, as in the explore list.
                    mScrollY += dy;

                    // Nothing is recomputed when the running total is unchanged since the last
                    // applied value.
                    if (mScrollY != mOldY) {
                        // Example: a screen 1920 px high gives a threshold of 960. A total of 480
                        // gives alpha 0.5, so the toolbar is half faded; any total from 960 up
                        // clamps to 1, leaving it fully transparent.
                        int threshold = DisplayUtil.getInstance().getScreenHeight() / 2;
                        float alpha = GfxUtil.clamp((float) mScrollY / threshold, 0, 1);

                        // Totals of zero or below leave the toolbar at whatever alpha was last
                        // set.
                        if (mScrollY > 0) {
                            mOldY = mScrollY;
                            toolbarView.setAlpha(1 - alpha);
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the carousel; before the first view is built there is
        // nothing to resume.
        if (mGalleryItemCell != null) {
            mGalleryItemCell.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the carousel, mirroring onResume.
        if (mGalleryItemCell != null) {
            mGalleryItemCell.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The carousel lets its pager go with the view, so the next view's bind wires it again.
        if (mGalleryItemCell != null) {
            // Stopped before super.onDestroyView, while the view hierarchy still exists.
            mGalleryItemCell.stop();
        }
        super.onDestroyView();
    }

    /**
     * Opens the screen of the section's kind; sections of kind "rooms" (and any other kind) show
     * their children as pages.
     */
    private void openSection(Section section) {
        // The tap is logged with the section id before navigation.
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("ItemId", section.getId());
        FlurryAgent.logEvent("Hotel_Section_SubSection_Clicked", articleParams);

        // A null kind becomes the empty string, because a switch on a null String throws a
        // NullPointerException; the empty string then falls to the default branch.
        String kind = section.getKind() != null ? section.getKind() : "";
        Intent intent;

        switch (kind) {
            case KIND_WEBRADIO:
                intent = new Intent(getActivity(), WebRadioActivity.class);
                break;
            case KIND_EXTERNAL:
                // External sections open the movie grid, which receives the section id under the
                // plain "sectionID" key.
                intent = new Intent(getActivity(), MovieGridActivity.class);
                intent.putExtra("sectionID", section.getId());
                break;
            case KIND_ROOM_SERVICE:
                intent = new Intent(getActivity(), RoomServiceActivity.class);
                intent.putExtra(RoomServiceActivity.SECTION_ID, section.getId());
                break;
            case KIND_INSTANT_SERVICE:
                // Instant services have no activity of their own; the generic host is given the
                // fragment's class name plus the section id.
                intent = new Intent(getActivity(), DummyFragmentActivity.class);
                intent.putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, InstantServicesFragment.class.getName());
                intent.putExtra(InstantServicesFragment.PARAM_SECTION_ID, section.getId());
                break;
            case KIND_GENERIC_BOOKING:
                intent = new Intent(getActivity(), GenericBookRoomFormActivity.class);
                intent.putExtra("sectionID", section.getId());
                break;
            default:
                // Every unmatched kind, rooms included, opens the section's children as pages,
                // keyed by the section id.
                intent = new Intent(getActivity(), newDynamicSectionFragmentActivity.class);
                intent.putExtra(newDynamicSectionFragmentActivity.SECTION_ID, section.getId());
                break;
        }

        // Every branch also receives the section title, under the dynamic section activity's key.
        intent.putExtra(newDynamicSectionFragmentActivity.TITLE_CATEGORY, section.getTitle());
        startActivity(intent);
        // The slide transition is set right after startActivity so that it applies to this launch.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Acts on a contact or social button, identified by its ViewType.SOCIAL_* code.
     */
    private void openSocial(int type) {
        // Phone, locate and mail return from inside the switch; only the social codes reach the
        // URL check at the end.
        App app = DataManager.getInstance().getApp();
        String url = null;

        switch (type) {
            case ViewType.SOCIAL_PHONE:
                FlurryAgent.logEvent("Hotel_Section_Phone_Clicked");
                // ACTION_DIAL only fills in the dialer with the hotel phone. It goes through
                // startSafely because the device may have no app for it.
                startSafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DataManager.getInstance().getHotel().getPhone())));
                return;
            case ViewType.SOCIAL_LOCATE:
                FlurryAgent.logEvent("Hotel_Section_Locate_Clicked");
                // The map is an in-app screen, so it is started directly and slides in from the
                // bottom.
                startActivity(new Intent(getActivity(), MapActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                return;
            case ViewType.SOCIAL_MAIL:
                FlurryAgent.logEvent("Hotel_Section_Mail_Clicked");
                // A mailto: URI with the hotel address is opened through startSafely, as no mail
                // app may be installed.
                startSafely(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + DataManager.getInstance().getHotel().getEmail())));
                return;
            case ViewType.SOCIAL_FACEBOOK:
                FlurryAgent.logEvent("Hotel_Section_Facebook_Share_Clicked");
                url = app.getFacebookURL();
                break;
            case ViewType.SOCIAL_TRIP_ADVISOR:
                FlurryAgent.logEvent("Hotel_Section_Tripadvisor_Share_Clicked");
                url = app.getTripAdvisorURL();
                break;
            case ViewType.SOCIAL_PINTEREST:
                FlurryAgent.logEvent("Hotel_Section_Pinterest_Share_Clicked");
                url = app.getPinterestURL();
                break;
            case ViewType.SOCIAL_GOOGLE_PLUS:
                FlurryAgent.logEvent("Hotel_Section_Googleplus_Share_Clicked");
                url = app.getGoogleplusURL();
                break;
            case ViewType.SOCIAL_TWITTER:
                FlurryAgent.logEvent("Hotel_Section_Twitter_Share_Clicked");
                url = app.getTwitterURL();
                break;
            case ViewType.SOCIAL_INSTAGRAM:
                FlurryAgent.logEvent("Hotel_Section_Instragram_Share_Clicked");
                url = app.getInstagramURL();
                break;
            case ViewType.SOCIAL_LINKEDIN:
                FlurryAgent.logEvent("Hotel_Section_Linkedin_Share_Clicked");
                url = app.getLinkedinURL();
                break;
            case ViewType.SOCIAL_KAKAO:
                FlurryAgent.logEvent("Hotel_Section_Kakao_Share_Clicked");
                url = app.getKakaoURL();
                break;
        }

        // A null or empty URL opens nothing, although the tap has already been logged.
        if (url != null && url.length() > 0) {
            startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Catches ActivityNotFoundException so that an intent no installed app can handle only writes
     * a log line instead of crashing.
     */
    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No activity for " + intent, e);
        }
    }
}
