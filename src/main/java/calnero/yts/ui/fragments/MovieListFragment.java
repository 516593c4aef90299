/*
 * Shows a paged, endlessly scrolling list of movies that subclasses supply through createRequest.
 * It adds pull-to-refresh, a toggle between a three-column grid and a single-column list, and a
 * search box whose suggestions open a details screen. loadPage is the single entry point for
 * fetching: it runs the request on an IO thread, appends results on the main thread to the movies
 * list handed to the adapter, and shows a retry dialog on failure. Scroll, refresh and retry all
 * call loadPage, and page 1 restarts paging after the adapter has been emptied. Pending work is
 * disposed when the view is destroyed.
 */
package calnero.yts.ui.fragments;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.firebase.crash.FirebaseCrash;

import retrofit2.HttpException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calnero.yts.DetailsActivity;
import calnero.yts.R;
import calnero.yts.Views.InfiniteScrollRecyclerView.Adapter.RecyclerViewAdapter;
import calnero.yts.Views.InfiniteScrollRecyclerView.Decorator.DividerItemDecoration;
import calnero.yts.Views.InfiniteScrollRecyclerView.EventListeners.InfiniteScrollListener;
import calnero.yts.Views.InfiniteScrollRecyclerView.EventListeners.RecyclerItemClickListener;
import calnero.yts.Views.mAutoCompleteView.mSearchView;
import calnero.yts.util.KeyboardUtils;
import calnero.yts.models.HeavyMovie;
import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovie;

