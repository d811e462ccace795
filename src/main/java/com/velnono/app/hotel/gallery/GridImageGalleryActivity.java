/*
 * Shows gallery images in a grid over the side menu background, returns the tapped image's index
 * to the calling activity as a result, and then closes. The close button finishes without setting
 * a result.
 */
package com.velnono.app.hotel.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.GridImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class GridImageGalleryActivity extends GFIActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_image_gallery_activity_layout);

        /** background */
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView backgroundView = (SimpleDraweeView) findViewById(R.id.image_background);
        backgroundView.setImageURI(Uri.parse(url));

        // Logs an analytics event each time this grid screen is created.
        FlurryAgent.logEvent("Hotel_Section_Gallery_Grid_Mode_Clicked");

        View closeButton = findViewById(R.id.gallery_close_button);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        GridView gridView = (GridView)findViewById(R.id.grid_view);
        // Declared final so the click listener can call getRealCount on it.
        final GridImageAdapter adapter = new GridImageAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent returnIntent = new Intent();
                // The grid position is folded back into range with a modulo of the adapter's
                // getRealCount; with a real count of 5, position 7 returns "2". The index is sent
                // as a string under "result".
                returnIntent.putExtra("result",""+ position % adapter.getRealCount());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

    }
}
