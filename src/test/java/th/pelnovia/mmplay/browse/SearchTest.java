/*
 * Drives the search screen under Robolectric. Tests type a query into the EditText nested in the
 * search view, submit it with the keyboard's search action, and then wait for the results list,
 * the no-data view or a Snackbar to match. The helpers poll conditions instead of trusting one
 * idle pass, because results, Snackbars and layout arrive asynchronously. Language and watch
 * history are written to preferences before an activity is built, because the screen reads them as
 * it renders. The failure case removes the "search" route and puts it back to make exactly one
 * request fail.
 */
package th.pelnovia.mmplay.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.CustomMaterialSearchView;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.SearchActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends BrowseTest {

    /**
     * Finds the search input anew on each call by walking the search view's children, so callers
     * get whatever input the view holds at that moment.
     */
    private static EditText field(SearchActivity s) {
        return (EditText) find(s.findViewById(R.id.search_view), EditText.class);
    }

    /**
     * Depth-first lookup that checks v itself before its children and returns the first match in
     * child order. It returns null when nothing in the subtree matches, for example a leaf view
     * that is neither a ViewGroup nor of the type.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                // Stops at the first hit, so a match under an earlier child wins over later
                // siblings.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a query in the search bar and submits it from the keyboard. */
    private static void search(SearchActivity s, String query) {
        field(s).setText(query);
        // Setting the text alone does not search; the IME search action triggers the query. The
        // voice test relies on this: it fills the text, and no adapter appears.
        field(s).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns only once n items are in the adapter and n rows are laid out as children, so callers
     * can use getChildAt(0) through getChildAt(n-1) without getting null. All three conditions are
     * needed because the adapter can be set before its rows are attached.
     */
    private static RecyclerView results(SearchActivity s, int n) {
        RecyclerView list = s.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return list;
    }

    /** Waits for a Snackbar with this text. */
    private static void snack(SearchActivity s, int text) {
        // The view may not exist until a Snackbar shows, hence the null check first. The text is
        // compared with the resolved resource, so the check follows the active locale.
        waitUntil(() -> s.findViewById(R.id.snackbar_text) != null
                && ((TextView) s.findViewById(R.id.snackbar_text)).getText().toString().equals(s.getString(text)));
    }

    /** J15: the toolbar's search finds items by name, keeps the query, resumes a watched one, and shares. */
    @Test
    public void searchFindsResumesAndShares() throws Exception {
        // English is set first so the titles and strings compare against English text.
        MyPreferences.setLanguage(context(), "en");
        MainActivity a = open();
        a.findViewById(R.id.imvSearch).performClick();
        assertEquals(SearchActivity.class.getName(), started(a).getComponent().getClassName());

        // History marks v103 as half watched (2500000 of 5000000). This must be stored before
        // SearchActivity is built, and it later drives both the row's indicator width and the
        // resume position.
        MyPreferences.setHistory(context(), new JSONObject().put("id", "v103").put("duration", 5000000)
                .put("last_position", 2500000).toString());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search view is open on start, so the field can be typed into without a tap.
        assertTrue(((CustomMaterialSearchView) s.findViewById(R.id.search_view)).isSearchOpen());
        search(s, "night");
        RecyclerView list = results(s, 3);
        assertEquals("Night Train", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        // The submitted query becomes the action bar title and is also kept among the stored
        // suggestions.
        assertEquals("night", s.getSupportActionBar().getTitle().toString());
        assertTrue(MyPreferences.getSuggestions(s).contains("night"));
        assertTrue(list.getChildAt(0).findViewById(R.id.indicator).getLayoutParams().width > 0);

        // Tapping the watched item passes its history position, 2500000, as resume_position
        // instead of starting at zero.
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        Intent play = started(s);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v103", play.getStringExtra("content_season_id"));
        assertEquals(2500000L, play.getLongExtra("resume_position", 0));
        assertFalse(play.hasExtra("is_music"));

        list.getChildAt(0).findViewById(R.id.imvMore).performClick();
        // The popup is never shown for real clicks, so the test takes the latest PopupMenu and
        // calls its listener directly with the share item.
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_share));
        // The started intent is a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = started(s).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Constants.BASE_URL + "share/s103", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Voice input comes back on request code 9999 and fills the query without searching. */
    @Test
    public void voiceFillsTheQuery() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        recognizer.activityInfo.name = "speech.Recognizer";
        // Registers a resolver for the recognize-speech intent so the package manager reports a
        // speech recognizer as installed.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ImageButton voice = null;
        // The voice button is taken as the last visible ImageButton beside the field in its parent
        // bar, not found by id.
        ViewGroup bar = (ViewGroup) field(s).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                voice = (ImageButton) bar.getChildAt(i);
            }
        }
        voice.performClick();
        ShadowActivity.IntentForResult asked = startedForResult(s);
        assertEquals(9999, asked.requestCode);
        // The result carries a single recognised entry, "rain", under EXTRA_RESULTS.
        shadowOf(s).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("rain"))));
        assertEquals("rain", field(s).getText().toString());
        // After 500 ms of idle time the list still has no adapter, which shows that filling the
        // field did not run a search.
        idleFor(500);
        assertNull(((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter());
    }

    /** No match shows the no-data view; an offline search and a failed one offer Retry in a Snackbar. */
    @Test
    public void emptyOfflineAndFailedSearch() throws Exception {
        MyPreferences.setLanguage(context(), "en");
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(s, "zzz");
        waitUntil(() -> s.findViewById(R.id.viewNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.recyclerView).getVisibility());

        // The current network info is saved so it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the search is refused with the no_connect Snackbar.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(s, "yangon");
        snack(s, R.string.no_connect);
        shadowOf(cm).setActiveNetworkInfo(online);
        idleFor(5000);

        // Removing the "search" route makes the next request fail while online. The removed value
        // is kept so it can be put back.
        Object route = routes().remove("search");
        search(s, "yangon");
        snack(s, R.string.no_content);
        assertEquals(View.GONE, s.findViewById(R.id.progress).getVisibility());
        // The route is restored before Retry is tapped, so the repeated search succeeds and
        // returns one result.
        routes().put("search", route);
        ((View) s.findViewById(R.id.snackbar_action)).performClick();
        assertEquals("Rain in Yangon", ((TextView) results(s, 1).getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    }
}
