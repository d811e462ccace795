package com.velnono.app.hotel;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;

/**
 * One page of the full-screen image pager: shows a single image URL and reports taps on it to the
 * callback the pager adapter gave.
 */
public class GfiImageFragment extends Fragment {
    private static final String TAG = GfiImageFragment.class.getSimpleName();

    private static final String PARAM_IMAGE = "image";

    /**
     * Kept in memory only; a page restored by the pager after the process was recreated has no
     * callback and ignores taps.
     */
    private GfiImageAdapterCallback mCallback;

    public interface GfiImageAdapterCallback {
        /**
         * Called when the shown image is tapped.
         *
         * @param image the URL of the tapped image
         */
        void onImageClick(String image);
    }

    public static GfiImageFragment getInstance(String image, GfiImageAdapterCallback callback) {
        GfiImageFragment fragment = new GfiImageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_IMAGE, image);
        fragment.setArguments(args);
        fragment.mCallback = callback;
        return fragment;
    }

    public GfiImageFragment() {
        // Required empty public constructor
    }

    /**
     * The image URL this page shows.
     */
    public String getImage() {
        return getArguments() != null ? getArguments().getString(PARAM_IMAGE) : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gfi_image_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String image = getImage();
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.gfi_image_view);
        if (image != null) {
            imageView.setImageURI(Uri.parse(image));
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onImageClick(image);
                }
            }
        });
    }
}
