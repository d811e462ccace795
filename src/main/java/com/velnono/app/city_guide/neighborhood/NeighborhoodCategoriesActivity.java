/*
 * Hosts the neighborhood category list fragment over a background image and opens the map for
 * whichever category the fragment reports. The fragment finds this activity through getActivity()
 * and calls onNeighborhoodCategorySelected. That starts NeighborhoodActivity with a right-to-left
 * slide, and the reverse slide plays when that activity returns.
 */
package com.velnono.app.city_guide.neighborhood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.NeighborhoodCategory;

public class NeighborhoodCategoriesActivity extends GFIActivity implements NeighborhoodCategoriesFragment.OnNeighborhoodCategorySelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = NeighborhoodCategoriesActivity.class.getSimpleName();
        setContentView(R.layout.neighborhood_categories_activity_layout);

        // The background is the app's side menu image, sized by ImageUtil before it is loaded.
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundImageView = (SimpleDraweeView) findViewById(R.id.image_background);
        backgroundImageView.setImageURI(Uri.parse(url));

        Intent callerIntent = getIntent();
        // The title comes from the launching intent; getStringExtra gives null when the extra is
        // absent.
        String titleCategory = callerIntent.getStringExtra("TITLE_CATEGORY");

        setTitle(titleCategory);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;

    }


    @Override
    public void onNeighborhoodCategorySelected(NeighborhoodCategory category) {
        Intent intent = new Intent(this, NeighborhoodActivity.class);
        intent.putExtra("neighborhoodId", category.getId());
        // The integer resource transition_speed serves as the request code; onActivityResult does
        // not read it.
        startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the reverse slide for any returning activity, whatever the request or result code.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