public abstract class MovieListFragment extends Fragment {
    private RecyclerViewAdapter adapter;
    /**
     * Backing list for the rows. Click positions index straight into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<HeavyMovie> movies = new ArrayList<>();
    private RecyclerView recyclerView;
    private DividerItemDecoration itemDecoration;
    /**
     * Holds only the latest fetch. loadPage disposes it before starting another, so a slow older
     * page cannot land after a newer request.
     */
    private Disposable subscription;
    /**
     * Tracks every fetch started, so onDestroyView can stop any still pending in one call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 0 is the three-column grid and 1 is the single-column list with dividers; toggleStyle and
     * the menu icon both switch on these two values.
     */
    private int listStyle = 0;
    private SwipeRefreshLayout refreshLayout;
    private AlertDialog errorDialog;
    /**
     * Set once a response brings no movie list. Later responses are then ignored until loadPage(1)
     * clears it.
     */
    private boolean endReached = false;

    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Returns the call for one page, numbered from 1. It is subscribed to on an IO thread, so it
     * may block.
     */
    protected abstract Observable<ListMovies> createRequest(int page);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new RecyclerViewAdapter(movies, getContext());
        // Starts in grid form to match listStyle 0; the scroll listener below is bound to this
        // manager.
        GridLayoutManager mLayoutManager = new GridLayoutManager(
                getActivity().getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // The tapped position is used directly as an index into movies, which
                        // relies on the adapter showing that list in order.
                        final HeavyMovie movie = MovieListFragment.this.movies.get(position);
                        openMovie(movie);
                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                });
        recyclerView.addOnItemTouchListener(itemClickListener);

        // The listener decides when to load more and which page number to pass; loadPage then
        // appends that page.
        recyclerView.addOnScrollListener(new InfiniteScrollListener(mLayoutManager) {
            @Override public void onLoadMore(int page, int totalItemsCount) {
                loadPage(page);
            }
        });
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The adapter is emptied first because loadPage only appends; otherwise page 1
                // would be added after the old rows.
                adapter.removeAllAndNotify();
                loadPage(1);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Turning on the spinner is posted to the view's queue rather than done at once, so it
        // takes effect after the current layout work; the first load starts right after.
        refreshLayout.post(new Runnable() {
            @Override public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);

                }
            }
        });
        loadPage(1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item may be absent from the inflated menu, so the search setup runs only when
        // it is found.
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        if (searchItem != null) {
            final mSearchView view = (mSearchView) MenuItemCompat.getActionView(searchItem);
            view.getCompositeOnItemEventListener()
                    .addOnClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index,
                                                long id) {
                            SuggestionMovie movie =
                                    (SuggestionMovie) parent.getItemAtPosition(index);

                            // The search view is collapsed before the details screen opens, which
                            // also fires the collapse listener that empties the query.
                            MenuItemCompat.collapseActionView(searchItem);
                            openSuggestion(movie);
                            return;
                        }
                    });

            // clear the query on collapse, bring up the keyboard on expand
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    view.getTextView().setText("");
                    view.getTextView().clearFocus();
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    KeyboardUtils.showKeyboard(view.getTextView());
                    return true;
                }
            });
        }

        // The icon shows the style a tap would switch to: the list icon while in grid, and the
        // grid icon while in list.
        MenuItem toggleItem = menu.findItem(R.id.action_toggleStyle);
        if (getListStyle() == 0) {
            toggleItem.setIcon(R.drawable.action_view_list);
        } else {
            toggleItem.setIcon(R.drawable.action_view_grid);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Swaps the layout manager and the adapter's style together. The grid case removes the divider
     * added for the list, and each branch adds a scroll listener built on its new manager so
     * paging keeps working after the switch.
     */
    private void toggleStyle() {
        if (listStyle == 1) {
            setListStyle(0);
            GridLayoutManager mLayoutManager = new GridLayoutManager(
                    getActivity().getApplicationContext(), 3);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter.setListStyle(0);
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            recyclerView.addOnScrollListener(new InfiniteScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(page);
                }
            });
        } else {
            setListStyle(1);
            LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            adapter.setListStyle(1);
            itemDecoration =
                    new DividerItemDecoration(getActivity(), R.drawable.divider);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.addOnScrollListener(new InfiniteScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    loadPage(page);
                }
            });
        }
    }

    protected void loadPage(final int pageToLoad) {
        this.page = pageToLoad;
        // Cancelling first means only the newest page's result is applied; an earlier, slower
        // response is dropped.
        cancelRequest();
        // Page 1 starts a fresh list, so an end of data reached earlier no longer applies.
        if (pageToLoad == 1) {
            endReached = false;
        }

        subscription = createRequest(pageToLoad).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new Consumer<ListMovies>() {
                               @Override public void accept(ListMovies response) throws Exception {
                                   try {
                                       if (!endReached) {
                                           // Read before addAll so that it is the position of the
                                           // first new row. For example, with 20 rows counted and
                                           // 20 movies arriving, positions 20 to 39 are reported
                                           // as inserted.
                                           int start = adapter.getItemCount();
                                           List<HeavyMovie> newMovies =
                                                   response.data.movies;
                                           // A missing movie list marks the end: nothing is
                                           // inserted, and later pages are ignored.
                                           if (newMovies == null) {
                                               endReached = true;
                                           } else {
                                               movies.addAll(newMovies);
                                               adapter.notifyItemRangeInserted(start,
                                                       newMovies.size());
                                           }
                                       }
                                   } catch (Exception e) {
                                       // Logs the network operator name and the raw response
                                       // alongside the reported exception, so a malformed reply
                                       // can be traced.
                                       FirebaseCrash.log(((TelephonyManager) MovieListFragment.this.getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()+"\n"+response.toString());
                                       FirebaseCrash.report(e);
                                   }
                                   // Runs after both the normal and the failed parsing path, so
                                   // the spinner stops either way.
                                   refreshLayout.setRefreshing(false);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                try {
                                    refreshLayout.setRefreshing(false);
                                    // HttpException is checked before IOException; any other error gets the
                                    // generic message.
                                    if (throwable instanceof HttpException) {
                                        showErrorDialog("Server not responding",
                                                "Please try again after some time or retry again.");
                                    } else if (throwable instanceof IOException) {
                                        showErrorDialog("Cannot reach server",
                                                "Please check network and try again after some time or retry again.");
                                    } else {
                                        showErrorDialog("Unknown Error",
                                                "Please try again after some time or retry again.");
                                    }
                                }catch (Exception e){
                                    FirebaseCrash.report(e);
                                }
                            }
                        });
        disposables.add(subscription);
    }

    /**
     * The null check covers the first load, before any request exists.
     */
    private void cancelRequest() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_toggleStyle) {
            // The icon is chosen from the style before toggling. Leaving the list sets the list
            // icon, which is what grid mode shows in onCreateOptionsMenu.
            if (listStyle == 1) {
                item.setIcon(R.drawable.action_view_list);
            } else {
                item.setIcon(R.drawable.action_view_grid);
            }
            toggleStyle();
        }

        return super.onOptionsItemSelected(item);
    }

    protected int getListStyle() {
        return listStyle;
    }

    protected void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    /**
     * Both openers send the item to DetailsActivity as a LoganSquare JSON string, under a key that
     * names its type. If serializing fails, the extra keeps its initial value and the screen still
     * opens.
     */
    private void openSuggestion(SuggestionMovie movie) {
        String movieSerialized = "";
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        try {
            movieSerialized = LoganSquare.serialize(movie);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        intent.putExtra("SuggestionMovie", movieSerialized);
        // Brings an existing DetailsActivity in the task to the front instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void openMovie(HeavyMovie movie) {
        String movieSerialized = "";
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        try {
            movieSerialized = LoganSquare.serialize(movie);
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        intent.putExtra("HeavyMovie", movieSerialized);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    /**
     * Builds a non-cancelable dialog, so the user must choose: Retry clears the rows and reloads
     * from page 1, while Cancel closes the host activity. The dialog is kept in errorDialog so
     * onDestroyView can dismiss it.
     */
    private void showErrorDialog(String title, String message){
        // Captured now so that Cancel finishes the activity that showed the dialog.
        final Activity activity = getActivity();
        errorDialog =
                new AlertDialog.Builder(activity).setCancelable(false)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    refreshLayout.post(new Runnable() {
                                        @Override public void run() {
                                            if (refreshLayout != null) {
                                                refreshLayout.setRefreshing(true);
                                            }
                                        }
                                    });
                                // As on a refresh, the shown pages go first, since loadPage appends.
                                adapter.removeAllAndNotify();
                                loadPage(1);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        }).show();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        refreshLayout.clearAnimation();
        // Pending requests are disposed, so their results are not applied to this destroyed view.
        disposables.clear();
        // A dialog still showing is closed along with the view.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }
}
