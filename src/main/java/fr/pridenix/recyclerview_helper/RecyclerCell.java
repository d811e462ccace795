/*
 * Base for list cells: each subclass supplies a view type and binds a holder, and carries a grid
 * span size that is 1 unless changed. BaseHolder wraps the item view, keeps its context, and by
 * default listens for clicks on the whole view. Each click is forwarded to the CellAdapter given
 * through setAdapter; before that call a click does nothing.
 */
package fr.pridenix.recyclerview_helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cell
 *
 */
public abstract class RecyclerCell {
    /**
     * The helper's span lookup widens -1 to the adapter's column count, so with 3 columns a -1
     * cell fills the whole row.
     */
    private int mSpanSize = 1;
    private int mPosition = 0;

    public abstract int getViewType();

    public abstract void onBindViewHolder(RecyclerCell.BaseHolder holder);

    public void setSpanSize(int spanSize) {
        this.mSpanSize = spanSize;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getSpanSize() {
        return mSpanSize;
    }

    public static class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mView;
        private CellAdapter mAdapter;

        protected View mBehindView;

        private Context mContext;

        /**
         * Passing false skips registering the click listener, so taps on this item never reach the
         * adapter; the other constructors pass true.
         */
        public BaseHolder(ViewGroup parent, int layoutResource, boolean on_click_able) {
            // The parent supplies layout params while attachToRoot false leaves attaching the view
            // to the RecyclerView.
            this(LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false), on_click_able);
        }


        public BaseHolder(ViewGroup parent, int layoutResource) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false), true);
        }


        public BaseHolder(View itemView) {
            this(itemView, true);
        }


        public BaseHolder(View itemView, boolean on_click_able) {
            super(itemView);
            mView = itemView;
            // Taken from the item view, so the ViewGroup constructors yield the parent's context.
            mContext = mView.getContext();
            if (on_click_able)
                mView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // The adapter then checks its own listener and skips the tap when the adapter position
            // is NO_POSITION.
            if (mAdapter != null) {
                mAdapter.onItemHolderClick(this);
            }
        }

        /**
         * Set adapter
         *
         * @param adapter adapter
         */
        public void setAdapter(CellAdapter adapter) {
            this.mAdapter = adapter;
        }

        /**
         * Set behind view
         *
         * @param behindView behind view
         */
        public void setBehindView(View behindView) {
            this.mBehindView = behindView;
        }

        public Context getContext() {
            return mContext;
        }

        protected View getView() {
            return mView;
        }

        public CellAdapter getAdapter() {
            return mAdapter;
        }

    }


}
