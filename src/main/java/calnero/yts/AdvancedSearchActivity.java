/*
 * Hosts the search form and, for each search, a results screen in the same container. onCreate
 * adds the form only once and, when the activity is recreated, finds the restored form by its
 * "search" tag; it then registers itself as the form's listener. onSearch packs the query and the
 * filter into arguments for a new results fragment, which replaces the form and is pushed on the
 * back stack.
 */
package calnero.yts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import calnero.yts.filter.FilterOptions;
import calnero.yts.filter.results.MoviesResultsFragment;
import calnero.yts.filter.ui.SearchFragment;

/**
 * Search form with filters. A search shows its results on top of the form; back returns to it.
 */
public class AdvancedSearchActivity extends AppCompatActivity implements SearchFragment.OnSearchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        // After recreation the fragment manager has already restored the form, so looking it up by
        // tag keeps a second copy from being added.
        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, searchFragment, "search").commit();
        }
        // This runs on both paths because a restored fragment is a new instance and does not keep
        // the listener set on the old one.
        searchFragment.setSearchListener(this);
    }

    @Override
    public void onSearch(String text, FilterOptions filterOptions) {
        Bundle args = new Bundle();
        args.putString("query", text);
        // putSerializable requires FilterOptions to be Serializable, and it rebuilds the filter
        // for the results fragment.
        args.putSerializable("filter", filterOptions);
        MoviesResultsFragment results = new MoviesResultsFragment();
        results.setArguments(args);
        // addToBackStack lets back pop the results and show the form again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, results).addToBackStack(null).commit();
    }
}
