/*
 * Carries a saved song between Database and its callers. addGarrora reads all five getters to
 * build the insert, and getGarrora fills one instance per row through the setters. Every value is
 * a string, including the id, which Database stores in an integer primary-key column.
 */
package app.garrora.com.gettersetter;

/**
 * Holds one SavedGarrora row. Each field maps to the Database column with the matching KEY_ name.
 * Fields stay null until they are set.
 */
public class GSDatabase {
    /**
     * Used by addGarrora both as the existence-check key and as the inserted primary key.
     */
    String KEY_SONG_ID;
    String KEY_SONG_NAME;
    String KEY_SONG_SINGERS;
    String KEY_SONG_IMGURL;
    String KEY_SONG_JSONDATA;

    public String getKEY_SONG_ID() {
        return KEY_SONG_ID;
    }

    public void setKEY_SONG_ID(String KEY_SONG_ID) {
        this.KEY_SONG_ID = KEY_SONG_ID;
    }

    public String getKEY_SONG_NAME() {
        return KEY_SONG_NAME;
    }

    public void setKEY_SONG_NAME(String KEY_SONG_NAME) {
        this.KEY_SONG_NAME = KEY_SONG_NAME;
    }

    public String getKEY_SONG_SINGERS() {
        return KEY_SONG_SINGERS;
    }

    public void setKEY_SONG_SINGERS(String KEY_SONG_SINGERS) {
        this.KEY_SONG_SINGERS = KEY_SONG_SINGERS;
    }

    public String getKEY_SONG_IMGURL() {
        return KEY_SONG_IMGURL;
    }

    public void setKEY_SONG_IMGURL(String KEY_SONG_IMGURL) {
        this.KEY_SONG_IMGURL = KEY_SONG_IMGURL;
    }

    public String getKEY_SONG_JSONDATA() {
        return KEY_SONG_JSONDATA;
    }

    public void setKEY_SONG_JSONDATA(String KEY_SONG_JSONDATA) {
        this.KEY_SONG_JSONDATA = KEY_SONG_JSONDATA;
    }
}
