/*
 * Shows article content in a recycler cell that reports view type 28 and inflates
 * cell_details_article_content. Binding only checks the holder type and sets no data, so the
 * layout appears as inflated.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsArticleContentCell extends RecyclerCell {

    private static final String TAG = DetailsArticleContentCell.class.getSimpleName();

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_ARTICLE_CONTENT;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsArticleContentViewHolder) {
            DetailsArticleContentViewHolder viewHolder = (DetailsArticleContentViewHolder) holder;
        }
    }

    /* Cell */

    public static class DetailsArticleContentViewHolder extends BaseHolder {

        /**
         * Inflates the article content layout. The view lookup block sets no fields.
         */
        public DetailsArticleContentViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_article_content);

            if (getView() != null) {

            }
        }
    }

}
