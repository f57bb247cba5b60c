/*
 * Feeds hand-written JSON straight to JSONParse and JSONParser, with no screen and no network, and
 * checks the objects they build. Each parser is checked for the key it reads and for entry fields
 * that are missing, which come back as "". A missing list key must give either an empty list or an
 * object with empty fields.
 */
package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.garrora.com.gettersetter.GSCategory;
import app.garrora.com.gettersetter.GSGarrora;
import app.garrora.com.gettersetter.GSSinglemoviesonglist;
import app.garrora.com.gettersetter.GSmovieList;
import app.garrora.com.gettersetter.GSmoviesonglist;
import app.garrora.com.support.JSONParse;
import app.garrora.com.support.JSONParser;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Lets each test write its input as one string; malformed text throws JSONException and fails
     * the test.
     */
    static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Builds a new JSONParse on the Robolectric application for every call, so no two parses share
     * a parser.
     */
    static JSONParse parse() {
        return new JSONParse(RuntimeEnvironment.getApplication());
    }

    @Test
    public void songDetailReadsItsSingersAndLeavesMissingKeysEmpty() throws Exception {
        // The song is the first element of "song_detail", and its "singer" array is read in order
        // into the song's singer list, with each singer's id and name.
        GSGarrora song = parse().parseGarrora(json("{\"song_detail\":[{\"ID\":\"7\",\"post_title\":\"Blue Sky\","
                + "\"singer\":[{\"id\":\"101\",\"name\":\"Asha Verma\",\"slug\":\"a\"},{\"id\":\"102\",\"name\":\"Kiran Rao\",\"slug\":\"k\"}]}]}"));
        assertEquals("7", song.getID());
        assertEquals("Blue Sky", song.getPost_title());
        // The input has no "lyrics" key, so this checks the "" default rather than a parsed value.
        assertEquals("", song.getLyrics());
        assertEquals(2, song.getSinger().size());
        assertEquals("Kiran Rao", song.getSinger().get(1).getName());
        assertEquals("102", song.getSinger().get(1).getId());

        // An object without "song_detail" still gives a song rather than null, with an empty id
        // and no singers.
        GSGarrora none = parse().parseGarrora(json("{\"songs\":[]}"));
        assertEquals("", none.getID());
        assertTrue(none.getSinger().isEmpty());

        // A singer without a slug still leaves the song's fields stored.
        GSGarrora noSlug = parse().parseGarrora(json("{\"song_detail\":[{\"ID\":\"7\",\"singer\":[{\"id\":\"101\",\"name\":\"A\"}]}]}"));
        assertEquals("7", noSlug.getID());
    }

    @Test
    public void categoriesLeaveMissingKeysEmpty() throws Exception {
        // The entry has no movie count, so getTotal_movie gives "". An object without "category"
        // gives an empty list.
        ArrayList<GSCategory> categories = parse().parseCategory(json("{\"category\":[{\"term_id\":\"1\",\"name\":\"Romance\"}]}"));
        assertEquals("Romance", categories.get(0).getName());
        assertEquals("", categories.get(0).getTotal_movie());
        assertTrue(parse().parseCategory(json("{}")).isEmpty());
    }

    @Test
    public void listParsersGiveEmptyListsForAMissingKeyAndEmptyFieldsForMissingOnes() throws Exception {
        // buildActivity without create only makes the MainActivity instance, and that is enough to
        // construct the parser.
        JSONParser parser = new JSONParser(Robolectric.buildActivity(MainActivity.class).get());
        ArrayList<GSmovieList> movies = parser.jsonMovieList(json("{\"movies\":[{\"term_id\":\"11\",\"name\":\"Summer Rain\"}]}"));
        assertEquals("Summer Rain", movies.get(0).getName());
        assertEquals("", movies.get(0).getImage());

        // The movie-song parser and the singer-song parser both read "songs". The recent parser
        // reads "recent_songs", and the movie parser reads "movies".
        ArrayList<GSmoviesonglist> songs = parser.jsonMovieSongList(json("{\"songs\":[{\"ID\":\"7\",\"post_title\":\"Blue Sky\"}]}"));
        assertEquals("Blue Sky", songs.get(0).getPost_title());
        assertEquals("", songs.get(0).getSinger());
        ArrayList<GSmoviesonglist> recent = parser.jsonRecentMovieSongList(json("{\"recent_songs\":[{\"ID\":\"7\"}]}"));
        assertEquals("7", recent.get(0).getID());
        assertEquals("", recent.get(0).getImage());
        // A singer's song carries its movie's name in "moviename". The term_id, which is absent
        // here, comes back as "".
        ArrayList<GSSinglemoviesonglist> sung = parser.jsonSingerSongList(json("{\"songs\":[{\"ID\":\"7\",\"moviename\":\"Summer Rain\"}]}"));
        assertEquals("Summer Rain", sung.get(0).getMoviename());
        assertEquals("", sung.get(0).getTerm_id());

        // This object holds none of the four list keys, so every list parser must return an empty
        // list rather than throw.
        JSONObject wrongKey = json("{\"category\":[]}");
        assertTrue(parser.jsonMovieList(wrongKey).isEmpty());
        assertTrue(parser.jsonMovieSongList(wrongKey).isEmpty());
        assertTrue(parser.jsonRecentMovieSongList(wrongKey).isEmpty());
        assertTrue(parser.jsonSingerSongList(wrongKey).isEmpty());
    }
}
