package fr.pridenix.recyclerview_helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter over a CellList; each cell supplies its own view type, span size and binding.
 */
public abstract class CellAdapter extends RecyclerView.Adapter<RecyclerCell.BaseHolder> {
    private static final String TAG = CellAdapter.class.getSimpleName();

    private CellList mCells;

    protected View mBehindView;
    protected OnItemClickListener mOnItemClickListener;

    private int mNbColumn;
    private int mNbLine;


    /**
     * 1 colum, 1 line
     */
    public CellAdapter() {
        this(1, 1);
    }

    /**
     * Set the number of columns and lines
     *
     * @param nbColumn number of columns
     * @param nbLine   number of lines
     */
    public CellAdapter(int nbColumn, int nbLine) {
        mNbLine = nbLine;
        mNbColumn = nbColumn;
    }


    @Override
    public void onBindViewHolder(RecyclerCell.BaseHolder holder, int position) {
        // Positions count the header, loading and footer rows, which CellList resolves.
        mCells.get(position).onBindViewHolder(holder);

    }

    @Override
    public int getItemCount() {
        // No data yet gives an empty list rather than a failure.
        return mCells != null ? mCells.size() : 0;
    }

    /**
     * Counts only the regular cells, without header, loading or footer.
     */
    public int getCellsSize() {
        return mCells != null ? mCells.getCellsSize() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Requires setData to have been called, since mCells is not null-checked here.
        return mCells.get(position).getViewType();
    }

    /**
     * Get the span size
     *
     * @param position position
     * @return span size of the cell
     */
    public int getSpanSize(int position) {
        return mCells.get(position).getSpanSize();
    }

    public int getNbColumn() {
        return mNbColumn;
    }

    public int getNbLine() {
        return mNbLine;
    }

    /**
     * The span count equals the column count; a span size of -1 expands to this value.
     */
    public int getSpans() {
        return mNbColumn;
    }

    /**
     * Get the position of the child in the cells
     *
     * @param recyclerCell cell
     * @return index of the cell
     */
    public int getPositionFor(RecyclerCell recyclerCell) {
        // The index is within the regular cells only, so it is offset by one from the adapter
        // position when a header is present.
        return mCells.indexOf(recyclerCell);
    }


    public void setBehindView(View behindView) {
        mBehindView = behindView;
    }


    /**
     * Set data
     *
     * @param cells cells
     */
    public void setData(CellList cells) {
        mCells = cells;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void setNbColumn(int nbColumn) {
        mNbColumn = nbColumn;
    }

    /**
     * Call when a view Holder is clicked
     *
     * @param baseHolder holder clicked
     */
    public void onItemHolderClick(RecyclerCell.BaseHolder baseHolder) {
        if (mOnItemClickListener != null && baseHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // The adapter position may be NO_POSITION (-1) during a layout change; such a tap is
            // dropped, since this position also indexes mCells.
            int position = baseHolder.getAdapterPosition();
            RecyclerCell recyclerCell = mCells.get(position);
            mOnItemClickListener.onItemClick(position, recyclerCell.getViewType());
        }
    }

    /**
     * Call when an view Holder is clicked with custom sub view type
     *
     * @param baseHolder holder clicked
     */
    public void onItemHolderClick(RecyclerCell.BaseHolder baseHolder, int subType) {
        if (mOnItemClickListener != null) {
            int position = baseHolder.getAdapterPosition();
            mOnItemClickListener.onItemClick(position, subType);
        }
    }


    /**
     * OnItemClickListener interface
     */
    public interface OnItemClickListener {
        /**
         * Call when an item is clicked
         *
         * @param position index of the element
         * @param type     type of the view holder
         */
        void onItemClick(int position, int type);
    }
}
