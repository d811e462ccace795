/*
 * Hosts the favorites screen: it paints the side-menu background image and takes its title from
 * the "TITLE_CATEGORY" extra. It also acts as the listener the explore grid calls when a favorite
 * is tapped. A tap opens the city guide detail activity with the item's id and type plus the whole
 * favorites list held by the hosted FavoritesFragment, sliding it in from the bottom. When that
 * activity returns, onActivityResult plays the matching slide-out.
 */
package com.velnono.app.city_guide.favorites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.city_guide.ExploreGridFragment;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;

public class FavoritesActivity extends GFIActivity implements ExploreGridFragment.OnExploreObjectSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();

        setContentView(R.layout.favorites_activity_layout);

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

        // The toolbar home button closes this screen outright; every other item is left to the
        // superclass.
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
    public void onExploreObjectSelected(ExploreObject exploreObject) {
        Intent intent = new Intent(this, MsCityGuideDetailFragmentActivity.class);

        intent.putExtra("PARAM_ID", exploreObject.getId());
        intent.putExtra("PARAM_TYPE", exploreObject.getExploreType());

        // Found by its layout id in the support fragment manager; getData hands back the list the
        // fragment read from the favorites database when its view was created.
        FavoritesFragment favoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        intent.putExtra("PARAM_LIST", favoritesFragment.getData());
        // The request code is the integer resource transition_speed; onActivityResult here ignores
        // both it and the result code.
        startActivityForResult(intent, this.getResources().getInteger(R.integer.transition_speed));
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }

}
