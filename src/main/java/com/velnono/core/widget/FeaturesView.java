/*
 * Lists a room's features, one FeaturesRoomViewLine per string, added to features_linear_layout in
 * array order. Nothing is shown for a null room or for a null or empty feature array.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;

public class FeaturesView extends LinearLayout
{
    private static final String TAG = FeaturesView.class.getSimpleName();

    public FeaturesView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.features_room_layout, this);
    }

    public FeaturesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.features_room_layout, this);
        setClickable(true);
    }

    public void setContent(ChildrenElement room)
    {
        if (room != null && room.getFeatures() != null && room.getFeatures().length > 0)
        {
            // Rows are appended to whatever the container already holds; nothing is cleared first.
            for (int i = 0; i < room.getFeatures().length; ++i)
            {
                FeaturesRoomViewLine view = new FeaturesRoomViewLine(this.getContext());
                view.setContent(room.getFeatures()[i]);
                ((LinearLayout) this.findViewById(R.id.features_linear_layout)).addView(view);
            }
        }
    }
}
