/*
 * Exercises the category tabs of the main screen under Robolectric: each tab's grid, the
 * subcategory picker, the drawer's category menu, the live tab, and the panels shown when the
 * network or the server fails. Every test opens MainActivity through helpers inherited from
 * BrowseTest, waits for content, then acts on real views by id and checks the views that result or
 * the intent the activity started. The private helpers below turn the picker dialog and grid cells
 * into single calls, so each test reads as a sequence of user steps. Tests that change server
 * routes or seed data do so before calling open, so the change is in place for the loads that
 * follow.
 */
package th.pelnovia.mmplay.browse;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ir.mirrajabi.searchdialog.core.Searchable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends BrowseTest {

    /**
     * Sets the language to English before the activity exists, so category names and titles
     * compare against their English spellings. feed(a, 10) is called with the home feed's ten rows
     * (the banner plus the nine titled rows HomeFeedTest lists) before any tab is touched.
     */
    private MainActivity openInEnglish() {
        MyPreferences.setLanguage(context(), "en");
        MainActivity a = open();
        feed(a, 10);
        return a;
    }

    /**
     * getTabAt returns null for an index at or past getTabCount, so a wrong tab index fails here
     * with a NullPointerException rather than selecting nothing.
     */
    private static void selectTab(MainActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab).select();
    }

    /** Picks an entry of the subcategory picker that the grid's title row opens. */
    private static void pick(MainActivity a, int tab, String entry) {
        ((View) tabs(a, tab).getView().findViewById(R.id.imvMore).getParent()).performClick();
        // getLatestDialog returns the dialog most recently shown, which is the picker opened by
        // the click just above. Its list is found by walking the window's decor view rather than
        // by an id.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Entries are matched on their Searchable title, so the text passed in must equal the
        // title exactly. performItemClick gets a freshly built row view and uses the index as both
        // position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(((Searchable) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Reached only when no entry's title matched, failing the test with the missing entry's
        // name.
        throw new AssertionError("no entry " + entry);
    }

    /**
     * Depth-first search. It returns v itself if v is a ListView, otherwise the first ListView
     * found among its children in index order, or null when the tree holds none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cell index counts the grid's laid-out child views, not adapter positions. The tap goes
     * to the cover image, and the intent returned is whatever started() reports for the activity
     * afterwards.
     */
    private static Intent tapCell(MainActivity a, RecyclerView grid, int cell) {
        grid.getChildAt(cell).findViewById(R.id.imvCover).performClick();
        return started(a);
    }

    /** J11: a tab shows its category's grid with images; a later tab loads when first chosen; cells open the player. */
    @Test
    public void categoryTabShowsGrid() {
        MainActivity a = openInEnglish();
        selectTab(a, 1);
        // Tab 1 is the Series category, and its grid lists both series in the server's order.
        RecyclerView series = grid(a, 1, 2);
        assertEquals(Arrays.asList("Family Ties", "City Lights"), titles(series));
        // A non-null drawable on the first cover shows that the cell's image was loaded, not just
        // its title.
        assertNotNull(((ImageView) series.getChildAt(0).findViewById(R.id.imvCover)).getDrawable());
        Intent play = tapCell(a, series, 0);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player is reached with the tapped cell's season id and the name of the category the
        // tab belongs to.
        assertEquals("v201a", play.getStringExtra("content_season_id"));
        assertEquals("Series", play.getStringExtra("categoryName"));

        // Tabs 3 and 2 are read without being selected. The Music tab's cell adds is_music, and
        // the Movies tab passes CATE_MOVIE_ID as categoryId.
        Intent song = tapCell(a, grid(a, 3, 3), 0);
        assertEquals("v301", song.getStringExtra("content_season_id"));
        assertTrue(song.getBooleanExtra("is_music", false));
        Intent movie = tapCell(a, grid(a, 2, 3), 0);
        assertEquals(Constants.CATE_MOVIE_ID, movie.getStringExtra("categoryId"));

        // Before tab 5 is chosen, its page has no content list at all. Selecting it builds and
        // fills the grid, which shows that a later tab loads only on first selection.
        assertNull(tabs(a, 5).getView().findViewById(R.id.rvContentList));
        selectTab(a, 5);
        assertEquals(Arrays.asList("Weekend Show"), titles(grid(a, 5, 1)));
    }

    /** J12: the picker narrows the grid to a subcategory, and "All" brings the whole category back. */
    @Test
    public void pickerFiltersBySubcategory() {
        MainActivity a = openInEnglish();
        // Keeps the unfiltered grid instance so the wait below can tell when a new RecyclerView
        // has replaced it. These checks compare identity, not contents.
        RecyclerView all = grid(a, 1, 2);
        pick(a, 1, "Korean");
        waitUntil(() -> grid(a, 1, 1) != all);
        assertEquals(Arrays.asList("City Lights"), titles(grid(a, 1, 1)));
        // The tab's title row now shows the chosen subcategory's name instead of the category's.
        assertEquals("Korean", title(tabs(a, 1).getView()));

        // The new grid's first layout asks for its next page; a subcategory has none, so the grid stays.
        RecyclerView korean = grid(a, 1, 1);
        // Waits about one real second, measured with System.currentTimeMillis, so that any page
        // request started by the new grid has time to come back. assertSame then proves the Korean
        // grid was not swapped out.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertSame(korean, grid(a, 1, 1));
        // "All" is read from the app's string resource, so the pick works whatever text that
        // resource holds.
        pick(a, 1, a.getString(R.string.all));
        waitUntil(() -> grid(a, 1, 2) != korean);
        // Going back to All shows the tab's main content again, along with both series.
        assertEquals(View.VISIBLE, tabs(a, 1).getView().findViewById(R.id.rootContent).getVisibility());
        assertEquals(Arrays.asList("Family Ties", "City Lights"), titles(grid(a, 1, 2)));
    }

    /** J13: the drawer lists the categories but live; a row opens its tab filtered, a header without rows its tab. */
    @Test
    public void drawerMenuOpensTabs() {
        MainActivity a = openInEnglish();
        RecyclerView menu = a.findViewById(R.id.rvMenuCategory);
        // Before anything is expanded there are six rows, one header per category, and the wait
        // covers their binding.
        waitUntil(() -> menu.getChildCount() == 6);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            headers.add(((TextView) menu.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Series", "Movies", "Music", "Trailers", "Variety", "Kids"), headers);

        // Tapping the Series header expands it. Nine rows means three subcategory rows were
        // inserted below it, with "Myanmar" at position 2.
        menu.getChildAt(0).performClick();
        waitUntil(() -> menu.getChildCount() == 9);
        assertEquals("Myanmar", ((TextView) menu.getChildAt(2).findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView all = grid(a, 1, 2);
        // A subcategory row switches the home pager to its category's tab (1) and then filters
        // that tab's grid. That replaces the grid instance kept in all, leaving only the Myanmar
        // series.
        menu.getChildAt(2).performClick();
        assertEquals(1, HomeFragment.viewPager.getCurrentItem());
        waitUntil(() -> grid(a, 1, 1) != all);
        assertEquals(Arrays.asList("Family Ties"), titles(grid(a, 1, 1)));

        // With Series's three rows open, position 5 is the Music header (0 Series, 1 to 3 its
        // rows, 4 Movies, 5 Music). A header with no rows of its own just switches to its tab,
        // index 3.
        menu.getChildAt(5).performClick();
        assertEquals(3, HomeFragment.viewPager.getCurrentItem());
        // The drawer's live TV entry switches the home pager to LIVE_TAB.
        a.findViewById(R.id.llLiveTv).performClick();
        assertEquals(LIVE_TAB, HomeFragment.viewPager.getCurrentItem());
    }

    /** J14: the live tab is a grid of the channels; a channel opens the stream screen. */
    @Test
    public void liveTabOpensChannel() {
        MainActivity a = openInEnglish();
        selectTab(a, LIVE_TAB);
        // The live tab's grid lists the three channels in the server's order.
        RecyclerView live = grid(a, LIVE_TAB, 3);
        assertEquals(Arrays.asList("MMPlay News", "MMPlay Sports", "MMPlay Music"), titles(live));
        // Tapping the second cell passes that channel's id, l2, to StreamingActivity.
        Intent stream = tapCell(a, live, 1);
        assertEquals(StreamingActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("l2", stream.getStringExtra("liveId"));
    }

    /** Offline, a tab shows the no-connection panel; Retry loads it once the connection is back. */
    @Test
    public void offlineTabShowsRetry() {
        MainActivity a = openInEnglish();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the same object can be restored before Retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Setting the active network info to null makes getActiveNetworkInfo report no network,
        // which is how this test puts the app offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Tab 5 is selected for the first time while offline, so its first load meets the missing
        // connection and shows the no_connect text.
        selectTab(a, 5);
        View page = tabs(a, 5).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewNoServer).getVisibility());
        assertEquals(a.getString(R.string.no_connect), ((TextView) page.findViewById(R.id.tvConnect)).getText().toString());

        // The connection is restored first, so the Retry tap loads the grid and hides the panel
        // again.
        shadowOf(cm).setActiveNetworkInfo(online);
        page.findViewById(R.id.btnRetry).performClick();
        assertEquals(Arrays.asList("Weekend Show"), titles(grid(a, 5, 1)));
        assertEquals(View.GONE, page.findViewById(R.id.viewNoServer).getVisibility());
    }

    /** A category request the server fails shows the no-server panel, not an endless progress. */
    @Test
    public void failedCategoryShowsRetry() throws Exception {
        routes().remove("category/detail/*");
        MainActivity a = open();
        // The null checks come first because tab 1's fragment and its view may not exist yet when
        // the wait begins.
        waitUntil(() -> tabs(a, 1) != null && tabs(a, 1).getView() != null
                && tabs(a, 1).getView().findViewById(R.id.viewNoServer).getVisibility() == View.VISIBLE);
        View page = tabs(a, 1).getView();
        assertEquals(a.getString(R.string.no_server), ((TextView) page.findViewById(R.id.tvConnect)).getText().toString());
        // A GONE progress view shows the spinner stopped once the no_server panel appeared.
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    /** An empty subcategory whose answer comes after the user has left: the page takes it without a crash. */
    @Test
    public void answerAfterLeaving() {
        MainActivity a = openInEnglish();
        selectTab(a, 5);
        // Ensures tab 5 has loaded its one-item grid before the picker is used on it.
        grid(a, 5, 1);
        // The page's view is kept here because the test reads it again after the activity has been
        // closed.
        View page = tabs(a, 5).getView();
        // The pick and the close both happen while this thread holds server's monitor. Any code
        // that synchronizes on server therefore waits until the page has been closed.
        synchronized (server) {
            pick(a, 5, "Comedy");
            close();
        }
        // The kept page must end with the load_fail text, which is the result the empty Comedy
        // subcategory is expected to leave, and the wait passing shows it arrived without a crash.
        waitUntil(() -> a.getString(R.string.load_fail).equals(((TextView) page.findViewById(R.id.tvConnect)).getText().toString()));
    }

    /** Turned, the main screen shows its tabs again: one loaded before loads again, a later one when chosen. */
    @Test
    public void tabsLoadAfterRotation() {
        openInEnglish();
        // recreate() destroys and rebuilds the activity as a rotation does. The new instance's tab
        // 1 grid is checked without selecting it, while tab 5 still fills only once chosen.
        MainActivity a = current.recreate().get();
        assertEquals(Arrays.asList("Family Ties", "City Lights"), titles(grid(a, 1, 2)));
        selectTab(a, 5);
        assertEquals(Arrays.asList("Weekend Show"), titles(grid(a, 5, 1)));
    }

    /** A category without a name in the app's language: the tabs before it show. */
    @Test
    public void categoryWithoutNameKeepsTabs() throws Exception {
        // Edits the seed's categories array in place before the activity opens, removing the EN
        // entry from the last category's name map.
        JsonArray categories = ((JsonObject) state("seed")).getAsJsonArray("categories");
        categories.get(categories.size() - 1).getAsJsonObject().getAsJsonObject("name").remove("EN");
        MainActivity a = openInEnglish();
        // The tab bar is expected to hold seven tabs, and tab 5, which comes before the edited
        // category, still loads its grid.
        assertEquals(7, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        selectTab(a, 5);
        assertEquals(Arrays.asList("Weekend Show"), titles(grid(a, 5, 1)));
    }
}
