/*
 * Shows a room's description: it inflates description_room_view_layout into itself, and setContent
 * copies the room's body into the description text view. A null room or a null body changes
 * nothing, so the text view keeps whatever it held before.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;

public class DescriptionRoomView extends LinearLayout
{
    private static final String TAG = DescriptionRoomView.class.getSimpleName();

    public DescriptionRoomView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.description_room_view_layout, this, true);
    }

    public DescriptionRoomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.description_room_view_layout, this, true);
    }

    public void setContent(ChildrenElement room)
    {
        if (room != null && room.getBody() != null)
        {
            TextView tv = (TextView)findViewById(R.id.room_description_text_view);
            tv.setText(room.getBody());
        }
    }
}
