/*
 * Builds a home-screen button from a title, a description and an image inside a RelativeLayout.
 * When the button is declared in XML, all three come from the HomeViewButtonControl styleable
 * attributes; otherwise they are set through the setters, each of which writes straight to one
 * child view. loadViews must run after inflation so that the three child fields are not null.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;

public class HomeViewButtonControl extends RelativeLayout
{
    private static final String TAG = "com.velnono.component.HomeViewButton";

    private TextView    _textTextView;
    private TextView    _descriptionTextView;
    private ImageView   _imageView;

    public HomeViewButtonControl(Context context)
    {
        super(context);
        // Every constructor inflates the layout before loadViews; only the (Context, AttributeSet)
        // one also sets the click, background and padding and reads the attributes.
        LayoutInflater.from(context).inflate(R.layout.home_view_button_layout, this, true);
        loadViews();
    }

    public HomeViewButtonControl(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.home_view_button_layout, this, true);
        loadViews();
    }

    public HomeViewButtonControl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_view_button_layout, this, true);
        setClickable(true);

        // When the view is inflated from XML, the parent's layout params from the layout file
        // replace these as the view is added.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(Color.parseColor("#33000000"));

        // The padding is 12 dp on both sides, 6 dp at the top and 8 dp at the bottom, converted to
        // pixels for the device's density.
        int paddingHorizontal = GfxUtil.dpToPixel(context, 12.0f);
        int paddingTop = GfxUtil.dpToPixel(context, 6.0f);
        int paddingBottom = GfxUtil.dpToPixel(context, 8.0f);
        this.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);

        loadViews();
        init(attrs);
    }

    private void loadViews()
    {
        _textTextView = (TextView)findViewById(R.id.tvText);
        _descriptionTextView = (TextView)findViewById(R.id.tvDescription);
        _imageView = (ImageView)findViewById(R.id.image_view);
    }

    private void init(AttributeSet attrs)
    {
        // Only the (Context, AttributeSet) constructor calls this method, after loadViews has set
        // the child fields.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HomeViewButtonControl);

        // attribute indices: 0 = text, 1 = description, 2 = image
        this._textTextView.setText(GFIStringUtil.GFIgetString(a.getString(R.styleable.HomeViewButtonControl_homeButtonText)));
        this._descriptionTextView.setText(GFIStringUtil.GFIgetString(a.getString(R.styleable.HomeViewButtonControl_homeButtonDescription)));
        // When the XML gives no image, the button falls back to menu_button_arrow.
        int id = a.getResourceId(R.styleable.HomeViewButtonControl_homeButtonImage, R.drawable.menu_button_arrow);
        this._imageView.setImageResource(id);
    }

    /**
     * The String overloads take literal text, and the int overloads take string resource ids.
     */
    public void setText(String text)
    {
        this._textTextView.setText(text);
    }

    public void setText(int resid)
    {
        this._textTextView.setText(resid);
    }

    public void setDescription(String description)
    {
        this._descriptionTextView.setText(description);
    }

    public void setDescription(int resid)
    {
        this._descriptionTextView.setText(resid);
    }

    public void setImage(int resId)
    {
        this._imageView.setImageResource(resId);
    }

}
