/*
 * Checks the main screen's movie list, its category drawer, the toolbar actions that lead to
 * search, recent and saved songs, and the saved-song count in the menu. Splash is followed to the
 * main screen the way the launcher reaches it, and the first test prints what that screen shows.
 * The count test writes to and deletes from the Database directly, then checks the menu title
 * before and after a pause and resume.
 */
package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import app.garrora.com.database.Database;
import app.garrora.com.gettersetter.GSDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppScreens {

    /**
     * The five movie names, in the order the main list shows them when no category is chosen.
     */
    static final List<String> ALL_MOVIES = Arrays.asList("Summer Rain", "Moonlit Roads", "Iron Bridge", "Street Runners", "Happy Accident");

    /** The launcher's job; the README's start command runs it to print the main screen. */
    @Test
    public void splashOpensTheMainScreenWithTheMovies() throws Exception {
        Splash splash = start(Splash.class).get();
        // Waits both for Splash to finish and for a started intent. peekNextStartedActivity leaves
        // that intent in place, so follow can still take it.
        waitFor("the main screen", () -> splash.isFinishing() && shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = follow(MainActivity.class).get();
        // Both columns wait for five rows; the second call finds them already there.
        List<String> movies = column(list(main), R.id.txtmovie_name, 5);
        List<String> categories = column(list(main), R.id.txtmovie_subtitle, 5);
        assertEquals(ALL_MOVIES, movies);
        assertEquals(Arrays.asList("Romance", "Romance", "Action", "Action", "Comedy"), categories);
        System.out.println("Main screen \"" + title(main) + "\" shows:");
        for (int i = 0; i < movies.size(); i++) {
            System.out.println("  " + movies.get(i) + " (" + categories.get(i) + ")");
        }
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.recycler_category);
        // The drawer is a separate RecyclerView whose rows reuse the movie row's view ids for a
        // category's name and its movie count.
        List<String> names = column(drawer, R.id.txtmovie_name, 3);
        List<String> counts = column(drawer, R.id.txtmovie_subtitle, 3);
        System.out.println("Categories in the drawer:");
        for (int i = 0; i < names.size(); i++) {
            System.out.println("  " + names.get(i) + ": " + counts.get(i));
        }
    }

    @Test
    public void aCategoryOpensItsOwnMovies() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.recycler_category);
        assertEquals(Arrays.asList("Romance", "Action", "Comedy"), column(drawer, R.id.txtmovie_name, 3));
        // Each subtitle is "Movies " followed by that category's count (2, 2 and 1), which adds up
        // to the five movies above.
        assertEquals(Arrays.asList("Movies 2", "Movies 2", "Movies 1"), column(drawer, R.id.txtmovie_subtitle, 3));
        // Tapping the second category starts a new MainActivity with "cat_id" set to "2", and that
        // screen lists only its two movies.
        tapRow(drawer, 1);
        MainActivity action = follow(MainActivity.class).get();
        assertEquals("2", action.getIntent().getStringExtra("cat_id"));
        assertEquals(Arrays.asList("Iron Bridge", "Street Runners"), column(list(action), R.id.txtmovie_name, 2));
    }

    @Test
    public void toolbarOpensSearchRecentAndSaved() throws Exception {
        MainActivity main = start(MainActivity.class).get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("love & rain", true);
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchResultActvity.class.getName(), search.getComponent().getClassName());
        assertEquals("love & rain", search.getStringExtra("searchtext"));

        assertTrue(pressMenu(main, R.id.action_recent));
        // follow asserts the started screen's class, so this line alone checks where the recent
        // action leads.
        follow(RecentPost.class);

        assertTrue(pressMenu(main, R.id.action_saved));
        assertEquals("saved", follow(MovieSongsSaved.class).get().getIntent().getStringExtra("ActivityType"));
    }

    @Test
    public void savedActionCountsTheSavedSongs() throws Exception {
        // A row with only its song id set is enough to raise the count to one.
        GSDatabase song = new GSDatabase();
        song.setKEY_SONG_ID("1001");
        new Database(app()).addGarrora(song);
        // Keeps the controller rather than just the activity, so pause and resume can be replayed
        // below.
        ActivityController<MainActivity> main = start(MainActivity.class);
        Toolbar toolbar = (Toolbar) main.get().findViewById(R.id.toolbar);
        assertEquals("Saved lyrics (1)", toolbar.getMenu().findItem(R.id.action_saved).getTitle().toString());
        new Database(app()).deleteGarrora("1001");
        // The count is expected to refresh on resume once the main looper runs, so the test waits
        // for it instead of reading it once.
        main.pause().resume();
        waitFor("the new count", () -> toolbar.getMenu().findItem(R.id.action_saved).getTitle().toString().equals("Saved lyrics (0)"));
    }
}
