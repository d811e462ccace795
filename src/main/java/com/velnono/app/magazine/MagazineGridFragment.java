/*
 * Shows a list of TodayItems in a grid through MagazineGridAdapter. getInstance packs the list
 * into the arguments, onCreate builds the adapter once from them, and each onCreateView attaches
 * that adapter to a newly inflated GridView.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.MagazineGridAdapter;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineGridFragment extends Fragment {
    private static final String TAG = MagazineGridFragment.class.getSimpleName();
    public static final String PARAM_LIST = "PARAM_LIST";

    private MagazineGridAdapter mAdapter;

    /**
     * Factory that stores the list as a Serializable argument. Creating the fragment without
     * arguments makes onCreate fail on the null bundle.
     */
    public static MagazineGridFragment getInstance(ArrayList<TodayItem> list){
        MagazineGridFragment f = new MagazineGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_LIST, list);
        f.setArguments(args);
        return f;
    }
    public MagazineGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ArrayList<TodayItem> data = (ArrayList<TodayItem>) getArguments().getSerializable(PARAM_LIST);
        // The adapter is built in onCreate, so a recreated view reuses the same adapter and data.
        mAdapter = new MagazineGridAdapter(getActivity(), data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.ms_general_grid, container, false);

        GridView gridView = (GridView) v.findViewById(R.id.ms_general_grid_view);
        gridView.setAdapter(mAdapter);

        return v;
    }
}
