/*
 * Displays one movie's details and offers its trailer, links and torrent or magnet choices.
 * loadMovie reads the current intent. A complete movie is parsed and passed straight to showMovie.
 * A suggestion instead starts a background search whose first result is shown, with a blocking
 * progress dialog while it runs and a retry dialog if it fails. onNewIntent and the Retry button
 * both rerun loadMovie, so each reads whatever intent is current. Picking a toolbar search
 * suggestion relaunches this activity with that suggestion, and onDestroy tears down the ad, any
 * open dialogs and pending request handles.
 */
package calnero.yts;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import calnero.yts.Views.mAutoCompleteView.mSearchView;
import calnero.yts.api.MovieApi;
import calnero.yts.util.ImageLoaderHolder;
import calnero.yts.util.KeyboardUtils;
import calnero.yts.util.RateHelper;
import calnero.yts.util.ShareHelper;
import calnero.yts.util.UpgradeHelper;
import calnero.yts.util.UrlOpener;
import calnero.yts.ui.dialogs.TorrentChooserDialog;
import calnero.yts.ui.dialogs.TorrentNotFoundDialog;
import calnero.yts.models.HeavyMovie;
import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovie;

/**
 * Shows one movie's details. The movie comes either fully serialized in the "HeavyMovie" extra or
 * as a "SuggestionMovie" extra that is fetched by title and year before anything is shown.
 */
