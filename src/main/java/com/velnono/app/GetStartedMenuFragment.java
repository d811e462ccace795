/*
 * Shows the get-started carousel: a ViewPager of page fragments built from the configured
 * get-started texts, each text falling back to a localized default, with a page indicator bound to
 * it. Behind the pages runs either a video, when the app enables it, or three stacked image views
 * that cross-fade as the user swipes. In image mode the background array holds the previous,
 * current and next page views. onPageScrolled fades between them while dragging, and
 * onPageSelected rotates the array so the views follow the pages, then reloads their images and
 * resets their alpha. In video mode the player callbacks and the resume, pause and view-destroy
 * steps drive playback instead.
 */
package com.velnono.app;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.core.drawable.PagerIndicator;
import com.velnono.core.drawable.SelectedPagerIndicator;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.ViewHelper;
import com.velnono.core.model.GetStarted;
import com.velnono.core.widget.GFIIconPagerAdapter;
import com.velnono.core.widget.PageIndicator;
import com.velnono.core.widget.TextureVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager listener only in image mode, and as the video player listener only in video
 * mode, as chosen in onCreateView.
 */
public class GetStartedMenuFragment extends Fragment implements ViewPager.OnPageChangeListener, TextureVideoView.MediaPlayerListener {

    private static final String TAG = GetStartedMenuFragment.class.getSimpleName();
    private ViewPager _viewPager;
    /**
     * Views indexed by role: 0 previous page, 1 current page, 2 next page. The roles move between
     * the three views as pages change. This stays null in video mode.
     */
    private SimpleDraweeView[] _backgroundsImageView;
    /**
     * Page selected before the latest selection, compared with the new position to decide which
     * way to rotate the backgrounds.
     */
    private int _previousPage;
    /**
     * Assigned only in video mode, so the null checks in the lifecycle methods skip all video work
     * in image mode.
     */
    private TextureVideoView mVideoView;
    /**
     * Filled by createAndFillUpData, always with the hotel, explore and map pages, so it holds
     * between three and five pages.
     */
    private List<GetStartedFragment> dataList;

    /**
     * Content for one page: the texts shown, the type handed to the host activity when the button
     * is tapped, the image id used for the background and the front-page slot read from config.
     */
    private class GetStartedFragmentData {
        public String title;
        public String subTitle;
        public String buttonText;
        public String extraText;
        public int type;
        public String imageId;
        public int position;

    }

    /**
     * One carousel page; its content arrives only through setData, not through a fragment
     * arguments bundle.
     */
    public static class GetStartedFragment extends Fragment {

