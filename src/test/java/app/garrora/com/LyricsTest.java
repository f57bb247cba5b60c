/*
 * Drives the lyrics screen along the path the user takes: a row in a movie's song list opens it,
 * the song loads from the API server, and the tests then check its text, its singer links and the
 * toolbar's save, share and copy actions. Saving writes the song into the local Database. The
 * saved-lyrics list then reads it back without a request, even offline. Most tests start from
 * openLoadedSong, which waits until the title view is filled, because the later checks read views
 * that stay empty until the answer arrives. The offline test opens the screen directly and relies
 * on the retry snackbar from AppScreens.
 */
package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.garrora.com.database.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LyricsTest extends AppScreens {

    /**
     * A cast failure here means the id names a view that is not a TextView.
     */
    static String text(View screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    /**
     * Searches from the window's decor view, which is the root of everything the screen shows.
     */
    static String text(MovieSongLyrics lyrics, int viewId) {
        return text(lyrics.getWindow().getDecorView(), viewId);
    }

    /** Opens "Love in the Rain" from its movie's song list, as the user does, and waits for it. */
    static MovieSongLyrics openLoadedSong() throws Exception {
        // Opens the song list of movie 11 with the three extras it needs. The steps below run in a
        // fixed order (a row shows, the row is tapped, the next screen opens, the song loads)
        // because each step needs the one before it.
        MovieSongsSaved songs = start(MovieSongsSaved.class, "image", "https://songs.example/uploads/summer-rain.jpg",
                "movieid", "11", "movietitle", "Summer Rain").get();
        // Waits for at least one row, so the tap below does not run against an empty adapter.
        column(list(songs), R.id.txtmovie_song_name, 1);
        // The tap only records the started intent, and follow then opens it as the next screen.
        tapRow(list(songs), 0);
        MovieSongLyrics lyrics = follow(MovieSongLyrics.class).get();
        // The title view stays empty until the song's answer is bound, so a non-empty title is
        // taken as the sign that the song has loaded.
        waitFor("the song", () -> !text(lyrics, R.id.txtmovietitle).isEmpty());
        return lyrics;
    }

    /**
     * The item is read afresh after each press, because its icon is what shows whether the song is
     * saved.
     */
    static MenuItem saveItem(MovieSongLyrics lyrics) {
        return ((Toolbar) lyrics.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_order_saved);
    }

    /**
     * Robolectric's drawable shadow keeps the resource id the drawable was made from, so an icon
     * can be compared with an R.mipmap constant.
     */
    static int iconOf(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void aSongRowShowsItsLyrics() throws Exception {
        // The toolbar title and the title view both show the song's name. The lyric text must have
        // had its HTML turned into plain text, so no "<" may remain.
        MovieSongLyrics lyrics = openLoadedSong();
        assertEquals("Love in the Rain", title(lyrics));
        assertEquals("Love in the Rain", text(lyrics, R.id.txtmovietitle));
        String words = text(lyrics, R.id.txtlyricsdetail);
        assertTrue(words, words.startsWith("Love in the Rain, oh my heart\nthe rain comes and goes"));
        assertFalse(words, words.contains("<"));
        assertEquals("Ravi Kant", text(lyrics, R.id.txtlyricstext));
        assertEquals("Dev Sen", text(lyrics, R.id.txtdirectortext));
        // The singers appear as separate TextViews: one per name, ", " between names, and one
        // empty view after the last name. For two singers that gives the four entries expected
        // below.
        ViewGroup singers = (ViewGroup) lyrics.findViewById(R.id.flow_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < singers.getChildCount(); i++) {
            shown.add(((TextView) singers.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Asha Verma", ", ", "Meera Joshi", ""), shown);
        // The second singer's name, at index 2, must be underlined as a link. SongListsTest clicks
        // the link at index 0 to open that singer's songs.
        assertTrue((((TextView) singers.getChildAt(2)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    @Test
    public void saveActionSavesThenDeletes() throws Exception {
        // The save item toggles. The first press saves and swaps in the delete icon, and the
        // second press deletes and swaps the save icon back. After each press the Database row for
        // song 1001 is checked directly.
        MovieSongLyrics lyrics = openLoadedSong();
        assertEquals(R.mipmap.ic_save_white, iconOf(saveItem(lyrics)));

        assertTrue(pressMenu(lyrics, R.id.action_order_saved));
        // Only this toast is trimmed before the comparison, while the delete toast below must
        // match exactly.
        assertEquals("Saved Lyrics.", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(R.mipmap.ic_delete_lyrics, iconOf(saveItem(lyrics)));
        assertTrue(new Database(app()).checkIfExistGarrora("1001"));

        assertTrue(pressMenu(lyrics, R.id.action_order_saved));
        assertEquals("Deleted lyrics.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_save_white, iconOf(saveItem(lyrics)));
        assertFalse(new Database(app()).checkIfExistGarrora("1001"));
    }

    @Test
    public void savedLyricsOpenFromTheDatabaseAndLeaveTheListOnceDeleted() throws Exception {
        // Saves the loaded song first, so the saved list has one row. With "ActivityType" set to
        // "saved", MovieSongsSaved shows that list under the title "Saved Lyrics".
        pressMenu(openLoadedSong(), R.id.action_order_saved);
        ActivityController<MovieSongsSaved> saved = start(MovieSongsSaved.class, "ActivityType", "saved");
        assertEquals("Saved Lyrics", String.valueOf(saved.get().getSupportActionBar().getTitle()));
        assertEquals(Arrays.asList("Love in the Rain"), column(list(saved.get()), R.id.txtmovie_song_name, 1));
        // In this list the singers come as one joined string, not as the separate links of the
        // lyrics screen.
        assertEquals(Arrays.asList("Asha Verma, Meera Joshi"), column(list(saved.get()), R.id.txtmovie_song_singer, 1));

        // Offline, and read at once: the saved song needs no request.
        setOnline(false);
        // Going offline before the tap shows that the saved song opens with no request. A request
        // would bring up the offline snackbar, and the assertNull below rules that out.
        tapRow(list(saved.get()), 0);
        // Pauses and stops the saved list, as happens when another screen covers it, so that
        // restart and resume below replay the return to it.
        saved.pause().stop();
        MovieSongLyrics lyrics = follow(MovieSongLyrics.class).get();
        assertEquals("Love in the Rain", text(lyrics, R.id.txtmovietitle));
        assertEquals("Ravi Kant", text(lyrics, R.id.txtlyricstext));
        assertNull(lyrics.findViewById(R.id.snackbar_text));

        pressMenu(lyrics, R.id.action_order_saved);
        assertEquals("Deleted lyrics.", ShadowToast.getTextOfLatestToast());
        // After the delete on the lyrics screen, coming back to the saved list must leave it with
        // zero rows.
        saved.restart().resume();
        assertEquals(0, list(saved.get()).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheTitleAndTheSongsAddress() throws Exception {
        // Share goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent. Its text
        // is the title, a newline, then the song's address.
        assertTrue(pressMenu(openLoadedSong(), R.id.action_share));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Love in the Rain\nhttps://songtexts.example/love-in-the-rain", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheSongOnTheClipboard() throws Exception {
        MovieSongLyrics lyrics = openLoadedSong();
        assertTrue(pressMenu(lyrics, R.id.action_copy));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected clip is built from the lyric view's own text, so this checks the labels and
        // line breaks around the lyrics.
        assertEquals("Song Name: \nLove in the Rain\nSong Lyrics: \n" + text(lyrics, R.id.txtlyricsdetail),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Lyrics copied for pasting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheSongWaitsForRetry() throws Exception {
        // The screen opens offline with the extras a song row passes, so its first request cannot
        // be sent.
        setOnline(false);
        MovieSongLyrics lyrics = start(MovieSongLyrics.class, "songID", "1001", "title", "Love in the Rain",
                "image", "https://songs.example/uploads/summer-rain.jpg").get();
        View retry = offlineRetry(lyrics);
        // Pressing save before the song has loaded is answered with a toast.
        assertTrue(pressMenu(lyrics, R.id.action_order_saved));
        assertEquals("Can`t save lyrics before loading..", ShadowToast.getTextOfLatestToast());

        // The network comes back first, so the request sent by the retry click can go out. The
        // wait then sees the title filled.
        setOnline(true);
        retry.performClick();
        waitFor("the song", () -> text(lyrics, R.id.txtmovietitle).equals("Love in the Rain"));
    }
}
