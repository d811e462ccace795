/*
 * Supplies the option menu dialog's ViewPager with one inflated page per OptionMenuItem, in the
 * order the items were added. Each page shows the item's title and image, and a tap on the image
 * reports the page position to the listener. The page view itself is the key object, which is why
 * isViewFromObject compares by identity and destroyItem removes it directly.
 */
package com.velnono.app.option_menu;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.OptionMenuItem;

import java.util.ArrayList;

public class OptionMenuPagerAdapter extends PagerAdapter {

    private static final String TAG = OptionMenuPagerAdapter.class.getSimpleName();
    private OptionMenuDialog.OnPageClickedListener mListener;
    /**
     * addItem does not notify the pager, so items are added before setAdapter, as the dialog does.
     */
    private ArrayList<OptionMenuItem> mItems = new ArrayList<>();

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_option_menu,
                container, false);
        ((TextView) page.findViewById(R.id.page_option_menu_text_view)).setText(mItems.get(position).getTitle());
        ((ImageView)page.findViewById(R.id.page_option_menu_image_view)).setImageResource(mItems.get(position).getImageResId());
        // Only the image reacts to taps, not the whole page. The captured position stays valid
        // because items are never removed.
        page.findViewById(R.id.page_option_menu_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages still work when no listener was set.
                if(mListener != null) {
                    mListener.OnPageClicked(position);
                }

            }
        });
        // The page is added to the container here, because the pager expects instantiateItem to
        // attach the view it returns.
        container.addView(page);

        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void setListener(OptionMenuDialog.OnPageClickedListener listener){
        mListener = listener;
    }

    public void addItem(OptionMenuItem item){
        mItems.add(item);
    }
}
