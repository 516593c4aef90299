/*
 * Shows the top-rated list page, differing from the latest page only in its layout, its menu and
 * the MovieApi call createRequest makes for a page number.
 */
package calnero.yts.ui.pager.toprated;

import io.reactivex.Observable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import calnero.yts.R;
import calnero.yts.api.MovieApi;
import calnero.yts.models.ListMovies;
import calnero.yts.ui.fragments.MovieListFragment;

public class TopRatedFragment extends MovieListFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.top_rated_fragment, container, false);
  }

  @Override
  protected Observable<ListMovies> createRequest(int page) {
    return MovieApi.getTopRatedPage(page);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.top_rated_fragment_menu, menu);
    // The superclass call comes after this fragment's own items are inflated into the same menu.
    super.onCreateOptionsMenu(menu, inflater);
  }
}
