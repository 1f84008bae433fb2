/*
 * Tests the home feed page and the row adapters it is built from. The first tests open
 * MainActivity, wait for the ten-row feed, and check the order of rows, their item counts, and the
 * intents started by taps on banners, cells, headers and "more" buttons. Later tests build
 * adapters directly on a bare activity, either laid out through shown or bound through
 * onCreateViewHolder and onBindViewHolder, to cover banners, empty lists, limited rows and items
 * that lack keys. Failure tests change routes() before calling open.
 * categoryListFailureStopsSpinner wraps a route in a reflective proxy so it can answer differently
 * depending on the call count.
 */
package th.pelnovia.mmplay.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.adapter.AllContentAdapter;
import th.pelnovia.mmplay.adapter.CustomAdapter;
import th.pelnovia.mmplay.adapter.MusicVideoAdapter;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.adapter.HorizontalDefaultContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalFitWidthContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalLargeContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalMusicVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalMusicVideoEpisodeContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalNewReleasesContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalPartPosterContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalPosterEpisodeContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalRelatePosterContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalRelateVideoContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoEpisodesContentAdapter;
import th.pelnovia.mmplay.adapter.HorizontalVideoPartContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.fragment.RedemptionDetailFragment;
import th.pelnovia.mmplay.model.AllContent;
import th.pelnovia.mmplay.model.BannerData;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends BrowseTest {

    /**
     * Feed rows and grids keep their cells in rvContentList, so a row's list is found by that id
     * within the row.
     */
    private static RecyclerView list(View row) {
        return row.findViewById(R.id.rvContentList);
    }

    /** Taps the cover of a row's cell and returns the player intent it starts. */
    private static Intent tap(MainActivity a, View row, int cell) {
        // Waits until the row has laid out more children than the index, so getChildAt(cell) is
        // not null when tapped.
        waitUntil(() -> list(row).getChildCount() > cell);
        list(row).getChildAt(cell).findViewById(R.id.imvCover).performClick();
        return started(a);
    }

    /**
     * Checks that the intent is the explicit player screen, then the season id and is_music.
     * is_music defaults to false, so an intent without that extra passes when music is false.
     */
    private static void assertPlayer(Intent i, String id, boolean music) {
        assertEquals(ExoPlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("content_season_id"));
        assertEquals(music, i.getBooleanExtra("is_music", false));
    }

    /** J7: banner, new releases, recommended, one row per category in the server's order, then live TV. */
    @Test
    public void feedStacksRowsInOrder() {
        MyPreferences.setLanguage(context(), "en");
        MainActivity a = open();
        // Child 0 is the banner row and children 1 to 9 are titled rows, so the list built below
        // has nine names.
        ViewGroup feed = feed(a, 10);
        assertNotNull(feed.getChildAt(0).findViewById(R.id.convenientBanner));
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < feed.getChildCount(); i++) {
            titles.add(title(feed.getChildAt(i)));
        }
        assertEquals(Arrays.asList(a.getString(R.string.new_release), a.getString(R.string.recommended),
                "Series", "Movies", "Music", "Trailers", "Variety", "Kids", a.getString(R.string.live_tv)), titles);
        // The new releases row has six items and the recommended row four.
        assertEquals(6, list(feed.getChildAt(1)).getAdapter().getItemCount());
        assertEquals(4, list(feed.getChildAt(2)).getAdapter().getItemCount());
        // Movies are posters; Series shows its first item as the header and the rest in the row.
        assertEquals(3, list(feed.getChildAt(4)).getAdapter().getItemCount());
        // Child 3 is Series and child 4 is Movies. Series shows its header, and only one item is
        // left in its list.
        assertEquals(View.VISIBLE, feed.getChildAt(3).findViewById(R.id.rlContentHeader).getVisibility());
        assertEquals(1, list(feed.getChildAt(3)).getAdapter().getItemCount());
        // Child 9 is the live TV row, holding the same three channels as the live tab.
        assertEquals(3, list(feed.getChildAt(9)).getAdapter().getItemCount());
        // The swipe-refresh indicator must stop once the feed has loaded, rather than keep
        // spinning.
        waitUntil(() -> !((SwipeRefreshLayout) tabs(a).getView().findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    /** J8: each banner type opens its target: player, music player, the reward, a link, a live channel. */
    @Test
    public void bannersOpenByType() {
        MainActivity a = open();
        // The banner sits in child 0, and its first child is the ViewPager that holds the banner
        // pages.
        ConvenientBanner<?> banner = feed(a, 10).getChildAt(0).findViewById(R.id.convenientBanner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The static flag keeps its value between tests, so it is cleared first. The wait at the
        // end then catches the reward banner setting it.
        RedemptionDetailFragment.isRedeemDetail = false;
        Set<View> tapped = new HashSet<>();
        // Two pages are shown in turn without animation. The tapped set makes sure each page view,
        // including neighbours the pager keeps laid out, is clicked exactly once.
        for (int page : new int[]{2500, 2503}) {
            pages.setCurrentItem(page, false);
            idleFor(100);
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (tapped.add(pages.getChildAt(i))) {
                    pages.getChildAt(i).performClick();
                }
            }
        }
        // Idles long enough for the starts triggered by the taps to be recorded before the started
        // intents are drained.
        idleFor(600);
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // An intent without a component is implicit and is described by its action and data.
            // Any other intent is described by its class and three extras, so "null" in the
            // expected strings stands for an extra that was not set.
            opened.add(i.getComponent() == null ? i.getAction() + " " + i.getDataString()
                    : i.getComponent().getClassName() + " " + i.getStringExtra("content_season_id")
                    + " " + i.getStringExtra("liveId") + " " + i.getBooleanExtra("is_music", false));
        }
        // containsAll is used rather than equals, so the order and any extra starts don't matter,
        // and the failure message lists everything that was opened.
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(
                ExoPlayerActivity.class.getName() + " s201 null false",
                ExoPlayerActivity.class.getName() + " s301 null true",
                StreamingActivity.class.getName() + " null l1 false",
                Intent.ACTION_VIEW + " " + Constants.POLICY)));
        // The reward banner switches the main pager to page 3, the Redeem page in MainScreenTest's
        // page order.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil(() -> RedemptionDetailFragment.isRedeemDetail);
    }

    /** J9: a tap on a row's cell or a header opens its item with the ids and flags each row hands on. */
    @Test
    public void rowsOpenTheirItems() {
        MainActivity a = open();
        ViewGroup feed = feed(a, 10);
        // Row 1 is new releases, whose first cell opens season s303 as video.
        assertPlayer(tap(a, feed.getChildAt(1), 0), "s303", false);
        assertPlayer(tap(a, feed.getChildAt(2), 0), "v201a", false);
        // The Series header opens v201a, the first series, while the row's first cell opens v203,
        // since the header takes the first item.
        feed.getChildAt(3).findViewById(R.id.imvContentHeader).performClick();
        assertPlayer(started(a), "v201a", false);
        assertPlayer(tap(a, feed.getChildAt(3), 0), "v203", false);
        // Movies cells also pass CATE_MOVIE_ID as categoryId, as the Movies tab's grid does.
        Intent movie = tap(a, feed.getChildAt(4), 0);
        assertPlayer(movie, "v101", false);
        assertEquals(Constants.CATE_MOVIE_ID, movie.getStringExtra("categoryId"));
        // In the Music row, both the header and the cells set is_music.
        feed.getChildAt(5).findViewById(R.id.imvContentHeader).performClick();
        assertPlayer(started(a), "s301", true);
        assertPlayer(tap(a, feed.getChildAt(5), 0), "v302", true);
        // A cell in the live row opens the stream screen with channel l1 instead of the player.
        Intent live = tap(a, feed.getChildAt(9), 0);
        assertEquals(StreamingActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("l1", live.getStringExtra("liveId"));
    }

    /** J10: a row's "more" opens the category's tab with its whole grid; live's opens the stream screen. */
    @Test
    public void moreOpensTheCategoryTab() {
        MainActivity a = open();
        ViewGroup feed = feed(a, 10);
        // Holds the Movies tab's current grid so the wait below can see it replaced after "more"
        // is tapped.
        RecyclerView before = grid(a, 2, 3);
        // Child 4 is the Movies row, and its "more" switches the home pager to the Movies tab,
        // index 2.
        feed.getChildAt(4).findViewById(R.id.imvMore).performClick();
        assertEquals(2, HomeFragment.viewPager.getCurrentItem());
        waitUntil(() -> grid(a, 2, 3) != before);
        assertEquals(View.VISIBLE, tabs(a, 2).getView().findViewById(R.id.rootContent).getVisibility());

        // The live row's "more" starts StreamingActivity for a result without a liveId, under
        // request code 35.
        feed.getChildAt(9).findViewById(R.id.imvMore).performClick();
        ShadowActivity.IntentForResult live = startedForResult(a);
        assertEquals(StreamingActivity.class.getName(), live.intent.getComponent().getClassName());
        assertFalse(live.intent.hasExtra("liveId"));
        assertEquals(35, live.requestCode);
    }

    /** A feed request the server fails shows the no-server panel; Retry loads the feed once it answers. */
    @Test
    public void failedFeedShowsRetry() throws Exception {
        // remove returns the route it dropped, and that route is kept so it can be put back before
        // Retry.
        Object home = routes().remove("home/recommend");
        MainActivity a = open();
        // The null checks come first because the home tab's fragment and its view may not exist
        // yet when the wait begins.
        waitUntil(() -> tabs(a) != null && tabs(a).getView() != null
                && tabs(a).getView().findViewById(R.id.viewNoServer).getVisibility() == View.VISIBLE);
        View page = tabs(a).getView();
        assertEquals(a.getString(R.string.no_server), ((TextView) page.findViewById(R.id.tvConnect)).getText().toString());
        // While the no_server panel shows, the feed's content container is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rootContent).getVisibility());

        // The route is restored before Retry, and feed(a, 10) then confirms that the full feed
        // loaded.
        routes().put("home/recommend", home);
        page.findViewById(R.id.btnRetry).performClick();
        feed(a, 10);
        assertEquals(View.GONE, page.findViewById(R.id.viewNoServer).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rootContent).getVisibility());
    }

    /** The list on a plain screen, laid out. */
    private static RecyclerView shown(Activity a, RecyclerView.Adapter<?> adapter) {
        // Each call replaces the activity's content view with a new vertical list. idleFor(100)
        // lets the layout pass run, after which the list has children to inspect.
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        a.setContentView(list);
        idleFor(100);
        return list;
    }

    /** J22/J13 lists: no banner row for an empty banner list, two banners turn as pages that open their item; no rows before content. */
    @Test
    public void customFeedBannersAndEmptyLists() {
        // A plain Activity is used, so the adapters are tested outside MainActivity's screen.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // One AllContent whose English title is "Recommended" is enough to produce a titled row.
        List<AllContent> items = Arrays.asList(new AllContent("", "แนะนำ", "Recommended", "", "", "", null, false));
        List<BannerData> none = new ArrayList<>();
        // With an empty banner list, child 0 is already the titled row, so no banner row is added.
        // This holds for both adapters.
        assertEquals("Recommended", title(shown(a, new AllContentAdapter(a, items, false, none)).getChildAt(0)));
        assertEquals("Recommended", title(shown(a, new MusicVideoAdapter(a, items, false, none)).getChildAt(0)));
        // CustomAdapter built with no content lays out no rows at all.
        assertEquals(0, shown(a, new CustomAdapter(a)).getChildCount());

        // toList parses the JSON array into two BannerData entries, both with target type A, for
        // seasons v101 and v102.
        List<BannerData> two = GlobalMethod.toList("[{\"img_file\":\"" + Constants.BASE_URL + "img/b1.png\",\"target_type\":\"A\",\"content_season_id\":\"v101\"},"
                + "{\"img_file\":\"" + Constants.BASE_URL + "img/b2.png\",\"target_type\":\"A\",\"content_season_id\":\"v102\"}]", BannerData.class);
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new AllContentAdapter(a, items, false, two), new MusicVideoAdapter(a, items, false, two))) {
            ViewPager pages = (ViewPager) ((ConvenientBanner<?>) shown(a, adapter).getChildAt(0).findViewById(R.id.convenientBanner)).getChildAt(0);
            // For each adapter, tapping the first banner page opens the player with v101, the
            // first banner's season.
            pages.getChildAt(0).performClick();
            assertPlayer(shadowOf(a).getNextStartedActivity(), "v101", false);
        }
    }

    /** The feed's own category list fails, or comes without items: the spinner stops, and a failure says so. */
    @Test
    public void categoryListFailureStopsSpinner() throws Exception {
        // Keeps the real handler for "category" so the proxy can forward to it.
        Object list = routes().get("category");
        // Takes the first method declared by the first interface the route implements, relying on
        // that interface declaring a single method. setAccessible lets the proxy invoke it.
        Method handle = list.getClass().getInterfaces()[0].getDeclaredMethods()[0];
        handle.setAccessible(true);
        // Each pass reuses another route's handler as the failing or item-less answer to the third
        // request.
        for (String answer : new String[]{"notice", "he"}) {
            // The tabs and the drawer get the list; the feed's request, the third, gets this answer.
            Object other = routes().get(answer);
            // The counter is a one-element array because a lambda can only capture effectively
            // final locals.
            int[] calls = {0};
            // The proxy forwards every call with its arguments unchanged: calls 0 and 1 go to the
            // real list, and call 2 and later go to the other route.
            routes().put("category", Proxy.newProxyInstance(list.getClass().getClassLoader(), list.getClass().getInterfaces(),
                    (proxy, method, args) -> handle.invoke(calls[0]++ < 2 ? list : other, args)));
            MainActivity a = open();
            // feed(a, 3) is used because only three rows are expected here, instead of the full
            // feed's ten.
            ViewGroup feed = feed(a, 3);
            waitUntil(() -> !((SwipeRefreshLayout) tabs(a).getView().findViewById(R.id.swipeRefresh)).isRefreshing());
            // The feed stops at three rows in both cases, and the spinner must still stop.
            assertEquals(3, feed.getChildCount());
            // A failed list shows the no-server panel with Retry; a list without items is no failure.
            assertEquals(answer.equals("he"), tabs(a).getView().findViewById(R.id.viewNoServer).isShown());
        }
    }

    /** A limited row built from two items shows two cells, not three. */
    @Test
    public void limitedRowsShowAtMostTheirItems() {
        // The activity is built without setup and serves only as the context for the adapters.
        ExoPlayerActivity a = Robolectric.buildActivity(ExoPlayerActivity.class).get();
        // Two empty JSON objects, since only the count matters here.
        JSONArray two = new JSONArray().put(new JSONObject()).put(new JSONObject());
        // All twelve adapters get true as their third argument, the limited case this test covers.
        for (RecyclerView.Adapter<?> row : Arrays.<RecyclerView.Adapter<?>>asList(
                new HorizontalDefaultContentAdapter(a, two, true), new HorizontalFitWidthContentAdapter(a, two, true),
                new HorizontalLargeContentAdapter(a, two, true), new HorizontalMusicVideoContentAdapter(a, two, true, "music"),
                new HorizontalMusicVideoEpisodeContentAdapter(a, two, true, "music"),
                new HorizontalNewReleasesContentAdapter(a, two, true),
                new HorizontalPartPosterContentAdapter(a, two, true, false, "Movies", Constants.CATE_MOVIE_ID, 0),
                new HorizontalPosterEpisodeContentAdapter(a, two, true, false, "Series", "", 0),
                new HorizontalRelatePosterContentAdapter(a, two, true, false, "Series", "", 0),
                new HorizontalRelateVideoContentAdapter(a, two, true, "music"),
                new HorizontalVideoEpisodesContentAdapter(a, two, true),
                new HorizontalVideoPartContentAdapter(a, two, true, false, "v101"))) {
            // The adapter's simple name is the failure message, so a failing row names itself.
            assertEquals(row.getClass().getSimpleName(), 2, row.getItemCount());
        }
    }

    /** An item without a name, videos_id or cover key, bound into a used cell, gets its own title, cover and tap. */
    @Test
    public void rowItemWithoutKeysGetsItsTitleCoverAndTap() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String image = Constants.BASE_URL + "img/v102.png";
        // Item 0 has a name and videos_id but no cover key. Item 1 has cover_image and thumb but
        // no name and no videos_id.
        JSONArray items = new JSONArray()
                .put(new JSONObject().put("id", "v101").put("name", new JSONObject().put("EN", "Old").put("MM", "Old"))
                        .put("videos_id", new JSONArray().put(new JSONObject().put("id", "v101"))))
                .put(new JSONObject().put("id", "v102").put("cover_image", image).put("thumb", image));
        // Three adapters that are not limited, sharing the same two items.
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> rows = Arrays.asList(new HorizontalDefaultContentAdapter(a, items, false),
                new HorizontalFitWidthContentAdapter(a, items, false), new HorizontalLargeContentAdapter(a, items, false));
        // Expected season ids by adapter index: the default row passes v102, and the other two
        // pass an empty id.
        List<String> ids = Arrays.asList("v102", "", "");
        for (int r = 0; r < rows.size(); r++) {
            // One holder per adapter, created with a throwaway FrameLayout as parent.
            RecyclerView.ViewHolder cell = rows.get(r).onCreateViewHolder(new FrameLayout(a), 0);
            // Binding item 0 first makes the holder a used cell. Its cover stays empty because
            // item 0 has no image key.
            rows.get(r).onBindViewHolder(cell, 0);
            ImageView cover = cell.itemView.findViewById(R.id.imvCover);
            assertNull(cover.getDrawable());
            // Rebinding the same holder to item 1 must clear the old title, with a layout lacking
            // txtTitle counted as empty, and must load item 1's own cover.
            rows.get(r).onBindViewHolder(cell, 1);
            TextView title = cell.itemView.findViewById(R.id.txtTitle);
            assertEquals("", title == null ? "" : title.getText().toString());
            assertNotNull(cover.getDrawable());
            // The tap must carry item 1's id as each adapter passes it, with is_music false.
            cover.performClick();
            assertPlayer(shadowOf(a).getNextStartedActivity(), ids.get(r), false);
        }
    }
}
