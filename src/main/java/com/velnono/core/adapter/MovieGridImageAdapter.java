package com.velnono.core.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.model.Movie;

import java.util.ArrayList;

/**
 * Grid of movie posters: one cell per movie of the list, showing the movie's image (a full URL).
 * Positions are the list's positions, so the grid's click listener can read the same list.
 */
public class MovieGridImageAdapter extends BaseAdapter {
    private static final String TAG = MovieGridImageAdapter.class.getSimpleName();
    private ArrayList<Movie> mData;

    public MovieGridImageAdapter(ArrayList<Movie> movies) {
        mData = movies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_grid_image_adapter_layout, parent, false);
            holder = new ViewHolder();
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.movie_grid_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Movie movie = mData.get(position);

        // Cells are as wide as the screen divided by the column count, in a 2:3 poster ratio.
        int columns = (parent instanceof GridView) ? Math.max(1, ((GridView) parent).getNumColumns()) : 1;
        int width = DisplayUtil.getInstance().getScreenWidth() / columns;
        int height = width * 3 / 2;
        convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

        if (movie.getImage() != null) {
            holder.imageView.setImageURI(Uri.parse(movie.getImage()));
        } else {
            holder.imageView.setImageURI((Uri) null);
        }
        holder.imageView.setContentDescription(movie.getTitle());

        return convertView;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        SimpleDraweeView imageView;
    }
}
