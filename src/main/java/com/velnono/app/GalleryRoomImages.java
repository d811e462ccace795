/*
 * A full-screen pager over one gallery. It looks up the section's children in DataManager by the
 * "sectionID" extra, finds the child whose id equals "childrenID", and pages through that child's
 * gallery image strings. If no child matches, the activity finishes. Each page inflates
 * gallery_item_layout, loads the URL that ImageUtil.urlForSize builds from its string, and hides
 * the title.
 */
package com.velnono.app;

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
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;

public class GalleryRoomImages extends GFIActivity {

	private ViewPager _pagerContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_room_images_activity);
		String sectionID = getIntent().getStringExtra("sectionID");
		String childrenID = getIntent().getStringExtra("childrenID");
		
		ArrayList<ChildrenElement> childrens = null;
		// The checks short-circuit, so a missing DataManager, children map or section leaves
		// childrens null.
		if(DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionID) ){
			childrens = DataManager.getInstance().getChildrens().get(sectionID);
		}
		
		ChildrenElement childElt = null;
		if(childrens != null){
			for(int i = 0; i < childrens.size(); i++) {
				// equals is called on the extra, so childrenID must be present whenever the
				// section has children. The first matching child wins.
				if(childrenID.equals(childrens.get(i).getId())){
					childElt = childrens.get(i);
					break;
				}
			}
		}
		
		findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
            }
        });
		
		_pagerContainer = (ViewPager) findViewById(R.id.image_viewer_fragment_pager);
	    ImagesPagerAdapter _pagerAdapter = new ImagesPagerAdapter();
		
		if(childElt != null){
			_pagerAdapter.setData(childElt.getGallery());
		}else{
			// finish only schedules the close. onCreate continues and sets an adapter with no
			// data, for which getCount reports zero pages.
			finish();
		}

		_pagerContainer.setAdapter(_pagerAdapter);
		
	}

    public ViewPager getPageContainer() {
        return _pagerContainer;
    }
	
	private class ImagesPagerAdapter extends PagerAdapter {
		
		/**
		 * The image strings, one per page. This is null until setData runs, and getCount treats
		 * null as zero pages.
		 */
		private String[] _data;
	 
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
            String data = _data[position];
	        View v = LayoutInflater.from(GalleryRoomImages.this).inflate(
					R.layout.gallery_item_layout, container, false);

            String url = ImageUtil.urlForSize(data);
            SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.gallery_item_image_view);
            draweeView.setImageURI(Uri.parse(url));

            TextView tv = (TextView) v.findViewById(R.id.gallery_item_title);
            tv.setVisibility(View.GONE);
	        container.addView(v, 0);

            // Pages forward taps only when the root view already has a click listener. They
            // forward a tap by performing a click on that root view.
            if (getPageContainer().getRootView().hasOnClickListeners()) {
                v.setTag(position);
                v.setClickable(true);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPageContainer().getRootView().performClick();
                    }
                });
            }
	        
	        return v;
	    }
	 
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {   
	        // The object is the View that instantiateItem returned, so it can be cast and removed
	        // directly.
	        container.removeView((View) object);
	    }
	 
	    @Override
	    public int getCount() {
	        return _data != null ? _data.length : 0;
	    }
	 
	    @Override
	    public boolean isViewFromObject(View view, Object o) {
	        // Pages are keyed by the views themselves, which matches instantiateItem returning its
	        // inflated view.
	        return view == o;
	    }

	    private void setData(String[] data) {
	        _data = data;
	        // Notifying the pager makes it read getCount again and rebuild its pages for the new
	        // array.
	        notifyDataSetChanged();
	    }
	}

	
}
