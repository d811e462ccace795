/*
 * Builds the list of neighborhood categories that have neighborhoods and forwards a tap on one to
 * the host activity. onCreateView filters the DataManager's categories against its
 * neighborhoods-by-category map. It binds the remaining categories through an ArrayAdapter with
 * view-holder rows and adds a footer row below them. Selection is delivered by casting the host
 * activity to OnNeighborhoodCategorySelectedListener, so any activity hosting this fragment must
 * implement it.
 */
package com.velnono.app.city_guide.neighborhood;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Neighborhood;
import com.velnono.core.model.NeighborhoodCategory;

import java.util.ArrayList;

public class NeighborhoodCategoriesFragment extends Fragment {
    private static final String TAG = NeighborhoodCategoriesFragment.class.getSimpleName();

    private TextView _titleTextView;

    /**
     * Implemented by the host activity and called with the category the user tapped.
     */
    public interface OnNeighborhoodCategorySelectedListener {
        void onNeighborhoodCategorySelected(NeighborhoodCategory category);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.explore_list_fragment_layout, container, false);
        ListView lv = (ListView) view.findViewById(R.id.explore_list_view);

        /* Filter the neighborhood categories to only include those with neighborhoods */
        ArrayList<NeighborhoodCategory> categoryList = new ArrayList<>();
        // A category is kept only when the map has an entry for its id; a category whose entry is
        // an empty list still passes.
        for (NeighborhoodCategory neighborhoodCategory: DataManager.getInstance().getNeighborhoodCategories()) {
            ArrayList<Neighborhood> list = DataManager.getInstance().getNeighborhoodsByCategory().get(neighborhoodCategory.getId());
            if (list != null) {
                categoryList.add(neighborhoodCategory);
            }
        }

        View vwFooter = inflater.inflate(R.layout.cell_footer_default, container, false);
        // The footer row has no data item, so a click on it yields null from getItemAtPosition,
        // which the click handler skips.
        lv.addFooterView(vwFooter);

        NeighborhoodsListAdapter adapter = new NeighborhoodsListAdapter(getActivity(), categoryList);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NeighborhoodCategory category = (NeighborhoodCategory) parent.getItemAtPosition(position);
                if (category != null) {
                    // Throws ClassCastException if the host activity does not implement the
                    // listener.
                    OnNeighborhoodCategorySelectedListener parentActivity = (OnNeighborhoodCategorySelectedListener) getActivity();
                    parentActivity.onNeighborhoodCategorySelected(category);
                }
            }
        });

        // Stored so that setTitle can reach the title view later.
        _titleTextView = (TextView) view.findViewById(R.id.explore_list_title_text_view);
        return view;
    }

    /**
     * Does nothing until onCreateView has run, because the text view is still null before then.
     */
    public void setTitle(String title) {
        if (_titleTextView != null) {
            _titleTextView.setText(title);
        }
    }
    private class NeighborhoodsListAdapter extends ArrayAdapter<NeighborhoodCategory> {

        public NeighborhoodsListAdapter(Context context, ArrayList<NeighborhoodCategory> lst) {
            // Resource id 0 is never used, because getView inflates its own row layout.
            super(context, 0, lst);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NeighborhoodItemHolder neighborhoodHolder = null;

            // Each row is inflated once and its views are cached in a holder on the tag; recycled
            // rows reuse that holder.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.neighborhood_categories_row_view_layout, parent, false);
                neighborhoodHolder = new NeighborhoodItemHolder();
                neighborhoodHolder.nameTextView = (TextView) convertView.findViewById(R.id.neighborhoods_row_name);
                neighborhoodHolder.iconImageView = (ImageView) convertView.findViewById(R.id.neighborhoods_row_icon);
                convertView.setTag(neighborhoodHolder);
            } else {
                neighborhoodHolder = (NeighborhoodItemHolder) convertView.getTag();
            }

            NeighborhoodCategory item = getItem(position);
            int resource = item.getIconResourceId(getContext());
            // The icon is set only for a positive resource id; otherwise the image view is left as
            // it is.
            if (resource > 0) {
                neighborhoodHolder.iconImageView.setImageResource(resource);
            }

            neighborhoodHolder.nameTextView.setText(item.getName());

            return convertView;
        }

        private class NeighborhoodItemHolder {
            public ImageView iconImageView;
            public TextView nameTextView;
        }
    }
}
