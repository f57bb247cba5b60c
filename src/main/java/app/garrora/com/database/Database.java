/*
 * Stores saved songs in a local SQLite table, creating it on first open and, when the version
 * rises, dropping and recreating it, which deletes every saved row. addGarrora checks the id with
 * checkIfExistGarrora before inserting, so the same song id is never inserted twice through it.
 * getGarrora returns every row as GSDatabase objects, and getGarroraByID returns only one row's
 * stored JSON. countGarrora returns the row total, and deleteGarrora removes one row by id.
 */
package app.garrora.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.garrora.com.gettersetter.GSDatabase;

import java.util.ArrayList;

/**
 * Opens the local "Garrora" database, which holds one table of saved songs keyed by song id. The
 * whole song JSON is kept in the jsondata column.
 */
public class Database extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Garrora";

    // table name
    private static final String TABLE_GARRORA = "SavedGarrora";

    //Table Columns names
    private static final String KEY_SONG_ID = "id";
    private static final String KEY_SONG_NAME = "songname";
    private static final String KEY_SONG_SINGERS = "singers";
    private static final String KEY_SONG_IMGURL = "imageurl";
    private static final String KEY_SONG_JSONDATA = "jsondata";

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; ids arrive and are
        // read back as text, so "42" is stored as 42 and getGarrora returns "42".
        String CREATE_SAVED_GARRORA_TABLE = "CREATE TABLE " + TABLE_GARRORA + "("
                + KEY_SONG_ID
                + " INTEGER PRIMARY KEY," + KEY_SONG_NAME + " TEXT,"
                + KEY_SONG_SINGERS + " TEXT,"
                + KEY_SONG_IMGURL + " TEXT,"
                + KEY_SONG_JSONDATA + " TEXT"
                + ")";
        db.execSQL(CREATE_SAVED_GARRORA_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GARRORA);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns a status message instead of a flag: when the id already exists the stored row is
     * left unchanged and only the message differs, otherwise all five fields are inserted.
     */
    public String addGarrora(GSDatabase gsDatabase){
        String result="";
        if(checkIfExistGarrora(gsDatabase.getKEY_SONG_ID())==true){
            result="Already saved. Update!";
        }else {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_SONG_ID, gsDatabase.getKEY_SONG_ID());
            values.put(KEY_SONG_NAME, gsDatabase.getKEY_SONG_NAME());
            values.put(KEY_SONG_SINGERS, gsDatabase.getKEY_SONG_SINGERS());
            values.put(KEY_SONG_IMGURL, gsDatabase.getKEY_SONG_IMGURL());
            values.put(KEY_SONG_JSONDATA, gsDatabase.getKEY_SONG_JSONDATA());
            db.insert(TABLE_GARRORA, null, values);
            result="Saved Lyrics.";
        }
        return result;
    }

    /**
     * Deletes by exact id; an id with no row deletes nothing and raises no error.
     */
    public void deleteGarrora(String songid){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GARRORA, KEY_SONG_ID + " = ?",
                new String[]{String.valueOf(songid)});
        db.close();
    }

    /**
     * Fetches only the jsondata column for the id and reads it from the first matching row; at
     * most one row can match because id is the primary key.
     */
    public String getGarroraByID(String songid){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GARRORA, new String[]{KEY_SONG_JSONDATA},KEY_SONG_ID + "=?",
                new String[]{String.valueOf(songid)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        String jsondata = cursor.getString(cursor.getColumnIndex(KEY_SONG_JSONDATA));
        cursor.close();
        return jsondata;
    }

    /**
     * Builds one GSDatabase per row from SELECT *; an empty table yields an empty list because
     * moveToFirst returns false and the loop is skipped.
     */
    public ArrayList<GSDatabase> getGarrora() {
        ArrayList<GSDatabase> arrayList = new ArrayList<GSDatabase>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GARRORA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The do-while runs after moveToFirst has already positioned the first row, so that
            // row is read before moveToNext advances.
            do {
                GSDatabase gsDatabase = new GSDatabase();
                gsDatabase.setKEY_SONG_ID(cursor.getString(cursor.getColumnIndex(KEY_SONG_ID)));
                gsDatabase.setKEY_SONG_IMGURL(cursor.getString(cursor.getColumnIndex(KEY_SONG_IMGURL)));
                gsDatabase.setKEY_SONG_NAME(cursor.getString(cursor.getColumnIndex(KEY_SONG_NAME)));
                gsDatabase.setKEY_SONG_SINGERS(cursor.getString(cursor.getColumnIndex(KEY_SONG_SINGERS)));
                gsDatabase.setKEY_SONG_JSONDATA(cursor.getString(cursor.getColumnIndex(KEY_SONG_JSONDATA)));
                // Adding to list
                arrayList.add(gsDatabase);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return song list
        return arrayList;
    }

    /**
     * True when the query finds at least one row for the id; only the id column is fetched because
     * just the count matters.
     */
    public boolean checkIfExistGarrora(String songid) {
        boolean recordExists = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GARRORA, new String[]{KEY_SONG_ID},KEY_SONG_ID + "=?",
                new String[]{songid}, null, null, null, null);
        if(cursor.getCount()>0) {
            recordExists = true;
        }
        cursor.close();
        return recordExists;
    }

    public int countGarrora() {
        SQLiteDatabase db = this.getWritableDatabase();
        // count(*) always yields one row, so moveToFirst succeeds, and getInt(0) is 0 for an empty
        // table.
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE_GARRORA, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

}
