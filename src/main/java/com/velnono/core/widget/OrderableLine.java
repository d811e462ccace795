/*
 * Shows one category row of an orderable section. A clickable header, "name >", toggles a panel
 * holding one OrderableLineDescription per Item in that category. The panel starts hidden after
 * loadViews. Each click flips its visibility and then colors the header light gray when the panel
 * is open and black when it is closed. setContent picks the category's items from the orderable's
 * list of item lists by categoryIndex.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Item;
import com.velnono.core.model.Section;

import java.util.ArrayList;

public class OrderableLine extends LinearLayout
{
    private static final String TAG = OrderableLine.class.getSimpleName();

    /**
     * Stored by setContent but not read anywhere in this class.
     */
    Section                 _section;
    LinearLayout            _orderableLineDescriptionLinearLayout;
    TextView                _orderableCategoryLineTextView;

    public OrderableLine(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.orderable_line_layout, this, true);
        loadViews();
    }

    public OrderableLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.orderable_line_layout, this, true);
        setClickable(true);
        loadViews();
    }

    public void setContent(final Section section, ChildrenElement orderable, Category scat, int categoryIndex)
    {
        _section = section;

        // Without a category the header gets no text and no listener, so the panel can never be
        // opened.
        if (scat != null)
        {
            this._orderableCategoryLineTextView.setText(scat.getName() + " >");
            this._orderableCategoryLineTextView.setClickable(true);
            this._orderableCategoryLineTextView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    _orderableLineDescriptionLinearLayout.setVisibility(
                            (_orderableLineDescriptionLinearLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
                    // The color is chosen after the toggle, so it reads the new visibility.
                    _orderableCategoryLineTextView.setTextColor(getResources().getColor(
                            (_orderableLineDescriptionLinearLayout.getVisibility() == View.VISIBLE ? R.color.light_gray : android.R.color.black)));
                }
            });
        }

        // The index is checked against the outer list: with 3 item lists, an index of 3 adds no
        // rows. Rows are appended to the panel without clearing it, and nothing is added when
        // section is null.
        if (section != null && orderable.getItems() != null && orderable.getItems().size() > categoryIndex)
        {
            ArrayList<Item> itemList = orderable.getItems().get(categoryIndex);
            for(int i = 0; i < itemList.size(); ++i)
            {
                OrderableLineDescription view = new OrderableLineDescription(this.getContext());
                view.setContent(itemList.get(i));
                _orderableLineDescriptionLinearLayout.addView(view);
            }
        }
    }

    private void loadViews()
    {
        _orderableLineDescriptionLinearLayout = (LinearLayout)findViewById(R.id.orderable_line_description_linear_layout);
        _orderableCategoryLineTextView = (TextView)findViewById(R.id.orderable_category_line_text_view);

        _orderableLineDescriptionLinearLayout.setVisibility(View.GONE);
    }
}
