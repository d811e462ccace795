/*
 * Shows one good-to-know entry: it sets the side-menu background and reads the "goodToKnowId"
 * extra. It then looks the entry up in the DataManager's good-to-know index and hands it to the
 * GoodToKnowFragment declared in its layout. The home button simply finishes the activity.
 */
package com.velnono.app.city_guide.good_to_know;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GoodToKnow;

public class GoodToKnowActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.good_to_know_activity_layout);

        // get the background image and set it as the background
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundImage = (SimpleDraweeView)findViewById(R.id.image_background);
        backgroundImage.setImageURI(Uri.parse(url));

        String goodToKnowId = getIntent().getStringExtra("goodToKnowId");
        GoodToKnow g = DataManager.getInstance().getGoodToKnowIndex().get(goodToKnowId);
        // Fetched through the platform fragment manager, which matches GoodToKnowFragment's
        // android.app.Fragment base; the lookup relies on setContentView having run above.
        GoodToKnowFragment goodToKnowFragment = (GoodToKnowFragment) getFragmentManager().findFragmentById(R.id.good_to_know_fragment);
        goodToKnowFragment.setGoodToKnow(g);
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

}
