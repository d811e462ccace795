/*
 * Builds a pager of today items with arrow buttons and wires the filter button to an option menu
 * that leads to search, a category filter or the weather screen. loadData reads every today item
 * into mList, and refreshData starts a LoadAsyncData task that filters that list by mSearchString
 * in the background. On the UI thread the task swaps in mFilteredList, recomputes totalPages and
 * tells the adapter, which cuts the list into pages of four for MagazineGridFragment. mSearchOpen
 * keeps the dismiss callbacks of the menu and the search dialog from fighting over the filter
 * button and the search chip.
 */
package com.velnono.app.magazine;

import android.content.Intent;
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

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.option_menu.OptionMenuDialog;
import com.velnono.app.weather.WeatherActivity;
import com.velnono.core.dialog.SearchDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * The today section: the items of the activated categories, four per page, with the option menu's
 * search, category filter and weather entries.
 */
public class MagazineSectionAsFragment extends Fragment {

    public static final String TAG = MagazineSectionAsFragment.class.getName();

    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * The unfiltered items from the last loadData; a finished task whose list is no longer this
     * reference drops its result.
     */
    private ArrayList<TodayItem> mList;
    /**
     * Starts empty, so the adapter never reads null before the first filter ends; onPostExecute
     * replaces it rather than changing it.
     */
    private ArrayList<TodayItem> mFilteredList = new ArrayList<>();
    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    /**
     * Null until a search is made, and handed to TodayItem.contains as it is, null included.
     */
    private String mSearchString;
    /**
     * True while the search dialog is open, so the option menu's late dismiss callback leaves the
     * filter button and the search chip hidden.
     */
    private boolean mSearchOpen = false;

    /**
     * The adapter's page count; it stays 0 until the first filter ends, so the pager shows nothing
     * and both arrows stay hidden.
     */
    private int totalPages = 0;

