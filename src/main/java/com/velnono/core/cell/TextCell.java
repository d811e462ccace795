/*
 * Shows a single fixed string in the cell_text layout; the string is set in the constructor and
 * written to the text view on each bind.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class TextCell extends RecyclerCell {
    private static final String TAG = TextCell.class.getSimpleName();

    private String mText;

    public TextCell(String text) {
        mText = text;
    }

    @Override
    public int getViewType() {
        return ViewType.TEXT;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof TextCellViewHolder) {
            TextCellViewHolder textCellViewHolder = (TextCellViewHolder) holder;

            // mText is passed through unchanged, so null or empty text is shown as TextView
            // renders it.
            textCellViewHolder.mTextView.setText(mText);
        }
    }

    public static class TextCellViewHolder extends BaseHolder {
        public TextView mTextView;

        public TextCellViewHolder(final ViewGroup parent) {
            super(parent, R.layout.cell_text);

            // If the holder has no view, mTextView is not looked up and stays null.
            if (getView() != null) {
                mTextView = (TextView) getView().findViewById(R.id.cell_text_text_view);
            }
        }
    }
}
