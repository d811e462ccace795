/*
 * Compound view that inflates its own layout into itself, looks up a text and an image child, and
 * fills them from a Section or through direct setters. The constructor inflates before loadViews
 * because the lookups search this view's children, and every setter relies on those two fields
 * being set.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Section;

/**
 * Button showing a section image with its title.
 */
public class newHotelSectionButton extends RelativeLayout {

    private static final String TAG = newHotelSectionButton.class.getSimpleName();


    private TextView _textTextView;
    private ImageView _imageView;


    public newHotelSectionButton(Context context) {
        this(context, null);
    }

    public newHotelSectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflator = LayoutInflater.from(context);
        // Attaching to root puts the inflated children directly under this RelativeLayout, which
        // is where loadViews searches for them.
        inflator.inflate(R.layout.new_hotel_section_button, this, true);
        setClickable(true);
        loadViews();

    }

    public void setContent(Section section) {
        if (section != null) {
            // The image is requested at the full screen width and at the height declared in the
            // image view's layout params.
            String url = ImageUtil.urlForSize(section.getImagePath(), DisplayUtil.getInstance().getScreenWidth(), _imageView.getLayoutParams().height);
            _imageView.setImageURI(Uri.parse(url));

            String title = section.getTitle();
            _textTextView.setText((title != null) ? title : "");

            // Words are counted by splitting on single spaces, so "Restaurant" gives 1 and gets
            // the single-line, upper-case, end-ellipsized style, "Room service" gives 2 and is
            // left as is, and a null title gives 0.
            int words = (title != null) ? title.split(" ").length : 0;

            if (words == 1) {
                _textTextView.setSingleLine(true);
                _textTextView.setAllCaps(true);
                _textTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    private void loadViews() {
        _textTextView = (TextView) this.findViewById(R.id.tvText);
        _imageView = (ImageView) this.findViewById(R.id.image_view);
    }

    public void setText(String text) {
        _textTextView.setText(text);
    }

    public void setText(int id) {
        _textTextView.setText(id);
    }

    public void setImage(int res_id) {
        _imageView.setImageResource(res_id);
    }


}
