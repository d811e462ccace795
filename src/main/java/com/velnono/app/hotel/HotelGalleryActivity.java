package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.core.adapter.GFIImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.CaptionImage;

import java.util.ArrayList;

/**
 * Full-screen pager over the hotel images, opened at the image given in "imageIndex". The grid
 * button opens GridImageGalleryActivity, whose "result" (an image index as a string) moves the
 * pager to that image. Tapping an image shows or hides the buttons and the caption.
 */
public class HotelGalleryActivity extends GFIActivity implements GfiImageFragment.GfiImageAdapterCallback {

    public static final String PARAM_IMAGE_INDEX = "imageIndex";

    private static final int REQUEST_GRID = 1;

    /**
     * The pager starts this many rounds of the image list in, so it can be swiped back from the
     * first image while page offsets in pixels stay far below Integer.MAX_VALUE.
     */
    private static final int START_ROUNDS = 1000;

    private ViewPager mPager;
    private GFIImageAdapter mAdapter;
    private ArrayList<CaptionImage> mImages;
    private View mOverlayView;
    private TextView mCaptionTextView;
    private TextView mBodyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        setContentView(TemplateHelper.getHotelDetailsGalleryLayoutId());

        mImages = DataManager.getInstance().getHotel().getImages();
        if (mImages == null || mImages.isEmpty()) {
            finish();
            return;
        }

        FlurryAgent.logEvent("Hotel_Section_Gallery_Opened");

        ArrayList<String> imageUrls = new ArrayList<>();
        for (CaptionImage image : mImages) {
            imageUrls.add(ImageUtil.urlForSize(image));
        }

        mOverlayView = findViewById(R.id.hotel_gallery_overlay_layout);
        mCaptionTextView = (TextView) findViewById(R.id.hotel_gallery_caption_text_view);
        mBodyTextView = (TextView) findViewById(R.id.hotel_gallery_body_text_view);

        mPager = (ViewPager) findViewById(R.id.hotel_gallery_pager);
        mAdapter = new GFIImageAdapter(getSupportFragmentManager(), imageUrls, this);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(mAdapter.getVirtualPosition(position));
            }
        });

        int imageIndex = getIntent().getIntExtra(PARAM_IMAGE_INDEX, 0);
        if (imageIndex < 0 || imageIndex >= mImages.size()) {
            imageIndex = 0;
        }
        mPager.setCurrentItem(mImages.size() * START_ROUNDS + imageIndex, false);
        showCaption(imageIndex);

        findViewById(R.id.hotel_gallery_grid_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelGalleryActivity.this, GridImageGalleryActivity.class);
                startActivityForResult(intent, REQUEST_GRID);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        findViewById(R.id.hotel_gallery_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The grid returns the chosen image index as a string; the pager moves to that image in
        // its current round, so the endless paging goes on from there.
        if (requestCode == REQUEST_GRID && resultCode == RESULT_OK && data != null) {
            int index = -1;
            try {
                index = Integer.parseInt(data.getStringExtra("result"));
            } catch (Exception e) {
                // index stays -1 when the result is missing or not a number
            }

            if (index >= 0 && index < mImages.size()) {
                int current = mPager.getCurrentItem();
                mPager.setCurrentItem(current - mAdapter.getVirtualPosition(current) + index, false);
                showCaption(index);
            }
        }
    }

    @Override
    public void onImageClick(String image) {
        mOverlayView.setVisibility(mOverlayView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void showCaption(int index) {
        CaptionImage image = mImages.get(index);
        mCaptionTextView.setText(image.getCaption() != null ? image.getCaption() : "");
        mBodyTextView.setText(image.getBody() != null ? image.getBody() : "");
    }
}
