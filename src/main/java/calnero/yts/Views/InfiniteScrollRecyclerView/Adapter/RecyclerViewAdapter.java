/*
 * Binds a list of movies to either grid cells or list rows. The list is kept by reference, so
 * items the owner adds show up once it notifies, and removeAllAndNotify empties that same list.
 * Every position's view type is the current listStyle, so after setListStyle all holders are
 * rebuilt with the matching layout. Covers are requested from ImageLoaderHolder each time a holder
 * is bound.
 */
package calnero.yts.Views.InfiniteScrollRecyclerView.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnero.yts.R;
import calnero.yts.models.HeavyMovie;
import calnero.yts.util.ImageLoaderHolder;

/**
 * Shows the movies of the list it was given: cover, title and year, as grid items (style 0) or
 * list rows (style 1).
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MovieViewHolder> {
    private final List<HeavyMovie> movies;
    private final Context context;
    /**
     * 0 is the grid style. Any value other than 1 also inflates the grid cell in
     * onCreateViewHolder.
     */
    private int listStyle = 0;

    public RecyclerViewAdapter(List<HeavyMovie> movies, Context context) {
        this.movies = movies;
        this.context = context;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
        // A full change notice is needed because the view type of every position changes with the
        // style.
        notifyDataSetChanged();
    }

    public void removeAllAndNotify() {
        int count = movies.size();
        movies.clear();
        // count has to be read before clear, because size is 0 afterwards. For example, 120 items
        // give a removal of positions 0 through 119.
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports the same type, so holders of the previous style are never rebound
        // after a toggle.
        return listStyle;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the list row, and every other type, including 0, inflates the grid cell.
        int layout = viewType == 1 ? R.layout.movie_list_item : R.layout.movie_grid_item;
        return new MovieViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        HeavyMovie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        holder.year.setText(String.valueOf(movie.getYear()));
        // The cover is requested on every bind, so a recycled holder gets the new movie's image.
        ImageLoaderHolder.getInstance(context).displayImage(movie.getMediumCoverImage(), holder.cover);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Looks up the three child views once per inflated item, so binding does not search the view
     * tree again.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView year;

        MovieViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            year = (TextView) itemView.findViewById(R.id.year);
        }
    }
}
