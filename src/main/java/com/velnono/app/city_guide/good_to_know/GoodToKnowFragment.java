/*
 * Displays a single good-to-know entry. onCreateView keeps references to the image, title and body
 * views, and setGoodToKnow later fills them with the entry's image, title and Markdown body.
 * Because setGoodToKnow uses those references, it has to be called after the view exists.
 */
package com.velnono.app.city_guide.good_to_know;

import android.app.Fragment;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.model.GoodToKnow;

public class GoodToKnowFragment extends Fragment {

    // -----------------------------------------------------------------------------
    // Class Attributes
    // -----------------------------------------------------------------------------

    private static final String TAG = GoodToKnowFragment.class.getSimpleName();


    // -----------------------------------------------------------------------------
    // Instance Attributes
    // -----------------------------------------------------------------------------

    private TextView mBodyTextView;
    private ImageView mImageView;
    private TextView mTitleTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.good_to_know_fragment_layout, container, false);

        mImageView = (SimpleDraweeView) v.findViewById(R.id.good_to_know_detail_image_view);
        mTitleTextView = (TextView) v.findViewById(R.id.good_to_know_detail_title_text_view);
        mBodyTextView = (TextView) v.findViewById(R.id.good_to_know_detail_body_text_view);

        return v;
    }

    public void setGoodToKnow(GoodToKnow goodToKnow) {
        // The image URL is built from the entry's image together with the image view's height
        // taken from its layout params.
        String url = ImageUtil.urlForSize(goodToKnow.getImage(),        0, mImageView.getLayoutParams().height);
        mImageView.setImageURI(Uri.parse(url));

        mTitleTextView.setText(goodToKnow.getTitle());
        // The Markdown body becomes a spannable; LinkMovementMethod then lets any link spans in it
        // respond to taps.
        mBodyTextView.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), goodToKnow.getBody()));
        mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Clears only the underline bit of the paint flags and keeps every other flag as it was.
        mBodyTextView.setPaintFlags(mBodyTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

}
