package th.pelnovia.mmplay.rewards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.fragment.CatalogueFragment;
import th.pelnovia.mmplay.fragment.RedemptionDetailFragment;
import th.pelnovia.mmplay.fragment.RewardFragment;
import th.pelnovia.mmplay.network.Constants;

/** Shared steps of the rewards tests: the main screen on its redemption page, and calls to the API replacement. */
abstract class RewardsTest extends AppTest {

    /** The seeded demo account's info "id". */
    static final String ID = "5d1000000000000000000001";

    protected ActivityController<MainActivity> main;

    /** A fresh app: English, and none of the screens' static single instances left from another test. */
    @Before
    public void freshApp() {
        MyPreferences.setLanguage(context(), "en");
        CatalogueFragment.fragment = null;
        RewardFragment.fragment = null;
        RedemptionDetailFragment.fragment = null;
        RedemptionDetailFragment.isRedeemDetail = false;
    }

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** Starts the main screen, opens the redemption page from the drawer and waits for the catalogue. */
    protected MainActivity openRedemption(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity a = main.get();
        a.findViewById(R.id.llRedemp).performClick();
        waitUntil(() -> rows(a) != null && rows(a).getAdapter() != null);
        return a;
    }

    /** The list in the redemption page's tab area (catalogue or my rewards). */
    static RecyclerView rows(MainActivity a) {
        return a.findViewById(R.id.rl_content).findViewById(R.id.rvRewardLists);
    }

    /** The row at this position, scrolled to. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the redemption page down to refresh it: runs the listener the pull gesture fires. */
    static void pull(MainActivity a) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.rl_content).getParent().getParent())).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The reward detail overlay, or null while none is shown. */
    static View detail(MainActivity a) {
        ViewGroup container = a.findViewById(R.id.fl_container);
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /** Taps this catalogue row and waits for its detail. */
    static View openDetail(MainActivity a, int position, String title) {
        row(rows(a), position).findViewById(R.id.llRoot).performClick();
        waitUntil(() -> detail(a) != null && text(detail(a), R.id.txtTitle).equals(title));
        return detail(a);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawer's point label. */
    static String drawerPoint(MainActivity a) {
        return text((View) a.findViewById(R.id.txtName).getParent(), R.id.txtPoint);
    }

    /** GET (form null) or form POST to the API replacement; returns its JSON answer. */
    static JSONObject call(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(form.getBytes("UTF-8"));
            }
            return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int serverPoints() {
        return call(Constants.GET_POINT + ID, null).optJSONObject("data").optInt("points");
    }

    /** Redeems a reward for the demo account straight on the server, as another device would. */
    static void redeemOnServer(String reward) {
        call(Constants.ADD_REDEEM, "user_id=" + ID + "&promotion_id=" + reward);
    }
}
