/*
 * Holds content cells plus an optional header, loading and footer cell, and maps adapter positions
 * over the sequence header, content, loading, footer. size counts each extra cell only when its
 * flag is set and get undoes the same layout, so the two must change together. Passing null to
 * addHeader, addLoading or addFooter clears that flag.
 */
package fr.pridenix.recyclerview_helper;

import java.util.ArrayList;
import java.util.Collections;

public class CellList {

    private RecyclerCell mFooterCell;
    private RecyclerCell mHeaderCell;
    private RecyclerCell mLoadingCell;
    private boolean mHasHeader = false;
    private boolean mHasFooter = false;
    private boolean mHasLoading = false;
    /**
     * Created on the first add; until then getCellsSize reports 0.
     */
    private ArrayList<RecyclerCell> mCells;

    /**
     * With header, 3 content cells, loading and footer, size is 6: index 0 is the header, 4
     * becomes 3 after the header shift and equals the content count so gives loading, 5 becomes 4
     * and gives the footer, 1 gives content cell 0.
     */
    public RecyclerCell get(int index) {


        if (mHasHeader) {
            if (index == 0) {
                return mHeaderCell;
            } else {
                index--;
            }
        }

        if (mHasLoading && index == getCellsSize()) {
            return mLoadingCell;
        } else if (mHasFooter && ((mHasLoading && index == getCellsSize() + 1) || (!mHasLoading && index == getCellsSize()))) {
            return mFooterCell;
        } else {
            return mCells.get(index);
        }

    }

    public boolean hasHeader() {
        return mHasHeader;
    }

    public boolean hasFooter() {
        return mHasFooter;
    }

    public void add(RecyclerCell cell) {
        if (mCells == null) {
            mCells = new ArrayList<>();
        }
        mCells.add(cell);
    }

    public void add(ArrayList<? extends RecyclerCell> cells) {
        if (mCells == null) {
            mCells = new ArrayList<>();
        }
        mCells.addAll(cells);
    }

    public void reverse() {
        Collections.reverse(mCells);
    }

    public void shuffle() {
        Collections.shuffle(mCells);
    }

    public void addHeader(RecyclerCell header) {
        this.mHeaderCell = header;
        this.mHasHeader = mHeaderCell != null;
    }

    public void addLoading(RecyclerCell loading) {
        this.mLoadingCell = loading;
        this.mHasLoading = mLoadingCell != null;
    }

    public void removeLoading() {
        this.mLoadingCell = null;
        this.mHasLoading = false;
    }

    public void addFooter(RecyclerCell footer) {
        this.mFooterCell = footer;
        this.mHasFooter = mFooterCell != null;
    }

    public int size() {
        int size = getCellsSize();
        size += mHasHeader ? 1 : 0;
        size += mHasLoading ? 1 : 0;
        size += !mHasFooter ? 0 : 1;
        return size;
    }

    public int getCellsSize() {
        return mCells != null ? mCells.size() : 0;
    }

    /**
     * Only content cells are removed; header, loading and footer stay set.
     */
    public void clear() {
        if (mCells != null) {
            mCells.clear();
        }
    }

    /**
     * Returns the index among content cells, which is one less than the adapter position when a
     * header is present.
     */
    public int indexOf(RecyclerCell recyclerCell) {
        return mCells.indexOf(recyclerCell);
    }
}
