/*
 * A compound search box. It inflates its layout into itself, connects a MovieAutoCompleteAdapter
 * to the AutoCompleteTextView, and opens or closes the dropdown from the adapter's response
 * callbacks. Suggestion clicks go to one CompositeOnItemEventListener created with the view, so
 * callers add their listeners to it instead of replacing the text view's click listener.
 */
package calnero.yts.Views.mAutoCompleteView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import calnero.yts.R;
import calnero.yts.Views.mAutoCompleteView.Adapter.MovieAutoCompleteAdapter;
import calnero.yts.Views.mAutoCompleteView.EventListeners.AutoCompleteAdapterListener;
import calnero.yts.Views.mAutoCompleteView.EventListeners.CompositeOnItemEventListener;
import calnero.yts.models.SuggestionMovies;

/**
 * Action view of the search items: a text box whose typed text asks for suggestions and shows them
 * in a dropdown. A picked suggestion goes to every listener added to getCompositeOnItemEventListener.
 */
public class mSearchView extends FrameLayout {
    private final AutoCompleteTextView textView;
    private final CompositeOnItemEventListener compositeOnItemEventListener = new CompositeOnItemEventListener();

    public mSearchView(Context context) {
        super(context);
        // The layout is attached to this FrameLayout, so the findViewById call below finds the
        // text box inside it.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        textView = (AutoCompleteTextView) findViewById(R.id.search_text);
        final MovieAutoCompleteAdapter adapter = new MovieAutoCompleteAdapter(context);
        adapter.registerListener(new AutoCompleteAdapterListener() {
            @Override
            public void onResponse(SuggestionMovies movies) {
                // The filter itself publishes no results, so the dropdown is opened here.
                if (adapter.getCount() > 0 && ViewCompat.isAttachedToWindow(textView)) {
                    textView.showDropDown();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed lookup closes any dropdown still showing results for earlier text.
                textView.dismissDropDown();
            }
        });
        textView.setAdapter(adapter);
        // This is set only once. Replacing it later would bypass the composite and every listener
        // added to it.
        textView.setOnItemClickListener(compositeOnItemEventListener);
    }

    public CompositeOnItemEventListener getCompositeOnItemEventListener() {
        return compositeOnItemEventListener;
    }

    public AutoCompleteTextView getTextView() {
        return textView;
    }
}
