/*
 * Pages through every voucher from DataManager, one VoucherDetailFragment per page, starting at
 * the index passed in the PARAM_OFFER extra. The underline indicator is attached only when there
 * is more than one page and is hidden otherwise.
 */
package com.velnono.app.hotel.voucher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Voucher;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

public class VoucherDetailActivity extends GFIFragmentActivity
{
    public static final String PARAM_OFFER = "PARAM_OFFER";
    public static final String PARAM_ID = "PARAM_ID";

    public UnderlinePageIndicator mViewPagerIndicator;
    private List<Voucher> mVouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_detail_activity_layout);

        ViewPager pager = (ViewPager)findViewById(R.id.view_pager);

        // Must be loaded before the adapter is set, since getCount and getItem read mVouchers.
        mVouchers = DataManager.getInstance().getVouchers();

        OffersDetailPagerAdapter adapter = new OffersDetailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        mViewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // With zero or one voucher there is nothing to indicate, so the indicator is removed from
        // the layout.
        if(adapter.getCount() > 1)
        {
            mViewPagerIndicator.setFades(false);
            mViewPagerIndicator.setViewPager(pager);
        }
        else
        {
            mViewPagerIndicator.setVisibility(View.GONE);
        }
        // Falls back to the first voucher when PARAM_OFFER is absent.
        pager.setCurrentItem(getIntent().getIntExtra(PARAM_OFFER, 0));
    }


    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * others.
     */
    private class OffersDetailPagerAdapter extends FragmentStatePagerAdapter
    {
        public OffersDetailPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Voucher voucher = mVouchers.get(position);
            return VoucherDetailFragment.getInstance(voucher);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged instead of keeping the existing fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount()
        {
            return mVouchers.size();
        }
    }
}
