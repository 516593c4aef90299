/*
 * Callbacks through which the suggestion adapter reports each response or request error.
 */
package calnero.yts.Views.mAutoCompleteView.EventListeners;

import calnero.yts.models.SuggestionMovies;

public interface AutoCompleteAdapterListener {
    void onResponse(SuggestionMovies movies);
    void onFailure(Throwable throwable);
}
