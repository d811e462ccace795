/*
 * Lists good-to-know entries through GoodToKnowListFragment and opens the chosen one in
 * GoodToKnowActivity, after setting the side-menu background and the "TITLE_CATEGORY" title on
 * create. When an entry is picked, it logs a Flurry event with the entry's id and passes that id
 * as the "goodToKnowId" extra. The detail then slides in from the bottom, and onActivityResult
 * plays the slide-out when it returns.
 */
package com.velnono.app.city_guide.good_to_know;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GoodToKnow;

import java.util.HashMap;
import java.util.Map;

public class GoodToKnowListActivity extends GFIActivity implements GoodToKnowListFragment.OnGoodToKnowItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.good_to_know_list_activity_layout);

        // get the background image and set it as the background
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundImage = (SimpleDraweeView)findViewById(R.id.image_background);
        backgroundImage.setImageURI(Uri.parse(url));

        // set the title
        String title = getIntent().getStringExtra("TITLE_CATEGORY");
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnVal;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onGoodToKnowItemSelected(GoodToKnow goodToKnow) {

        //Data for Flurry
        Map<String, String> articleParams = new HashMap<String, String>();

        Intent intent = new Intent(this, GoodToKnowActivity.class);

        // A null entry, or one with no id, skips both the analytics event and the extra, yet the
        // detail activity is still started below.
        if (goodToKnow != null && goodToKnow.getId() != null) {
            //Data for Flurry
            articleParams.put("ItemId", goodToKnow.getId());
            // The map carries a single "ItemId" parameter, sent along with this event name.
            FlurryAgent.logEvent("Explore_Section_Good_To_Know_Item_Opened", articleParams);

            //Pass ID
            intent.putExtra("goodToKnowId", goodToKnow.getId());
        }

        // As on the favorites screen, the request code comes from the transition_speed integer
        // resource and is not checked on return.
        startActivityForResult(intent, this.getResources().getInteger(R.integer.transition_speed));
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }
}
