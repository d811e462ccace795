/*
 * Configures a row of up to three buttons, book, share and favorite, in a details recycler cell.
 * Callers set visibility, text, text colour, background drawable and click listener for each
 * button through setters. onBindViewHolder copies all of that state onto the holder's views. Only
 * the share button starts visible. The backgrounds start from TemplateHelper drawables and the
 * text colours start black.
 */
package com.velnono.core.cell;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.TemplateHelper;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsButtonItemCell extends RecyclerCell {

    private static final String TAG = DetailsButtonItemCell.class.getSimpleName();

    /**
     * -1 is the "not set" marker. Color.WHITE is also -1 as an int, so passing opaque white leaves
     * the layout's background unchanged instead of painting it white.
     */
    private int mBackgroundColor = -1;
    private boolean mIsBookButtonActivated = false;
    private boolean mIsShareButtonActivated = true;
    private boolean mIsFavoriteButtonActivated = false;
    /**
     * These defaults are fetched from TemplateHelper when the cell is constructed. The book button
     * gets the black background and the other two get the white bordered one.
     */
    private Drawable mBookBackgroundDrawable = TemplateHelper.getBlackButtonBackground();
    private Drawable mShareBackgroundDrawable = TemplateHelper.getWhiteButtonBorderBackground();
    private Drawable mFavoriteBackgroundDrawable = TemplateHelper.getWhiteButtonBorderBackground();
    /**
     * Listeners start null. Binding passes null straight to the button, which clears any listener
     * left from an earlier bind of a recycled holder.
     */
    private View.OnClickListener mBookOnClickListener;
    private View.OnClickListener mShareOnClickListener;
    private View.OnClickListener mFavoriteOnClickListener;
    /**
     * Texts start null and are passed to setText as they are, so any label not set by the caller
     * ends up blank.
     */
    private String mBookText;
    private String mShareText;
    private String mFavoriteText;
    private int mBookTextColor = Color.BLACK;
    private int mShareTextColor = Color.BLACK;
    private int mFavoriteTextColor = Color.BLACK;

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void activateBookButton() {
        mIsBookButtonActivated = true;
    }

    public void deactivateBookButton() {
        mIsBookButtonActivated = false;
    }

    public void activateShareButton() {
        mIsShareButtonActivated = true;
    }

    public void deactivateShareButton() {
        mIsShareButtonActivated = false;
    }

    public void activateFavoriteButton() {
        mIsFavoriteButtonActivated = true;
    }

    public void deactivateFavoriteButton() {
        mIsFavoriteButtonActivated = false;
    }

    public void setBookOnClickListener(View.OnClickListener onClickListener) {
        mBookOnClickListener = onClickListener;
    }

    public void setShareOnClickListener(View.OnClickListener onClickListener) {
        mShareOnClickListener = onClickListener;
    }

    public void setFavoriteOnClickListener(View.OnClickListener onClickListener) {
        mFavoriteOnClickListener = onClickListener;
    }

    public void setBookText(String text) {
        mBookText = text;
    }

    public void setShareText(String text) {
        mShareText = text;
    }

    public void setFavoriteText(String text) {
        mFavoriteText = text;
    }

    public void setBookTextColor(int color) {
        mBookTextColor = color;
    }

    public void setShareTextColor(int color) {
        mShareTextColor = color;
    }

    public void setFavoriteTextColor(int color) {
        mFavoriteTextColor = color;
    }

    public void setBookBackgroundDrawable(Drawable drawable) {
        mBookBackgroundDrawable = drawable;
    }

    public void setShareBackgroundDrawable(Drawable drawable) {
        mShareBackgroundDrawable = drawable;
    }

    public void setFavoriteBackgroundDrawable(Drawable drawable) {
        mFavoriteBackgroundDrawable = drawable;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_BUTTONS;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsButtonsViewHolder) {
            DetailsButtonsViewHolder viewHolder = (DetailsButtonsViewHolder) holder;

            // When the colour is unset, a recycled layout keeps whatever background it already
            // had, because nothing resets it.
            if (mBackgroundColor != -1) {
                viewHolder.mLinearLayout.setBackgroundColor(mBackgroundColor);
            }

            /* Book Now Button */

            viewHolder.mButtonBookNow.setBackgroundDrawable(mBookBackgroundDrawable);
            // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
            viewHolder.mButtonBookNow.setVisibility(mIsBookButtonActivated ? View.VISIBLE : View.GONE);
            viewHolder.mButtonBookNow.setOnClickListener(mBookOnClickListener);
            viewHolder.mButtonBookNow.setText(mBookText);
            viewHolder.mButtonBookNow.setTextColor(mBookTextColor);

            /* Share Button */

            viewHolder.mButtonShare.setBackgroundDrawable(mShareBackgroundDrawable);
            viewHolder.mButtonShare.setVisibility(mIsShareButtonActivated ? View.VISIBLE : View.GONE);
            viewHolder.mButtonShare.setOnClickListener(mShareOnClickListener);
            viewHolder.mButtonShare.setText(mShareText);
            viewHolder.mButtonShare.setTextColor(mShareTextColor);

            /* Favorite Button */

            viewHolder.mButtonFavorites.setBackgroundDrawable(mFavoriteBackgroundDrawable);
            viewHolder.mButtonFavorites.setVisibility(mIsFavoriteButtonActivated ? View.VISIBLE : View.GONE);
            viewHolder.mButtonFavorites.setOnClickListener(mFavoriteOnClickListener);
            viewHolder.mButtonFavorites.setText(mFavoriteText);
            viewHolder.mButtonFavorites.setTextColor(mFavoriteTextColor);
        }
    }

    /* Cell */

    public static class DetailsButtonsViewHolder extends BaseHolder {

        /**
         * The root view itself, cast to LinearLayout. The layout's root must therefore be a
         * LinearLayout, or the cast fails.
         */
        public LinearLayout mLinearLayout;
        public Button mButtonBookNow;
        public Button mButtonShare;
        public Button mButtonFavorites;

        public DetailsButtonsViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_button);

            if (getView() != null) {
                mLinearLayout = (LinearLayout) getView();
                mButtonBookNow = (Button) getView().findViewById(R.id.buttonBookNow);
                mButtonShare = (Button) getView().findViewById(R.id.buttonShare);
                mButtonFavorites = (Button) getView().findViewById(R.id.buttonFavorites);
            }
        }
    }
}
