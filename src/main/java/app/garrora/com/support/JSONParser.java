/*
 * Converts JSON responses into lists of movie and song models. Each of the four list methods reads
 * one top-level array ("movies", "songs" or "recent_songs") and builds one model per element.
 * Known keys are copied as strings, with "" for any absent key, and the list keeps array order.
 * The top-level key is read without a presence check, so its absence throws inside the method and
 * yields an empty list. Every exception is caught and logged, leaving the elements completed
 * before the failure. The constructor requires an Activity as its Context.
 */
package app.garrora.com.support;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.garrora.com.gettersetter.GSSinglemoviesonglist;
import app.garrora.com.gettersetter.GSmovieList;
import app.garrora.com.gettersetter.GSmoviesonglist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {
	Context context;
	Activity activity;

	/**
	 * The Context is cast to Activity, so passing any other Context, such as an application
	 * context, throws ClassCastException here and no parser is built.
	 */
	public JSONParser(Context context) {
		this.context = context;
		activity = (Activity) context;

	}

	/**
	 * Returns one GSmovieList per element of "movies". A null argument yields an empty list. So
	 * does a missing "movies" key or a value that is not an array, because getJSONArray throws and
	 * the catch below absorbs it.
	 */
	public ArrayList<GSmovieList> jsonMovieList(JSONObject jsonObject) {

		ArrayList<GSmovieList> list = new ArrayList<GSmovieList>();

		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("movies");

				for (int i = 0; i < jsonArray.length(); i++) {

					// These are reset per element, so each entry starts with "" for all eighteen
					// fields and never inherits values from the previous element.
					String term_id = "";
					String name = "";
					String slug = "";
					String term_group = "";
					String term_taxonomy_id = "";
					String taxonomy = "";
					String description = "";
					String parent = "";
					String count = "";
					String filter = "";
					String cat_ID = "";
					String category_count = "";
					String category_description = "";
					String cat_name = "";
					String category_nicename = "";
					String category_parent = "";
					String movie_cat = "";
					String image = "";

					GSmovieList movieList = new GSmovieList();
					// A non-object element throws here and ends the whole loop. With ten elements
					// and a bad fourth, only the first three are returned.
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					// A missing key is only logged; the entry is still built and added with "" for
					// that field.
					if (jsonObject2.has("term_id")) {
						term_id = jsonObject2.getString("term_id");
					} else {
						showLog("All Category", "term_id is  is missing");
					}
					if (jsonObject2.has("name")) {
						name = jsonObject2.getString("name");
					} else {
						showLog("All Category", "name is  is missing");
					}
					if (jsonObject2.has("slug")) {
						slug = jsonObject2.getString("slug");
					} else {
						showLog("All Category", "slug is  is missing");
					}
					if (jsonObject2.has("term_group")) {
						term_group = jsonObject2.getString("term_group");
					} else {
						showLog("All Category", "poster_path is  is missing");
					}
					if (jsonObject2.has("term_taxonomy_id")) {
						term_taxonomy_id = jsonObject2
								.getString("term_taxonomy_id");
					} else {
						showLog("All Category", "term_taxonomy_id is  is missing");
					}
					if (jsonObject2.has("taxonomy")) {
						taxonomy = jsonObject2.getString("taxonomy");
					} else {
						showLog("All Category", "taxonomy is  is missing");
					}
					if (jsonObject2.has("description")) {
						description = jsonObject2.getString("description");
					} else {
						showLog("All Category", "description is  is missing");
					}
					if (jsonObject2.has("parent")) {
						parent = jsonObject2.getString("parent");
					} else {
						showLog("All Category", "parent is  is missing");
					}
					if (jsonObject2.has("count")) {
						count = jsonObject2.getString("count");
					} else {
						showLog("All Category", "count is  is missing");
					}
					if (jsonObject2.has("filter")) {
						filter = jsonObject2.getString("filter");
					} else {
						showLog("All Category", "filter is  is missing");
					}
					if (jsonObject2.has("cat_ID")) {
						cat_ID = jsonObject2.getString("cat_ID");
					} else {
						showLog("All Category", "cat_ID is  is missing");
					}
					if (jsonObject2.has("category_count")) {
						category_count = jsonObject2
								.getString("category_count");
					} else {
						showLog("All Category", "category_count is  is missing");
					}
					if (jsonObject2.has("category_description")) {
						category_description = jsonObject2
								.getString("category_description");
					} else {
						showLog("All Category",
								"category_description is  is missing");
					}
					if (jsonObject2.has("cat_name")) {
						cat_name = jsonObject2.getString("cat_name");
					} else {
						showLog("All Category", "cat_name is  is missing");
					}
					if (jsonObject2.has("category_nicename")) {
						category_nicename = jsonObject2
								.getString("category_nicename");
					} else {
						showLog("All Category",
								"category_nicename is  is missing");
					}
					if (jsonObject2.has("category_parent")) {
						category_parent = jsonObject2
								.getString("category_parent");
					} else {
						showLog("All Category", "category_parent is  is missing");
					}

					if (jsonObject2.has("movie_cat")) {
						movie_cat = jsonObject2.getString("movie_cat");
					} else {
						showLog("All Category", "image is  is missing");
					}
					if (jsonObject2.has("image")) {
						image = jsonObject2.getString("image");
					} else {
						showLog("All Category", "image is  is missing");
					}

					movieList.setTerm_id(term_id);
					movieList.setName(name);
					movieList.setSlug(slug);
					movieList.setTerm_group(term_group);
					movieList.setTerm_taxonomy_id(term_taxonomy_id);
					movieList.setTaxonomy(taxonomy);
					movieList.setDescription(description);
					movieList.setParent(parent);
					movieList.setCount(count);
					movieList.setFilter(filter);
					movieList.setCat_ID(cat_ID);
					movieList.setCategory_count(category_count);
					movieList.setCategory_description(category_description);
					movieList.setCat_name(cat_name);
					movieList.setCategory_nicename(category_nicename);
					movieList.setCategory_parent(category_parent);
					movieList.setMovie_cat(movie_cat);
					movieList.setImage(image);

					// The entry is added only after all its setters have run, so a partly read
					// element never enters the list.
					list.add(movieList);

				}
			}
		} catch (Exception e) {
			// This catch also covers runtime failures, so the caller gets a shorter or empty list
			// rather than an error.
			Log.d("Exception", "" + e);
		}
		return list;

	}

	/**
	 * Reads the "songs" array into GSmoviesonglist entries. "singer" is kept here as one string,
	 * not as the array of singer objects that JSONParse.parseGarrora expects.
	 */
	public ArrayList<GSmoviesonglist> jsonMovieSongList(JSONObject jsonObject) {

		ArrayList<GSmoviesonglist> list = new ArrayList<GSmoviesonglist>();

		try {
			if (jsonObject != null) {
				// This reads "songs", the same key that jsonSingerSongList reads, but here only
				// ID, post_title, image, singer, lyrics and music are kept.
				JSONArray jsonArray = jsonObject.getJSONArray("songs");

				for (int i = 0; i < jsonArray.length(); i++) {

					String id = "";
					String post_title = "";
					String image = "";
					String singer = "";
					String lyrics = "";
					String music = "";

					GSmoviesonglist moviesongList = new GSmoviesonglist();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					// The key is the upper-case "ID" and has() matches names exactly, so a
					// lower-case "id" in the response is treated as missing.
					if (jsonObject2.has("ID")) {
						id = jsonObject2.getString("ID");
					} else {
						showLog("All Category", "ID is  is missing");
					}
					if (jsonObject2.has("post_title")) {
						post_title = jsonObject2.getString("post_title");
					} else {
						showLog("All Category", "post_title is  is missing");
					}
					if (jsonObject2.has("image")) {
						image = jsonObject2.getString("image");
					} else {
						showLog("All Category", "slug is  is missing");
					}
					if (jsonObject2.has("singer")) {
						// getString coerces non-string values to text. A singer array in the
						// response would therefore be stored as its JSON text here rather than
						// failing.
						singer = jsonObject2.getString("singer");
					} else {
						showLog("All Category", "singer is  is missing");
					}
					if (jsonObject2.has("lyrics")) {
						lyrics = jsonObject2.getString("lyrics");
					} else {
						showLog("All Category", "lyrics is  is missing");
					}
					if (jsonObject2.has("music")) {
						music = jsonObject2.getString("music");
					} else {
						showLog("All Category", "music is  is missing");
					}
					moviesongList.setID(id);
					moviesongList.setPost_title(post_title);
					moviesongList.setImage(image);
					moviesongList.setSinger(singer);
					moviesongList.setLyrics(lyrics);
					moviesongList.setMusic(music);

					list.add(moviesongList);

				}
			}
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
		return list;

	}
	
	
	/**
	 * This follows the same steps and fills the same model as jsonMovieSongList, differing only in
	 * reading "recent_songs". A change to the field handling in one must be copied to the other
	 * for the two lists to stay alike.
	 */
	public ArrayList<GSmoviesonglist> jsonRecentMovieSongList(JSONObject jsonObject) {

		ArrayList<GSmoviesonglist> list = new ArrayList<GSmoviesonglist>();

		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("recent_songs");

				for (int i = 0; i < jsonArray.length(); i++) {

					String id = "";
					String post_title = "";
					String image = "";
					String singer = "";
					String lyrics = "";
					String music = "";

					GSmoviesonglist moviesongList = new GSmoviesonglist();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					if (jsonObject2.has("ID")) {
						id = jsonObject2.getString("ID");
					} else {
						showLog("All Category", "ID is  is missing");
					}
					if (jsonObject2.has("post_title")) {
						post_title = jsonObject2.getString("post_title");
					} else {
						showLog("All Category", "post_title is  is missing");
					}
					if (jsonObject2.has("image")) {
						image = jsonObject2.getString("image");
					} else {
						showLog("All Category", "slug is  is missing");
					}
					if (jsonObject2.has("singer")) {
						singer = jsonObject2.getString("singer");
					} else {
						showLog("All Category", "singer is  is missing");
					}
					if (jsonObject2.has("lyrics")) {
						lyrics = jsonObject2.getString("lyrics");
					} else {
						showLog("All Category", "lyrics is  is missing");
					}
					if (jsonObject2.has("music")) {
						music = jsonObject2.getString("music");
					} else {
						showLog("All Category", "music is  is missing");
					}
					moviesongList.setID(id);
					moviesongList.setPost_title(post_title);
					moviesongList.setImage(image);
					moviesongList.setSinger(singer);
					moviesongList.setLyrics(lyrics);
					moviesongList.setMusic(music);

					list.add(moviesongList);

				}
			}
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
		return list;

	}

	/**
	 * Builds GSSinglemoviesonglist entries from "songs", keeping movie keys (term_id, moviename,
	 * slug, movie_cat) alongside ID, post_title and image. The singer, lyrics and music keys are
	 * not read here.
	 */
	public ArrayList<GSSinglemoviesonglist> jsonSingerSongList(
			JSONObject jsonObject) {

		ArrayList<GSSinglemoviesonglist> list = new ArrayList<GSSinglemoviesonglist>();

		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("songs");

				// Order follows the array, and an element that is not an object stops the loop
				// with the earlier entries kept.
				for (int i = 0; i < jsonArray.length(); i++) {
					String id = "";
					String post_title = "";
					String term_id = "";
					String moviename = "";
					String slug = "";
					String movie_cat = "";
					String image = "";
					GSSinglemoviesonglist otherSongList = new GSSinglemoviesonglist();
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					if (jsonObject2.has("ID")) {
						id = jsonObject2.getString("ID");
					} else {
						showLog("All Category", "ID is  is missing");
					}
					if (jsonObject2.has("post_title")) {
						post_title = jsonObject2.getString("post_title");
					} else {
						showLog("All Category", "post_title is  is missing");
					}
					if (jsonObject2.has("term_id")) {
						term_id = jsonObject2.getString("term_id");
					} else {
						showLog("All Category", "term_id is  is missing");
					}
					if (jsonObject2.has("moviename")) {
						moviename = jsonObject2.getString("moviename");
					} else {
						showLog("All Category", "moviename is  is missing");
					}
					if (jsonObject2.has("slug")) {
						slug = jsonObject2.getString("slug");
					} else {
						showLog("All Category", "slug is  is missing");
					}
					if (jsonObject2.has("movie_cat")) {
						movie_cat = jsonObject2.getString("movie_cat");
					} else {
						showLog("All Category", "music is  is missing");
					}
					if (jsonObject2.has("image")) {
						image = jsonObject2.getString("image");
					} else {
						showLog("All Category", "image is  is missing");
					}

					otherSongList.setID(id);
					otherSongList.setPost_title(post_title);
					otherSongList.setTerm_id(term_id);
					otherSongList.setMoviename(moviename);
					otherSongList.setSlug(slug);
					otherSongList.setMovie_cat(movie_cat);
					otherSongList.setImage(image);

					list.add(otherSongList);

				}
			}
		} catch (Exception e) {
			Log.d("Exception", "" + e);
		}
		// The result is never null. It is empty for null input, a missing "songs" key or a failure
		// on the first element.
		return list;

	}

	/**
	 * Messages are logged under the tag "JSONParse", which differs from the "JSONParseERROR" tag
	 * used by JSONParse.showLog. Filtering the log by one tag therefore shows only one class's
	 * messages.
	 */
	void showLog(String tag, String msg) {

		Log.d("JSONParse", tag + " : " + msg);
	}
}
