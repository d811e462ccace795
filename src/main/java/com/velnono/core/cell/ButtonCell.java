/*
 * Builds a vertical stack of buttons for one recycler cell. Callers add buttons with addButton
 * before the cell is bound. Each button is themed, labelled, given its click listener and kept in
 * mButtons. onBindViewHolder then places the stored buttons, in insertion order, into the holder's
 * LinearLayout and spaces every button after the first.
 */
package com.velnono.core.cell;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.util.ArrayList;

public class ButtonCell extends RecyclerCell {

    private static final String TAG = ButtonCell.class.getSimpleName();

    /**
     * Holds the Button views built by addButton, in the order they were added; the same instances
     * are placed into the layout at bind time.
     */
    private ArrayList<Button> mButtons;

    public ButtonCell() {
        mButtons = new ArrayList<>();
    }

    @Override
    public int getViewType() {
        return ViewType.BUTTON;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof ButtonViewHolder) {
            ButtonViewHolder viewHolder = (ButtonViewHolder) holder;

            // A null list is treated as zero buttons, so nothing is added.
            int size = mButtons != null ? mButtons.size() : 0;

            // A rebound holder drops the buttons of its earlier bind.
            viewHolder.mButtonLayout.removeAllViews();
            for (int index = 0; index < size; index++) {
                Button button = mButtons.get(index);

                // Every button after the first gets a top margin
                if (index > 0) {
                    // New params replace the ones set in addButton. setMargins takes pixels, so
                    // the gap is 10 px whatever the screen density. With three buttons, only the
                    // second and third get the top margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, 0);
                    button.setLayoutParams(layoutParams);
                }

                // A button still placed by an earlier bind leaves that layout first.
                if (button.getParent() != null) {
                    ((ViewGroup) button.getParent()).removeView(button);
                }
                viewHolder.mButtonLayout.addView(button);
            }
        }
    }

    public void addButton(Context context, String text, View.OnClickListener onClickListener) {
        // Wrapping the caller's context in the MsButtonWhiteBorder style makes the new button take
        // its appearance from that style.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.MsButtonWhiteBorder);
        // A null attribute set and a zero default style attribute mean no XML attributes and no
        // default button style attribute are applied, leaving the look to the wrapped theme.
        Button button = new Button(contextThemeWrapper, null, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        button.setText(text);
        button.setOnClickListener(onClickListener);
        mButtons.add(button);
    }

    /* Cell */

    public static class ButtonViewHolder extends BaseHolder {

        /**
         * Container that receives the cell's buttons. It stays null if the inflated view is null.
         */
        public LinearLayout mButtonLayout;

        public ButtonViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_button);

            if (getView() != null) {
                mButtonLayout = (LinearLayout) getView().findViewById(R.id.cell_button_layout);
            }
        }
    }

}
