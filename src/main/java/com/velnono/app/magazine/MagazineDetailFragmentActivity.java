/*
 * Shows the shared list of today items as swipeable pages, opening on the item whose id arrives in
 * the launch intent. onCreate builds the pager adapter from that list, sets the title, wires a
 * page indicator when there is more than one page, and adds a page transformer. A click on the
 * list image fades in a mask and, once the fade ends, starts the section list screen for a result.
 * onActivityResult turns the returned string into a page index, picks the closing transition from
 * _listOpened, and hides the mask again.
 */
package com.velnono.app.magazine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.SectionListViewActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.TodayItem;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class MagazineDetailFragmentActivity extends GFIFragmentActivity {

	private ViewPager mPager;

    public final static String PARAM_ID = "PARAM_ID";
    
    /**
     * Same list handed to the adapter; kept here so onActivityResult can bound-check the returned
     * page index.
     */
    private ArrayList<TodayItem> childArr;

    private View _maskView;
    /**
     * Set to true on a list click; onActivityResult reads it to choose between the bottom
     * slide-out and the sideways transition.
     */
    private boolean _listOpened;

    /**
     * The list is set after construction, so getCount and getItem both guard against a null list.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {

		public ArrayList<TodayItem> childArr;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setChildArr(ArrayList<TodayItem> carr) {
            this.childArr = carr;
        }

        @Override
        public int getCount() {
        	// A null list gives zero pages, so the pager shows nothing and the indicator stays
        	// hidden.
        	return childArr != null ? childArr.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
        	
        	Fragment f = null;
        	
        	// A position at or past the list size yields a null fragment; since getCount equals
        	// the list size, the pager only requests valid positions.
        	if (childArr != null && childArr.size() > position) {
				
        		f = new MagazineDetailSectionFragment();
            	
        		Bundle args = new Bundle();
            	// Each page gets its own item as a Serializable argument under PARAM_CHILD.
            	args.putSerializable("PARAM_CHILD", childArr.get(position));
            	f.setArguments(args);            	
            	
			}
        	
            return f;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.new_dynamic_section_activity_layout);
        ImageView listImageView = (ImageView) findViewById(R.id.toolbar_list_image_view);
        
        _maskView = findViewById(R.id.view_mask);
        _maskView.setVisibility(View.GONE);

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());

        mPager = (ViewPager)findViewById(R.id.pager);

        // The title prefers the app config's home-today button text and falls back to the
        // localized string when that text is null.
        final String title = DataManager.getInstance().getApp().getHomeTodayButton() != null ? DataManager.getInstance().getApp().getHomeTodayButton() : GFIStringUtil.GFIgetString("homeTodayButton");
        setTitle(title);
        
        this._listOpened = false;
        
        childArr = DataManager.getInstance().getAllTodayItems();
        adapter.setChildArr(childArr) ;
        
        // The list click handler is wired only when there are at least two items.
        if(childArr != null && childArr.size() >= 2){
        	listImageView.setVisibility(View.GONE);
            listImageView.setClickable(true);
            listImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    FlurryAgent.logEvent("Hotel_Section_List_Opened");
                    _listOpened = true;
                    _maskView.setVisibility(View.VISIBLE);
                    // The mask fades from alpha 0 to 0.85 over 700 ms.
                    ObjectAnimator animBG = ObjectAnimator.ofFloat(_maskView, "alpha", 0f, 0.85f);
                    animBG.setDuration(700);
                    animBG.start();

                    // Adding the listener after start() still works, because the animation ends on
                    // a later frame.
                    animBG.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intent intent = new Intent(MagazineDetailFragmentActivity.this, SectionListViewActivity.class);
                            // The same request code 42 is checked in onActivityResult.
                            startActivityForResult(intent, 42);
                            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_no_anim);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
            });
        }
        else{
        	listImageView.setVisibility(View.GONE);
        }
        
        mPager.setAdapter(adapter);

        UnderlinePageIndicator viewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        if (adapter.getCount() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setFades(false);
            viewPagerIndicator.setViewPager(mPager);
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
        }
        
        // For example, a PARAM_ID matching the item at index 3 opens page 3, while an unknown or
        // missing id opens page 0. This runs after setAdapter so the index falls within the
        // adapter's pages.
        mPager.setCurrentItem(findCustomItem(childArr,getIntent().getStringExtra(PARAM_ID)));
        mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			
			@Override
			public void transformPage(View page, float position) {
								
				// A position of exactly ±1 means the page sits one full width off-screen. It is
				// scrolled to the top so it comes back at its start; any other position fades the
				// global toolbar back to full opacity.
				if(position==1 || position == -1){
					//snap back to top
					ParallaxScrollView scrollView = (ParallaxScrollView) page.findViewById(R.id.scroll);
					scrollView.fullScroll(View.FOCUS_UP);
				}
				else{
					findViewById(R.id.toolbar_global).animate().alpha(1.0f).setDuration(300).start();
				}
				
			}
		});
    }

	/**
	 * Returns the index of the first item whose id equals the given id, or 0 when none matches
	 * or the id is null. A null list is not checked here.
	 */
	private int findCustomItem(ArrayList<TodayItem> items, String id) {
		
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals(id)) {
				return i;
			}
		}
		
		return 0;	
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {

            // The result string is read as a page index, so "2" smooth-scrolls to page 2. A
            // non-numeric result leaves id at -1 and the pager does not move.
            String result = data.getStringExtra("result");

            int id = -1;
            try {
                id = Integer.parseInt(result);
            } catch (NumberFormatException ex) {

            }

            if (id != -1 && childArr != null && childArr.size() > id) {
                mPager.setCurrentItem(id, true);
            }
        }

        // The transition chosen here matches how the screen was entered: a bottom slide-out after
        // the list, otherwise a sideways slide.
        if (_listOpened) {
            overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        // Runs for every result, including cancels, so the next list open fades the mask from 0
        // again.
        _maskView.setAlpha(0f);
        _maskView.setVisibility(View.GONE);
    }

}
