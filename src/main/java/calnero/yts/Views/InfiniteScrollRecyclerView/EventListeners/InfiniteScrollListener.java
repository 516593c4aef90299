/*
 * Triggers paging for a RecyclerView. On each scroll it compares the layout manager's item count
 * with the count recorded when the last page arrived. The state is a PageState stored as a tag on
 * the view, so every listener attached to that view shares it. Each listener acts only while its
 * own layout manager is installed. Subclasses receive onLoadMore and must append the page to the
 * adapter; the next scroll that sees the larger count ends the loading state.
 */
package calnero.yts.Views.InfiniteScrollRecyclerView.EventListeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import calnero.yts.R;

/**
 * Asks for the next page once per page when the last visible item comes within a few items of the
 * end. Works with LinearLayoutManager and its subclass GridLayoutManager. Pages are 1-based and the
 * first page is loaded by the owner, so the first call asks for page 2.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    /**
     * With 50 items loaded, a last visible position of 45 or more triggers the next page, because
     * 45 + 5 >= 50.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;

    public InfiniteScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Once the layout manager is replaced, the listener made for the new one carries on.
        if (view.getLayoutManager() != layoutManager) {
            return;
        }
        // The paging state is kept on the view, so the pages already loaded are not asked for again
        // after such a swap.
        PageState state = (PageState) view.getTag(R.id.infinite_scroll_state);
        if (state == null) {
            state = new PageState();
            view.setTag(R.id.infinite_scroll_state, state);
        }
        int totalItemCount = layoutManager.getItemCount();
        // This is -1 when nothing is laid out, so an empty list always meets the threshold once it
        // is not loading.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The list was emptied, as on a refresh: start again from the first page.
        if (totalItemCount < state.previousTotalItemCount) {
            state.currentPage = 1;
            state.previousTotalItemCount = totalItemCount;
            // When the count dropped to 0, the state waits for the owner to reload page 1, just as
            // at the start. If items remain, the next check may ask for page 2 at once.
            state.loading = totalItemCount == 0;
        }
        // The page asked for has arrived.
        if (state.loading && totalItemCount > state.previousTotalItemCount) {
            state.loading = false;
            state.previousTotalItemCount = totalItemCount;
        }
        // Trace: the first page brings 50 items, so loading turns false with a previous count of
        // 50. At a last visible position of 45 the page becomes 2 and loading turns true, and it
        // stays true until the count grows past 50.
        if (!state.loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            state.currentPage++;
            state.loading = true;
            onLoadMore(state.currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    /**
     * A new state starts as loading with a previous count of 0, so nothing is requested until the
     * owner's first page raises the count.
     */
    private static class PageState {
        int currentPage = 1;
        int previousTotalItemCount = 0;
        boolean loading = true;
    }
}
