/*
 * Exercises StreamingActivity, the live TV screen, against the local API server: choosing and
 * playing channels, history and view points, favourites, sharing, reports, fullscreen and leaving.
 * open() starts the screen and waits for its channel list, and the helpers read the player,
 * titles, rows and any snackbars from the window. Long watch times are simulated with idleFor,
 * which advances the main looper's clock. Answers handled off that looper are awaited with
 * waitUntil or settle(). The point checks assume a starting balance of 1000, and several tests
 * open more than one StreamingActivity in turn.
 */
package th.pelnovia.mmplay.playback;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.NativeProtocol;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.activity.TVDigitalActivity;
import th.pelnovia.mmplay.adapter.GridLiveTVContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveStreamingTest extends AppTest {

    /** Starts the live screen as MainActivity does (liveId only when there is one) and waits for the list. */
    static ActivityController<StreamingActivity> open(String liveId) {
        // CLEAR_TOP matches how MainActivity starts the screen; when no channel is chosen, liveId
        // is left out rather than put as null.
        Intent intent = new Intent(context(), StreamingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (liveId != null) {
            intent.putExtra("liveId", liveId);
        }
        ActivityController<StreamingActivity> c = Robolectric.buildActivity(StreamingActivity.class, intent).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerViewCastUp);
        // The list fills from the server's answer, so the wait needs both an adapter and at least
        // one row.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return c;
    }

    static SimpleExoPlayer player(Activity a) {
        // Returns null until a channel has been chosen; the cast expects the view to hold a
        // SimpleExoPlayer.
        return (SimpleExoPlayer) ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recyclerViewCastUp)).getChildAt(i);
    }

    /** Texts of the snackbars now attached to the screen. */
    static List<String> snackbars(Activity a) {
        List<String> out = new ArrayList<>();
        // Walks the whole view tree, starting from the decor view.
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A snackbar's text view is collected and not searched further; any other group is
        // searched child by child.
        if (v.getId() == R.id.snackbar_text) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Lets a second of real time pass, for answers still on their way. */
    static void settle() {
        // Uses wall-clock time rather than the looper's idle clock, so work on other threads gets
        // a real second.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    static JSONObject get(String url) throws Exception {
        // The start-of-input delimiter makes Scanner return the whole body as one token.
        return new JSONObject(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    static int serverPoints(String userId) throws Exception {
        return get(Constants.GET_POINT + userId).getJSONObject("data").getInt("points");
    }

    /** J1: a card of the live TV grid, named in the UI's language, plays its channel; without liveId the user picks one. */
    @Test
    public void watchLiveChannel() throws Exception {
        // A plain Activity hosts the grid, so the adapter can be driven on its own.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(home);
        grid.setLayoutManager(new LinearLayoutManager(home, LinearLayoutManager.HORIZONTAL, false));
        grid.setAdapter(new GridLiveTVContentAdapter(home, get(Constants.LIVE).getJSONArray("data"), "Live TV", false));
        home.setContentView(grid);
        idleFor(100);
        // Card 1 is the second channel, l2, titled in the default UI language.
        assertEquals("MMPlay အားကစား", ((TextView) grid.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.imvCover).performClick();
        // The screen is built from the intent that the card tap would have started.
        StreamingActivity a = Robolectric.buildActivity(StreamingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> player(a) != null);
        // Live channels play as HLS.
        assertTrue(player(a).getMediaSource() instanceof HlsMediaSource);
        assertTrue(player(a).getMediaSource().getUri().toString().endsWith("stream/l2.m3u8"));
        assertEquals("MMPlay အားကစား", text(a, R.id.tvTitle));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rootPlayer).getVisibility());

        // From here on, titles are in English.
        MyPreferences.setLanguage(context(), "en");
        StreamingActivity b = open(null).get();
        // Without liveId nothing plays until a row is tapped.
        assertNull(player(b));
        assertEquals(3, ((RecyclerView) b.findViewById(R.id.recyclerViewCastUp)).getAdapter().getItemCount());
        row(b, 0).findViewById(R.id.llRootItem).performClick();
        // Row 0 is l1.
        assertTrue(player(b).getMediaSource().getUri().toString().endsWith("stream/l1.m3u8"));
        assertEquals("MMPlay News", text(b, R.id.tvTitle));
        // The channel must reach READY with playWhenReady set, so it actually starts.
        waitUntil(() -> player(b).getPlayWhenReady() && player(b).getPlaybackState() == Player.STATE_READY);
    }

    /** The digital TV grid: a channel tap opens the live screen. */
    @Test
    public void digitalTvChannelOpensLiveScreen() {
        TVDigitalActivity a = Robolectric.buildActivity(TVDigitalActivity.class).setup().get();
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.linearItem).performClick();
        assertEquals(StreamingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** J2: the first second of playback records the channel in the signed-in user's history. */
    @Test
    public void viewIsRecordedInHistory() throws Exception {
        // signIn returns the user object, whose id keys the history on the server.
        String id = signIn().getString("id");
        open("l3");
        // 1500 ms of idle time passes the first second, after which the view is recorded.
        idleFor(1500);
        waitUntil(() -> get(Constants.GET_HISTORY + id).getJSONArray("contents").length() > 0);
        JSONObject entry = get(Constants.GET_HISTORY + id).getJSONArray("contents").getJSONObject(0);
        assertEquals("l3", entry.getString("video_id"));
        // Entries made from this screen have the type live.
        assertEquals("live", entry.getString("type"));
    }

    /** J3: 30 seconds of playback earn the view points once per channel; a new channel counts again. */
    @Test
    public void watchingEarnsPointsOncePerChannel() throws Exception {
        String id = signIn().getString("id");
        StreamingActivity a = open("l1").get();
        idleFor(29500);
        // At 29.5 s nothing has been earned, so the balance is still 1000.
        assertEquals(1000, serverPoints(id));
        // One more second crosses 30 s: 1000 + 10 = 1010, shown in preferences and as a snackbar.
        idleFor(1000);
        waitUntil(() -> MyPreferences.getPoint(a) == 1010);
        waitUntil(() -> snackbars(a).contains(a.getString(R.string.receive_point, "10")));
        // Another minute on the same channel plus a settled second still leaves 1010 on the
        // server, so the channel paid only once.
        idleFor(60000);
        settle();
        assertEquals(1010, serverPoints(id));

        // Row 1 is a different channel, so its 30 s pays again: 1010 + 10 = 1020.
        row(a, 1).findViewById(R.id.llRootItem).performClick();
        idleFor(31000);
        waitUntil(() -> MyPreferences.getPoint(a) == 1020);
    }

    /** Without a user nothing is posted for points and watching goes on; offline the screen lists nothing. */
    @Test
    public void anonymousAndOffline() throws Exception {
        StreamingActivity a = open("l1").get();
        // After 31 s with nobody signed in, the account's server balance is still the starting
        // 1000.
        idleFor(31000);
        settle();
        assertEquals(1000, serverPoints("demo@mmplay.test"));
        assertFalse(snackbars(a).contains(a.getString(R.string.receive_point, "10")));
        assertTrue(player(a).getPlayWhenReady());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen loads nothing: the progress view is hidden and no
        // adapter is set.
        shadowOf(cm).setActiveNetworkInfo(null);
        StreamingActivity b = Robolectric.buildActivity(StreamingActivity.class).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.progress).getVisibility());
        assertNull(((RecyclerView) b.findViewById(R.id.recyclerViewCastUp)).getAdapter());
    }

    /** J4: a favourite is kept in prefs, listed first next time and shown as favourite when it autoplays. */
    @Test
    public void favouriteLiveChannel() throws Exception {
        StreamingActivity a = open("l3").get();
        ToggleButton toggle = a.findViewById(R.id.imvFavorite);
        assertFalse(toggle.isChecked());
        // llFavorite toggles imvFavorite and stores the channel id in the live-favourite JSON.
        a.findViewById(R.id.llFavorite).performClick();
        assertTrue(toggle.isChecked());
        assertTrue(MyPreferences.getLiveFavorite(a).has("l3"));
        waitUntil(() -> snackbars(a).contains(a.getString(R.string.like)));

        StreamingActivity b = open("l3").get();
        // On reopening, l3 is listed first with its row toggle checked, and it autoplays shown as
        // favourite.
        assertEquals("MMPlay ဂီတ", ((TextView) row(b, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((ToggleButton) row(b, 0).findViewById(R.id.imvFavorite)).isChecked());
        assertTrue(((ToggleButton) b.findViewById(R.id.imvFavorite)).isChecked());

        // Unliking the playing channel from the top toggle also clears its row.
        b.findViewById(R.id.imvFavorite).performClick();
        idleFor(100);
        assertFalse(MyPreferences.getLiveFavorite(b).has("l3"));
        assertFalse(((ToggleButton) row(b, 0).findViewById(R.id.imvFavorite)).isChecked());

        // The row toggle of another channel stores it without changing what plays.
        row(b, 1).findViewById(R.id.imvFavorite).performClick();
        idleFor(100);
        // The row toggle stores l1, while the top toggle and the title still belong to l3.
        assertTrue(MyPreferences.getLiveFavorite(b).has("l1"));
        assertFalse(((ToggleButton) b.findViewById(R.id.imvFavorite)).isChecked());
        assertEquals("MMPlay ဂီတ", text(b, R.id.tvTitle));
    }

    /** J5: the sheet shares the channel's link through the chooser (playback resumes on return) or Facebook (points). */
    @Test
    public void shareLiveChannel() {
        signIn();
        ActivityController<StreamingActivity> c = open("l2");
        StreamingActivity a = c.get();
        a.findViewById(R.id.tvShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.llActionShare).performClick();
        // The chooser is started for a result with request code 1234 and carries the share intent
        // in EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1234, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/l2"));
        // Stopping the activity pauses playback and starting it again resumes, as happens on
        // return from the chooser.
        c.pause().stop();
        idleFor(100);
        assertFalse(player(a).getPlayWhenReady());
        c.start().resume();
        idleFor(100);
        assertTrue(player(a).getPlayWhenReady());

        // The Facebook SDK checks the permission that Android grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        sheet.findViewById(R.id.llActionFacebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(a).getNextStartedActivityForResult();
        Bundle posted = new Bundle();
        posted.putString("post_id", "1");
        // The Facebook result comes back as the SDK's protocol result intent carrying a post_id,
        // which counts as a completed post.
        shadowOf(a).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, posted, null));
        // A completed post pays 20: 1000 + 20 = 1020.
        waitUntil(() -> MyPreferences.getPoint(a) == 1020);
        waitUntil(() -> snackbars(a).contains(a.getString(R.string.receive_point, "20")));
    }

    /** J6: the report dialog sends the stream and note once; the button then does nothing until the channel changes. */
    @Test
    public void reportBrokenStream() throws Exception {
        // The report must carry this user_id.
        String id = signIn().optString("user_id");
        StreamingActivity a = open("l1").get();
        a.findViewById(R.id.ll_report).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etDescription)).setText("no sound");
        d.findViewById(R.id.btnOk).performClick();
        waitUntil(() -> server.reports().size() == 1);
        JSONObject r = new JSONObject(server.reports().get(0).toString());
        // contentId packs the channel id, its name and the typed note as desc.
        assertEquals("l1,name=MMPlay သတင်း,desc=no sound", r.optString("contentId"));
        assertTrue(r.optString("url").endsWith("stream/l1.m3u8"));
        assertEquals(id, r.optString("user_id"));
        assertEquals("exoplayer", r.optString("player"));

        a.findViewById(R.id.ll_report).performClick();
        // A second tap opens no new dialog: the latest dialog is still the first one, now closed.
        assertTrue(ShadowDialog.getLatestDialog() == d && !d.isShowing());
    }

    /** A playback error offers the report with its reason; cancel sends nothing; each channel can be reported once. */
    @Test
    public void reportRules() throws Exception {
        StreamingActivity a = open("l1").get();
        // A 403 source error is passed straight to the activity's error callback.
        a.onPlayerError(ExoPlaybackException.createForSource(new IOException("Response code: 403")));
        Dialog offered = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.cannot_watch_the_content), ((TextView) offered.findViewById(R.id.txtMessage)).getText().toString());
        // Cancelling sends nothing and leaves the channel's single report unused.
        offered.findViewById(R.id.btnCancel).performClick();

        a.findViewById(R.id.ll_report).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // When the dialog is opened by hand, the error message is hidden.
        assertEquals(View.GONE, asked.findViewById(R.id.txtMessage).getVisibility());
        // Sent with no note, so contentId has no desc part.
        asked.findViewById(R.id.btnOk).performClick();
        // Switching to row 1, l2, allows another report.
        row(a, 1).findViewById(R.id.llRootItem).performClick();
        a.findViewById(R.id.ll_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitUntil(() -> server.reports().size() == 2);
        // The extra idle time lets any further report arrive before the final count.
        idleFor(500);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JSONObject r = new JSONObject(server.reports().get(i).toString());
            assertEquals("", r.getString("user_id"));
            sent.add(r.getString("contentId"));
        }
        // The two reports may arrive in either order, so membership is checked instead.
        assertTrue(sent.contains("l1,name=MMPlay သတင်း") && sent.contains("l2,name=MMPlay အားကစား"));
        assertEquals(2, server.reports().size());
    }

    /** J7: fullscreen turns the screen and hides the details; close first returns to portrait, then leaves. */
    @Test
    public void fullscreenAndClose() {
        ActivityController<StreamingActivity> c = open("l1");
        StreamingActivity a = c.get();
        ViewGroup rootPlayer = a.findViewById(R.id.rootPlayer);
        // Child 2 of rootPlayer is the fullscreen control and child 1 the close control.
        rootPlayer.getChildAt(2).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Robolectric does not rotate by itself, so the qualifier change and configurationChange()
        // carry out the rotation.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.GONE, a.findViewById(R.id.viewContent).getVisibility());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Close in landscape only requests portrait and keeps the screen open.
        rootPlayer.getChildAt(1).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewContent).getVisibility());

        // The player is kept, because the view's player is checked after the screen finishes.
        SimpleExoPlayer p = player(a);
        // Close in portrait finishes the screen and leaves the player idle.
        rootPlayer.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Player.STATE_IDLE, p.getPlaybackState());
    }

    /** The live grid has a card per channel: up to three in its short form, and the channels of a page it is handed later. */
    @Test
    public void liveGridCountsItsChannels() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray channels = get(Constants.LIVE).getJSONArray("data");
        RecyclerView grid = new RecyclerView(home);
        grid.setLayoutManager(new GridLayoutManager(home, 3));
        GridLiveTVContentAdapter adapter = new GridLiveTVContentAdapter(home, channels, "Live TV", false);
        grid.setAdapter(adapter);
        home.setContentView(grid);
        // Channels 0 and 1 are appended again: 3 + 2 = 5 cards.
        channels.put(channels.get(0)).put(channels.get(1));
        adapter.setItem(channels);
        adapter.notifyDataSetChanged();
        idleFor(100);
        assertEquals(5, grid.getChildCount());

        // Removing from the highest index down keeps the lower indices valid, leaving 2 channels.
        channels.remove(4);
        channels.remove(3);
        channels.remove(2);
        grid.setAdapter(new GridLiveTVContentAdapter(home, channels, "Live TV", true));
        idleFor(100);
        assertEquals(2, grid.getChildCount());
    }

    /** An unexpected player error offers the report as well. */
    @Test
    public void unexpectedErrorOffersReport() {
        StreamingActivity a = open("l1").get();
        // An unexpected error, not only a source error, brings up the report dialog.
        a.onPlayerError(ExoPlaybackException.createForUnexpected(new IllegalStateException()));
        assertEquals(a.getString(R.string.cannot_watch_the_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    /** The back icon leaves the screen and releases its player. */
    @Test
    public void backIconReleasesThePlayer() {
        StreamingActivity a = open("l1").get();
        // Waits for READY so that a prepared player is the one released.
        waitUntil(() -> player(a) != null && player(a).getPlaybackState() == Player.STATE_READY);
        // The reference is kept because the player is checked after the screen finishes.
        SimpleExoPlayer p = player(a);
        a.findViewById(R.id.imvBack).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Player.STATE_IDLE, p.getPlaybackState());
    }
}
