/*
 * Provides a header cell that fills the screen and passes touches through to a view behind it.
 * Binding sets nothing; all work happens in the holder. The holder sizes its view to the screen
 * width and to the screen height without the status bar, and it forwards every touch except a move
 * to mBehindView.
 */
package com.velnono.core.cell;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DisplayUtil;

import fr.pridenix.recyclerview_helper.RecyclerCell;

@SuppressWarnings("deprecation")
public class HeaderFullScreenCell extends RecyclerCell
{
    
    private static final String   TAG = HeaderFullScreenCell.class.getSimpleName();

    public HeaderFullScreenCell()
    {
    }

    @Override
    public int getViewType()
    {
        return ViewType.FULL_SCREEN_HEADER;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder)
    {
        if (holder instanceof HeaderFullScreenViewHolder)
        {
        }
    }

    public static class HeaderFullScreenViewHolder extends BaseHolder
    {
        public HeaderFullScreenViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.cell_header_full_screen, false);
            if (getView() != null)
            {
                getView().setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Move events, and any event while mBehindView is null, return false and
                        // fall through to normal handling; other events report whatever the view
                        // behind returns.
                        if (event.getAction() != MotionEvent.ACTION_MOVE && mBehindView != null)
                        {
                            return mBehindView.dispatchTouchEvent(event);
                        }
                        return false;
                    }
                });

                // Writes the size into the layout params the view already has, replacing whatever
                // sizes the layout gave it.
                getView().getLayoutParams().width = DisplayUtil.getInstance().getScreenWidth();
                getView().getLayoutParams().height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar();
            }
        }

    }
}
