package fr.pridenix.recyclerview_helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerViewHelper
 */
public class RecyclerViewHelper {
    private static final String TAG = RecyclerViewHelper.class.getSimpleName();
    public static int VERTICAL = OrientationHelper.VERTICAL;
    public static int HORIZONTAL = OrientationHelper.HORIZONTAL;


    /**
     * Get LayoutManager for the RecyclerView
     *
     * @param context     context
     * @param nbColumn    number of columns
     * @param orientation orientation
     * @param adapter     adapter
     * @return new LayoutManager
     */
    public static GridLayoutManager getLayoutManager(Context context, int nbColumn,
                                                     int orientation, final CellAdapter adapter) {

        // The adapter's column count is updated first, so a -1 span below resolves to the same
        // count the grid uses.
        adapter.setNbColumn(nbColumn);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, adapter
                .getNbColumn());
        gridLayoutManager.setOrientation(orientation);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Called for every position, so the adapter must already hold data, since getSpanSize
            // does not check for null cells.
            @Override
            public int getSpanSize(int position) {
                int spanSize = adapter.getSpanSize(position);
                // -1 means the cell spans the whole row
                if (spanSize == -1) {
                    spanSize = adapter.getSpans();
                }
                return spanSize;
            }
        });
        return gridLayoutManager;
    }


    /**
     * Get LayoutManager with a old gridLayoutManager
     *
     * @param context           context
     * @param gridLayoutManager old
     * @param adapter           adapter
     * @return new LayoutManager
     */
    public static GridLayoutManager getLayoutManager(Context context, GridLayoutManager gridLayoutManager, CellAdapter adapter) {
        // Keeps only the old manager's span count and orientation; the old span lookup is
        // replaced.
        return getLayoutManager(context, gridLayoutManager.getSpanCount(), gridLayoutManager.getOrientation(), adapter);
    }


    /**
     * Get a vertical single-column LayoutManager
     *
     * @param context   context
     * @param adapter   adapter
     * @return new LayoutManager
     */
    public static GridLayoutManager getLayoutManager(Context context, CellAdapter adapter) {
        return getLayoutManager(context, 1, VERTICAL, adapter);
    }


    /**
     * Get StaggeredGridLayoutManager
     *
     * @return StaggeredGridLayoutManager
     */
    public static StaggeredGridLayoutManager getLayoutManager() {
        // Fixed at three vertical columns, with no adapter span sizes.
        return new StaggeredGridLayoutManager(3, VERTICAL);
    }


}
