/*
 * Shows one room feature string as a single text line. Inflating with this view as root attaches
 * the layout to it. setContent ignores null or empty strings and leaves the previous text in
 * place.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;

public class FeaturesRoomViewLine extends LinearLayout
{
    private static final String TAG = FeaturesRoomViewLine.class.getSimpleName();

    public FeaturesRoomViewLine(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.features_room_view_line_layout, this);
    }

    public FeaturesRoomViewLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.features_room_view_line_layout, this);
    }

    public void setContent(String feature)
    {
        if (feature != null && feature.length() > 0)
        {
            TextView tv = (TextView)findViewById(R.id.features_line_text_view);
            tv.setText(feature);
        }
    }
}
