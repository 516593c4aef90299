/*
 * Fetches movie lists and search suggestions from the movie listing web API, falling back across a
 * list of mirror base URLs. Each public method builds a chain with one request per mirror: mirror
 * 0 is tried first, each failure moves on to the next mirror, and only a failure on the last
 * mirror reaches the subscriber. The shared static mirrorIndex records where the chain stopped and
 * is what getCurrentBaseUrl reports, but every new subscription still starts again at mirror 0. A
 * fresh MovieService is created for every request, with LoganSquare for JSON and RxJava2
 * Observables for results.
 */
package calnero.yts.api;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

import calnero.yts.filter.FilterOptions;
import calnero.yts.models.HeavyMovie;
import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovies;

public class MovieApi {


    /**
     * Tried in array order, with the last entry as the final fallback. Every URL must end in a
     * slash, because Retrofit rejects a base URL without one.
     */
    private static String[] mirrorUrls = new String[]{
            "https://yts.ag/",
            "https://yts.unblocked.kim/",
            "https://yts.immunicity.kim/",
            "https://yts.bypassed.kim/",
            "https://json-proxy.example/"
    };
    // Index of the mirror to use next, updated whenever a mirror fails
    private static int mirrorIndex = 0;

    // A comma-separated list of base URLs in the "yts.mirrors" system property replaces the
    // mirrors above, for example to point the app at a server on this machine.
    static {
        final String mirrors = System.getProperty("yts.mirrors");
        if (mirrors != null) {
            // The value is split on commas only, so spaces around entries stay part of the URLs.
            // The property is read once, when the class loads.
            mirrorUrls = mirrors.split(",");
        }
    }

    public static String getCurrentBaseUrl() {
        // Reports the mirror chosen by the latest failure handler. With five mirrors, if mirrors 0
        // and 1 fail it returns the third URL, and after every mirror has failed it is back at the
        // first. Success never changes it, so a later request that succeeds on mirror 0 leaves the
        // earlier value in place.
        return mirrorUrls[mirrorIndex];
    }

    private static <T> T createService(Class<T> clazz, String baseUrl) {
        // A new Retrofit instance is built on every call; nothing is reused between requests.
        return new Retrofit.Builder()
                .addConverterFactory(LoganSquareConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(clazz);
    }


    // Find the movie based on base url, paging through the results until it is found
    private static Observable<ListMovies> findMovieFromBase(final String base, final String query,
                                                     final int movieId, final int page) {
        // Recursive search: each page that comes back is checked for the wanted movie, and if the
        // movie is not there the next page is requested from the same base URL.
        return createService(MovieService.class, base)
                .listQueryPage(query, page)
                .flatMap(new Function<ListMovies, ObservableSource<? extends ListMovies>>() {
                    @Override
                    public ObservableSource<? extends ListMovies> apply(ListMovies listMovies) throws Exception {
                        HeavyMovie movie = listMovies.data.findMovie(query, movieId);
                        Observable<ListMovies> mv;
                        // On a match the page's movie list is cut down to that single movie, so
                        // the subscriber receives a ListMovies holding only it.
                        if (movie != null) {
                            List<HeavyMovie> movies = new ArrayList<>();
                            movies.add(movie);
                            listMovies.data.movies = movies;
                            mv = Observable.just(listMovies);
                        } else if (listMovies.data.movies.isEmpty()) {
                            // A page without movies lies past the last one: the search ends with
                            // that empty page instead of asking for further pages.
                            mv = Observable.just(listMovies);
                        } else {
                            // The next page number comes from the response's pageNumber, not from
                            // the page argument: a reply that reports page 3 with no match leads
                            // to a request for page 4. An error on any later page fails the whole
                            // search on this mirror, and the next mirror starts again at the
                            // original page.
                            mv = findMovieFromBase(base, query, movieId, listMovies.data.pageNumber + 1);
                        }

                        return mv;
                    }
                });
    }

    private static Observable<SuggestionMovies> requestSuggestions(String baseUrl, String query) {
        return createService(MovieService.class, baseUrl).listSuggestions(query);
    }

    private static Observable<ListMovies> requestRatingPage(String baseUrl, int page) {
        return createService(MovieService.class, baseUrl).listTopRated(page);
    }

    private static Observable<ListMovies> requestPlainPage(String baseUrl, int page) {
        return createService(MovieService.class, baseUrl).listPage(page);
    }

    private static Observable<ListMovies> requestFilteredPage(String baseUrl, String query,
                                                       int page, FilterOptions filterOptions) {
        return createService(MovieService.class, baseUrl)
                .listFilteredPage(query, page, filterOptions.getQuality(), filterOptions.getGenre(),
                        filterOptions.getMinimumRating(), filterOptions.getSortBy());
    }

    public static Observable<ListMovies> searchMovieById(String query, int movieId, int page) {
        // The innermost link is the last mirror. Its failure resets mirrorIndex to 0 and, having
        // no fallback, passes the error on to the subscriber.
        Observable<ListMovies> mv = findMovieFromBase(mirrorUrls[mirrorUrls.length - 1], query, movieId,
                page).doOnError(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The raw Consumer receives the error as an Object, so it is cast back to
                // Throwable and handed to the helper below.
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) throws Exception {
                mirrorIndex = 0;
            }
        });

