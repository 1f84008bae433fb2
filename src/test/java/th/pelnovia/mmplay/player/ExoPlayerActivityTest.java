/*
 * Robolectric tests of the player screen, each started with a season id through open(), which
 * waits for the loaded title or for the activity to finish. Playback tests advance the clock with
 * idleFor, then compare what the screen stored in MyPreferences with what the server reports, read
 * back over plain HTTP by get(), serverPoints() and serverList(). Steps that touch the server's
 * lists sign in first and keep the returned user id, since each server query is a Constants URL
 * followed by that id. The YouTube tests reach the embedded WebView through readyYouTube(), which
 * must run before any loaded URL is checked.
 */
package th.pelnovia.mmplay.player;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.youtube.YouTubeFragment;
import th.pelnovia.mmplay.fragment.youtube.YoutubeFragmentV2;
import th.pelnovia.mmplay.model.Episode_List;
import th.pelnovia.mmplay.model.Episode_List$$Parcelable;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExoPlayerActivityTest extends AppTest {

    /**
     * Builds and sets up the activity, then waits on either condition: a refused item finishes
     * without filling the title, so waiting on the title alone would not end.
     */
    static ActivityController<ExoPlayerActivity> open(Intent intent) {
        ActivityController<ExoPlayerActivity> c = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        TextView title = c.get().findViewById(R.id.tvTitle);
        waitUntil(() -> title.length() > 0 || c.get().isFinishing());
        return c;
    }

    static Intent intent(String id) {
        return new Intent(context(), ExoPlayerActivity.class).putExtra("content_season_id", id);
    }

    /**
     * Returns the path of the URI the player's media source was built from, so tests tell which
     * stream is playing by its ending, such as "stream/v101.m3u8".
     */
    static String stream(ExoPlayerActivity a) {
        return ((SimpleExoPlayer) ((PlayerView) a.findViewById(R.id.player_view)).getPlayer()).getMediaSource().getUri().getPath();
    }

    /**
     * Reads the whole response body as one token, because the "\\A" delimiter matches only at the
     * start of input, and parses it as a JSON object.
     */
    static JSONObject get(String url) throws Exception {
        return new JSONObject(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    static int serverPoints(String user) throws Exception {
        return get(Constants.GET_POINT + user).getJSONObject("data").getInt("points");
    }

    /** The server's history or favourites of the user, as "video_id:type" entries. */
    static String serverList(String url) throws Exception {
        // Each entry becomes "video_id:type" followed by a space; the final trim removes the last
        // space, so an empty list gives "" and one favourite whose type is empty gives "v101:".
        JSONArray a = get(url).getJSONArray("contents");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            s.append(a.getJSONObject(i).getString("video_id")).append(':').append(a.getJSONObject(i).getString("type")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void watchRecordsHistoryAndPointsThenFavourite() throws Exception {
        String user = signIn().getString("id");
        // Starts 60000 ms into the item; the last_position check further down adds the idled time
        // to this value.
        ActivityController<ExoPlayerActivity> c = open(intent("v101").putExtra("resume_position", 60000L));
        ExoPlayerActivity a = c.get();
        assertEquals("ရွှေမြေ", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(stream(a).endsWith("stream/v101.m3u8"));

        // The first second of play records the watch and the first-view points of the day.
        idleFor(1500);
        // The total reaches 1005 after the first second and 1015 after thirty more seconds, so the
        // view points are the 10-point difference.
        waitUntil(() -> MyPreferences.getPoint(context()) == 1005);
        assertEquals("v101:video", serverList(Constants.GET_HISTORY + user));
        assertEquals(GlobalMethod.getShortDate(), MyPreferences.getFirstViewVideoOfDay(context()));
        // Thirty seconds earn the view points.
        idleFor(30000);
        waitUntil(() -> MyPreferences.getPoint(context()) == 1015);
        assertEquals(1015, serverPoints(user));

        // Leaving keeps the position in the local history, as the History screen reads it.
        c.pause();
        // The pause stores the position: 60000 resumed plus 1500 and 30000 ms idled gives about
        // 91500, so only a lower bound of 90000 is checked; the duration 5400000 ms is ninety
        // minutes.
        JSONObject h = MyPreferences.getHistoryByID(context(), "v101");
        assertTrue(h.getLong("last_position") >= 90000);
        assertEquals("false", h.getString("is_music"));
        assertEquals(5400000, h.getLong("duration"));
        c.resume();

        View like = a.findViewById(R.id.imvFavorite);
        // Each click flips the local playlist flag at once, while the server's favourites follow
        // later, so only the server side is waited on.
        like.performClick();
        assertTrue(MyPreferences.isMyPlaylist(context(), "v101"));
        waitUntil(() -> serverList(Constants.GET_FAVORITE + user).equals("v101:"));
        like.performClick();
        assertFalse(MyPreferences.isMyPlaylist(context(), "v101"));
        waitUntil(() -> serverList(Constants.GET_FAVORITE + user).isEmpty());

        a.findViewById(R.id.imvClose).performClick();
        assertTrue(a.isFinishing());
        // Closing with the close icon finishes the screen with RESULT_OK rather than a cancelled
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void loginGateMusicTypeOncePerDayAndYouTube() throws Exception {
        // A login-gated item without a stored user is refused, as the rows refuse it.
        ExoPlayerActivity gated = open(intent("v101")).get();
        assertTrue(gated.isFinishing());
        assertEquals(context().getString(R.string.no_login), ShadowToast.getTextOfLatestToast());

        // A music item is recorded as "music"; today's first-view points were granted already.
        String user = signIn().getString("id");
        // Marks today's first-view bonus as already given, so this play earns only the view
        // points; the server ends at 1010, five below the 1015 of the first test where the bonus
        // was granted.
        MyPreferences.setFirstViewVideoOfDay(context(), GlobalMethod.getShortDate());
        // Season s301 opened as music is recorded under its video v301 with type "music" on the
        // server and is_music "true" locally.
        open(intent("s301").putExtra("is_music", true));
        idleFor(1500);
        waitUntil(() -> serverList(Constants.GET_HISTORY + user).equals("v301:music"));
        idleFor(30000);
        // Waits for the local total to change, so the server has been told before its balance is
        // read.
        waitUntil(() -> MyPreferences.getPoint(context()) > 0);
        assertEquals(1010, serverPoints(user));
        assertEquals("true", MyPreferences.getHistoryByID(context(), "v301").getString("is_music"));

        // A YouTube item plays through YouTubeFragment in youtube_player_view2.
        ExoPlayerActivity yt = open(intent("s302")).get();
        assertEquals(View.VISIBLE, yt.findViewById(R.id.youtube_player_view2).getVisibility());
        assertTrue(yt.getSupportFragmentManager().findFragmentById(R.id.flYoutube) instanceof YouTubeFragment);
        // Asked to load before its player API is set up, it does not crash.
        ((YouTubeFragment) yt.getSupportFragmentManager().findFragmentById(R.id.flYoutube)).loadVideo();
    }

    @Test
    public void episodeTapPlaysThatEpisode() {
        signIn();
        // Season s201 starts on its first episode's stream; tapping the second row's cover
        // switches to v202a while the season id stays s201.
        ExoPlayerActivity a = open(intent("s201")).get();
        assertTrue(stream(a).endsWith("stream/v201a.m3u8"));
        RecyclerView episodes = a.findViewById(R.id.recyclerViewEpisodes);
        waitUntil(() -> episodes.getChildCount() == 2);
        episodes.getChildAt(1).findViewById(R.id.imvCover).performClick();
        waitUntil(() -> stream(a).endsWith("stream/v202a.m3u8"));
        assertEquals("s201", a.getSeason_id());
    }

    /** An episode built with id "4" keeps no fields, and comes back from a parcel the same. */
    @Test
    public void episodeWithoutIdSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new Episode_List$$Parcelable(new Episode_List("4", "th", "en", "", "", "", "", "", "", "")).writeToParcel(parcel, 0);
        // Rewinds the parcel so the read starts at the first written byte; without it the read
        // would begin after the written data.
        parcel.setDataPosition(0);
        assertNull(Episode_List$$Parcelable.CREATOR.createFromParcel(parcel).getParcel().getName_en());
    }

    /** J15: both YouTube fragments load the asked entry at the resume position once the player page is ready. */
    @Test
    public void youTubePlaysAskedEntryFromResumePosition() throws Exception {
        signIn();
        // The resume position of 12000 ms reaches the page as 12.0 seconds in the loadVideo call.
        ExoPlayerActivity a = open(intent("s302").putExtra("resume_position", 12000L)).get();
        WebView web = readyYouTube(a, a.findViewById(R.id.youtube_player_view2));
        assertEquals("javascript:loadVideo('M7lc1UVf-VE', 12.0)", shadowOf(web).getLastLoadedUrl());

        // YoutubeFragmentV2 is hosted in a bare FragmentActivity; index 1 of the list ["yt1",
        // "yt2"] selects "yt2", and 12000 again becomes 12.0.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                YoutubeFragmentV2.newInstance(null, Arrays.asList("yt1", "yt2"), 1, 12000, "v1")).commitNow();
        web = readyYouTube(host, host.findViewById(R.id.youtube_player_view));
        assertEquals("javascript:loadVideo('yt2', 12.0)", shadowOf(web).getLastLoadedUrl());
    }

    /** Lets the player view start (it waits for a network event), has its page report ready, and returns its WebView. */
    static WebView readyYouTube(Activity a, View player) throws Exception {
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        // Descends through first children until a WebView is reached, so the WebView must lie on
        // the chain of first children.
        while (!(player instanceof WebView)) {
            player = ((ViewGroup) player).getChildAt(0);
        }
        // The bridge is an object of a class not referenced here, so sendReady is found and called
        // by reflection; this stands for the page reporting ready, after which the fragment sends
        // its loadVideo call.
        Object bridge = shadowOf((WebView) player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        idleFor(100);
        return (WebView) player;
    }
}