public class DetailsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Created on the first fetch and reused by later fetches such as Retry or a new intent. It is
     * dismissed on success, on failure and in onDestroy.
     */
    private ProgressDialog loadingDialog;
    private AdView adView;
    /**
     * Replaced by each network error, so onDestroy can only dismiss the most recent one.
     */
    private AlertDialog errorDialog;
    /**
     * Kept in a field so the request callbacks can attach its title to crash reports.
     */
    private SuggestionMovie suggestion;

    /**
     * Receives every handle given to the request observer's onSubscribe(Disposable) callback. onDestroy calls clear()
     * on it whether or not a request was made.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupToolbar and showMovie look up their views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setupToolbar();
        loadMovie();
        loadAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, getIntent would still return the intent the activity was created
        // with, and loadMovie would reload the old movie.
        setIntent(intent);
        loadMovie();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            // getSupportActionBar can return null, and the NullPointerException is caught and
            // logged so setup continues with the drawer.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (NullPointerException e) {
            Log.e("yts", e.toString());
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button. syncState sets the
        // button's indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void loadAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private void loadMovie() {
        try {
            final Intent intent = getIntent();
            // A "HeavyMovie" extra is shown right away with no dialog or request. Any other intent
            // is treated as carrying a "SuggestionMovie" extra.
            if (intent.hasExtra("HeavyMovie")) {
                final HeavyMovie movie = LoganSquare.parse(intent.getStringExtra("HeavyMovie"), HeavyMovie.class);
                showMovie(movie);
            } else {
                if(loadingDialog == null)
                    loadingDialog = new ProgressDialog(this);
                loadingDialog.setIndeterminate(true);
                loadingDialog.setMessage("Loading...");
                loadingDialog.setCanceledOnTouchOutside(false);
                // Neither back nor an outside touch closes the dialog, so only the success,
                // failure or destroy paths in code can dismiss it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The parsed suggestion is stored before the request starts, because every
                // callback below reads its title.
                suggestion = LoganSquare.parse(intent.getStringExtra("SuggestionMovie"), SuggestionMovie.class);

                // Fetch the full movie details for the selected suggestion
                MovieApi.searchMovieById(suggestion.getTitle(), suggestion.getYear(), 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Observer<ListMovies>() {

                            // Each subscription handle is added to disposables. A failure here is
                            // reported with the title instead of being thrown.
                            @Override
                            public void onSubscribe(Disposable d) {
                                try {
                                    disposables.add(d);
                                } catch (Exception e) {
                                    FirebaseCrash.log(suggestion.getTitle());
                                    FirebaseCrash.report(e);
                                }
                            }

                            @Override
                            public void onNext(ListMovies listMovies) {
                                // Because of observeOn(mainThread), this runs on the UI thread, so
                                // showMovie can touch views directly.
                                showFirstMovie(listMovies);
                            }

                            private void showFirstMovie(ListMovies listMovies) {
                                try {
                                    // An empty movie list makes get(0) throw. The exception is
                                    // logged with the title, reported and handled as a failed request.
                                    HeavyMovie movie = listMovies.data.movies.get(0);
                                    // The movie is bound before the progress dialog is dismissed,
                                    // so the user never sees empty views.
                                    showMovie(movie);
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    FirebaseCrash.log(suggestion.getTitle());
                                    FirebaseCrash.report(e);
                                    // Routing into onError dismisses the progress dialog and
                                    // offers Retry, the same as a network failure.
                                    onError(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    e.printStackTrace();
                                    // The progress dialog is closed before the error dialog opens,
                                    // so the two are never stacked.
                                    loadingDialog.dismiss();
                                    showNetworkError();
                                }catch (Exception ex){
                                    // A failure while showing the error is only reported, so the
                                    // callback never throws back into the stream.
                                    FirebaseCrash.log(suggestion.getTitle());
                                    FirebaseCrash.report(ex);
                                }
                            }

                            // Nothing to do on completion; the result is handled in onNext().
                            @Override
                            public void onComplete() {
                            }
                        });
            }

        } catch (IOException e) {
            // The only checked failure here is parsing an extra. It is logged and nothing is
            // displayed.
            Log.e("yts", e.toString());
        }
    }

    private void showMovie(final HeavyMovie movie) {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        // Title and year are combined, so a title "X" with year 2010 shows "X (2010)".
        collapsingToolbar.setTitle(movie.getTitle() + " (" + movie.getYear() + ")");

        final ImageView youtubePreview = (ImageView) findViewById(R.id.youtube_preview);
        // The screenshot loads into the trailer frame's preview image, and tapping the frame opens
        // the trailer URL.
        ImageLoaderHolder.getInstance(this).displayImage(movie.getScreenshot(), youtubePreview);

        FrameLayout youtubeTrailer = (FrameLayout) findViewById(R.id.youtube_trailer);
        youtubeTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this movie, so a later showMovie call rebinds it to the
                // newer movie.
                openUrl(movie.getTrailerUrl());
            }
        });

        TextView runtime = (TextView) findViewById(R.id.runtime);
        // A runtime of 120 is shown as "120 mins", and a rating of 7.5 below as "7.5/10".
        runtime.setText(movie.getRuntime() + " mins");

        TextView imdbRating = (TextView) findViewById(R.id.imdb_rating);
        imdbRating.setText(movie.getRating() + "/10");

        TextView mpaRating = (TextView) findViewById(R.id.mpa_rating);
        mpaRating.setText(movie.getMpaRating());

        TextView genres = (TextView) findViewById(R.id.genres);
        // Genres are joined with a comma and a space, so ["Action", "Drama"] becomes "Action,
        // Drama".
        genres.setText(TextUtils.join(", ", movie.getGenres()));

        ImageView coverImage = (ImageView) findViewById(R.id.cover_image);
        ImageLoaderHolder.getInstance(this).displayImage(movie.getMediumCoverImage(), coverImage);

        TextView description = (TextView) findViewById(R.id.description);
        description.setText(movie.getDescriptionFull());

        Button ytsLink = (Button) findViewById(R.id.yts_link);
        ytsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlOpener.openUrl(movie.getUrl(), DetailsActivity.this);
            }
        });

        Button imdbLink = (Button) findViewById(R.id.imdb_link);
        imdbLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external page address is built from the fixed prefix followed by the movie's
                // imdb code.
                UrlOpener.openUrl("http://www.imdb.com/title/" + movie.getImdbCode(), DetailsActivity.this);
            }
        });

        Button downloadTorrent = (Button) findViewById(R.id.downloadTorrent);
        downloadTorrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null torrent list shows the not-found dialog instead of the chooser. The
                // magnet button below applies the same check.
                if(movie.getTorrents() == null){
                    final TorrentNotFoundDialog torrentNotFoundDialog = TorrentNotFoundDialog.newInstance();
                    torrentNotFoundDialog.show(getSupportFragmentManager(), "Torrents not found");
                } else {
                    // The first argument picks the chooser's mode, "torrent" here and "magnet" for
                    // the other button. Both pass the whole movie so the chooser can list its
                    // torrents.
                    final TorrentChooserDialog torrentChooserDialog = TorrentChooserDialog.newInstance("torrent", movie, "Choose Quality");
                    torrentChooserDialog.show(getSupportFragmentManager(), "No apps prompt");
                }
            }
        });

        Button downloadMagnet = (Button) findViewById(R.id.downloadMagnet);
        downloadMagnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(movie.getTorrents() == null){
                    final TorrentNotFoundDialog torrentNotFoundDialog = TorrentNotFoundDialog.newInstance();
                    torrentNotFoundDialog.show(getSupportFragmentManager(), "Torrents not found");
                } else {
                    final TorrentChooserDialog magnetChooserDialog = TorrentChooserDialog.newInstance("magnet", movie, "Choose Quality");
                    magnetChooserDialog.show(getSupportFragmentManager(), "No apps prompt");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_activity_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);

        // The search item's action view is expected to be an mSearchView, because the listeners
        // below use its item-click hook and text view.
        final mSearchView view = (mSearchView) MenuItemCompat.getActionView(searchItem);
        view.getCompositeOnItemEventListener().addOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final SuggestionMovie suggestion = (SuggestionMovie) adapterView.getItemAtPosition(i);
                // If serialization fails, serialized stays null and is still passed on to the
                // relaunch.
                String serialized = null;
                try {
                    serialized = LoganSquare.serialize(suggestion);
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
                // The search item is collapsed before relaunching, which also clears its text
                // through the collapse listener below.
                MenuItemCompat.collapseActionView(searchItem);
                restartWithSuggestion(serialized);
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing clears the query and its focus so the next expand starts empty.
                // Returning true lets the collapse go ahead.
                view.getTextView().setText("");
                view.getTextView().clearFocus();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Expanding opens the keyboard on the search field. Returning true lets the expand
                // go ahead.
                KeyboardUtils.showKeyboard(view.getTextView());
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and search open other screens, while share, rate and upgrade hand off to helpers.
        // Every branch then closes the drawer.
        if (id == R.id.nav_home) {
            openHome();
        } else if (id == R.id.nav_search) {
            openSearch();
        } else if (id == R.id.nav_share) {
            ShareHelper.shareApp(DetailsActivity.this);
        } else if (id == R.id.nav_rate) {
            RateHelper.rateApp(DetailsActivity.this);
        } else if (id == R.id.nav_upgrade) {
            UpgradeHelper.openUpgrade(DetailsActivity.this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the chosen navigation item as handled.
        return true;
    }

    private void openSearch() {
        Intent intent = new Intent(this, AdvancedSearchActivity.class);
        // With CLEAR_TOP, if the search screen is already in the back stack, the activities above
        // it are removed rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void restartWithSuggestion(String serialized) {
        final Intent intent = new Intent(this, DetailsActivity.class);
        // The serialized suggestion becomes the extra that loadMovie reads on the relaunched or
        // reused activity.
        intent.putExtra("SuggestionMovie", serialized);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openUrl(String url) {
        // The trailer URL opens through an ACTION_VIEW intent, so it goes to whichever installed
        // app handles that address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void showNetworkError() {
        // The dialog cannot be cancelled, so the user must choose Retry, which reruns loadMovie on
        // the current intent, or Cancel, which closes this screen.
        errorDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Network Error")
                .setMessage("Please check the network and retry.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadMovie();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }


    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it runs only
        // while the activity is in the foreground.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed and any visible dialogs are dismissed, since a dialog still showing
        // when its activity is destroyed leaks its window.
        if (adView != null)
            adView.destroy();
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if(errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
        // Clearing disposes any pending request, so its callbacks do not run against a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
