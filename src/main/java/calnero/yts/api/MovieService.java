package calnero.yts.api;

import a.a.e_2;

import d.b.f;
import d.b.t;

import calnero.yts.models.ListMovies;
import calnero.yts.models.SuggestionMovies;

/**
 * Endpoint paths are relative to the base URL passed to createService.
 */
public interface MovieService {
	/**
	 * List suggestions for given query
	 */

	@f(a = "ajax/search")
	e_2<SuggestionMovies> listSuggestions(@t(a = "query") String query);

	/**
	 * List movies for a query on given page
	 */
	@f(a = "api/v2/list_movies.json?limit=50")
	e_2<ListMovies> listQueryPage(
			@t(a = "query_term") String query,
			@t(a = "page") int page
	);

	/**
	 * List movies for a query on given page, filtered by the given options
	 */
	@f(a = "api/v2/list_movies.json?limit=50")
	e_2<ListMovies> listFilteredPage(
			@t(a = "query_term") String query,
			@t(a = "page") int page,
			@t(a = "quality") String quality,
			@t(a = "genre") String genre,
			@t(a = "minimum_rating") String minimumRating,
			@t(a = "sort_by") String sortBy

	);

	/**
	 * List the movies in a given page
	 */
	@f(a = "api/v2/list_movies.json?limit=50")
	e_2<ListMovies> listPage(
			@t(a = "page") int page
	);


	/**
	 * List the top rated movies in a given page
	 */
	@f(a = "api/v2/list_movies.json?limit=50&sort_by=rating")
	e_2<ListMovies> listTopRated(
			@t(a = "page") int page
	);

}
