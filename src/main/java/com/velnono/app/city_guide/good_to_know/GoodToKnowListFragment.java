package com.velnono.app.city_guide.good_to_know;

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
import com.velnono.core.model.GoodToKnow;

import java.util.ArrayList;

/**
 * Lists every Good to Know entry from DataManager and reports clicks to the hosting activity.
 */
public class GoodToKnowListFragment extends Fragment {

    private static final String TAG = GoodToKnowListFragment.class.getSimpleName();

    /**
     * The hosting activity must implement this interface, because clicks are forwarded by casting
     * getActivity() to it.
     */
    public interface OnGoodToKnowItemSelectedListener {
        public void onGoodToKnowItemSelected(GoodToKnow goodToKnow);
    }

    static class GoodToKnowItemHolder  {
        public TextView nameTextView;
    }

    private class GoodToKnowListAdapter extends ArrayAdapter<GoodToKnow> {
        @SuppressWarnings("unchecked")
        public GoodToKnowListAdapter(Context context, ArrayList<GoodToKnow> lst) {
            // The resource id 0 is unused because getView inflates its own row layout.
            super(context, 0, lst);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unnecessary calls
            // to findViewById() on each row.
            GoodToKnowItemHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.good_to_know_list_row_layout, parent, false);

                // Creates a ViewHolder and stores a reference to the child view
                // we want to bind data to.
                holder = new GoodToKnowItemHolder();
                holder.nameTextView = (TextView) convertView.findViewById(R.id.good_to_know_list_row_name);

                convertView.setTag(holder);
            } else {
                // Get the GoodToKnowItemHolder back to get fast access to the name TextView.
                holder = (GoodToKnowItemHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            GoodToKnow goodToKnow = getItem(position);
            // Rows are recycled, so the title must be set on every call, including for reused
            // views.
            holder.nameTextView.setText(goodToKnow.getTitle());

            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the generic explore list layout, which must contain R.id.explore_list_view.
        View view = inflater.inflate(R.layout.explore_list_fragment_layout, container, false);

        ListView listView = (ListView) view.findViewById(R.id.explore_list_view);
        GoodToKnowListAdapter goodToKnowListAdapter = new GoodToKnowListAdapter(this.getActivity(), DataManager.getInstance().getGoodToKnow());

        listView.setAdapter(goodToKnowListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GoodToKnow selectedGoodToKnow = (GoodToKnow) adapterView.getItemAtPosition(position);
                // The cast fails with ClassCastException if the host activity does not implement
                // the listener.
                OnGoodToKnowItemSelectedListener listener = (OnGoodToKnowItemSelectedListener) getActivity();
                listener.onGoodToKnowItemSelected(selectedGoodToKnow);
            }
        });

        return view;
    }



}
