/*
 * Fills the navigation drawer with section entries taken from DataManager's app configuration,
 * several of them controlled by flags, and sorts them with MenuEntry's own ordering. When enabled,
 * Book Now is inserted at the top afterwards. getView binds each entry to the template's cell
 * layout and styles the selected entry according to the template's selection flags. Taps send the
 * entry's type to one registered listener. MenuHomeActivity calls setEntrySelected to move the
 * highlight.
 */
package com.velnono.app.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.MenuEntry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Menu Adapter for the navigation drawer.
 */
public class MenuHomeAdapter extends ArrayAdapter<String> {
    private static final String TAG = MenuHomeAdapter.class.getSimpleName();

    /**
     * Entries live here rather than in ArrayAdapter's own list, which stays empty; this is why
     * getCount is overridden.
     */
    private ArrayList<MenuEntry> mMenuEntries = new ArrayList<>();
    /**
     * Only one listener is kept.
     */
    private OnItemClickListener mOnItemClickListener;

    public MenuHomeAdapter(Context context) {
        // Only the cell layout id is passed to the superclass; no items are given to it.
        super(context, TemplateHelper.getMenuCellLayoutId());

        //Add menu elements
        if (!DataManager.getInstance().getApp().getFrontPage().isGetStartedIgnored()) {
            // When the front page ignores get-started there is no entry, so selecting GET_STARTED
            // later highlights nothing.
            mMenuEntries.add(new MenuEntry(MenuEntry.Types.GET_STARTED, R.drawable.icon_left_menu_getstarted, DataManager.getInstance().getMenuGetStartedIcon(),
                    DataManager.getInstance().getApp().getSideMenuGetStarted(), DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot()));
        }
        mMenuEntries.add(new MenuEntry(MenuEntry.Types.HOTEL, R.drawable.icon_left_menu_hotel, DataManager.getInstance().getMenuHotelIcon(),
                DataManager.getInstance().getApp().getHomeHotelInfoButton(), DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot()));
        if(DataManager.getInstance().getApp().getFlags().getSecondaryHotelSection()){
            // Placed by its slot in the sort below, like the other entries.
            mMenuEntries.add(new MenuEntry(MenuEntry.Types.SECOND_HOTEL, R.drawable.icon_left_menu_secondary_hotel, null,
                            DataManager.getInstance().getApp().getHomeSecondaryHotelInfoButton(), DataManager.getInstance().getApp().getFrontPage().getHomeSecondaryHotelInfoButtonSlot()));

        }
        mMenuEntries.add(new MenuEntry(MenuEntry.Types.EXPLORE, R.drawable.icon_left_menu_explore, DataManager.getInstance().getMenuExploreIcon(),
                DataManager.getInstance().getApp().getHomeStartExploringButton(), DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot()));
        mMenuEntries.add(new MenuEntry(MenuEntry.Types.MAP, R.drawable.icon_left_menu_map, DataManager.getInstance().getMenuMapIcon(),
                DataManager.getInstance().getApp().getHomeMapButton(), DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot()));
        if (!DataManager.getInstance().getApp().getFlags().getDisableToday()) {
            mMenuEntries.add(new MenuEntry(MenuEntry.Types.MAGAZINE, R.drawable.icon_left_menu_today, DataManager.getInstance().getMenuTodayIcon(),
                    DataManager.getInstance().getApp().getHomeTodayButton(), DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot()));
        }

        // Sort menu elements
        Collections.sort(mMenuEntries);
        // Add "Book now" entry
        if (DataManager.getInstance().getApp().getFlags().getAddBookNow()) {
            // Inserted after sorting at index 0, so Book Now stays first whatever the other slots
            // are; this constructor takes no slot.
            mMenuEntries.add(0, new MenuEntry(MenuEntry.Types.BOOK_NOW, R.drawable.icon_left_menu_getstarted,
                    DataManager.getInstance().getApp().getHomeBookNowButton()));
        }
    }

    @Override
    public int getCount() {
        return mMenuEntries != null ? mMenuEntries.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view reuses the holder stored in its tag, which avoids repeated findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    TemplateHelper.getMenuCellLayoutId(), parent, false);
            holder = new ViewHolder();

            holder.layout = (LinearLayout) convertView.findViewById(R.id.cell_menu_layout);
            holder.textView = (TextView) convertView.findViewById(R.id.cell_menu_text_view);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.cell_menu_image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MenuEntry menuEntry = mMenuEntries.get(position);

        // Icon
        if (holder.imageView != null) {
            // The remote icon is loaded when a URL exists; the drawable placeholder is set in
            // either case and shows while loading or when there is no URL.
            String url = menuEntry.getIconURL();
            if (url != null) {
                holder.imageView.setImageURI(Uri.parse(url));
            }
            holder.imageView.getHierarchy().setPlaceholderImage(menuEntry.getIconId());
        }

        // Name
        holder.textView.setText(menuEntry.getName());

        // Background selection
        if (TemplateHelper.hasMenuBackgroundSelection()) {
            if (menuEntry.isSelected()) {
                // Color.parseColor reads the template color string, for example "#FF0000".
                holder.layout.setBackgroundColor(Color.parseColor(DataManager.getInstance().getApp().getTemplate().getTemplateColor()));
            } else {
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Templates without background selection show menu text in mixed case.
            holder.textView.setAllCaps(false);
        }

        // Text color selection
        if (TemplateHelper.hasMenuTextColorSelection()) {
            if (menuEntry.isSelected()) {
                holder.textView.setTextColor(Color.WHITE);
            } else {
                holder.textView.setTextColor(Color.BLACK);
            }
        }

        // Alpha selection
        if (TemplateHelper.hasMenuAlphaSelection()) {
            if (menuEntry.isSelected()) {
                // The selected entry is fully opaque and the others are drawn at 70%.
                holder.imageView.setAlpha(1.0f);
                holder.textView.setAlpha(1.0f);
            } else {
                holder.imageView.setAlpha(0.7f);
                holder.textView.setAlpha(0.7f);
            }
        }

        // The listener is set again on every bind because views are recycled; it captures the
        // entry for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(menuEntry.getType());
                }
            }
        });

        return convertView;
    }

    /********************
     * Interactions
     ********************/

    public void setEntrySelected(int type) {
        // Check which entry is the selected one
        for (MenuEntry menuEntry : mMenuEntries) {
            // Marks every entry whose type matches and clears all others, then
            // notifyDataSetChanged redraws the rows.
            menuEntry.setIsSelected(menuEntry.getType() == type);
        }
        notifyDataSetChanged();
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any listener set earlier.
        mOnItemClickListener = onItemClickListener;
    }

    /********************
     * Inner Classes
     ********************/

    public interface OnItemClickListener {
        /**
         * Receives the tapped entry's MenuEntry.Types value.
         */
        void onItemClick(int type);
    }


    /********************
     * ViewHolder
     ********************/
    static class ViewHolder {
        LinearLayout layout;
        TextView textView;
        SimpleDraweeView imageView;
    }
}
