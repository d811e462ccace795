/*
 * Hosts a ViewPager that pages through the gallery items held by DataManager, with each page
 * inflated to show the item's image and name. The adapter is built and filled in onCreateView. The
 * host activity moves the pager through setCurrentPage and reads it back with getCurrentPage, so
 * both calls work only once the view has been created.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.gallery_fragment_layout, container, false);
        _pagerContainer = (ViewPager) view.findViewById(R.id.gallery_fragment_pager);

        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter();
        pagerAdapter.setData(DataManager.getInstance().getGalleryItems());
        _pagerContainer.setAdapter(pagerAdapter);

        return view;
    }

    public void setCurrentPage(int page)
    {
        // Relies on _pagerContainer, which is set in onCreateView; a call made before that throws
        // a NullPointerException.
        _pagerContainer.setCurrentItem(page);
    }

    public int getCurrentPage()
    {
        return _pagerContainer.getCurrentItem();
    }

    /**
     * ViewPager Adapter
     */
    private class GalleryPagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            GalleryItem item = _data.get(position);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item_layout, container, false);
            String url = ImageUtil.urlForSize(item.getImage());
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.gallery_item_image_view);
            imageView.setImageURI(Uri.parse(url));
            TextView nameText = (TextView) view.findViewById(R.id.gallery_item_title);
            nameText.setText(item.getName());
            // The inflated page itself is returned as the key object, which is why
            // isViewFromObject compares by identity and destroyItem casts the object back to a
            // View to remove it.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // A null list yields zero pages rather than failing.
            return (_data != null) ? _data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return (view == o);
        }

        private void setData(ArrayList<GalleryItem> data)
        {
            _data = data;
            // Tells the pager to recount its pages whenever the list is replaced.
            this.notifyDataSetChanged();
        }

        private ArrayList<GalleryItem> _data;
    }

    private ViewPager _pagerContainer;
}
