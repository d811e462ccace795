/*
 * Shows the gallery items from DataManager in a ListView, one row per item with a thumbnail and a
 * name, and forwards a tapped row to the host activity through OnGalleryItemSelectedListener. Rows
 * are recycled, with a view holder kept in each row's tag, so the child view lookups happen only
 * when a row is first inflated.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryListFragment extends Fragment
{
    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public GalleryListFragment()
    {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.gallery_list_fragment_layout, container, false);
        ListView listView = (ListView) view.findViewById(R.id.gallery_list_list_view);

        ArrayList<GalleryItem> data = DataManager.getInstance().getGalleryItems();
        GalleryListAdapter adapter = new GalleryListAdapter(getActivity(), R.layout.gallery_list_row_view_layout, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Reads the item back from the adapter and passes it, with its position, to the
                // host activity. The host must implement OnGalleryItemSelectedListener or the cast
                // throws ClassCastException on the first tap.
                GalleryItem item = (GalleryItem) adapterView.getItemAtPosition(position);
                ((OnGalleryItemSelectedListener) getActivity()).onGalleryItemSelected(item, position);
            }
        });
        return view;
    }

    public interface OnGalleryItemSelectedListener
    {
        public void onGalleryItemSelected(GalleryItem item, int position);
    }

    static class GalleryItemHolder
    {
        public SimpleDraweeView imageView;
        public TextView nameTextView;
    }

    private class GalleryListAdapter extends ArrayAdapter<GalleryItem>
    {

        public GalleryListAdapter(Context context, int layoutResourceId, ArrayList<GalleryItem> data)
        {
            super(context, layoutResourceId, data);
            _layoutResourceid = layoutResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            View row = convertView;
            GalleryItemHolder holder;

            // A null convertView means no row is available for reuse, so a new row is inflated and
            // its views are looked up and cached in a holder; a recycled row brings its holder
            // back through getTag.
            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(_layoutResourceid, parent, false);

                holder = new GalleryItemHolder();
                holder.nameTextView = (TextView) row.findViewById(R.id.gallery_list_row_name_text_view);
                holder.imageView = (SimpleDraweeView) row.findViewById(R.id.gallery_list_row_image_view);

                row.setTag(holder);
            } else {
                holder = (GalleryItemHolder) row.getTag();
            }

            GalleryItem item = getItem(position);

            // Requests the image at 300 by 190, the width and height held in IMAGE_SIZE.
            String imageURL = ImageUtil.urlForSize(item.getImage(), IMAGE_SIZE[0], IMAGE_SIZE[1]);

            holder.imageView.setImageURI(Uri.parse(imageURL));

            holder.nameTextView.setText(item.getName());

            return row;
        }

        private int _layoutResourceid;
        private int[] IMAGE_SIZE = {300, 190};
    }

    private static final String TAG = GalleryListFragment.class.getSimpleName();
}
