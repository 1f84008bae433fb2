/*
 * Tests the Favorite and History pages of the main screen. Each test signs in, stores playlist and
 * history entries in preferences, and then opens the main screen on the wanted page. A favourite's
 * row takes its watch progress from the History entry with the same id, which sets both the width
 * of the bar under the cover and the resume position passed to the player. Removing a favourite
 * updates the list, the stored playlist and the server's favourites. Facebook shares are finished
 * by returning a result to the share dialog, and the points earned are then checked against the
 * server.
 */
package th.pelnovia.mmplay.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.NativeProtocol;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteTest extends Library {

    /** Favourites: a movie half watched (its progress comes from History) and a song. */
    private MainActivity favourites() throws Exception {
        // Entries are stored before the main screen is built, because its pages read them when
        // they open.
        signIn();
        MyPreferences.setMyPlaylist(context(), entry("v301", "Moonlight Song", Constants.CATE_MUSIC_ID, 0, 0, true));
        MyPreferences.setMyPlaylist(context(), entry("v101", "The Golden Land", Constants.CATE_MOVIE_ID, 0, 0, false));
        // History holds v101 at 2700000 of 5400000, exactly half way, which the bar width and
        // resume position below depend on.
        MyPreferences.setHistory(context(), entry("v101", "The Golden Land", Constants.CATE_MOVIE_ID, 5400000, 2700000, false));
        return main(R.id.nav_favorite);
    }

    @Test
    public void seeFavourites() throws Exception {
        MainActivity a = favourites();
        RecyclerView list = list(page(a, 1));
        // The movie, stored second, is shown first, and the song second.
        assertEquals(2, list.getChildCount());
        assertEquals("The Golden Land", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("2019", text(list.getChildAt(0), R.id.txtDesc));
        assertEquals("Moonlight Song", text(list.getChildAt(1), R.id.txtTitle));
        // Half watched: the bar under the cover is half the cover's width; the song has none.
        View row = list.getChildAt(0);
        // The bar width must equal half the cover width, using integer division: a 101 px cover
        // gives 50 px.
        assertEquals(row.findViewById(R.id.imvCover).getLayoutParams().width / 2, row.findViewById(R.id.indicator).getLayoutParams().width);
        assertEquals(0, list.getChildAt(1).findViewById(R.id.indicator).getLayoutParams().width);
        // The title column has room, and the row's menu button lies inside the row.
        assertTrue(row.findViewById(R.id.txtTitle).getWidth() > 0);
        assertTrue(row.findViewById(R.id.imvMore).getRight() <= row.getWidth());
    }

    @Test
    public void playOrResumeFavourite() throws Exception {
        MainActivity a = favourites();
        RecyclerView list = list(page(a, 1));
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        Intent movie = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("v101", movie.getStringExtra("content_season_id"));
        assertEquals(Constants.CATE_MOVIE_ID, movie.getStringExtra("categoryId"));
        // The resume position is the History position, 2700000, not the playlist entry's 0.
        assertEquals(2700000, movie.getLongExtra("resume_position", -1));
        assertFalse(movie.hasExtra("is_music"));

        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        Intent song = shadowOf(a).getNextStartedActivity();
        assertEquals("v301", song.getStringExtra("content_season_id"));
        assertTrue(song.getBooleanExtra("is_music", false));
        // Never played (duration equals position): from the start.
        assertEquals(0, song.getLongExtra("resume_position", -1));
    }

    @Test
    public void removeFavourite() throws Exception {
        MainActivity a = favourites();
        // Seeds the server's favourites with both items so the removal can also be checked there.
        api(Constants.ADD_FAVORITE, "user_id", USER, "video_id", "v101");
        api(Constants.ADD_FAVORITE, "user_id", USER, "video_id", "v301");
        RecyclerView list = list(page(a, 1));
        popup(list.getChildAt(0), R.id.action_remove);
        // A short idle lets the removal reach the adapter and the stored playlist. The server copy
        // is polled instead, until it holds one item.
        idleFor(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(MyPreferences.isMyPlaylist(context(), "v101"));
        waitUntil(() -> api(Constants.GET_FAVORITE + USER).getJSONArray("contents").length() == 1);
        assertEquals("v301", api(Constants.GET_FAVORITE + USER).getJSONArray("contents").getJSONObject(0).getString("video_id"));

        // The last one gone: the page says there is nothing.
        popup(list.getChildAt(0), R.id.action_remove);
        idleFor(100);
        assertEquals(View.VISIBLE, page(a, 1).getView().findViewById(R.id.viewNoData).getVisibility());
        assertEquals(0, MyPreferences.getMyPlaylist(context()).length());
    }

    /** Shares through the chooser, and on Facebook from Favorite and History: each finished share earns points. */
    @Test
    public void shareFavouriteOrHistoryItem() throws Exception {
        MainActivity a = favourites();
        RecyclerView list = list(page(a, 1));
        popup(list.getChildAt(0), R.id.action_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.BASE_URL + "share/v101", send.getStringExtra(Intent.EXTRA_TEXT));

        // Points are read from the server first. Each finished Facebook share adds 20, so the two
        // shares reach before + 40.
        int before = serverPoints();
        shareOnFacebook(a, list.getChildAt(0));
        // Waits on the local point count, then confirms that the server agrees.
        waitUntil(() -> MyPreferences.getPoint(a) == before + 20);
        assertEquals(before + 20, serverPoints());

        show(a, R.id.nav_history);
        // The History page holds one entry, v101, so its first row is shared this time.
        shareOnFacebook(a, list(page(a, 2)).getChildAt(0));
        waitUntil(() -> MyPreferences.getPoint(a) == before + 40);
        assertEquals(before + 40, serverPoints());
    }

    /** Picks "Facebook" on the row and lets the share dialog report a finished post. */
    private static void shareOnFacebook(MainActivity a, View row) {
        // Granted at install on a device; the Facebook SDK checks it.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        popup(row, R.id.action_facebook);
        // Picking Facebook starts the share dialog for a result. Replying RESULT_OK with a
        // protocol result that carries a post_id makes the share count as finished.
        ShadowActivity.IntentForResult dialog = shadowOf(a).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "1_2");
        shadowOf(a).receiveResult(dialog.intent, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, posted, null));
    }

    /** A clip shorter than 100 ms, half watched: its favourite and history rows show half a bar and resume it. */
    @Test
    public void shortClipShowsProgress() throws Exception {
        signIn();
        MyPreferences.setMyPlaylist(context(), entry("v102", "Short Clip", Constants.CATE_MOVIE_ID, 0, 0, false));
        // History for v102 is 40 of 80, half way, with a duration under 100.
        MyPreferences.setHistory(context(), entry("v102", "Short Clip", Constants.CATE_MOVIE_ID, 80, 40, false));
        MainActivity a = main(R.id.nav_favorite);
        // Checks page 1 (Favorite) and then page 2 (History). Both rows must show a half-width bar
        // and resume at 40.
        for (int p = 1; p <= 2; p++) {
            show(a, p == 1 ? R.id.nav_favorite : R.id.nav_history);
            View row = list(page(a, p)).getChildAt(0);
            assertEquals(row.findViewById(R.id.imvCover).getLayoutParams().width / 2, row.findViewById(R.id.indicator).getLayoutParams().width);
            row.findViewById(R.id.rootView).performClick();
            // Each row's tap must pass the history position, 40, as resume_position.
            assertEquals(40, shadowOf(a).getNextStartedActivity().getLongExtra("resume_position", -1));
        }
    }
}
