/*
 * Shows one explore section item as a grid cell: a picture sized to the screen width and a
 * template-set height, a title, and optionally a type icon and a top border. The holder inflates
 * whatever layout the template supplies and looks up views that may not exist there. Bind
 * therefore checks each optional view for null before using it, and it picks the image loader
 * according to which image view the layout holds.
 */
package com.velnono.core.cell;

import android.net.Uri;
import android.view.View;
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
public class ExploreItemCell extends RecyclerCell
{
    private static final String   TAG = ExploreItemCell.class.getSimpleName();

    /**
     * Item whose image, title and type fill the holder; it is set once in the constructor and read
     * on every bind.
     */
    private ExploreSectionItem    mSection;

    public ExploreItemCell(ExploreSectionItem section)
    {
        this.mSection = section;
    }

    @Override
    public int getViewType()
    {
        return ViewType.CELL_EXPLORE;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder)
    {
        if (holder instanceof ExploreViewHolder)
        {
            ExploreViewHolder exploreViewHolder = (ExploreViewHolder) holder;
            // Asks for an image as wide as the screen in pixels and as tall as the template's
            // explore cell height passed through dpTopx and rounded to a whole number.
            String image = ImageUtil.urlForSize(mSection.get_image(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(TemplateHelper.getExploreCellImageHeight(), holder.getContext())));
            
            // A Fresco view in the layout takes precedence; otherwise Picasso loads the same URL
            // into the view found under the root id.
            if(exploreViewHolder.mSimpleDraweeView != null){
                exploreViewHolder.mSimpleDraweeView.setImageURI(Uri.parse(image));
            }else{
                Picasso.with(holder.getContext()).load(image).into(exploreViewHolder.mImageView);
            }
            
            String title = mSection.getTitle();
            // A null title is shown as empty text instead of being passed to setText.
            exploreViewHolder.mTextView.setText(title != null ? title : "");
            // The border is only ever made visible here, never hidden, and only when the template
            // asks for grid borders and the layout has one.
            if(TemplateHelper.hasGridBorder() && exploreViewHolder.mTopBorder != null){
                exploreViewHolder.mTopBorder.setVisibility(View.VISIBLE);
            }

            // The icon needs both an icon view in the layout and a type on the item; getIconRes
            // takes the context to resolve the resource.
            if(exploreViewHolder.mIconImageView != null && mSection.get_type() != null){
                exploreViewHolder.mIconImageView.setImageResource(mSection.get_type().getIconRes(holder.getContext()));
            }
        }
    }

    public static class ExploreViewHolder extends BaseHolder
    {
        private TextView mTextView;
        private ImageView mImageView;
        private SimpleDraweeView mSimpleDraweeView;
        private ImageView mIconImageView;
        private View mTopBorder;

        public ExploreViewHolder(ViewGroup parent)
        {
            // The layout id comes from the template, so which of the lookups below find a view
            // varies with it.
            super(parent, TemplateHelper.getExploreCellLayoutId());
            mTextView = (TextView) this.getView().findViewById(R.id.txt_title);
            mImageView = (ImageView) this.getView().findViewById(R.id.root);
            mSimpleDraweeView = (SimpleDraweeView) this.getView().findViewById(R.id.cell_explore_simple_drawee_view);
            mIconImageView = (ImageView) this.getView().findViewById(R.id.cell_explore_icon_image_view);
            mTopBorder = this.getView().findViewById(R.id.cell_explore_top_border);
        }

    }
}
