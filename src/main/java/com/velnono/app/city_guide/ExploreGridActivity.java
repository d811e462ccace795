package com.velnono.app.city_guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;

import java.util.ArrayList;

/**
 * Pages through the objects of one explore section, four to a page, with search. The objects are
 * the custom list when one is given, else the shopping category's places, else every object of
 * the explore type. A tapped object opens the detail pager over the same list.
 */
public class ExploreGridActivity extends GFIActivity implements ExploreGridFragment.OnExploreObjectSelectedListener {

    private ArrayList<? extends ExploreObject> mList;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.explore_grid_activity_layout);

        // The background uses the side menu image of the app, the same as the other city guide
        // screens.
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundImage = (SimpleDraweeView) findViewById(R.id.image_background);
        backgroundImage.setImageURI(Uri.parse(url));

        setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

        ExploreType exploreType = ExploreType.getExploreType(getIntent().getIntExtra("exploreType", ExploreType.CUSTOM.getType()));
        int shoppingCategoryId = getIntent().getIntExtra("shoppingCategoryId", -1);

        mList = (ArrayList<ExploreObject>) getIntent().getSerializableExtra("customList");
        if (mList == null) {
            if (exploreType == ExploreType.SHOPPING && shoppingCategoryId != -1) {
                mList = DataManager.getInstance().getShoppingByCategoryIndex().get(shoppingCategoryId);
            } else {
                mList = DataManager.getInstance().getExploreObjectsForExploreType(exploreType);
            }
        }
        // A type or category without objects shows an empty grid.
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // The pager fragment is declared in the layout, so its view exists once setContentView
        // returns; setData needs it to show the pages.
        ExplorePagerFragment pagerFragment = (ExplorePagerFragment) getSupportFragmentManager().findFragmentById(R.id.explore_pager_fragment);
        pagerFragment.setData(mList);
    }

    @Override
    public void onExploreObjectSelected(ExploreObject exploreObject) {
        // The detail screen gets the picked item's id and type plus the whole list, so it can page
        // through all of this section's objects, and the grid's title for its own.
        Intent intent = new Intent(this, MsCityGuideDetailFragmentActivity.class);
        intent.putExtra("TITLE_CATEGORY", getIntent().getStringExtra("TITLE_CATEGORY"));

        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, exploreObject.getId());
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_TYPE, exploreObject.getExploreType());
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_LIST, mList);

        // The integer resource transition_speed serves as the request code; onActivityResult
        // ignores it and only plays the exit animation.
        startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Slides the detail screen out downward on return, mirroring the slide-in used when it was
        // opened.
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }
}
