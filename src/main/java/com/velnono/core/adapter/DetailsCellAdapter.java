/*
 * Creates the RecyclerView holder for each section of a details screen: expandable text, files,
 * gallery, full-screen header, buttons, opening hours, location, article title and article
 * content. onCreateViewHolder maps a detail ViewType constant to its cell's holder and sets this
 * adapter on every holder it returns. Unmapped types fall back to a default holder that shows the
 * numeric type.
 */
package com.velnono.core.adapter;

import android.view.ViewGroup;

import com.velnono.core.ViewType;
import com.velnono.core.cell.DetailsArticleContentCell;
import com.velnono.core.cell.DetailsArticleTitleCell;
import com.velnono.core.cell.DetailsButtonItemCell;
import com.velnono.core.cell.DetailsExpandableTextItemCell;
import com.velnono.core.cell.DetailsFileItemCell;
import com.velnono.core.cell.DetailsGalleryItemCell;
import com.velnono.core.cell.DetailsLocationItemCell;
import com.velnono.core.cell.DetailsOpenHourCell;
import com.velnono.core.cell.HeaderFullScreenCell;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.DefaultCell;
import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsCellAdapter extends CellAdapter {
    private static final String TAG = DetailsCellAdapter.class.getSimpleName();

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerCell.BaseHolder holder;
        switch (viewType){
            case ViewType.CELL_DETAILS_EXPANDABLE_TEXT:
                holder = new DetailsExpandableTextItemCell.DetailsExpandableViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_FILES :
                holder = new DetailsFileItemCell.DetailsFileViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_GALLERY :
                holder = new DetailsGalleryItemCell.DetailsGalleryViewHolder(parent);
                break;
            // The full-screen header is the only holder given mBehindView, a field inherited from
            // CellAdapter. It receives whatever value the field holds at the moment the holder is
            // created.
            case ViewType.FULL_SCREEN_HEADER :
                holder = new HeaderFullScreenCell.HeaderFullScreenViewHolder(parent);
                holder.setBehindView(mBehindView);
                break;
            case ViewType.CELL_DETAILS_BUTTONS :
                holder = new DetailsButtonItemCell.DetailsButtonsViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_OPENING_HOURS :
                holder = new DetailsOpenHourCell.DetailsOpenHourViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_LOCATION :
                holder = new DetailsLocationItemCell.DetailsLocationViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_ARTICLE_TITLE :
                holder = new DetailsArticleTitleCell.DetailsArticleTitleViewHolder(parent);
                break;
            case ViewType.CELL_DETAILS_ARTICLE_CONTENT:
                holder = new DetailsArticleContentCell.DetailsArticleContentViewHolder(parent);
                break;
            // Any other code lands here. TEXT, for example, is shown as the text "33", which makes
            // an unmapped type easy to spot on screen.
            default:
                holder = new DefaultCell.DefaultViewHolder(parent);
                DefaultCell.DefaultViewHolder defaultViewHolder = (DefaultCell.DefaultViewHolder) holder;
                defaultViewHolder.setViewTypeText(String.valueOf(viewType));
                break;
        }
        // Every holder, the default one included, gets this adapter before it is returned.
        holder.setAdapter(this);
        return holder;
    }
}
