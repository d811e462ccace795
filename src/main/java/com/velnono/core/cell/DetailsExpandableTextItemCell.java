/*
 * Shows a titled block of text in a details recycler cell. The title and content are fixed at
 * construction and written to the holder's two TextViews on bind. Links in the content can be
 * tapped.
 */
package com.velnono.core.cell;

import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsExpandableTextItemCell extends RecyclerCell {

    private static final String TAG = DetailsExpandableTextItemCell.class.getSimpleName();

    /**
     * Set only by the constructor, so the text stays the same for the cell's whole life.
     */
    private String mTitle;
    private String mContent;

    public DetailsExpandableTextItemCell(String title, String content) {
        super();
        mTitle = title;
        mContent = content;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_EXPANDABLE_TEXT;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsExpandableViewHolder) {
            DetailsExpandableViewHolder viewHolder = (DetailsExpandableViewHolder) holder;

            viewHolder.mTitleTextView.setText(mTitle);

            // Content is written only when it has at least two characters. Null, empty or
            // one-character content clears the TextView, so a recycled holder shows none of its
            // earlier content.
            if (mContent != null && mContent.length() > 1) {
                viewHolder.mContentTextView.setText(mContent);
            } else {
                viewHolder.mContentTextView.setText(null);
            }

            // LinkMovementMethod lets link spans in the content be clicked and followed.
            viewHolder.mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /* Cell */

    public static class DetailsExpandableViewHolder extends BaseHolder {

        public TextView mTitleTextView;
        public TextView mContentTextView;

        public DetailsExpandableViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_expandable_text);

            if (getView() != null) {
                mTitleTextView = (TextView) getView().findViewById(R.id.textHeaderTitle);
                mContentTextView = (TextView) getView().findViewById(R.id.textContent);
            }
        }
    }

}
