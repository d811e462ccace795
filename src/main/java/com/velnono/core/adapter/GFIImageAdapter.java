package com.velnono.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnono.app.hotel.GfiImageFragment;

import java.util.ArrayList;

/**
 * Image pager that looks endless: the page count is Integer.MAX_VALUE and each page index wraps
 * onto the image list.
 */
public class GFIImageAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> mImagesList;
    private GfiImageFragment.GfiImageAdapterCallback mCallback;

    public GFIImageAdapter(FragmentManager fm, ArrayList<String> imagesList, GfiImageFragment.GfiImageAdapterCallback callback) {
        super(fm);
        mImagesList = imagesList;
        mCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        return GfiImageFragment.getInstance(mImagesList.get(getVirtualPosition(position)), mCallback);
    }

    @Override
    public int getCount() {
        // infinity
        return Integer.MAX_VALUE;
    }

    /**
     * For example, with 3 images position 7 maps to image 1. An empty list throws
     * ArithmeticException here.
     */
    public int getVirtualPosition(int position) {
        return position % mImagesList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager passes in the page fragment it stores for each page; a page whose image is still
        // in the list stays where it is, since pages wrap onto the list.
        String data = ((GfiImageFragment) object).getImage();
        for (int i=0; i < mImagesList.size(); i++) {
            if (mImagesList.get(i).equals(data)) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }
}