        private GetStartedFragmentData mData;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(TemplateHelper.getStartedPageLayoutId(), container, false);
            // With no data, such as for an instance the framework creates without setData, the
            // bare layout is returned. The template text color must be a string Color.parseColor
            // accepts, such as #RRGGBB, or binding throws IllegalArgumentException.
            if (mData != null) {
                ((TextView) view.findViewById(R.id.title_text_view)).setText(mData.title);
                ((TextView) view.findViewById(R.id.subtitle_text_view)).setText(mData.subTitle);
                ((TextView) view.findViewById(R.id.button_text_view)).setText(mData.buttonText);
                ((TextView) view.findViewById(R.id.button_text_view)).setTextColor(Color.parseColor(TemplateHelper.getStartedTextColor()));
                ViewHelper.setBackgroundDrawable(view.findViewById(R.id.button_text_view), TemplateHelper.getWhiteButtonBorderBackground());
                view.findViewById(R.id.button_text_view).setClickable(true);
                // The host must be a MenuHomeActivity or the cast throws ClassCastException on
                // tap; the type passed along is 2 for hotel, 3 for secondary hotel, 4 for explore,
                // 5 for map and 6 for today.
                view.findViewById(R.id.button_text_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MenuHomeActivity) getActivity()).setCurrentFragment(mData.type);


                    }
                });
                ((TextView) view.findViewById(R.id.extra_text_view)).setText(mData.extraText);
                ((TextView) view.findViewById(R.id.extra_text_view)).setTextColor(Color.parseColor(TemplateHelper.getStartedTextColor()));
            }
            return view;
        }

        /**
         * Must be called before the view is created for any text to be bound.
         */
        public void setData(GetStartedFragmentData data) {
            mData = data;
        }

        public GetStartedFragmentData getData() {
            return mData;
        }
    }

    /**
     * Serves the prebuilt fragments from the shared list rather than creating new ones, and
     * supplies the indicator icons through GFIIconPagerAdapter.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter implements GFIIconPagerAdapter {

        private List<GetStartedFragment> mData;

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<GetStartedFragment> data) {
            mData = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the end of the list, or any position before setData, give null rather
            // than throwing.
            return mData != null && position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public int getCount() {
            // Zero pages until setData receives a non-null list.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int getIconResId(int index) {
            // The same resource for every index, so all indicator dots share one look.
            return TemplateHelper.getStartedPagerIndicatorResId();
        }

        @Override
        public Drawable getIconDrawable(int index) {
            // A new drawable is built on each call and switches on the selected state:
            // PagerIndicator when not selected, SelectedPagerIndicator when selected. The two
            // state sets exclude each other, so the order of addState does not change which one
            // matches.
            StateListDrawable states = new StateListDrawable();

            states.addState(new int[]{-android.R.attr.state_selected}, new PagerIndicator());
            states.addState(new int[]{android.R.attr.state_selected}, new SelectedPagerIndicator());
            return states;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_started_menu_fragment_layout, container, false);
        String title = DataManager.getInstance().getApp().getSideMenuGetStarted();
        FragmentActivity activity = getActivity();
        // The configured menu label is used when present; a null label falls back to the localized
        // default.
        activity.setTitle(title != null ? title : GFIStringUtil.GFIgetString("sideMenuGetStarted"));
        _viewPager = (ViewPager) view.findViewById(R.id.get_started_viewPager);
        PageIndicator pageIndicator = (PageIndicator) view.findViewById(R.id.get_started_view_pager_indicator);
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        // Has to run before setData, since dataList is still null until here and a null list would
        // give the adapter zero pages.
        createAndFillUpData();
        pagerAdapter.setData(dataList);
        _viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(_viewPager);
        // Video and image backgrounds exclude each other: in video mode the pager listener is
        // never registered and the background array stays null.
        if (DataManager.getInstance().getApp().getVideoEnabled()) {
            mVideoView = (TextureVideoView) view.findViewById(R.id.video);
            mVideoView.setListener(this);
        } else {
            _backgroundsImageView = new SimpleDraweeView[3];
            _backgroundsImageView[0] = (SimpleDraweeView) view.findViewById(R.id.background1_image_view);
            _backgroundsImageView[1] = (SimpleDraweeView) view.findViewById(R.id.background2_image_view);
            _backgroundsImageView[2] = (SimpleDraweeView) view.findViewById(R.id.background3_image_view);
            _viewPager.addOnPageChangeListener(this);
            // Resting state for page 0: the current view shows page 0 and the next view shows page
            // 1, while the previous view gets no image. Indexes 0 and 1 always exist because the
            // list holds at least three pages.
            String url = ImageUtil.urlForSize(dataList.get(0).mData.imageId, 480, 852);
            _backgroundsImageView[1].setImageURI(Uri.parse(url));
            url = ImageUtil.urlForSize(dataList.get(1).mData.imageId, 480, 852);
            _backgroundsImageView[2].setImageURI(Uri.parse(url));
            // Only the current view is visible at rest; the side views stay transparent until a
            // swipe fades them in.
            _backgroundsImageView[0].setAlpha(0);
            _backgroundsImageView[2].setAlpha(0);
            _previousPage = 0;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mVideoView is null in image mode, so play and pause happen only in video mode.
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            // The player is stopped before the base class tears down the view.
            mVideoView.fullStop();
        }
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dragging toward the next page, ViewPager reports the current item as position, with the
        // offset rising from 0 to 1. The current view fades out and the next view fades in; at
        // offset 0.3 that gives current alpha 0.7 and next alpha 0.3. An offset of 0 means a
        // settled page, and skipping it keeps the alphas that onPageSelected set.
        if (position == _viewPager.getCurrentItem()) {
            //Changing visible to middle and middle to right
            if (positionOffset > 0) {
                _backgroundsImageView[1].setAlpha(1 - positionOffset);
                _backgroundsImageView[2].setAlpha(positionOffset);
            }
        }
        // Dragging toward the previous page makes position the current item minus one, with the
        // offset falling from 1 as that page comes in. For example, offset 0.75 gives the middle
        // view alpha 0.75 and the previous view alpha 0.25.
        if (position < _viewPager.getCurrentItem()) {
            //Changing visible to middle and middle to left
            if (positionOffset > 0) {
                _backgroundsImageView[1].setAlpha(positionOffset);
                _backgroundsImageView[0].setAlpha(1 - positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Moving to a lower page rotates right, so the view that was fading in as the previous
        // page becomes slot 1. Otherwise the array rotates left and the old next view becomes slot
        // 1. Example: going from page 1 to page 2 turns [p0, p1, p2] into [p1, p2, p0], and p0's
        // view is then reloaded with page 3's image if one exists.
        if (_previousPage > position) {
            //Moving to left. We shift the visible on the right side
            shiftBackgroundRight();
        } else {
            //Moving to right. We shift the visible on the left side
            shiftBackgroundLeft();
        }
        String url;
        // At the first page slot 0 keeps its old image, and at the last page slot 2 does the same.
        // Both are made transparent below, so the stale image is not shown at rest.
        if (position - 1 >= 0) {
            url = ImageUtil.urlForSize(dataList.get(position - 1).mData.imageId, 480, 852);
            _backgroundsImageView[0].setImageURI(Uri.parse(url));
        }
        url = ImageUtil.urlForSize(dataList.get(position).mData.imageId, 480, 852);
        _backgroundsImageView[1].setImageURI(Uri.parse(url));
        if (position + 1 < dataList.size()) {
            url = ImageUtil.urlForSize(dataList.get(position + 1).mData.imageId, 480, 852);
            _backgroundsImageView[2].setImageURI(Uri.parse(url));
        }
        // Restores the resting alphas and clears any partial fade left over from the swipe.
        _backgroundsImageView[0].setAlpha(0);
        _backgroundsImageView[1].setAlpha(1);
        _backgroundsImageView[2].setAlpha(0);
        _previousPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rotates the array one step right, so [a, b, c] becomes [c, a, b]. System.arraycopy copies
     * overlapping ranges as if through a temporary array, so the in-place shift does not overwrite
     * entries before they are read. Arrays with fewer than two views are left unchanged.
     */
    public void shiftBackgroundRight() {
        if (_backgroundsImageView.length < 2) {
            return;
        }
        SimpleDraweeView temp = _backgroundsImageView[_backgroundsImageView.length - 1];
        System.arraycopy(_backgroundsImageView, 0, _backgroundsImageView, 1, _backgroundsImageView.length - 1);
        _backgroundsImageView[0] = temp;
    }

    /**
     * Rotates the array one step left, so [a, b, c] becomes [b, c, a], using the same overlapping
     * arraycopy as shiftBackgroundRight.
     */
    public void shiftBackgroundLeft() {
        if (_backgroundsImageView.length < 2) {
            return;
        }
        SimpleDraweeView temp = _backgroundsImageView[0];
        System.arraycopy(_backgroundsImageView, 1, _backgroundsImageView, 0, _backgroundsImageView.length - 1);
        _backgroundsImageView[_backgroundsImageView.length - 1] = temp;
    }

    /**
     * Builds the pages in a fixed order: hotel, then the secondary hotel when the app flag is set,
     * then explore, map, and today unless it is disabled. Each text uses the configured value when
     * it is non-null and otherwise the localized default under the given key. imageId stays null
     * when no image is configured. Example: with the flag off and today enabled, the list is
     * hotel, explore, map, today.
     */
    private void createAndFillUpData() {
        dataList = new ArrayList<>();

        GetStartedFragmentData hotel = new GetStartedFragmentData();
        hotel.type = 2;
        hotel.position = DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot();
        // Every section reads its texts and image from this object, so it must be non-null here.
        GetStarted getStarted = DataManager.getInstance().getGetStarted();
        String auxStr = getStarted.getGetStartedHotelTitle();
        hotel.title = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedHotelTitle") : auxStr;
        auxStr = getStarted.getGetStartedHotelSubtitle();
        // Each %@ placeholder is replaced with the hotel name, taken literally, so a name
        // containing $ or \ is shown as written.
        hotel.subTitle = ((auxStr == null) ? GFIStringUtil.GFIgetString("getStartedHotelSubtitle") : auxStr)
                .replace("%@", DataManager.getInstance().getHotel().getName());
        auxStr = getStarted.getGetStartedHotelButton();
        hotel.buttonText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedHotelButton") : auxStr;
        auxStr = getStarted.getGetStartedHotelIntro();
        hotel.extraText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedHotelIntro") : auxStr;
        if (DataManager.getInstance() != null &&
                getStarted.getHotelImage() != null) {
            hotel.imageId = getStarted.getHotelImage();
        }
        GetStartedFragment fhotel = new GetStartedFragment();
        fhotel.setData(hotel);
        dataList.add(fhotel);

        // The secondary hotel page sits between hotel and explore and exists only when this flag
        // is set.
        if (DataManager.getInstance().getApp().getFlags().getSecondaryHotelSection()) {
            GetStartedFragmentData secondHotel = new GetStartedFragmentData();
            secondHotel.type = 3;
            secondHotel.position = DataManager.getInstance().getApp().getFrontPage().getHomeSecondaryHotelInfoButtonSlot();
            auxStr = getStarted.getGetStartedSecondHotelTitle();
            secondHotel.title = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedSecondaryhotelTitle") : auxStr;
            auxStr = getStarted.getGetStartedSecondHotelSubtitle();
            secondHotel.subTitle = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedSecondaryhotelSubtitle") : auxStr;
            auxStr = getStarted.getGetStartedSecondHotelButton();
            secondHotel.buttonText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedSecondaryhotelButton") : auxStr;
            auxStr = getStarted.getGetStartedSecondHotelIntro();
            secondHotel.extraText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedSecondaryhotelIntro") : auxStr;
            if (DataManager.getInstance() != null &&
                    getStarted.getSecondaryHotelImage() != null) {
                secondHotel.imageId = getStarted.getSecondaryHotelImage();
            }
            GetStartedFragment fsecondHotel = new GetStartedFragment();
            fsecondHotel.setData(secondHotel);
            dataList.add(fsecondHotel);

        }

        GetStartedFragmentData explore = new GetStartedFragmentData();
        explore.type = 4;
        explore.position = DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot();
        auxStr = getStarted.getGetStartedExploreTitle();
        explore.title = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedExploreTitle") : auxStr;
        auxStr = getStarted.getGetStartedExploreSubtitle();
        explore.subTitle = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedExploreSubtitle") : auxStr;
        auxStr = getStarted.getGetStartedExploreButton();
        explore.buttonText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedExploreButton") : auxStr;
        auxStr = getStarted.getGetStartedExploreIntro();
        explore.extraText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedExploreIntro") : auxStr;
        if (DataManager.getInstance() != null &&
                getStarted.getExploreImage() != null) {
            explore.imageId = getStarted.getExploreImage();
        }
        GetStartedFragment fexplore = new GetStartedFragment();
        fexplore.setData(explore);
        dataList.add(fexplore);

        GetStartedFragmentData map = new GetStartedFragmentData();
        map.type = 5;
        map.position = DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot();
        auxStr = getStarted.getGetStartedMapTitle();
        map.title = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedMapTitle") : auxStr;
        auxStr = getStarted.getGetStartedMapSubtitle();
        map.subTitle = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedMapSubtitle") : auxStr;
        auxStr = getStarted.getGetStartedMapButton();
        map.buttonText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedMapButton") : auxStr;
        auxStr = getStarted.getGetStartedMapIntro();
        map.extraText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedMapIntro") : auxStr;
        if (DataManager.getInstance() != null &&
                getStarted.getMapImage() != null) {
            map.imageId = getStarted.getMapImage();
        }
        GetStartedFragment fmap = new GetStartedFragment();
        fmap.setData(map);
        dataList.add(fmap);

        // The today page, when present, is always the last page.
        if (!DataManager.getInstance().getDisableToday()) {
            GetStartedFragmentData today = new GetStartedFragmentData();
            today.type = 6;
            today.position = DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot();
            auxStr = getStarted.getGetStartedTodayTitle();
            today.title = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedTodayTitle") : auxStr;
            auxStr = getStarted.getGetStartedTodaySubtitle();
            today.subTitle = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedTodaySubtitle") : auxStr;
            auxStr = getStarted.getGetStartedTodayButton();
            today.buttonText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedTodayButton") : auxStr;
            auxStr = getStarted.getGetStartedTodayIntro();
            today.extraText = (auxStr == null) ? GFIStringUtil.GFIgetString("getStartedTodayIntro") : auxStr;
            if (DataManager.getInstance() != null &&
                    getStarted.getTodayImage() != null) {
                today.imageId = getStarted.getTodayImage();
            }
            GetStartedFragment ftoday = new GetStartedFragment();
            ftoday.setData(today);
            dataList.add(ftoday);

        }
    }

    /**
     * Prefers a video_hotel.mp4 in the app's internal files directory and falls back to the raw
     * resource bundled with the app, addressed by an android.resource URI built from the package
     * name and resource id.
     */
    @Override
    public void OnPlayerInitialized() {
        if (mVideoView != null) {
            File file = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4");
            if (file.exists()) {
                mVideoView.setDataSource(file.getAbsolutePath());
            } else {
                mVideoView.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video_hotel));
            }
        }
    }

    @Override
    public void OnVideoPrepared() {
        // No null check here, because the listener is registered only after mVideoView has been
        // assigned in video mode.
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {

    }

    @Override
    public void OnError() {
        // On a player error the video is hidden rather than retried.
        mVideoView.setVisibility(View.GONE);
    }
}
