/*
 * Runs the search screen: a text box with a search button, and a list of the filters Quality,
 * Genre, Rating and Sort By. Tapping a filter opens a FilterDialogFragment preset from the current
 * FilterOptions, and the choice comes back through onFilterSelected, which updates that one
 * setting. A search, started by the button or by the keyboard's search action, hands the typed
 * text and the FilterOptions object to the OnSearchListener if one is set. The settings last as
 * long as this fragment instance, so choices build up across dialogs and apply to every later
 * search.
 */
package calnero.yts.filter.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import calnero.yts.R;
import calnero.yts.filter.FilterOptions;

public class SearchFragment extends Fragment implements OnFilterSelectedListener {
    private OnSearchListener searchListener;
    /**
     * Starts with the defaults from FilterOptions; each search passes this same instance.
     */
    private FilterOptions filterOptions = new FilterOptions();
    private ListView filtersList;
    private EditText searchText;
    private ImageButton searchButton;

    /**
     * These names fill the list and serve as dialog titles and tags. They are also matched in
     * showFilterDialog and in the string literals of onFilterSelected, so both places must keep
     * the same spelling.
     */
    final String[] filterNames = {"Quality", "Genre", "Rating", "Sort By"};
    /**
     * Each Texts array pairs by index with its Values array: the text is shown in the dialog and
     * the value is stored in FilterOptions, so the two arrays of a pair must be the same length.
     */
    String[] qualityTexts = {"All", "720p", "1080p", "3D"};
    String[] qualityValues = {"all", "720p", "1080p", "3D"};
    String[] genreTexts = {"All", "Action", "Adventure", "Animation", "Biography", "Comedy", "Crime", "Documentary", "Drama", "Family", "Fantasy", "Film-noir", "Game-show", "History", "Horror", "Music", "Musical", "Mystery", "News", "Reality-tv", "Romance", "Sci-fi", "Sport", "Talk-show", "Thriller", "War", "Western"};
    String[] genreValues = {"all", "action", "adventure", "animation", "biography", "comedy", "crime", "documentary", "drama", "family", "fantasy", "film-noir", "game-show", "history", "horror", "music", "musical", "mystery", "news", "reality-tv", "romance", "sci-fi", "sport", "talk-show", "thriller", "war", "western"};
    String[] ratingTexts = {"All", "9+", "8+", "7+", "6+", "5+", "4+", "3+", "2+", "1+"};
    /**
     * Rating values are minimum scores, so All maps to 0 and 7+ maps to 7.
     */
    String[] ratingValues = {"0", "9", "8", "7", "6", "5", "4", "3", "2", "1"};
    String[] sortTexts = {"Latest", "Seeds", "Peers", "Year", "Rating", "Likes", "Alphabetical", "Downloads"};
    String[] sortValues = {"date_added", "seeds", "peers", "year", "rating", "like_count", "title", "download_count"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupSearchBox();
        setupFilterList();
    }

    private void setupFilterList() {
        filtersList = (ListView) getView().findViewById(R.id.filtersList);

        String[] items = filterNames;
        ArrayAdapter<String> adapter = new FiltersListAdapter(getActivity(), items);

        filtersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // If the box had focus, clearing it runs the focus listener, which hides the soft
                // keyboard before the dialog opens.
                searchText.clearFocus();
                // This is the string from filterNames at that row, and showFilterDialog uses it to
                // choose which dialog to open.
                final String filterName = (String) parent.getItemAtPosition(position);
                showFilterDialog(filterName);
            }

        });
        filtersList.setAdapter(adapter);
    }

    /**
     * Picks the text and value arrays and the current setting for the named filter, so the dialog
     * opens with that setting checked. For Rating with minimumRating 0, the list comes from
     * ratingTexts and its All row starts checked.
     */
    private void showFilterDialog(String filterName) {
        FilterDialogFragment frag;

        if (filterName.equals(filterNames[0])) {
            frag = FilterDialogFragment.newInstance(filterOptions.getQuality(), filterName, qualityTexts, qualityValues);
        } else if (filterName.equals(filterNames[1])) {
            frag = FilterDialogFragment.newInstance(filterOptions.getGenre(), filterName, genreTexts, genreValues);
        } else if (filterName.equals(filterNames[2])) {
            frag = FilterDialogFragment.newInstance(filterOptions.getMinimumRating(), filterName, ratingTexts, ratingValues);
        } else if (filterName.equals(filterNames[3])) {
            frag = FilterDialogFragment.newInstance(filterOptions.getSortBy(), filterName, sortTexts, sortValues);
        } else {
            // Any other name opens a dialog with no options.
            frag = FilterDialogFragment.newInstance("", filterName, new String[0], new String[0]);
        }
        // The dialog reports back to this fragment, whose onFilterSelected writes the value into
        // filterOptions.
        frag.setListener(this);

        // Shown through the child fragment manager and tagged with the filter name.
        frag.show(getChildFragmentManager(), filterName);
    }

    private void setupSearchBox() {
        searchText = (EditText) getView().findViewById(R.id.edittext);

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the box loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a search and is consumed; any other
                // action returns false, so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        searchButton = (ImageButton) getView().findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    private void search() {
        // Reads the text at the moment of the search; an empty box still sends an empty string.
        dispatchSearch(searchText.getText().toString(), filterOptions);
    }

    private void dispatchSearch(String text, FilterOptions filter) {
        // With no listener set, the search is dropped.
        if (searchListener != null)
            searchListener.onSearch(text, filter);
    }

    /**
     * Matches the same literal names as filterNames, and a name that matches none of them changes
     * nothing. value is the option value, for example like_count for Likes, not the text shown in
     * the dialog.
     */
    @Override
    public void onFilterSelected(String filterName, String value) {
        if (filterName.equals("Quality")) {
            filterOptions.setQuality(value);
        } else if (filterName.equals("Genre")) {
            filterOptions.setGenre(value);
        } else if (filterName.equals("Rating")) {
            filterOptions.setMinimumRating(value);
        } else if (filterName.equals("Sort By")) {
            filterOptions.setSortBy(value);
        }
    }

    /**
     * Searches are ignored until the host sets a listener here.
     */
    public void setSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnSearchListener {
        public void onSearch(String text, FilterOptions filterOptions);
    }

}
