/*
 * Shows a section's child elements as swipeable pages, one NewRoomViewFragment per ChildrenElement
 * from DataManager's children map for the section ID in the launching intent. With two or more
 * children a list icon appears. Tapping it fades a mask in over 700 ms and, when the fade ends,
 * opens SectionListViewActivity. That activity's "result" extra, parsed as a page index, moves the
 * pager. On any return the mask is hidden and its alpha reset, and mListOpened chooses the return
 * transition.
 */
package com.velnono.app.hotel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.NewRoomViewFragment;
import com.velnono.app.SectionListViewActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;

public class newDynamicSectionFragmentActivity extends GFIFragmentActivity {
	
	/**
	 * Intent extra key for the section ID, also read by RequestRoomViewForm to look up the same
	 * children map.
	 */
	public static final String SECTION_ID = "sectionID";
	public static final String TITLE_CATEGORY = "TITLE_CATEGORY";
	private ViewPager mPager;
	private ArrayList<ChildrenElement> mChildArr;
	private View mMaskView;
	/**
	 * Set when the list is opened and never cleared in this class, so every later result uses the
	 * slide-out-bottom transition.
	 */
	private boolean mListOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dynamic_section_activity_layout);
        
        ImageView listImageView = (ImageView) findViewById(R.id.toolbar_list_image_view);
        mMaskView = findViewById(R.id.view_mask);
        // The mask starts hidden; onActivityResult returns it to this state.
        mMaskView.setVisibility(View.GONE);
           
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        this.mPager = (ViewPager)findViewById(R.id.pager);
        this.mPager.setAdapter(adapter);
        mListOpened = false;
        
        final String sectionId = getIntent().getStringExtra(SECTION_ID);
        adapter.setSectionId(sectionId);
        
        mChildArr = null;
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionId)) {
        	mChildArr = DataManager.getInstance().getChildrens().get(sectionId);
        }
        adapter.setChildArr(mChildArr);
        
        // The list button is shown only when there are at least two pages to choose between.
        if (mChildArr != null && mChildArr.size() >= 2) {
        	listImageView.setVisibility(View.VISIBLE);
            
        	listImageView.setClickable(true);
                listImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlurryAgent.logEvent("Hotel_Section_List_Opened");
                    	mListOpened = true;
                    	mMaskView.setVisibility(View.VISIBLE);
                    	// Fades the mask from transparent to 85% opacity. The section list opens
                    	// from onAnimationEnd, only after the fade finishes.
                    	ObjectAnimator animBG = ObjectAnimator.ofFloat(mMaskView, "alpha", 0, 0.85f);
                    	animBG.setDuration(700);
                    	animBG.start();
                    	animBG.addListener(new Animator.AnimatorListener() {
							
						public void onAnimationStart(Animator animation) {

						}
						
						public void onAnimationRepeat(Animator animation) {

						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
		                    Intent intent = new Intent (newDynamicSectionFragmentActivity.this, SectionListViewActivity.class);
		                    intent.putExtra(SectionListViewActivity.PARAM_SECTION_ID, sectionId);
		                    startActivityForResult(intent,42);
		                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_no_anim);
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});
                        
                    }
                });
                
        } else{
        	listImageView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        setTitle(getIntent().getStringExtra(TITLE_CATEGORY));
        
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page index arrives as a string. A non-numeric value leaves page at -1 and nothing
		// moves. With three children, "2" scrolls smoothly to the third page, while "3" fails the
		// size check and is ignored.
		if (requestCode == 42) {
			if (resultCode == RESULT_OK) {
				final String result = data.getStringExtra("result");
				int page = -1;
				try {
					page = Integer.parseInt(result);
				} catch (Exception e) {
					// page stays -1 when the result is not a number
				}
				
				if (page != -1 && mChildArr != null && mChildArr.size() > page)
					mPager.setCurrentItem(page,true);
			}
		}
		// Returning from the list slides it down and away; any other return slides left to right.
		if (mListOpened)
			overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
		else
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Resetting alpha to 0 makes the next fade start from fully transparent.
		mMaskView.setAlpha(0);
		mMaskView.setVisibility(View.GONE);
	}
    
	/**
	 * The page count is read from DataManager for _sectionID, while the pages themselves are built
	 * from childArr; the activity fills both from the same map entry.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		
		public String _sectionID;
		public ArrayList<ChildrenElement> childArr;
		
		
		public void setSectionId(String sectionID) {
			this._sectionID = sectionID;
		}
		
		public void setChildArr(ArrayList<ChildrenElement> childArr) {
			this.childArr = childArr; 
		}
		
			public MyAdapter(FragmentManager fm) {
	            super(fm);
	        }

	        @Override
	        public int getCount() {
	        	
	        	// Returns the size of the section's list, or 0 when the manager, the map or the
	        	// entry is missing.
	        	if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(_sectionID)) {
		        	return DataManager.getInstance().getChildrens().get(_sectionID).size();
		        }
		        else
	        		return 0;

	        }

	        @Override
	        public Fragment getItem(int position) {
	        	NewRoomViewFragment fragment = null;
	        	// Each page gets its ChildrenElement as the serializable "child" argument; a
	        	// position beyond childArr returns null.
	        	if (childArr != null && childArr.size() > position) {
	        		    fragment = new NewRoomViewFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("child",childArr.get(position));
                        fragment.setArguments(args);
		        }
	            return fragment;
	        }
	}
}
