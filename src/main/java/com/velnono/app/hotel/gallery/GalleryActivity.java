/*
 * Shows the gallery full screen over the side menu background image. It opens the embedded
 * GalleryFragment's pager at the position passed in the intent, and keeps the visible page across
 * recreation by saving it to and restoring it from the instance state bundle.
 */
package com.velnono.app.hotel.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class GalleryActivity extends GFIActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TAG = GalleryActivity.class.getSimpleName();
        setContentView(R.layout.gallery_activity_layout);

        /** background */
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        ImageView backgroundView = (ImageView) findViewById(R.id.image_background);
        backgroundView.setImageURI(Uri.parse(url));

        _galleryFragment = (GalleryFragment) getFragmentManager().findFragmentById(R.id.gallery_fragment);
        // Defaults to the first page when the launching screen sent no "itemPosition" extra.
        int position = getIntent().getIntExtra("itemPosition", 0);
        _galleryFragment.setCurrentPage(position);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", _galleryFragment.getCurrentPage());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so after recreation the saved page replaces the position taken from
        // the intent.
        _galleryFragment.setCurrentPage(savedInstanceState.getInt("currentPage"));
    }

    GalleryFragment _galleryFragment = null;
}
