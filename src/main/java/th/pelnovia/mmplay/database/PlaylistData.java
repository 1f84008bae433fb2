/*
 * Reads and writes the playlist table through DatabaseHelper. Each public operation opens a
 * writable database, runs one statement and closes the helper before returning, so no connection
 * is held between calls. add asks Select_LastID for the next id and stores it explicitly. The
 * readers return rows as string arrays ordered [id, name], or null when no row matches or the
 * query throws.
 */
package th.pelnovia.mmplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PlaylistData {
    public static final String COLUMN_ID = "playlist_id";
    public static final String COLUMN_NAME = "playlist_name";
    public static final String TABLE_NAME = "playlist";
    private DatabaseHelper databaseHelper;
    /**
     * Valid only between open() and close(); each method below sets it by calling open() first.
     */
    private SQLiteDatabase sqLiteDatabase;

    public PlaylistData(Context context) {
        this.databaseHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        this.sqLiteDatabase = this.databaseHelper.getWritableDatabase();
    }

    public void close() {
        this.databaseHelper.close();
    }

    public void add(String name) {
        // Computed before open() because Select_LastID closes the helper itself, so add then
        // reopens it for the insert.
        int id = Select_LastID();
        open();
        ContentValues contentValues = new ContentValues();
        // An explicit id is stored as given even with AUTOINCREMENT. If that id already exists,
        // the primary key makes the insert fail, and SQLiteDatabase.insert then returns -1 instead
        // of throwing.
        contentValues.put(COLUMN_ID, id);
        contentValues.put(COLUMN_NAME, name);
        this.sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        close();
    }

    public String[] Select_Name(String name) {
        open();
        try {
            Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT * FROM playlist WHERE playlist_name = ?", new String[]{name});
            String[] row;
            if (cursor == null || !cursor.moveToFirst()) {
                row = null;
            } else {
                // The table has two columns, so a match yields a two-element array such as id 3
                // followed by its name.
                row = new String[cursor.getColumnCount()];
                row[0] = cursor.getString(0);
                row[1] = cursor.getString(1);
            }
            cursor.close();
            close();
            return row;
        } catch (Exception e) {
            return null;
        }
    }

    // Next free id: one past the highest stored id, or 1 when none can be read.
    public int Select_LastID() {
        open();
        int lastId;
        try {
            Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT * FROM playlist ORDER BY playlist_id DESC Limit 0, 1", null);
            String value = null;
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is playlist_id. With ids 1, 2 and 4 stored, the DESC ordering yields 4
                // and the method returns 5.
                value = cursor.getString(0);
            }
            cursor.close();
            close();
            // On an empty table value is still null, so Integer.parseInt(null) throws
            // NumberFormatException and the catch returns 1.
            lastId = Integer.parseInt(value);
        } catch (Exception e) {
            return 1;
        }
        return lastId + 1;
    }

    public String[][] SelectAll() {
        open();
        try {
            Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT * FROM playlist", null);
            String[][] rows;
            if (cursor == null || !cursor.moveToFirst()) {
                rows = null;
            } else {
                // One row per playlist and two columns each, so three playlists give a 3 by 2
                // array.
                rows = new String[cursor.getCount()][cursor.getColumnCount()];
                int i = 0;
                do {
                    rows[i][0] = cursor.getString(0);
                    rows[i][1] = cursor.getString(1);
                    i += 1;
                } while (cursor.moveToNext());
            }
            cursor.close();
            close();
            return rows;
        } catch (Exception e) {
            return null;
        }
    }
}
