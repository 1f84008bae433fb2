/*
 * Exercises the user's playlists across three screens: MyPlaylistActivity lists, creates, renames
 * and deletes them, MyMusicActivity lists and removes a playlist's songs, and MusicVideoActivity
 * adds a song through its dialog. Fixtures are made straight on the API server with playlist().
 * Results are checked on screen and on the server through serverPlaylists() and serverSongs().
 * Screen changes that depend on server answers are polled with waitUntil, while plain clicks are
 * followed by a short idleFor so the main looper runs their callbacks. The last two tests stop the
 * server or the network to drive the error views, then restore them.
 */
package th.pelnovia.mmplay.library;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.activity.MyMusicActivity;
import th.pelnovia.mmplay.activity.MyPlaylistActivity;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaylistTest extends Library {

    /** A playlist of the signed-in user, made on the server with these songs; returns its id. */
    static String playlist(String title, String... songs) throws Exception {
        // ADD_PLAYLIST answers with the new playlist_id, which every ADD_MUSIC_TO_PLAYLIST call
        // needs; songs are added in argument order.
        String id = api(Constants.ADD_PLAYLIST, "user_id", USER, "title", title).getString("playlist_id");
        for (String song : songs) {
            api(Constants.ADD_MUSIC_TO_PLAYLIST, "user_id", USER, "playlist_id", id, "episode_file_id", song);
        }
        return id;
    }

    static JSONArray serverPlaylists() throws Exception {
        return api(Constants.SHOW_PLAYLIST + USER).getJSONArray("list_name");
    }

    static JSONArray serverSongs(String id) throws Exception {
        // part_items holds the songs as a JSON array inside a string, or the literal NULL when the
        // playlist has none, which is read as an empty array.
        String items = api(Constants.SHOW_MUSIC_TO_PLAYLIST + id + "/" + USER).getJSONObject("playlist").getString("part_items");
        return new JSONArray(items.equals("NULL") ? "[]" : items);
    }

    /** MyPlaylistActivity as MusicVideoActivity's menu starts it, once it shows this many rows. */
    static MyPlaylistActivity myPlaylists(int rows) {
        MyPlaylistActivity a = Robolectric.buildActivity(MyPlaylistActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter is set only once the list has loaded, so requiring it first keeps a count of
        // zero from passing before the load.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return a;
    }

    /**
     * MyMusicActivity as MyPlaylistAdapter starts it. Its first answer is held back until the first frame
     * has made the options menu, as on a device (ApiServer answers one request at a time, under its lock).
     */
    MyMusicActivity songs(String id, String name) {
        Intent intent = new Intent(context(), MyMusicActivity.class).putExtra("id", id).putExtra("name", name);
        // While this block holds the server's lock the server cannot answer, so the first response
        // is handled only after setup() and idleFor() have drawn the first frame.
        synchronized (server) {
            MyMusicActivity a = Robolectric.buildActivity(MyMusicActivity.class, intent).setup().get();
            idleFor(100);
            return a;
        }
    }

    /**
     * Same lookup as Library's Fragment overload, but for an activity.
     */
    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm(AlertDialog dialog) {
        // Runs the positive button's listener, then idles the looper so whatever that listener
        // posts also runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }

    @Test
    public void seeMyPlaylists() throws Exception {
        signIn();
        playlist("Road Trip", "s301", "s302");
        playlist("Chill");
        MyPlaylistActivity a = myPlaylists(2);
        View row = list(a).getChildAt(0);
        assertEquals("Road Trip", text(row, R.id.tvTitle));
        assertEquals("Chill", text(list(a).getChildAt(1), R.id.tvTitle));
        // Edit and delete buttons stay hidden until the matching menu mode is chosen.
        assertEquals(View.GONE, row.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnEdit).getVisibility());
    }

    /** The FAB's dialog makes a playlist; an empty name is refused; closing the dialog refreshes the screen. */
    @Test
    public void createPlaylist() throws Exception {
        signIn();
        // With zero rows the wait passes once an adapter is set with nothing in it.
        MyPlaylistActivity a = myPlaylists(0);
        a.findViewById(R.id.fab).performClick();
        idleFor(100);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
        // With no name entered, confirming only shows the toast; the server check further down
        // finds a single playlist.
        dialog.getView().findViewById(R.id.btnAdd).performClick();
        confirm(latestDialog());
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());

        dialog.getView().findViewById(R.id.btnAdd).performClick();
        AlertDialog form = latestDialog();
        ((EditText) form.findViewById(R.id.edtName)).setText("Road Trip");
        confirm(form);
        RecyclerView inDialog = dialog.getView().findViewById(R.id.recyclerView);
        // The dialog keeps its own playlist list, which must show the new playlist while the
        // dialog is still open.
        waitUntil(() -> inDialog.getAdapter() != null && inDialog.getAdapter().getItemCount() == 1);
        assertEquals(1, serverPlaylists().length());
        assertEquals("Road Trip", serverPlaylists().getJSONObject(0).getString("title"));

        dialog.getView().findViewById(R.id.tvCancel).performClick();
        waitUntil(() -> list(a).getChildCount() == 1);
        assertEquals("Road Trip", text(list(a).getChildAt(0), R.id.tvTitle));
    }

    @Test
    public void renamePlaylist() throws Exception {
        signIn();
        playlist("Road Trip");
        MyPlaylistActivity a = myPlaylists(1);
        // Edit mode comes from the options menu, and btnEdit appears only in that mode.
        shadowOf(a).clickMenuItem(R.id.action_edit);
        idleFor(100);
        list(a).getChildAt(0).findViewById(R.id.btnEdit).performClick();
        AlertDialog form = latestDialog();
        EditText name = form.findViewById(R.id.edtName);
        // The form opens filled with the playlist's current name.
        assertEquals("Road Trip", name.getText().toString());
        name.setText("Night Drive");
        confirm(form);
        waitUntil(() -> text(list(a).getChildAt(0), R.id.tvTitle).equals("Night Drive"));
        assertEquals("Night Drive", serverPlaylists().getJSONObject(0).getString("title"));
    }

    @Test
    public void deletePlaylist() throws Exception {
        signIn();
        playlist("Road Trip");
        playlist("Chill");
        MyPlaylistActivity a = myPlaylists(2);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        idleFor(100);
        list(a).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = latestDialog();
        // The confirm message quotes the tapped playlist's title.
        assertEquals("Delete the playlist \"Road Trip\"?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        confirm(ask);
        waitUntil(() -> list(a).getChildCount() == 1);
        assertEquals("Chill", text(list(a).getChildAt(0), R.id.tvTitle));
        assertEquals(1, serverPlaylists().length());

        // Cancel leaves delete mode and hides the button again on the row that remains.
        shadowOf(a).clickMenuItem(R.id.action_cancel);
        idleFor(100);
        assertEquals(View.GONE, list(a).getChildAt(0).findViewById(R.id.btnDelete).getVisibility());
    }

    /** From the music screen: the dialog adds the song to the tapped playlist, then opens it. */
    @Test
    public void addSongToPlaylist() throws Exception {
        signIn();
        String id = playlist("Road Trip");
        Intent intent = new Intent(context(), MusicVideoActivity.class).putExtra("content_season_id", "s302");
        MusicVideoActivity a = Robolectric.buildActivity(MusicVideoActivity.class, intent).setup().get();
        a.findViewById(R.id.imvAdd).performClick();
        idleFor(100);
        // The dialog opened by imvAdd lists the user's playlists, here only Road Trip.
        RecyclerView inDialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> inDialog.getChildCount() == 1);
        inDialog.getChildAt(0).findViewById(R.id.viewContent).performClick();
        // The next screen starts only after the add request is answered, so the pending start is
        // peeked until it appears.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(MyMusicActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
        assertEquals("Road Trip", opened.getStringExtra("name"));
        assertEquals("s302", serverSongs(id).getJSONObject(0).getString("id"));
        // A fresh MyPlaylistActivity reads the count from the server, with the singular form for
        // one song.
        assertEquals("1 song", text(list(myPlaylists(1)).getChildAt(0), R.id.tvDetail));

        // Removed on the playlist's screen: the count follows.
        MyMusicActivity songs = songs(id, "Road Trip");
        // The song is then removed through delete mode on the playlist's own screen.
        waitUntil(() -> list(songs).getChildCount() == 1);
        shadowOf(songs).clickMenuItem(R.id.action_delete);
        idleFor(100);
        list(songs).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        confirm(latestDialog());
        waitUntil(() -> serverSongs(id).length() == 0);
        // Zero takes the plural form.
        assertEquals("0 songs", text(list(myPlaylists(1)).getChildAt(0), R.id.tvDetail));
    }

    @Test
    public void openPlaylistSongs() throws Exception {
        signIn();
        MyMusicActivity a = songs(playlist("Road Trip", "s301", "s302"), "Road Trip");
        waitUntil(() -> list(a).getChildCount() == 2);
        assertEquals("Road Trip", a.getSupportActionBar().getTitle().toString());
        // Rows follow the order the songs were added, so s301 comes first.
        assertEquals("လရောင်သီချင်း", text(list(a).getChildAt(0), R.id.tvTitle));
        // Here the delete button is INVISIBLE, not GONE as on the playlists screen, until delete
        // mode is chosen.
        assertEquals(View.INVISIBLE, list(a).getChildAt(0).findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void playSongFromPlaylist() throws Exception {
        signIn();
        MyMusicActivity a = songs(playlist("Road Trip", "s301"), "Road Trip");
        waitUntil(() -> list(a).getChildCount() == 1);
        // Tapping the card plays that song in MusicVideoActivity.
        list(a).getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s301", started.getStringExtra("content_season_id"));
    }

    @Test
    public void removeSongFromPlaylist() throws Exception {
        signIn();
        String id = playlist("Road Trip", "s301", "s302");
        MyMusicActivity a = songs(id, "Road Trip");
        waitUntil(() -> list(a).getChildCount() == 2);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        idleFor(100);
        list(a).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        confirm(latestDialog());
        waitUntil(() -> list(a).getChildCount() == 1);
        // Row 0 was s301, so only s302 stays on the server.
        assertEquals("s302", serverSongs(id).getJSONObject(0).getString("id"));

        // The last one gone: the screen says the playlist is empty.
        list(a).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        confirm(latestDialog());
        // With no songs left, tvConnect shows the no-content text.
        waitUntil(() -> ((TextView) a.findViewById(R.id.tvConnect)).getText().toString().equals("No content"));
        assertEquals(0, serverSongs(id).length());
    }

    /** With the server down the screen offers Retry (not a spinner forever); modes work before a load; Retry and pull-to-refresh reload. */
    @Test
    public void myPlaylistsWhenServerDown() throws Exception {
        signIn();
        // The port is read before stopping, so the server can be restarted at the same BASE_URL.
        int port = URI.create(Constants.BASE_URL).getPort();
        server.stop();
        MyPlaylistActivity a = Robolectric.buildActivity(MyPlaylistActivity.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.viewNoServer).getVisibility() == View.VISIBLE);
        assertEquals("Cannot reach the server", ((TextView) a.findViewById(R.id.tvConnect)).getText().toString());
        // Once the failure is shown, the progress view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        // Delete mode is picked while there are no rows at all.
        shadowOf(a).clickMenuItem(R.id.action_delete);

        server = ApiServer.start(port);
        playlist("Road Trip");
        // Retry loads again from the restarted server.
        a.findViewById(R.id.btnRetry).performClick();
        waitUntil(() -> list(a).getChildCount() == 1);
        // Delete mode chosen before the load holds for the loaded rows.
        assertEquals(View.VISIBLE, list(a).getChildAt(0).findViewById(R.id.btnDelete).getVisibility());

        playlist("Chill");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection lets the refresh run without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Chill was made after the last load, so two rows prove the refresh asked the server
        // again.
        waitUntil(() -> list(a).getChildCount() == 2);
    }

    /** A bad id closes the screen; offline, server down and an empty playlist each say so. */
    @Test
    public void songsErrorPaths() throws Exception {
        signIn();
        // An id of abc makes the load fail with a toast, and the screen then finishes after a
        // delay that 2500 ms of idling covers.
        MyMusicActivity bad = songs("abc", "Road Trip");
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        idleFor(2500);
        assertTrue(bad.isFinishing());

        MyMusicActivity empty = songs(playlist("Chill"), "Chill");
        waitUntil(() -> ((TextView) empty.findViewById(R.id.tvConnect)).getText().toString().equals("No content"));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the message is already set when songs() returns, so no wait is
        // needed.
        assertEquals("No internet connection", ((TextView) songs("1", "Chill").findViewById(R.id.tvConnect)).getText().toString());
        // The network is restored so that the server-down case below actually reaches for the
        // server.
        shadowOf(cm).setActiveNetworkInfo(online);

        server.stop();
        // With the server stopped, the request fails and the screen shows viewNoServer with its
        // own message.
        MyMusicActivity down = songs("1", "Chill");
        waitUntil(() -> ((TextView) down.findViewById(R.id.tvConnect)).getText().toString().equals("Cannot reach the server"));
        assertEquals(View.VISIBLE, down.findViewById(R.id.viewNoServer).getVisibility());
    }
}
