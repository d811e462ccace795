/*
 * Lists the gallery through its embedded GalleryListFragment. As that fragment's selection
 * listener, it opens GalleryActivity at the tapped row's position.
 */
package com.velnono.app.hotel.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.model.GalleryItem;

public class GalleryListActivity extends GFIActivity implements GalleryListFragment.OnGalleryItemSelectedListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_list_activity_layout);
        _galleryListFragment = (GalleryListFragment) getFragmentManager().findFragmentById(R.id.gallery_list_fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            // The action bar's home/up button simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onGalleryItemSelected(GalleryItem galleryItem, int position)
    {
        Intent intent = new Intent(this, GalleryActivity.class);
        // GalleryActivity reads this same "itemPosition" key to choose its starting page, so the
        // two strings must stay identical.
        intent.putExtra("itemPosition", position);
        startActivity(intent);
    }

    GalleryListFragment _galleryListFragment = null;
}
