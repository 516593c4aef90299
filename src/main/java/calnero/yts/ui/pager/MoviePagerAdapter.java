/*
 * Supplies two pages, Latest then Top Rated, pairing each tab title with a new list fragment.
 */
package calnero.yts.ui.pager;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import calnero.yts.ui.fragments.MovieListFragment;
import calnero.yts.ui.pager.latest.LatestFragment;
import calnero.yts.ui.pager.toprated.TopRatedFragment;

public class MoviePagerAdapter extends FragmentPagerAdapter {

  private String[] titles = {"Latest", "Top Rated"};
  /**
   * Derived from titles, so getCount is 2 and must match the cases in getItem.
   */
  final int count = titles.length;
  private Context context;

  public MoviePagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public Fragment getItem(int pos) {
    MovieListFragment f = null;

    // Each call builds a new fragment; a position other than 0 or 1 returns null.
    switch (pos) {
      case 0:
        f = new LatestFragment();
        break;
      case 1:
        f = new TopRatedFragment();
        break;
    }

    return f;
  }

  @Override
  public CharSequence getPageTitle(int pos) {

    return titles[pos];
  }
}