        // Each mirror falls back to the next one on error
        for (int i = mirrorUrls.length - 2; i >= 0; i--) {
            // The chain is wrapped from the back, so after the loop the outermost link is mirror
            // 0. Each wrapper records index + 1 as the mirror to use next and then resumes with
            // the chain built so far. The links are cold Observables, so nothing is requested
            // until someone subscribes.
            final int index = i;
            mv = findMovieFromBase(mirrorUrls[i], query, movieId, page)
                    .doOnError(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onError((Throwable) o);
                        }

                        public void onError(Throwable throwable) throws Exception {
                            mirrorIndex = index + 1;
                        }
                    })
                    .onErrorResumeNext(mv);
        }

        return mv;
    }

    public static Observable<SuggestionMovies> getSuggestions(String query) {

        // Same mirror fallback as searchMovieById, applied to the suggestion endpoint.
        Observable<SuggestionMovies> mv = requestSuggestions(mirrorUrls[mirrorUrls.length - 1],
                query).doOnError(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) throws Exception {
                mirrorIndex = 0;
            }
        });

        for (int i = mirrorUrls.length - 2; i >= 0; i--) {
            final int index = i;
            mv = requestSuggestions(mirrorUrls[i], query).doOnError(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) throws Exception {
                    mirrorIndex = index + 1;
                }
            }).onErrorResumeNext(mv);
        }

        return mv;


    }

    // Get top rated movies based on pages, sorted by rating
    public static Observable<ListMovies> getTopRatedPage(final int page) {
        // Same fallback chain, built on the rating-sorted list endpoint.
        Observable<ListMovies> mv = requestRatingPage(mirrorUrls[mirrorUrls.length - 1], page)
                .doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        mirrorIndex = 0;
                    }
                });

        for (int i = mirrorUrls.length - 2; i >= 0; i--) {
            final int index = i;
            mv = requestRatingPage(mirrorUrls[i], page).doOnError(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) throws Exception {
                    mirrorIndex = index + 1;
                }
            }).onErrorResumeNext(mv);
        }

        return mv;

    }

    public static Observable<ListMovies> getListPage(int page) {
        // Same fallback chain for an unfiltered page.
        Observable<ListMovies> mv = requestPlainPage(mirrorUrls[mirrorUrls.length - 1], page)
                .doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        mirrorIndex = 0;
                    }
                });

        for (int i = mirrorUrls.length - 2; i >= 0; i--) {
            final int index = i;
            mv = requestPlainPage(mirrorUrls[i], page).doOnError(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) throws Exception {
                    mirrorIndex = index + 1;
                }
            }).onErrorResumeNext(mv);
        }
        return mv;


    }

    public static Observable<ListMovies> getFilteredPage(String query, int page, FilterOptions filterOptions) {
        // Same fallback chain. filterOptions must not be null, because its getters are read while
        // each link is built, before any request is made.
        Observable<ListMovies> mv = requestFilteredPage(mirrorUrls[mirrorUrls.length - 1],
                query, page, filterOptions)
                .doOnError(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        mirrorIndex = 0;
                    }
                });

        for (int i = mirrorUrls.length - 2; i >= 0; i--) {
            final int index = i;
            mv = requestFilteredPage(mirrorUrls[i], query, page, filterOptions).doOnError(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) throws Exception {
                    mirrorIndex = index + 1;
                }
            }).onErrorResumeNext(mv);
        }
        return mv;
    }

}
