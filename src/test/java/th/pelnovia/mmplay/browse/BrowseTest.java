package th.pelnovia.mmplay.browse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.fragment.CatalogueFragment;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as a signed-in user who has seen the intro and today's notice finds it. */
abstract class BrowseTest extends AppTest {

    /** Seeded categories: 6 browse categories, then live; the home tabs put the feed before them. */
    static final int LIVE_TAB = 7;

    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** The controller of the main screen started last. */
    ActivityController<MainActivity> current;

    MainActivity open(Intent intent) {
        signIn();
        MyPreferences.setFlagAvatar(context(), "true");
        MyPreferences.setFlagNotice(context(), GlobalMethod.getShortDate());
        return start(intent);
    }

    /** Starts the main screen after destroying the one before, as a restart of the app would. */
    MainActivity start(Intent intent) {
        if (current != null) {
            // What the last screen started is done with.
            while (shadowOf(current.get()).getNextStartedActivityForResult() != null) ;
            while (shadowOf(current.get()).getNextStartedActivity() != null) ;
        }
        close();
        // One catalogue per process: earlier tests' screens stay alive and may still hold it.
        CatalogueFragment.fragment = null;
        current = Robolectric.buildActivity(MainActivity.class, intent);
        opened.add(current);
        return current.setup().get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    MainActivity open() {
        return open(main());
    }

    static Intent main() {
        return new Intent(context(), MainActivity.class);
    }

    /** The home feed's rows once all of them (banner to live) are in. */
    static ViewGroup feed(MainActivity a, int rows) {
        waitUntil(() -> tabs(a) != null && tabs(a).getView() != null
                && ((ViewGroup) tabs(a).getView().findViewById(R.id.llListAllCategory)).getChildCount() >= rows);
        return tabs(a).getView().findViewById(R.id.llListAllCategory);
    }

    /** The feed (tab 0), or the category page at that tab, of this activity's Home page. */
    static Fragment tabs(MainActivity a, int tab) {
        return HomeFragment.pagerAdapter == null || HomeFragment.pagerAdapter.getCount() <= tab
                || HomeFragment.pagerAdapter.getItem(tab).getActivity() != a ? null : HomeFragment.pagerAdapter.getItem(tab);
    }

    static Fragment tabs(MainActivity a) {
        return tabs(a, 0);
    }

    /** The grid of a category tab once it holds this many items. */
    static RecyclerView grid(MainActivity a, int tab, int items) {
        waitUntil(() -> {
            RecyclerView list = tabs(a, tab) == null || tabs(a, tab).getView() == null ? null
                    : tabs(a, tab).getView().findViewById(R.id.rvContentList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == items
                    && list.getChildCount() > 0;
        });
        return tabs(a, tab).getView().findViewById(R.id.rvContentList);
    }

    /** The API replacement's routes, by path pattern, to take one away and put it back. */
    @SuppressWarnings("unchecked")
    Map<String, Object> routes() throws Exception {
        return (Map<String, Object>) state("routes");
    }

    /** A field of the API replacement's state. */
    Object state(String name) throws Exception {
        Field field = ApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(server);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return out;
    }

    /** Lets the looper run until an activity is started (other than the permission request), and returns it. */
    static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** The same for an activity started for a result. */
    static ShadowActivity.IntentForResult startedForResult(Activity a) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].intent.getAction()));
        return next[0];
    }
}
