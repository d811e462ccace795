/*
 * Shows the hotel's image carousel as a cell: a pager over the hotel images from DataManager, a
 * title and icon from the template, and a timed page advance. The constructor loads the images
 * into this cell's adapter. A bind attaches the adapter to a pager it has not seen, sets a tap
 * listener that opens the full gallery at the current page, and swaps in a fixed speed scroller.
 * resume starts a timer that advances the page, pause and stop cancel it, and stop also drops the
 * pager so that the next bind wires it again.
 */
package com.velnono.core.cell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.app.hotel.HotelGalleryActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.CaptionImage;
import com.velnono.core.widget.FixedSpeedScroller;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class GalleryItemCell extends RecyclerCell
{
    private static final String                 TAG   = GalleryItemCell.class.getSimpleName();
    /**
     * The pager of the holder this cell was last bound to. Only a bind to another holder's pager,
     * or the first one after creation or stop(), wires it up.
     */
    private ViewPager          mPagerContainer;
    /**
     * Serves one inflated page per image; its data is set once in the constructor.
     */
    private HotelImagesPagerAdapter mAdapter;
    /**
     * Scroller put into the pager on each bind; resume sets its duration when auto scroll is off.
     */
    private FixedSpeedScroller                  mFixedScroller;

    /**
     * Chooses in resume between timed page advance and a fixed scroll duration; nothing in this
     * class changes it.
     */
    private boolean                             mAutoScroll      = true;
    /**
     * Created by resume and cancelled by pause or stop; a cancelled java.util.Timer cannot
     * schedule again, so each resume builds a new one.
     */
    private Timer                               mSwipeTimer;
    /**
     * Created on the constructing thread's looper; the timer posts page changes through it so they
     * run there instead of on the timer thread.
     */
    private Handler                             mHandler;

    public GalleryItemCell()
    {
        // Each instance has its own adapter.
        mAdapter = new HotelImagesPagerAdapter();
        // Each link of the chain is checked; if any is null the adapter keeps no data and shows
        // zero pages.
        if( DataManager.getInstance() != null && 
            DataManager.getInstance().getHotel() != null &&
            DataManager.getInstance().getHotel().getImages() != null)
        {
            mAdapter.setData(DataManager.getInstance().getHotel().getImages());
        }
        mHandler = new Handler();
    }

    @Override
    public int getViewType()
    {
        return ViewType.CELL_GALLERY;
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder)
    {
        if (holder instanceof GalleryViewHolder)
        {
            final GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;

            // Binds to the same holder leave the pager and adapter alone. stop() clears the
            // field, so the next bind sets them up again.
            if (mPagerContainer != galleryViewHolder.mPagerContainer)
            {
                mPagerContainer = galleryViewHolder.mPagerContainer;
                
                mAdapter.addOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The gallery can only be started from an Activity context; taps on a
                        // holder with any other context do nothing.
                        if(holder.getContext() instanceof Activity){
                            Activity contextActivity = (Activity) holder.getContext();
                            
                            FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");
                            
                            Intent intent = new Intent(contextActivity, HotelGalleryActivity.class);
                            // Passes the page shown at tap time so the gallery opens on the same
                            // image.
                            intent.putExtra("imageIndex", mPagerContainer.getCurrentItem());
                            contextActivity.startActivity(intent);
                            contextActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }
                });

                mPagerContainer.setAdapter(mAdapter);
            }

            galleryViewHolder.mTextView.setText(GFIStringUtil.GFIgetString(TemplateHelper.getHotelGalleryItemTitle()));
            
            if(galleryViewHolder.mImageView != null){
                galleryViewHolder.mImageView.setImageResource(TemplateHelper.getHotelGalleryItemCellIconId());
            }
            
            try
            {
                // Replaces ViewPager's private mScroller field by reflection so page changes use
                // FixedSpeedScroller; if the field is missing or cannot be set, the pager keeps
                // its own scroller. This runs on every bind and makes a new scroller each time.
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);

                mFixedScroller = new FixedSpeedScroller(mPagerContainer.getContext(), new DecelerateInterpolator());
                mScroller.set(mPagerContainer, mFixedScroller);
            }
            catch (NoSuchFieldException e)
            {
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
        }
    }

    private class HotelImagesPagerAdapter extends PagerAdapter implements View.OnClickListener
    {
        private ArrayList<CaptionImage> mData;
        private View.OnClickListener    mOnClickListener;

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page inflates its own view and loads the image URL that urlForSize builds from
            // the caption image.
            CaptionImage model = mData.get(position);
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.gallery_item_layout, container, false);
            
            String image = ImageUtil.urlForSize(model);
            SimpleDraweeView imageview_item = (SimpleDraweeView) view.findViewById(R.id.gallery_item_image_view);
            imageview_item.setImageURI(Uri.parse(image));
            
            View title = view.findViewById(R.id.gallery_item_title);
            title.setVisibility(View.GONE);

            // The page view is both added to the container and returned as the key object, which
            // is why isViewFromObject compares by identity.
            container.addView(view, 0);

            // Taps on any page go through this adapter to the single listener set by
            // addOnClickListener.
            view.setOnClickListener(this);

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
            // Without data the pager shows no pages.
            return (mData != null) ? mData.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view == o;
        }

        @Override
        public void onClick(View v)
        {
            if(mOnClickListener != null){
                mOnClickListener.onClick(v);
            }
        }

        private void setData(ArrayList<CaptionImage> data)
        {
            mData = data;
        }

        /**
         * Replaces any earlier listener; only one is kept.
         */
        public void addOnClickListener(View.OnClickListener onClickListener)
        {
            mOnClickListener = onClickListener;
        }
    }

    @Override
    public int getSpanSize()
    {
        return -1;
    }

    /**
     * Cancels the timer made by resume, so resume must have run before this is called.
     */
    public void pause()
    {
        if (mAutoScroll)
        {
            mSwipeTimer.cancel();
            mSwipeTimer.purge();
        }
    }

    public void resume()
    {
        if (mAutoScroll)
        {

            final Runnable Update = new Runnable()
            {
                public void run()
                {
                    if (mPagerContainer != null)
                    {
                        // Advances one page and wraps at the end, e.g. with 5 images page 4 leads
                        // to 5, which is not below 5, so it goes back to page 0.
                        int currentPage = mPagerContainer.getCurrentItem() + 1;

                        if (currentPage >= mAdapter.getCount())
                        {
                            currentPage = 0;
                        }
                        mPagerContainer.setCurrentItem(currentPage, true);
                    }
                }
            };

            mSwipeTimer = new Timer();
            // First advance after 1500 ms, then one every 4000 ms; the timer thread only posts,
            // and the page change runs on the handler's thread.
            mSwipeTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    mHandler.post(Update);
                }
            }, 1500, 4000);
        }
        else
        {
            // Without auto scroll, page changes just use a 100 ms scroll duration on the scroller
            // installed by the last bind.
            mFixedScroller.setFixedDuration(100);
        }
    }

    public void stop()
    {
        if (mAutoScroll)
        {
            if (mSwipeTimer != null)
            {
                mSwipeTimer.cancel();
                mSwipeTimer.purge();
            }
        }
        // Releases the pager, so the next bind attaches and wires up a pager again.
        mPagerContainer = null;
    }
    
    public static class GalleryViewHolder extends BaseHolder
    {
        
        public ViewPager mPagerContainer;
        public TextView mTextView;
        public ImageView mImageView;

        public GalleryViewHolder(ViewGroup parent)
        {
            // The layout comes from the template; it may leave out the icon view, which bind
            // checks for.
            super(parent, TemplateHelper.getHotelGalleryItemCellLayoutId());
            mPagerContainer = (ViewPager) this.getView().findViewById(R.id.cell_gallery_pager);
            mTextView = (TextView) this.getView().findViewById(R.id.cell_gallery_text_view);
            mImageView = (ImageView) this.getView().findViewById(R.id.cell_gallery_image_view);
        }
    }
}
