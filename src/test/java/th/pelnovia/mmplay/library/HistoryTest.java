/*
 * Checks the watch history kept in preferences, as shown on the history page of MainActivity's
 * ViewPager and in Home's Continue Watching row. history() signs in and stores two entries. Each
 * test then reads the rows, taps them and inspects the Intent the activity would start for
 * ExoPlayerActivity. The removal test also posts both entries to the API server so it can follow
 * deletions there. It holds a reference to Home's row while working on the history page, so both
 * views must reflect each removal.
 */
package th.pelnovia.mmplay.library;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends Library {

    /** History, newest first: a movie a quarter watched, then a song played to the end. */
    private MainActivity history(int navItem) throws Exception {
        // The song is stored first and the movie second, and the tests expect the later one at the
        // top of every list; the movie's position is 1350000 of 5400000 ms, a quarter.
        signIn();
        MyPreferences.setHistory(context(), entry("v301", "Moonlight Song", Constants.CATE_MUSIC_ID, 240000, 240000, true));
        MyPreferences.setHistory(context(), entry("v101", "The Golden Land", Constants.CATE_MOVIE_ID, 5400000, 1350000, false));
        return main(navItem);
    }

    /** Home's "Continue Watching" row, once the feed has built it. */
    private static RecyclerView continueRow(MainActivity a) {
        ArrayList<View> found = new ArrayList<>();
        // The row is only built once the feed answers, so the search repeats until a view carrying
        // the title text exists; found only grows, and its first match is used.
        waitUntil(() -> {
            a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.continue_watching), View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Climbs two levels from the title view to the row's container, then goes down to its
        // list, so a change to the Home row layout breaks this lookup.
        return ((View) found.get(0).getParent().getParent()).findViewById(R.id.rvContentList);
    }

    @Test
    public void seeHistory() throws Exception {
        MainActivity a = history(R.id.nav_history);
        // Index 2 of the ViewPager adapter is the history page.
        RecyclerView list = list(page(a, 2));
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("The Golden Land", text(row, R.id.txtTitle));
        // On this page the description is the entry's release field.
        assertEquals("2019", text(row, R.id.txtDesc));
        assertEquals("Moonlight Song", text(list.getChildAt(1), R.id.txtTitle));
        // The progress bar width follows position over duration: 1350000 / 5400000 = 0.25 of the
        // cover width.
        assertEquals(row.findViewById(R.id.imvCover).getLayoutParams().width / 4, row.findViewById(R.id.indicator).getLayoutParams().width);
    }

    @Test
    public void resumeFromHistory() throws Exception {
        MainActivity a = history(R.id.nav_history);
        RecyclerView list = list(page(a, 2));
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        Intent movie = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("v101", movie.getStringExtra("content_season_id"));
        // This row's category, not the last bound row's.
        assertEquals(Constants.CATE_MOVIE_ID, movie.getStringExtra("categoryId"));
        // The movie resumes at its stored last_position.
        assertEquals(1350000, movie.getLongExtra("resume_position", -1));
        // The flag is only added for music entries.
        assertFalse(movie.hasExtra("is_music"));

        list.getChildAt(1).findViewById(R.id.rootView).performClick();
        Intent song = shadowOf(a).getNextStartedActivity();
        assertTrue(song.getBooleanExtra("is_music", false));
        assertEquals(Constants.CATE_MUSIC_ID, song.getStringExtra("categoryId"));
        // Played to the end: starts again.
        assertEquals(0, song.getLongExtra("resume_position", -1));
    }

    @Test
    public void removeHistoryItem() throws Exception {
        MainActivity a = history(R.id.nav_home);
        RecyclerView home = continueRow(a);
        // The server gets its own copy of both entries, so each deletion made on the page can be
        // checked through GET_HISTORY.
        api(Constants.ADD_HISTORY, "user_id", USER, "video_id", "v301");
        api(Constants.ADD_HISTORY, "user_id", USER, "video_id", "v101");
        show(a, R.id.nav_history);
        RecyclerView list = list(page(a, 2));

        // Row 0 is the movie, so this removes v101, and the page, the preferences, Home's row and
        // the server must all drop it.
        popup(list.getChildAt(0), R.id.action_remove);
        idleFor(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(MyPreferences.isHistory(context(), "v101"));
        assertEquals(1, home.getAdapter().getItemCount());
        // The server copy changes asynchronously, so it is polled rather than read once.
        waitUntil(() -> api(Constants.GET_HISTORY + USER).getJSONArray("contents").length() == 1);
        assertEquals("v301", api(Constants.GET_HISTORY + USER).getJSONArray("contents").getJSONObject(0).getString("video_id"));

        // The last one gone: the page says there is nothing, and Home's row shows nothing either.
        popup(list.getChildAt(0), R.id.action_remove);
        idleFor(100);
        assertEquals(View.VISIBLE, page(a, 2).getView().findViewById(R.id.viewNoData).getVisibility());
        assertEquals(0, home.getAdapter().getItemCount());
        waitUntil(() -> api(Constants.GET_HISTORY + USER).getJSONArray("contents").length() == 0);
        // Back on the page later, it still shows only that.
        show(a, R.id.nav_home);
        show(a, R.id.nav_history);
        // After navigating away and back, the content container stays hidden instead of showing an
        // empty list.
        assertEquals(View.GONE, page(a, 2).getView().findViewById(R.id.rootContent).getVisibility());
    }

    @Test
    public void continueWatchingOnHome() throws Exception {
        MainActivity a = history(R.id.nav_home);
        RecyclerView row = continueRow(a);
        // Cells are bound only after the adapter gets its data, so the count is awaited.
        waitUntil(() -> row.getChildCount() == 2);
        View first = row.getChildAt(0);
        assertEquals("The Golden Land", text(first, R.id.txtTitle));
        // Home shows the entry's updatedAt in this day-month-year form, not the release year that
        // the history page shows.
        assertEquals("01 May 2019", text(first, R.id.txtDesc));
        assertEquals("Moonlight Song", text(row.getChildAt(1), R.id.txtTitle));

        first.findViewById(R.id.imvCover).performClick();
        Intent movie = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("v101", movie.getStringExtra("content_season_id"));
        assertEquals(1350000, movie.getLongExtra("resume_position", -1));
    }

    /** A clip shorter than 100 ms, half watched, still gets its bar and its tap. */
    @Test
    public void continueWatchingShortClip() throws Exception {
        signIn();
        // Position 40 of duration 80 gives 40 / 80 = 0.5, so the bar must be half the cover width.
        MyPreferences.setHistory(context(), entry("v102", "Short Clip", Constants.CATE_MOVIE_ID, 80, 40, false));
        MainActivity a = main(R.id.nav_home);
        RecyclerView row = continueRow(a);
        waitUntil(() -> row.getChildCount() == 1);
        View cell = row.getChildAt(0);
        assertEquals(cell.findViewById(R.id.imvCover).getLayoutParams().width / 2, cell.findViewById(R.id.indicator).getLayoutParams().width);
        cell.findViewById(R.id.imvCover).performClick();
        Intent clip = shadowOf(a).getNextStartedActivity();
        assertEquals("v102", clip.getStringExtra("content_season_id"));
        // The clip resumes at its exact position, 40 ms.
        assertEquals(40, clip.getLongExtra("resume_position", -1));
    }
}
