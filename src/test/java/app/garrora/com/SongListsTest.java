/*
 * Runs the song-list screens against the API server: a movie's songs, a singer's songs, the recent
 * songs and search results. Rows are tapped, and the started intent shows which screen comes next
 * and with which extras. The singer and search lists load ten rows per page through
 * EndlessRecyclerOnScrollListener. The tests scroll to the end, go offline, make a request fail,
 * or mark a load as under way, to check that a page not fetched is asked for again and that
 * nothing is asked for while a page is pending. Every list opened offline shows the retry snackbar
 * and fills after RETRY.
 */
package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class SongListsTest extends AppScreens {

    /**
     * Extras for one movie as name and value pairs, passed whole to start or index by index to
     * putExtra below.
     */
    static final String[] MOVIE = {"image", "https://songs.example/uploads/iron-bridge.jpg", "movieid", "13", "movietitle", "Iron Bridge"};

    /**
     * getNextStartedActivity removes the intent it returns, so each call gives the next started
     * screen.
     */
    static Intent nextStarted() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void aMovieRowOpensItsSongsAndASongRowItsLyrics() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        column(list(main), R.id.txtmovie_name, 5);
        // Row 2 is the third movie, Iron Bridge, whose song list opens next.
        tapRow(list(main), 2);
        MovieSongsSaved songs = follow(MovieSongsSaved.class).get();
        assertEquals("Iron Bridge", title(songs));
        assertEquals(Arrays.asList("Love Me Slowly", "Lost Love", "Crazy Little Love", "Silver Streets", "Iron Heart"),
                column(list(songs), R.id.txtmovie_song_name, 5));
        assertEquals("Asha Verma", column(list(songs), R.id.txtmovie_song_singer, 5).get(0));
        // Row 1 is the second song. Its intent must carry that song's id in "songID" and its name
        // in "title".
        tapRow(list(songs), 1);
        Intent lyrics = nextStarted();
        assertEquals(MovieSongLyrics.class.getName(), lyrics.getComponent().getClassName());
        assertEquals("1008", lyrics.getStringExtra("songID"));
        assertEquals("Lost Love", lyrics.getStringExtra("title"));
    }

    /** Asha Verma sings 13 songs: a page of 10, then 3 more. */
    @Test
    public void aSingerLinkOpensTheSingersSongsPageByPage() throws Exception {
        // Reuses the lyrics test's loaded song, whose first singer link (child 0 of the flow
        // layout) opens that singer's songs.
        MovieSongLyrics lyrics = LyricsTest.openLoadedSong();
        ((ViewGroup) lyrics.findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        SingerSong singer = follow(SingerSong.class).get();
        assertEquals("Asha Verma", title(singer));
        // Each subtitle is "Movie: " plus the movie's name, and the first page holds exactly ten
        // rows.
        List<String> movies = column(list(singer), R.id.txtmovie_subtitle, 10);
        assertEquals(Arrays.asList("Movie: Summer Rain", "Movie: Moonlit Roads"), movies.subList(0, 2));
        assertEquals(10, movies.size());

        // The first scroll to the end happens offline, so page 2 is not fetched. scrollToEnd moves
        // to the top before the end, so the next call reaches the end again, and the listener
        // calls onLoadMore once more now that the network is back.
        setOnline(false);
        scrollToEnd(list(singer));
        setOnline(true);
        scrollToEnd(list(singer));
        scrollToEnd(list(singer)); // while page 2 is on its way: asks for nothing
        List<String> titles = column(list(singer), R.id.txtmovie_name, 13);
        assertEquals(Arrays.asList("Love in the Rain", "First Love"), titles.subList(0, 2));
        assertEquals("Iron Heart", titles.get(12));

        // With all 13 rows shown, one more scroll to the end must add nothing. The screen's
        // current_page must stay at 2, and the sleep gives any extra answer time to arrive.
        scrollToEnd(list(singer));
        Thread.sleep(300);
        assertEquals(13, column(list(singer), R.id.txtmovie_name, 13).size());
        assertEquals(2, singer.current_page);

        // The second row's song belongs to movie 12, and tapping the row opens that movie's song
        // list.
        tapRow(list(singer), 1);
        Intent movie = nextStarted();
        assertEquals(MovieSongsSaved.class.getName(), movie.getComponent().getClassName());
        assertEquals("12", movie.getStringExtra("movieid"));
    }

    @Test
    public void recentSongsComeNewestFirst() throws Exception {
        RecentPost recent = start(RecentPost.class).get();
        // The first four titles must be the newest songs, in that order. The first row's song has
        // id 1023.
        List<String> titles = column(list(recent), R.id.txtmovie_song_name, 10);
        assertEquals(Arrays.asList("Iron Heart", "Love Under Stars", "Blue Sky", "Goodbye Song"), titles.subList(0, 4));
        tapRow(list(recent), 0);
        assertEquals("1023", nextStarted().getStringExtra("songID"));
    }

    /** 14 titles hold "love": a page of 10, then 4 more. */
    @Test
    public void searchListsTheMatchingSongsPageByPage() throws Exception {
        // The title shows the query after "Search: ". An upper-case query still finds lower-case
        // "love", as the loop below checks for every title.
        SearchResultActvity search = start(SearchResultActvity.class, "searchtext", "LOVE").get();
        assertEquals("Search: LOVE", title(search));
        assertEquals(10, column(list(search), R.id.txtmovie_song_name, 10).size());
        // One scroll to the end must fetch page 2 with the remaining four matches.
        scrollToEnd(list(search));
        List<String> titles = column(list(search), R.id.txtmovie_song_name, 14);
        assertEquals(14, titles.size());
        for (String title : titles) {
            assertTrue(title, title.toLowerCase().contains("love"));
        }
        tapRow(list(search), 0);
        assertEquals("1001", nextStarted().getStringExtra("songID"));
    }

    /** 21 titles hold "e": pages of 10, 10 and 1. A page not fetched, offline or failed, is asked for again. */
    @Test
    public void searchAsksAgainForAPageThatWasNotFetched() throws Exception {
        // Searching "e" gives three pages, so pages 2 and 3 can each be made to fail in a
        // different way.
        SearchResultActvity search = start(SearchResultActvity.class, "searchtext", "e").get();
        column(list(search), R.id.txtmovie_song_name, 10);
        // Offline, the scroll to the end fetches nothing. Back online, the next scroll asks for
        // page 2 again, and the list reaches 20 rows.
        setOnline(false);
        scrollToEnd(list(search));
        setOnline(true);
        scrollToEnd(list(search));
        assertEquals(20, column(list(search), R.id.txtmovie_song_name, 20).size());

        // Swapping the screen's FIXEDURL for an unknown page makes the page-3 request fail with
        // the "Please try again." toast. Restoring it lets the next scroll ask for page 3 again
        // and bring the 21st row.
        String query = search.FIXEDURL;
        search.FIXEDURL = "https://songs.example/lyrics_api/no_such_page.php?search=e";
        scrollToEnd(list(search));
        waitFor("the error", () -> "Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        search.FIXEDURL = query;
        scrollToEnd(list(search));
        assertEquals(21, column(list(search), R.id.txtmovie_song_name, 21).size());
    }

    @Test
    public void searchTextIsSearchedAsTyped() throws Exception {
        // A query containing "&" or spaces must find exactly the one song whose title holds it, so
        // the whole text has to arrive as one search term.
        SearchResultActvity ampersand = start(SearchResultActvity.class, "searchtext", "love & thunder").get();
        assertEquals(Arrays.asList("Love & Thunder"), column(list(ampersand), R.id.txtmovie_song_name, 1));
        SearchResultActvity spaces = start(SearchResultActvity.class, "searchtext", "in the rain").get();
        assertEquals(Arrays.asList("Love in the Rain"), column(list(spaces), R.id.txtmovie_song_name, 1));
    }

    @Test
    public void searchAsksForNoPageWhileOneIsUnderWay() throws Exception {
        SearchResultActvity search = start(SearchResultActvity.class, "searchtext", "love").get();
        column(list(search), R.id.txtmovie_song_name, 10);
        // Setting isLoading by hand stands for a page already under way. The scroll must then ask
        // for nothing, and after the sleep the list still has ten rows.
        search.isLoading = true;
        scrollToEnd(list(search));
        Thread.sleep(300);
        assertEquals(10, column(list(search), R.id.txtmovie_song_name, 10).size());
    }

    @Test
    public void offlineEachListWaitsForRetry() throws Exception {
        // The five list screens, each with the extras it needs for its first request.
        List<Intent> screens = Arrays.asList(
                new Intent(app(), MainActivity.class),
                new Intent(app(), MovieSongsSaved.class).putExtra(MOVIE[0], MOVIE[1]).putExtra(MOVIE[2], MOVIE[3]).putExtra(MOVIE[4], MOVIE[5]),
                new Intent(app(), SingerSong.class).putExtra("songID", "101").putExtra("singerName", "Asha Verma"),
                new Intent(app(), RecentPost.class),
                new Intent(app(), SearchResultActvity.class).putExtra("searchtext", "love"));
        // Each screen is opened offline and must show the snackbar with no rows. Once back online,
        // the RETRY click must fill it.
        for (Intent screen : screens) {
            setOnline(false);
            Activity activity = open(screen).get();
            RecyclerView rows = list(activity);
            View retry = offlineRetry(activity);
            assertEquals(0, rows.getAdapter().getItemCount());
            setOnline(true);
            retry.performClick();
            // getLocalClassName names the screen in the timeout message.
            waitFor(activity.getLocalClassName() + "'s rows", () -> rows.getAdapter().getItemCount() > 0);
        }
    }
}
