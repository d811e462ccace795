/*
 * Shows a list of explore objects as a swipeable pager with four objects per page, and lets the
 * user narrow it by a search string. setData stores the full list and starts LoadAsyncData. That
 * task filters the list in the background, then sets the filtered list and the page count and
 * tells MyPagerAdapter to rebuild its pages. The search dialog is opened from the option menu or
 * from the search bar. It feeds a changed string back through the same refresh path. The left and
 * right arrows follow the selected page and the page count.
 */
package com.velnono.app.city_guide;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.option_menu.OptionMenuDialog;
import com.velnono.core.dialog.SearchDialog;
import com.velnono.core.helper.UIHelper;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

public class ExplorePagerFragment extends Fragment {

    public static final String TAG = ExplorePagerFragment.class.getName();

    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Full unfiltered source set by setData; the background filter reads it on each refresh.
     */
    private ArrayList<? extends ExploreObject> mList;
    /**
     * Filtered subset that MyPagerAdapter slices into pages; it is replaced as a whole in
     * onPostExecute rather than changed in place.
     */
    private ArrayList<ExploreObject> mFilteredList;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    /**
     * Last search string applied; null until the search dialog first reports one, and passed back
     * to the dialog so it reopens prefilled.
     */
    private String mSearchString;

    /**
     * Page count derived from the filtered list size; getCount returns it and onPageSelected uses
     * it to hide the right arrow on the last page.
     */
    private int totalPages = 0;

    public ExplorePagerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.ms_general_pager, container, false);
        mLeftArrow = (ImageView) fragmentView.findViewById(R.id.imageLeftArrow);
        mRightArrow = (ImageView) fragmentView.findViewById(R.id.imageRightArrow);
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // With 3 pages, page 0 hides the left arrow, page 1 shows both arrows, and page 2
                // hides the right arrow because pos equals totalPages - 1.
                mLeftArrow.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
                mRightArrow.setVisibility(pos != (totalPages - 1) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        fragmentView.findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);

        fragmentView.findViewById(R.id.ms_general_pager_filter_open_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final OptionMenuDialog dialog = new OptionMenuDialog();

                // The filter icon and the search bar are hidden while the option menu is open;
                // only the icon is restored on dismiss, and the search bar comes back only when a
                // non-empty search string is reported.
                if (getView() != null)
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);

                if (getView() != null)
                    getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putInt(OptionMenuDialog.ARGUMENT_FRAGMENT_TYPE, OptionMenuDialog.EXPLORE);
                dialog.setArguments(bundle);
                dialog.setListener(new OptionMenuDialog.OnPageClickedListener() {
                    @Override
                    public void OnPageClicked(int pageNumber) {
                        dialog.dismiss();
                        // Only menu entry 0 opens the search dialog; any other page number just
                        // closes the menu.
                        switch (pageNumber) {
                            case 0:
                                displaySearch();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show(getFragmentManager());
                dialog.addOnDismissListener(new OptionMenuDialog.OnDismissListener() {
                    @Override
                    public void OnDismissed() {
                        if (getView() != null)
                            getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        fragmentView.findViewById(R.id.ms_general_page_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySearch();
            }
        });

        return fragmentView;
    }

    public void setData(ArrayList<? extends ExploreObject> objects){

        mList = objects;
        // Reset to empty so that getItem never slices the previous data set while the new filter
        // is still running.
        mFilteredList = new ArrayList<>();

        refreshData();

    }

    private void displaySearch() {

        if (getView() != null)
            getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);

        if (getView() != null)
            getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

        // A new dialog is built on each call, so its listeners capture this fragment anew each
        // time.
        final SearchDialog searchDialog = new SearchDialog();

        if (mSearchString != null) {
            Bundle bundle = new Bundle();
            bundle.putString(SearchDialog.ARGUMENT_SEARCH_STRING, mSearchString);
            searchDialog.setArguments(bundle);
        }

        searchDialog.addOnDismissListener(new SearchDialog.OnDismissListener() {
            @Override
            public void OnDismissed() {
                if (getView() != null)
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);

            }
        });

        searchDialog.addOnSearchStringUpdatedListener(new SearchDialog.OnSearchStringUpdatedListener() {
            @Override
            public void OnSearchStringUpdated(String searchString) {


                // The filter runs again only when the string changes, ignoring case, so "Park"
                // after "park" keeps the current page. On a change, the pager jumps back to page 0
                // first because the new result may have fewer pages.
                if (mSearchString == null || !mSearchString.equalsIgnoreCase(searchString)) {
                    mViewPager.setCurrentItem(0);
                    mSearchString = searchString;
                    refreshData();
                }

                // A non-empty string is shown in the search bar so it can be tapped to reopen the
                // dialog; an empty or null string hides the bar.
                if (searchString != null && searchString.length() >= 1) {

                    if (getView() != null) {

                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.VISIBLE);

                        ((TextView)getView().findViewById(R.id.ms_general_page_search_text_view)).setText(searchString);

                    }
                } else {
                    if (getView() != null)
                        getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

                }
            }
        });

        // Hides the filter icon again 200 ms after the dialog is scheduled; only the dismiss
        // listener shows it again.
        UIHelper.delayOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null)
                    getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.GONE);
            }
        }, 200);

        searchDialog.show(getChildFragmentManager());

    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return totalPages;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so
            // existing pages pick up the new filtered list.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page takes a window of four items with the end clamped to the list size. With
            // 10 filtered items, page 2 takes subList(8, 10) and gets 2 items.
            ArrayList<ExploreObject> objects = new ArrayList<>(mFilteredList.subList(position * 4, position * 4 + 4 >= mFilteredList.size() ? mFilteredList.size() : position * 4 + 4 ));

            ExploreGridFragment fragment = new ExploreGridFragment();
            fragment.setData(objects);
            return fragment;
        }
    }

    private void refreshData() {
        // A new AsyncTask is needed for each refresh because an AsyncTask instance can only be
        // executed once.
        new LoadAsyncData().execute();
    }

    private class LoadAsyncData extends AsyncTask<Void, Void, ArrayList<ExploreObject>> {

        @Override
        protected ArrayList<ExploreObject> doInBackground(Void... params) {

            // The filter runs off the UI thread into a new list; getItem keeps reading the old
            // one until onPostExecute swaps it in.
            ArrayList<ExploreObject> filteredList = new ArrayList<>();

            for (ExploreObject exploreObject : mList) {
                if (exploreObject.contains(mSearchString)) {
                    filteredList.add(exploreObject);
                }
            }

            return filteredList;
        }

        @Override
        protected void onPostExecute(ArrayList<ExploreObject> filteredList) {
            mFilteredList = filteredList;
            // Rounds up so a partial page still counts. With 9 items, ceil(9 / 4.0) = 3 pages, and
            // 0 items gives 0 pages.
            totalPages = (int) Math.ceil(mFilteredList.size()/ 4.0);
            // The right arrow is set here because onPageSelected does not fire for the initial
            // page; it shows only when there is a second page to swipe to.
            mRightArrow.setVisibility(totalPages > 1 ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

}
