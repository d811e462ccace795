/*
 * Reads every stored favorite once, when its view is created, and shows them four per page in a
 * ViewPager, each page an ExploreGridFragment holding its own slice of the list. The page count
 * computed here drives both the adapter's size and the arrow visibility, so mList and totalPages
 * must stay in step. An empty-state panel replaces the pager when there are no favorites. The list
 * is exposed through getData so the hosting activity can pass it on to the detail screen.
 */
package com.velnono.app.city_guide.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.city_guide.ExploreGridFragment;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    // -----------------------------------------------------------------------------
    // Class Attributes
    // -----------------------------------------------------------------------------

    private static final String TAG = FavoritesFragment.class.getSimpleName();


    // -----------------------------------------------------------------------------
    // Instance Attributes
    // -----------------------------------------------------------------------------

    private ArrayList<ExploreObject> mList;

    private ImageView mLeftArrow;
    private ImageView mRightArrow;

    /**
     * Number of four-item pages; it stays 0 until onCreateView runs, so the adapter reports no
     * pages before that.
     */
    private int totalPages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_fragment_layout, container, false);

        FavoritesDatabaseHelper databaseHelper = new FavoritesDatabaseHelper(getActivity());
        mList = databaseHelper.getAllFavorites();

        // The helper is closed right after the single read; from then on the fragment works only
        // with the returned list.
        databaseHelper.close();

        // four favorites per page
        totalPages = (int) Math.ceil(mList.size() / 4.0);

        View emptyInfoView = v.findViewById(R.id.favorites_empty_info);
        emptyInfoView.setVisibility(mList == null || mList.size() == 0 ? View.VISIBLE : View.GONE);

        //if list is null hide pager
        View backgroundView = v.findViewById(R.id.favorites_layout);
        backgroundView.setVisibility(mList != null && mList.size() > 0 ? View.VISIBLE : View.GONE);

        mLeftArrow = (ImageView) v.findViewById(R.id.imageLeftArrow);
        mRightArrow = (ImageView) v.findViewById(R.id.imageRightArrow);

        // The right arrow starts visible only when a second page exists; the left arrow is changed
        // only once a page is selected.
        mRightArrow.setVisibility(totalPages > 1 ? View.VISIBLE : View.GONE);


        ViewPager pager = (ViewPager) v.findViewById(R.id.viewPager);
        MyPagerAdapter adapter = new MyPagerAdapter(this.getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mLeftArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                // Hides the right arrow on the last page, e.g. with 3 pages position 2 hides it
                // while positions 0 and 1 show it.
                mRightArrow.setVisibility(position == totalPages - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TextView favoriteEmptyTitle = (TextView)v.findViewById(R.id.title_text_view);
        favoriteEmptyTitle.setText(GFIStringUtil.GFIgetString(getString(R.string.explore_favorites_empty_title)));


        TextView favoriteEmptyDescription = (TextView)v.findViewById(R.id.explore_favorites_empty_description);
        favoriteEmptyDescription.setText(GFIStringUtil.GFIgetString(getString(R.string.explore_favorites_empty_description)));

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity().overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }

    public void setTitle(String p_Title) {
        getActivity().setTitle(p_Title);
    }

    /**
     * Returns the same list instance held here, not a copy.
     */
    public ArrayList<ExploreObject> getData(){
        return mList;
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return totalPages;
        }

        @Override
        public Fragment getItem(int position) {

            // Copies the items from position*4 up to the next multiple of 4, clamped to the list
            // size; with 9 favorites page 0 gets indexes 0 to 3 and page 2 gets only index 8,
            // since 12 passes the size.
            ArrayList<ExploreObject> exploreObjectList = new ArrayList<ExploreObject>(mList.subList(position * 4, (position * 4) + 4 >= mList.size() ? mList.size() : (position * 4) + 4));

            ExploreGridFragment fragment = new ExploreGridFragment();
            fragment.setData(exploreObjectList);

            return fragment;
        }
    }

}
