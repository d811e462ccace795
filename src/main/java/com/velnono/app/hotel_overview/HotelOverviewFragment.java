package com.velnono.app.hotel_overview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;

/**
 * Static overview page whose figure texts are filled with a tiled image instead of a flat color.
 */
public class HotelOverviewFragment extends Fragment {

    private static final String TAG = HotelOverviewFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_overview, container, false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            // One decoded bitmap and shader are shared by all four text views.
            Bitmap mapImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_hotel_overview);
            // REPEAT on both axes tiles the image, so it covers text of any size without
            // stretching.
            BitmapShader mapBitmapShader = new BitmapShader(mapImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // Paint the number texts with the tiled image
            TextView textView = view.findViewById(R.id.fragment_hotel_overview_rooms_number_text_view);
            // A shader on the paint overrides the text color, so the glyphs show the image through
            // their shapes.
            textView.getPaint().setShader(mapBitmapShader);

            textView = view.findViewById(R.id.fragment_hotel_overview_residences_number_text_view);
            textView.getPaint().setShader(mapBitmapShader);

            textView = view.findViewById(R.id.fragment_hotel_overview_restaurants_number_text_view);
            textView.getPaint().setShader(mapBitmapShader);

            textView = view.findViewById(R.id.fragment_hotel_overview_outdoor_pools_number_text_view);
            textView.getPaint().setShader(mapBitmapShader);
        }
    }

}
