package th.pelnovia.mmplay.library;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.network.Constants;

import static org.robolectric.Shadows.shadowOf;

/** What the library tests share: stored entries as the player writes them, the main pages, server calls. */
abstract class Library extends AppTest {

    static final String USER = "demo@mmplay.test";

    /** A favourite or history entry with the fields ExoPlayerActivity stores (positions in ms). */
    static String entry(String id, String title, String categoryId, long duration, long last, boolean music) throws Exception {
        return new JSONObject().put("id", id).put("name", new JSONObject().put("EN", title).put("MM", title))
                .put("release", "2019").put("thumbnail", Constants.BASE_URL + "img/" + id + ".png")
                .put("cover_image", Constants.BASE_URL + "img/" + id + ".png").put("categoryId", categoryId)
                .put("share", Constants.BASE_URL + "share/" + id).put("duration", duration)
                .put("last_position", last).put("is_music", String.valueOf(music))
                .put("updatedAt", "2019-05-01T10:00:00.000Z").toString();
    }

    /** MainActivity signed in, on this bottom-navigation page. */
    static MainActivity main(int navItem) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(a, navItem);
        return a;
    }

    /** Taps this bottom-navigation item. */
    static void show(MainActivity a, int navItem) {
        ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(navItem);
        idleFor(100);
    }

    static Fragment page(MainActivity a, int index) {
        return ((MainActivity.ViewPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's popup (imvMore) and picks this item. */
    static void popup(View row, int itemId) {
        row.findViewById(R.id.imvMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** Calls the API as the app's other screens would (GET, or a form POST when form is given). */
    static JSONObject api(String url, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < form.length; i += 2) {
                    body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            }
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The signed-in user's point balance on the server. */
    static int serverPoints() throws Exception {
        return api(Constants.GET_POINT + USER).getJSONObject("data").getInt("points");
    }
}