    public MagazineSectionAsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.ms_general_pager, container, false);

        String title = DataManager.getInstance().getApp().getHomeTodayButton();
        getActivity().setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeTodayButton"));

        FlurryAgent.logEvent("Today_Section_Opened");

        mLeftArrow = (ImageView) fragmentView.findViewById(R.id.imageLeftArrow);
        mRightArrow = (ImageView) fragmentView.findViewById(R.id.imageRightArrow);
        mViewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Hidden until updateArrows runs after the first filter, when the number of pages is
        // known.
        mLeftArrow.setVisibility(View.GONE);
        mRightArrow.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                updateArrows(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        mLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This arrow is shown only when a page before the current one exists, so the step
                // never leaves the range.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });

        mRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });

        // The filter button starts visible, and the search chip stays hidden until a term exists.
        fragmentView.findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

        fragmentView.findViewById(R.id.ms_general_pager_filter_open_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final OptionMenuDialog dialog = new OptionMenuDialog();

                // Both are hidden while the menu is open; its dismiss listener shows them again.
                setFilterButtonVisibility(View.GONE);
                if (getView() != null)
                    getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putInt(OptionMenuDialog.ARGUMENT_FRAGMENT_TYPE, OptionMenuDialog.MAGAZINE);
                dialog.setArguments(bundle);
                dialog.setListener(new OptionMenuDialog.OnPageClickedListener() {
                    @Override
                    public void OnPageClicked(int pageNumber) {
                        dialog.dismiss();
                        // The MAGAZINE menu holds search, filter and weather, in that order.
                        switch (pageNumber) {
                            case 0:
                                displaySearch();
                                break;
                            case 1:
                                displayCategoryFilter();
                                break;
                            case 2:
                                displayWeather();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show(getFragmentManager());
                // Restores the button and the chip unless the search dialog is open; in that case
                // the search dialog's own dismiss listener restores them when it closes.
                dialog.addOnDismissListener(new OptionMenuDialog.OnDismissListener() {
                    @Override
                    public void OnDismissed() {
                        if (!mSearchOpen) {
                            setFilterButtonVisibility(View.VISIBLE);
                            showSearchChip();
                        }
                    }
                });
            }
        });

        // Tapping the chip reopens the search with the current term.
        fragmentView.findViewById(R.id.ms_general_page_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySearch();
            }
        });

        // The filter ends asynchronously, so the pages appear after this view is returned.
        loadData();

        return fragmentView;
    }

    /**
     * Reads the items of the activated categories again and filters them with the current search
     * string.
     */
    private void loadData() {
        // If this returns a new list reference, any filter task still running on the old list is
        // discarded when it ends.
        mList = DataManager.getInstance().getAllTodayItems();
        refreshData();
    }

    private void setFilterButtonVisibility(int visibility) {
        if (getView() != null)
            getView().findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(visibility);
    }

    /**
     * The search chip shows the current term, and only when there is one.
     */
    private void showSearchChip() {
        if (getView() == null)
            return;
        // An empty term counts as no term and hides the chip.
        if (mSearchString != null && mSearchString.length() >= 1) {
            getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.ms_general_page_search_text_view)).setText(mSearchString);
        } else {
            getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);
        }
    }

    private void updateArrows(int pos) {
        mLeftArrow.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
        // With 3 pages, page 0 shows only the right arrow and page 2 only the left; with 0 pages,
        // 0 < -1 is false, so both arrows stay hidden.
        mRightArrow.setVisibility(pos < totalPages - 1 ? View.VISIBLE : View.GONE);
    }

    private void displaySearch() {

        // Set before any dialog closes, so the option menu's dismiss listener leaves the buttons
        // to the search dialog.
        mSearchOpen = true;
        setFilterButtonVisibility(View.GONE);
        if (getView() != null)
            getView().findViewById(R.id.ms_general_page_search_layout).setVisibility(View.GONE);

        final SearchDialog searchDialog = new SearchDialog();

        // The dialog opens on the current term; with no term it gets no arguments.
        if (mSearchString != null) {
            Bundle bundle = new Bundle();
            bundle.putString(SearchDialog.ARGUMENT_SEARCH_STRING, mSearchString);
            searchDialog.setArguments(bundle);
        }

        searchDialog.addOnDismissListener(new SearchDialog.OnDismissListener() {
            @Override
            public void OnDismissed() {
                mSearchOpen = false;
                setFilterButtonVisibility(View.VISIBLE);
                showSearchChip();
            }
        });

        searchDialog.addOnSearchStringUpdatedListener(new SearchDialog.OnSearchStringUpdatedListener() {
            @Override
            public void OnSearchStringUpdated(String searchString) {
                // Only a real change of term goes back to page 0 and filters again.
                if (mSearchString == null ? searchString != null : !mSearchString.equalsIgnoreCase(searchString)) {
                    // Goes back to the first page before filtering, since the new list may have
                    // fewer pages than the current position.
                    mViewPager.setCurrentItem(0);
                    mSearchString = searchString;
                    refreshData();
                }
                showSearchChip();
            }
        });

        searchDialog.show(getChildFragmentManager());
    }

    /**
     * Shows the categories, each one switched on or off; a changed choice reloads the items when
     * the filter closes.
     */
    private void displayCategoryFilter() {
        TodayCategoryFilterDialog filterDialog = new TodayCategoryFilterDialog();
        filterDialog.addOnDismissListener(new TodayCategoryFilterDialog.OnDismissListener() {
            @Override
            public void OnDismissed(boolean categoriesChanged) {
                // The check on the pager only acts if the view has been built.
                if (categoriesChanged && mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                    loadData();
                }
            }
        });
        filterDialog.show(getChildFragmentManager());
    }

    private void displayWeather() {
        Intent intent = new Intent(getActivity(), WeatherActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages that leave memory, not the
     * fragments themselves.
     */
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
            // Every page is rebuilt on each data change, so no page of an old filter is kept.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Page n shows items n*4 up to n*4+3, the end clamped to the list size.
            int end = Math.min(position * 4 + 4, mFilteredList.size());
            // subList is a view backed by mFilteredList, so the page gets its own copy. For
            // example, page 1 of 6 items runs from 4 to min(8, 6) = 6 and holds items 4 and 5.
            return MagazineGridFragment.getInstance(new ArrayList<>(mFilteredList.subList(position * 4, end)));
        }
    }

    private void refreshData() {
        // Each call starts its own task on the current list and term; an older task that ends
        // later is dropped in onPostExecute.
        new LoadAsyncData(mList, mSearchString).execute();
    }

    /**
     * Filters into a new list off the UI thread; the pages read the list only once it is swapped
     * in on the UI thread.
     */
    private class LoadAsyncData extends AsyncTask<Void, Void, ArrayList<TodayItem>> {

        /**
         * Captured when the task is made, so the background thread never reads fields that the UI
         * thread changes.
         */
        private final ArrayList<TodayItem> mItems;
        private final String mSearch;

        LoadAsyncData(ArrayList<TodayItem> items, String search) {
            mItems = items;
            mSearch = search;
        }

        @Override
        protected ArrayList<TodayItem> doInBackground(Void... params) {
            ArrayList<TodayItem> filteredList = new ArrayList<>();
            if (mItems != null) {
                for (TodayItem todayItem : mItems) {
                    // TodayItem.contains decides whether the item matches the term, including when
                    // the term is null.
                    if (todayItem.contains(mSearch)) {
                        filteredList.add(todayItem);
                    }
                }
            }
            return filteredList;
        }

        @Override
        protected void onPostExecute(ArrayList<TodayItem> filteredList) {
            // A task started before a later one may end after it; only the current term counts.
            if ((mSearch == null ? mSearchString != null : !mSearch.equals(mSearchString)) || mItems != mList)
                return;
            // Assigned only here, on the UI thread, so getItem never sees a list while it is still
            // being filled.
            mFilteredList = filteredList;
            // Four items per page, rounded up: 6 items make 2 pages and 0 items make 0 pages.
            totalPages = (int) Math.ceil(mFilteredList.size() / 4.0);
            // Combined with POSITION_NONE, this rebuilds every page from the new list.
            mAdapter.notifyDataSetChanged();
            // The arrows follow the pager's current item once the new page count is known.
            updateArrows(mViewPager.getCurrentItem());
        }
    }

}
