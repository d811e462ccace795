/*
 * Shows the header cell of an explore section: a wide picture, a title and an optional type icon,
 * following the same steps as the regular explore item cell. It differs in using the header layout
 * and the header image height from the template, and it has no border view. Bind checks the
 * optional Fresco and icon views for null because the template's layout may leave them out.
 */
package com.velnono.core.cell;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreSectionItem;
import com.squareup.picasso.Picasso;

import fr.pridenix.recyclerview_helper.RecyclerCell;

@SuppressWarnings("deprecation")
public class ExploreItemHeaderCell extends RecyclerCell
{
    private static final String   TAG = ExploreItemHeaderCell.class.getSimpleName();

    /**
     * Item whose image, title and type fill the holder; it is set once in the constructor.
     */
    private ExploreSectionItem    mSection;

    public ExploreItemHeaderCell(ExploreSectionItem section)
    {
        this.mSection = section;
    }

    @Override
    public int getViewType()
    {
        return ViewType.CELL_EXPLORE_HEADER;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder)
    {
        if (holder instanceof ExploreHeaderViewHolder)
        {
            ExploreHeaderViewHolder exploreViewHolder = (ExploreHeaderViewHolder) holder;
            // Image URL sized to the screen width and to the template's header height passed
            // through dpTopx and rounded to a whole number.
            String image = ImageUtil.urlForSize(mSection.get_image(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(TemplateHelper.getExploreHeaderCellImageHeight(), holder.getContext())));
            // When the layout has a Fresco view it is used; otherwise Picasso loads into the view
            // under the root id.
            if(exploreViewHolder.mSimpleDraweeView != null){
                exploreViewHolder.mSimpleDraweeView.setImageURI(Uri.parse(image));
            }else{
                Picasso.with(holder.getContext()).load(image).into(exploreViewHolder.mImageView);
            }
            
            String title = mSection.getTitle();
            // A null title becomes empty text.
            exploreViewHolder.mTextView.setText(title != null ? title : "");
            // The icon is set only when the layout has an icon view and the item has a type.
            if(exploreViewHolder.mIconImageView != null && mSection.get_type() != null){
                exploreViewHolder.mIconImageView.setImageResource(mSection.get_type().getIconRes(holder.getContext()));
            }
        }
    }

    public static class ExploreHeaderViewHolder extends BaseHolder
    {
        private TextView mTextView;
        private ImageView mImageView;
        private SimpleDraweeView mSimpleDraweeView;
        private ImageView mIconImageView;

        public ExploreHeaderViewHolder(ViewGroup parent)
        {
            // The header layout id comes from the template, so the Fresco and icon lookups may
            // find nothing.
            super(parent, TemplateHelper.getExploreHeaderCellLayoutId());
            mTextView = (TextView) this.getView().findViewById(R.id.txt_title);
            mImageView = (ImageView) this.getView().findViewById(R.id.root);
            mSimpleDraweeView = (SimpleDraweeView) this.getView().findViewById(R.id.cell_explore_header_simple_drawee_view);
            mIconImageView = (ImageView) this.getView().findViewById(R.id.cell_explore_header_icon_image_view);
        }

    }
}
