/*
 * Turns JSON server responses into model objects: a list of categories from a "category" array,
 * and one song record with its list of singers from a "song_detail" array. Each method takes an
 * already-parsed JSONObject and reads each known key only when it is present. Otherwise the field
 * falls back to an empty string, so a missing key never stops parsing. Parse errors are caught
 * inside the methods, which return what was built so far instead of throwing. Missing keys and
 * errors are reported only through debug logging, and no parsing state is kept between calls.
 */
package app.garrora.com.support;

import android.content.Context;
import android.util.Log;

import app.garrora.com.gettersetter.GSCategory;
import app.garrora.com.gettersetter.GSGarrora;
import app.garrora.com.gettersetter.GSSinger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
	Context context;

	public JSONParse(Context context) {
		this.context = context;

	}

	/**
	 * Returns one GSCategory per element of "category", in array order, and never null. A null
	 * argument or an absent "category" key yields an empty list. Example:
	 * {"category":[{"term_id":"5","name":"Pop"}]} gives one entry with term_id "5" and name "Pop",
	 * while slug and total_movie are "".
	 */
	public ArrayList<GSCategory> parseCategory(JSONObject jsonObject) {

		ArrayList<GSCategory> list = new ArrayList<GSCategory>();
		try {
			if (jsonObject != null) {
				if (jsonObject.has("category")) {
					JSONArray jsonArray = jsonObject.getJSONArray("category");

					for (int i = 0; i < jsonArray.length(); i++) {
						GSCategory category = new GSCategory();
						// These are reset for every element, so a key missing from one entry reads
						// as "" rather than carrying over the previous entry's value.
						String term_id = "", name = "", slug = "", total_movie = "";

						// This throws JSONException if the element is not an object. The exception
						// is caught below, so with five elements and a bad third one the list
						// returns holding only the first two.
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						if (jsonObj.has("term_id")) {
							term_id = jsonObj.getString("term_id");
						}
						if (jsonObj.has("name")) {
							name = jsonObj.getString("name");
						}
						if (jsonObj.has("slug")) {
							slug = jsonObj.getString("slug");
						}

						if (jsonObj.has("total_movie")) {
							total_movie = jsonObj.getString("total_movie");
						}

						category.setTerm_id(term_id);
						category.setName(name);
						category.setSlug(slug);
						category.setTotal_movie(total_movie);

						list.add(category);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Builds a single GSGarrora from the "song_detail" array. Every element writes into the same
	 * object, so with several elements the last one's values win. An empty array returns an
	 * instance with no setters called.
	 */
	public GSGarrora parseGarrora(JSONObject object) {
		// The object is created before the try, so the method always returns a non-null object,
		// even when parsing fails at once.
		GSGarrora gsGarrora = new GSGarrora();
		try {
			if (object != null) {
				// There is no has() check here, unlike parseCategory. A missing "song_detail"
				// throws, is caught below, and the method returns the unset GSGarrora.
				JSONArray jsonArray = object.getJSONArray("song_detail");

				for (int i = 0; i < jsonArray.length(); i++) {
					// These are declared inside the loop, so each element starts from "". Because
					// all scalar setters run for every element, a key missing from the last
					// element overwrites an earlier element's value with "".
					String ID = "";
					String post_author = "";
					String post_date = "";
					String post_date_gmt = "";
					String post_content = "";
					String post_title = "";
					String post_excerpt = "";
					String post_status = "";
					String comment_status = "";
					String ping_status = "";
					String post_name = "";
					String to_ping = "";
					String pinged = "";
					String post_modified = "";
					String post_modified_gmt = "";
					String post_content_filtered = "";
					String post_parent = "";
					String guid = "";
					String menu_order = "";
					String post_type = "";
					String post_mime_type = "";
					String comment_count = "";
					String filter = "";
					String post_slug = "";
					String post_password = "";
					String lyrics = "";
					String music = "";

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// Each absent key is logged and leaves "" in place, and parsing goes on to the
					// next key.
					if (jsonObject.has("ID")) {
						ID = jsonObject.getString("ID");
					} else {
						showLog("All Category", "ID is  is missing");
					}
					if (jsonObject.has("post_author")) {
						post_author = jsonObject.getString("post_author");
					} else {
						showLog("All Category", "post_author is  is missing");
					}
					if (jsonObject.has("post_date")) {
						post_date = jsonObject.getString("post_date");
					} else {
						showLog("All Category", "slug is  is missing");
					}
					if (jsonObject.has("post_date_gmt")) {
						post_date_gmt = jsonObject.getString("post_date_gmt");
					} else {
						showLog("All Category", "post_date_gmt is  is missing");
					}
					if (jsonObject.has("post_content")) {
						post_content = jsonObject.getString("post_content");
					} else {
						showLog("All Category", "post_content is  is missing");
					}
					if (jsonObject.has("post_title")) {
						post_title = jsonObject.getString("post_title");
					} else {
						showLog("All Category", "post_title is  is missing");
					}
					if (jsonObject.has("post_excerpt")) {
						post_excerpt = jsonObject.getString("post_excerpt");
					} else {
						showLog("All Category", "description is  is missing");
					}
					if (jsonObject.has("post_status")) {
						post_status = jsonObject.getString("post_status");
					} else {
						showLog("All Category", "post_status is  is missing");
					}
					if (jsonObject.has("comment_status")) {
						comment_status = jsonObject.getString("comment_status");
					} else {
						showLog("All Category", "comment_status is  is missing");
					}
					if (jsonObject.has("ping_status")) {
						ping_status = jsonObject.getString("ping_status");
					} else {
						showLog("All Category", "ping_status is  is missing");
					}

					if (jsonObject.has("post_password")) {
						post_password = jsonObject.getString("post_password");
					} else {
						showLog("All Category", "post_password is  is missing");
					}
					if (jsonObject.has("post_name")) {
						post_name = jsonObject.getString("post_name");
					} else {
						showLog("All Category", "post_name is  is missing");
					}
					if (jsonObject.has("to_ping")) {
						to_ping = jsonObject.getString("to_ping");
					} else {
						showLog("All Category",
								"category_description is  is missing");
					}
					if (jsonObject.has("pinged")) {
						pinged = jsonObject.getString("pinged");
					} else {
						showLog("All Category", "pinged is  is missing");
					}
					if (jsonObject.has("post_modified")) {
						post_modified = jsonObject.getString("post_modified");
					} else {
						showLog("All Category", "post_modified is  is missing");
					}
					if (jsonObject.has("post_modified_gmt")) {
						post_modified_gmt = jsonObject
								.getString("post_modified_gmt");
					} else {
						showLog("All Category",
								"post_modified_gmt is  is missing");
					}
					if (jsonObject.has("post_content_filtered")) {
						post_content_filtered = jsonObject
								.getString("post_content_filtered");
					} else {
						showLog("All Category",
								"post_content_filtered is  is missing");
					}
					if (jsonObject.has("post_parent")) {
						post_parent = jsonObject.getString("post_parent");
					} else {
						showLog("All Category", "post_parent is  is missing");
					}
					if (jsonObject.has("guid")) {
						guid = jsonObject.getString("guid");
					} else {
						showLog("All Category", "guid is  is missing");
					}
					if (jsonObject.has("menu_order")) {
						menu_order = jsonObject.getString("menu_order");
					} else {
						showLog("All Category", "menu_order is  is missing");
					}

					if (jsonObject.has("post_type")) {
						post_type = jsonObject.getString("post_type");
					} else {
						showLog("All Category", "post_type is  is missing");
					}
					if (jsonObject.has("post_mime_type")) {
						post_mime_type = jsonObject.getString("post_mime_type");
					} else {
						showLog("All Category", "post_mime_type is  is missing");
					}
					if (jsonObject.has("comment_count")) {
						comment_count = jsonObject.getString("comment_count");
					} else {
						showLog("All Category", "comment_count is  is missing");
					}
					if (jsonObject.has("filter")) {
						filter = jsonObject.getString("filter");
					} else {
						showLog("All Category", "filter is  is missing");
					}
					if (jsonObject.has("singer")) {
						jsonObject.getString("singer");
					} else {
						showLog("All Category", "singer is  is missing");
					}
					if (jsonObject.has("lyrics")) {
						lyrics = jsonObject.getString("lyrics");
					} else {
						showLog("All Category", "lyrics is  is missing");
					}
					if (jsonObject.has("music")) {
						music = jsonObject.getString("music");
					} else {
						showLog("All Category", "music is  is missing");
					}
					if (jsonObject.has("post_slug")) {
						post_slug = jsonObject.getString("post_slug");
					} else {
						showLog("All Category", "post_slug is  is missing");
					}
					// "singer" must be an array of objects, each with "name"; a missing "slug" or
					// "id" reads as "". If it is not an array, or an entry lacks "name", the call
					// throws before the setters below run. This element's scalar fields are then
					// never stored, and only values from earlier elements remain.
					if (jsonObject.has("singer")) {
						JSONArray jsonArray2 = jsonObject
								.getJSONArray("singer");

						ArrayList<GSSinger> list = new ArrayList<GSSinger>();

						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject temp = jsonArray2.getJSONObject(j);
							String name = temp.getString("name");
							String slug = temp.optString("slug");
							String id = temp.optString("id");
							GSSinger gsSinger = new GSSinger();
							gsSinger.setId(id);
							gsSinger.setName(name);
							gsSinger.setSlug(slug);
							list.add(gsSinger);
						}
						// setSinger runs only when the element has "singer". An element without it
						// therefore keeps the singer list from an earlier element, while every
						// scalar field below is still overwritten.
						gsGarrora.setSinger(list);
					}

					gsGarrora.setID(ID);
					gsGarrora.setPost_author(post_author);
					gsGarrora.setPost_date(post_date);
					gsGarrora.setPost_date_gmt(post_date_gmt);
					gsGarrora.setPost_content(post_content);
					gsGarrora.setPost_title(post_title);
					gsGarrora.setPost_excerpt(post_excerpt);
					gsGarrora.setPost_status(post_status);
					gsGarrora.setComment_status(comment_status);
					gsGarrora.setPing_status(ping_status);
					gsGarrora.setPost_password(post_password);
					gsGarrora.setPost_name(post_name);
					gsGarrora.setTo_ping(to_ping);
					gsGarrora.setPinged(pinged);
					gsGarrora.setPost_modified(post_modified);
					gsGarrora.setPost_modified_gmt(post_modified_gmt);
					gsGarrora.setPost_content_filtered(post_content_filtered);
					gsGarrora.setPost_parent(post_parent);
					gsGarrora.setGuid(guid);
					gsGarrora.setMenu_order(menu_order);
					gsGarrora.setPost_type(post_type);
					gsGarrora.setPost_mime_type(post_mime_type);
					gsGarrora.setComment_count(comment_count);
					gsGarrora.setFilter(filter);
					gsGarrora.setLyrics(lyrics);
					gsGarrora.setMusic(music);
					gsGarrora.setPost_slug(post_slug);
					// The object is logged after each element, so with several elements the log
					// shows every intermediate state and not just the returned one.
					showLog("LXXX", "" + gsGarrora.toString());

				}
			}
		} catch (Exception e) {
			// Every exception is caught here, including runtime ones. Fields stored by earlier
			// elements stay on the returned object, and the caller cannot tell a failure from
			// success except through the debug log.
			Log.d("Exception", "" + e);
		}
		return gsGarrora;

	}

	/**
	 * All messages go to the debug log under one fixed tag, with the caller's tag folded into the
	 * text. For example, showLog("All Category", "x") logs "All Category : x" under
	 * "JSONParseERROR".
	 */
	void showLog(String tag, String msg) {

		Log.d("JSONParseERROR", tag + " : " + msg);
	}

}
