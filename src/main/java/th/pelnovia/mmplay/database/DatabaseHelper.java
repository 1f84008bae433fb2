/*
 * Creates and versions the app's SQLite database. It holds a playlist table with an
 * auto-incrementing integer id and a text name, and a music table pairing music ids with playlist
 * ids. SQLiteOpenHelper runs onCreate on first open and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package th.pelnovia.mmplay.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "wowtv";
    private static final String playlist_CREATE =
            "CREATE TABLE " + PlaylistData.TABLE_NAME + "(" + PlaylistData.COLUMN_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT, " + PlaylistData.COLUMN_NAME + " TEXT)";
    /**
     * The composite primary key lets one music id sit in many playlists, but only once per
     * playlist, so inserting the same pair twice fails.
     */
    private static final String music_CREATE =
            "CREATE TABLE music(music_id INTEGER, playlist_id INTEGER, PRIMARY KEY(music_id, playlist_id))";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(playlist_CREATE);
        database.execSQL(music_CREATE);
    }

    /**
     * Drops and recreates both tables, so every stored playlist and music row is lost on any
     * version increase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // These table names are literals and must stay equal to PlaylistData.TABLE_NAME and the
        // name in music_CREATE.
        database.execSQL("DROP TABLE IF EXISTS playlist");
        database.execSQL("DROP TABLE IF EXISTS music");
        database.execSQL(playlist_CREATE);
        database.execSQL(music_CREATE);
    }
}
