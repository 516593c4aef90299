package calnero.yts.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovies;

/**
 * Endpoint paths are relative to the base URL passed to createService.
 */
public interface MovieService {
	/**
	 * List suggestions for given query
	 */

	@GET("ajax/search")
	Observable<SuggestionMovies> listSuggestions(@Query("query") String query);

	/**
	 * List movies for a query on given page
	 */
	@GET("api/v2/list_movies.json?limit=50")
	Observable<ListMovies> listQueryPage(
			@Query("query_term") String query,
			@Query("page") int page
	);

	/**
	 * List movies for a query on given page, filtered by the given options
	 */
	@GET("api/v2/list_movies.json?limit=50")
	Observable<ListMovies> listFilteredPage(
			@Query("query_term") String query,
			@Query("page") int page,
			@Query("quality") String quality,
			@Query("genre") String genre,
			@Query("minimum_rating") String minimumRating,
			@Query("sort_by") String sortBy

	);

	/**
	 * List the movies in a given page
	 */
	@GET("api/v2/list_movies.json?limit=50")
	Observable<ListMovies> listPage(
			@Query("page") int page
	);


	/**
	 * List the top rated movies in a given page
	 */
	@GET("api/v2/list_movies.json?limit=50&sort_by=rating")
	Observable<ListMovies> listTopRated(
			@Query("page") int page
	);

}
