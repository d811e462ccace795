/*
 * Hosts the shopping category list fragment over a background image and opens a grid of shopping
 * places for the chosen category. The fragment reports taps through onShoppingCategorySelected,
 * which checks the DataManager's shopping index. ExploreGridActivity is started only for a
 * category with at least one place, and the reverse slide plays on return.
 */
package com.velnono.app.city_guide.shopping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.ShoppingCategory;

import java.util.ArrayList;

public class ShoppingCategoriesActivity extends GFIActivity implements ShoppingCategoriesFragment.OnShoppingCategorySelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setContentView(R.layout.shopping_categories_activity_layout);

        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundImageView = (SimpleDraweeView) findViewById(R.id.image_background);
        backgroundImageView.setImageURI(Uri.parse(url));

        Intent callerIntent = getIntent();
        String titleCategory = callerIntent.getStringExtra("TITLE_CATEGORY");

        setTitle(titleCategory);
    }

    @Override
    public void onShoppingCategorySelected(ShoppingCategory category) {
        // Category ids here are ints and key the shopping index directly.
        ArrayList<? extends ExploreObject> list = DataManager.getInstance().getShoppingByCategoryIndex().get(category.getId());
        // A category missing from the index, or one with an empty list, is ignored, so the tap has
        // no visible effect.
        if (list != null && list.size() > 0) {
            Intent intent = new Intent(this, ExploreGridActivity.class);

            // The grid receives the explore type, the category id and a title; the category name
            // goes under TITLE_CATEGORY, the same key this activity reads for its own title.
            intent.putExtra("exploreType", ExploreType.SHOPPING.getType());
            intent.putExtra("shoppingCategoryId", category.getId());
            intent.putExtra("TITLE_CATEGORY", category.getName());

            // transition_speed doubles as the request code; onActivityResult ignores it.
            startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
