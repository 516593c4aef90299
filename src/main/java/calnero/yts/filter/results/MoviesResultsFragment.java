/*
 * Shows movie search results by overriding createRequest from MovieListFragment, which passes the
 * stored search text, the page number and the filters to MovieApi.getFilteredPage. The text and
 * the FilterOptions are read from the fragment arguments under the keys query and filter.
 */
package calnero.yts.filter.results;

import io.reactivex.Observable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import calnero.yts.R;
import calnero.yts.api.MovieApi;
import calnero.yts.ui.fragments.MovieListFragment;
import calnero.yts.filter.FilterOptions;
import calnero.yts.models.ListMovies;

public class MoviesResultsFragment extends MovieListFragment{

    private String query;
    private FilterOptions filterOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.results_fragment, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // createRequest uses both fields, so they stay null until this runs, and the arguments
        // must have been set when the fragment was created.
        query = getArguments().getString("query");
        filterOptions = (FilterOptions) getArguments().getSerializable("filter");
    }

    @Override
    protected Observable<ListMovies> createRequest(int page) {
        return MovieApi.getFilteredPage(query, page, filterOptions);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the results menu items, then passes the menu on to the superclass.
        inflater.inflate(R.menu.results_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
