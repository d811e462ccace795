/*
 * Fallback cell of view type -1 whose holder inflates a layout with one text view showing a label;
 * binding writes nothing to the holder.
 */
package fr.pridenix.recyclerview_helper;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fallback cell displaying its view type text
 */
public class DefaultCell extends RecyclerCell {
    private static final String TAG = DefaultCell.class.getSimpleName();

    @Override
    public int getViewType() {
        return -1;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {

        if (holder instanceof DefaultViewHolder) {


        }

    }

    public static class DefaultViewHolder extends BaseHolder {


        public TextView mTextView;
        /**
         * Shown as soon as the holder is built; setViewTypeText replaces it and updates the text
         * view at once.
         */
        private String mViewTypeText = "DefaultCell";

        public DefaultViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_default);
            if (getView() != null) {
                mTextView = (TextView) getView().findViewById(R.id.cell_default_text_view);
                mTextView.setText(mViewTypeText);
            }
        }


        public void setViewTypeText(String viewTypeText) {
            this.mViewTypeText = viewTypeText;
            mTextView.setText(mViewTypeText);
        }

    }


}
