/*
 * Tests the saved-song store of Database under Robolectric: saving a song, refusing a duplicate
 * id, checking that a song exists, counting, reading the JSON back by id, listing rows and
 * deleting by song id.
 */
package app.garrora.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.garrora.com.database.Database;
import app.garrora.com.gettersetter.GSDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Fills each field from the id, so the assertions below can predict the name and image URL
     * from the id alone.
     */
    static GSDatabase song(String id, String json) {
        GSDatabase song = new GSDatabase();
        song.setKEY_SONG_ID(id);
        song.setKEY_SONG_NAME("Song " + id);
        song.setKEY_SONG_SINGERS("Asha Verma, Kiran Rao");
        song.setKEY_SONG_IMGURL("https://songs.example/uploads/" + id + ".jpg");
        song.setKEY_SONG_JSONDATA(json);
        return song;
    }

    @Test
    public void savesOnceReadsBackCountsAndDeletesBySongId() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        // The store starts empty for this test, so the counts below start from 0.
        assertEquals(0, database.countGarrora());
        assertFalse(database.checkIfExistGarrora("1001"));

        assertEquals("Saved Lyrics.", database.addGarrora(song("1001", "{\"first\":1}")));
        // A second save with the same id returns a different message. The later read of "1001"
        // still returns the first JSON, which shows the stored row was not overwritten.
        assertEquals("Already saved. Update!", database.addGarrora(song("1001", "{\"second\":2}")));
        database.addGarrora(song("1002", "{}"));
        assertTrue(database.checkIfExistGarrora("1001"));
        assertEquals(2, database.countGarrora());
        assertEquals("{\"first\":1}", database.getGarroraByID("1001"));

        ArrayList<GSDatabase> rows = database.getGarrora();
        // Index 0 is song 1001, so the list comes back in the order the songs were saved.
        assertEquals("Song 1001", rows.get(0).getKEY_SONG_NAME());
        assertEquals("Asha Verma, Kiran Rao", rows.get(0).getKEY_SONG_SINGERS());
        assertEquals("https://songs.example/uploads/1001.jpg", rows.get(0).getKEY_SONG_IMGURL());

        database.deleteGarrora("1001");
        assertFalse(database.checkIfExistGarrora("1001"));
        assertEquals(1, database.countGarrora());
        // After the delete, song 1002 is the only row left, so the other song's row is untouched.
        assertEquals("1002", database.getGarrora().get(0).getKEY_SONG_ID());
    }
}
