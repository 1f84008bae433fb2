package th.pelnovia.mmplay.playback;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MusicVideoActivity;
import th.pelnovia.mmplay.activity.MyPlaylistActivity;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone-sized screen, so that the tabs' lists have room. */
@Config(qualifiers = "w360dp-h760dp")
public class MusicScreenTest extends AppTest {

    /** Starts the music screen as SongInPlaylistAdapter does. */
    static MusicVideoActivity open() {
        Intent intent = new Intent(context(), MusicVideoActivity.class).putExtra("content_season_id", "s302");
        return Robolectric.buildActivity(MusicVideoActivity.class, intent).setup().get();
    }

    static String text(MusicVideoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(MusicVideoActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.imvFavorite)).getDrawable()).getCreatedFromResId();
    }

    /** The pager's first tab once it has loaded. */
    static View firstTab(MusicVideoActivity a) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        waitUntil(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        return page;
    }

    /** J8 and J12: covers, four tabs, and the music list numbered in the first tab; a swipe changes the cover. */
    @Test
    public void artistScreen() {
        MusicVideoActivity a = open();
        assertEquals("กุ้ง สุภาพร สายรักษ์", text(a, R.id.item_name));
        assertEquals("8 เพลง", text(a, R.id.item_song));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("เพลงล่าสุด", tabs.getTabAt(0).getText().toString());

        RecyclerView list = firstTab(a).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("3", ((TextView) list.getChildAt(2).findViewById(R.id.tvNumber)).getText().toString());

        RecyclerView covers = a.findViewById(R.id.item_picker);
        covers.smoothScrollToPosition(((RecyclerView.LayoutParams) covers.getChildAt(0).getLayoutParams())
                .getViewAdapterPosition() + covers.getChildCount());
        waitUntil(() -> !text(a, R.id.item_name).equals("กุ้ง สุภาพร สายรักษ์"));
    }

    /** J9: play opens the player for this season. */
    @Test
    public void playSeason() {
        MusicVideoActivity a = open();
        a.findViewById(R.id.imvPlay).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s302", started.getStringExtra("content_season_id"));
    }

    /** J10: the star follows the server: added, then deleted; a refused add leaves it as it was. */
    @Test
    public void favouriteCover() {
        MusicVideoActivity anonymous = open();
        anonymous.findViewById(R.id.imvFavorite).performClick();
        LiveStreamingTest.settle();
        assertEquals(R.drawable.ic_favorite, icon(anonymous));

        signIn();
        MusicVideoActivity a = open();
        assertEquals(R.drawable.ic_favorite, icon(a));
        a.findViewById(R.id.imvFavorite).performClick();
        waitUntil(() -> icon(a) == R.drawable.ic_star_black_24dp);
        a.findViewById(R.id.imvFavorite).performClick();
        waitUntil(() -> icon(a) == R.drawable.ic_favorite);
    }

    /** J11: add opens the playlist dialog; the menu goes to my playlists or shares. */
    @Test
    public void playlistAndShareMenu() {
        signIn();
        MusicVideoActivity a = open();
        a.findViewById(R.id.imvAdd).performClick();
        idleFor(100);
        assertTrue(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("")).getDialog().isShowing());

        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://www.media.example/Play/32837/32837/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(a).clickMenuItem(R.id.action_playlist);
        assertEquals(MyPlaylistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Offline the screen says so and the list tab shows no_connect; with the server down, no_server. */
    @Test
    public void offlineAndServerDown() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MusicVideoActivity a = open();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("No internet connection", ((TextView) firstTab(a).findViewById(R.id.tvConnect)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        server.stop();
        assertEquals("Cannot reach the server", ((TextView) firstTab(open()).findViewById(R.id.tvConnect)).getText().toString());
    }

    /** An answer with no JSON in it (a proxy's error text) leaves the screen as it is. */
    @Test
    public void errorTextInsteadOfTheFeed() {
        server.answer("music/artist", 200, "Service Unavailable");
        MusicVideoActivity a = open();
        LiveStreamingTest.settle();
        assertEquals("กุ้ง สุภาพร สายรักษ์", text(a, R.id.item_name));
    }

    /** Leaving before the list answers: its failure reaches the tab that is gone without a crash. */
    @Test
    public void leaveBeforeListAnswers() {
        Intent intent = new Intent(context(), MusicVideoActivity.class).putExtra("content_season_id", "s302");
        View page;
        synchronized (server) {
            ActivityController<MusicVideoActivity> c = Robolectric.buildActivity(MusicVideoActivity.class, intent).setup();
            page = ((ViewPager) c.get().findViewById(R.id.viewPager)).getChildAt(0);
            c.pause().stop().destroy();
            server.stop();
        }
        waitUntil(() -> "Cannot reach the server".equals(((TextView) page.findViewById(R.id.tvConnect)).getText().toString()));
    }
}
