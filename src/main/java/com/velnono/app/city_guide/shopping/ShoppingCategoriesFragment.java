/*
 * Lists every shopping category from the DataManager, unfiltered, and hands a tapped category to
 * the host activity. The host is reached by casting getActivity() to
 * OnShoppingCategorySelectedListener, so it must implement that interface. Deciding whether a
 * category has anything to show is left to the host.
 */
package com.velnono.app.city_guide.shopping;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ShoppingCategory;

import java.util.ArrayList;

public class ShoppingCategoriesFragment extends Fragment {
    private static final String TAG = ShoppingCategoriesFragment.class.getSimpleName();

    public interface OnShoppingCategorySelectedListener {
        /**
         * Implemented by the host activity to receive the tapped category.
         */
        void onShoppingCategorySelected(ShoppingCategory exploreObject);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.explore_list_fragment_layout, container, false);
        ListView lv = (ListView) view.findViewById(R.id.explore_list_view);

        ShoppingCategoriesListAdapter _adapter = new ShoppingCategoriesListAdapter(this.getActivity(), DataManager.getInstance().getShoppingCategories());

        View vwFooter = inflater.inflate(R.layout.cell_footer_default, container, false);
        // The footer row has no data item, so a click on it yields null from getItemAtPosition and
        // is skipped below.
        lv.addFooterView(vwFooter);
        lv.setAdapter(_adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShoppingCategory category = (ShoppingCategory) parent.getItemAtPosition(position);
                if (category != null) {
                    // Throws ClassCastException if the host activity does not implement the
                    // listener.
                    OnShoppingCategorySelectedListener parentActivity = (OnShoppingCategorySelectedListener) getActivity();
                    parentActivity.onShoppingCategorySelected(category);
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's name view in the row's tag so that recycled rows skip findViewById.
     */
    static class ShoppingCategoryItemHolder {
        public TextView nameTextView;
    }

    private class ShoppingCategoriesListAdapter extends ArrayAdapter<ShoppingCategory> {

        public ShoppingCategoriesListAdapter(Context context, ArrayList<ShoppingCategory> lst) {
            // Resource 0 is never used, because getView inflates the row layout itself.
            super(context, 0, lst);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ShoppingCategoryItemHolder shoppingCategoryHolder = null;

            // A null convertView means there is no row to recycle, so a new row and holder are
            // made; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.shopping_categories_row_view_layout, parent, false);
                shoppingCategoryHolder = new ShoppingCategoryItemHolder();
                shoppingCategoryHolder.nameTextView = (TextView) convertView.findViewById(R.id.shopping_categories_row_name);
                convertView.setTag(shoppingCategoryHolder);
            }
            else {
                shoppingCategoryHolder = (ShoppingCategoryItemHolder) convertView.getTag();
            }

            ShoppingCategory category = getItem(position);
            shoppingCategoryHolder.nameTextView.setText(category.getName());

            return convertView;
        }
    }
}
