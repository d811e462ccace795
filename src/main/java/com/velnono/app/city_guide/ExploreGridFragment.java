package com.velnono.app.city_guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.ExploreGridAdapter;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

/**
 * One grid page of explore objects through ExploreGridAdapter. A tapped object is handed to the
 * host activity, which must implement OnExploreObjectSelectedListener.
 */
public class ExploreGridFragment extends Fragment {
    private static final String TAG = ExploreGridFragment.class.getSimpleName();
    public static final String PARAM_LIST = "PARAM_LIST";

    /**
     * Implemented by the host activity to open the tapped object.
     */
    public interface OnExploreObjectSelectedListener {
        void onExploreObjectSelected(ExploreObject exploreObject);
    }

    private ExploreGridAdapter mAdapter;

    /**
     * An empty public constructor is needed so the framework can recreate the fragment. The data
     * comes back from the arguments bundle.
     */
    public ExploreGridFragment() {
    }

    /**
     * Called before the fragment is attached. The list is kept in the arguments, so a page the
     * pager restores shows the same objects.
     */
    public void setData(ArrayList<ExploreObject> data) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putSerializable(PARAM_LIST, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<ExploreObject> data = getArguments() != null
                ? (ArrayList<ExploreObject>) getArguments().getSerializable(PARAM_LIST) : null;
        // The adapter is built once per fragment instance and reused when the view is recreated.
        mAdapter = new ExploreGridAdapter(getActivity());
        mAdapter.setData(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.ms_general_grid, container, false);

        GridView gridView = (GridView) v.findViewById(R.id.ms_general_grid_view);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExploreObject exploreObject = (ExploreObject) parent.getItemAtPosition(position);
                // Throws ClassCastException if the host activity does not implement the listener.
                OnExploreObjectSelectedListener listener = (OnExploreObjectSelectedListener) getActivity();
                listener.onExploreObjectSelected(exploreObject);
            }
        });

        return v;
    }
}
