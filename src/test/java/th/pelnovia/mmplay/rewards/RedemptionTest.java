/*
 * Exercises the main screen's rewards redemption page against the API replacement. It covers the
 * balance labels, the catalogue and my-rewards lists, and detail overlays opened by a row tap, a
 * launch intent or a banner callback. It also covers the redeem form and its agreement box. Each
 * test enters through openRedemption, which keeps the controller in main so teardown can close it.
 * Server state is changed directly with call and redeemOnServer, and refusals or failures are
 * scripted with server.answer. The seeded account starts at 1000 points; the cinema voucher r1 is
 * catalogue row 0 and the phone top-up is row 1.
 */
package th.pelnovia.mmplay.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.soloader.SoLoader;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.ProfileActivity;
import th.pelnovia.mmplay.adapter.VerticalCatalogContentAdapter;
import th.pelnovia.mmplay.adapter.VerticalRewardContentAdapter;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.fragment.CatalogueFragment;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedemptionTest extends RewardsTest {

    /** J1: the server's balance shows in the drawer, on the redemption page and on the profile. */
    @Test
    public void balanceShows() {
        signIn();
        MainActivity a = openRedemption(null);
        // The drawer label is filled only after the balance request answers, so the test polls
        // instead of asserting at once.
        waitUntil(() -> drawerPoint(a).equals("Point : 1000"));
        assertEquals("1000", text(a, R.id.txtProfilePoint));
        SoLoader.setInTestMode();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("1000", text(profile, R.id.tvPoint));
    }

    /** J2/J3: points the player stored while the main screen was away show when it comes back. */
    @Test
    public void earnedPointsShowOnReturn() {
        signIn();
        MainActivity a = openRedemption(null);
        waitUntil(() -> drawerPoint(a).equals("Point : 1000"));
        // The server's answer carries the new total (1010 here), which is stored locally while the
        // screen is paused. The asserts after resume do not wait, so resuming must read the stored
        // balance straight into both labels.
        main.pause();
        JSONObject earned = call(Constants.NEW_ADD_POINT, "{\"email\":\"demo@mmplay.test\",\"event_id\":\"102\",\"video_id\":\"v201a\"}");
        MyPreferences.setPoint(context(), earned.optJSONObject("data").optInt("points"));
        main.resume();
        assertEquals("Point : 1010", drawerPoint(a));
        assertEquals("1010", text(a, R.id.txtProfilePoint));
    }

    /** J4: the catalogue lists each reward with its point cost, availability and expiry; a pull reloads it. */
    @Test
    public void catalogueListsRewards() {
        // No sign-in here: the catalogue must load for a signed-out user. Pager page 3 is the
        // redemption page.
        MainActivity a = openRedemption(null);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rv = rows(a);
        assertEquals(4, rv.getAdapter().getItemCount());
        View r1 = row(rv, 0);
        assertEquals("Cinema voucher", text(r1, R.id.txtTitle));
        assertEquals("One ticket at any partner cinema.", text(r1, R.id.txtDesc));
        assertEquals("100", text(r1, R.id.txtPoint));
        // The first number counts redemptions: after one server-side redeem of r1 and a pull, the
        // same row reads 3/50.
        assertEquals("2/50", text(r1, R.id.txtAvailable));
        assertEquals("Expires on 2099-12-31", text(r1, R.id.txtExpire));
        // Redeeming directly on the server means the screen can only learn of it through the pull
        // below.
        redeemOnServer("r1");
        pull(a);
        waitUntil(() -> rows(a).getAdapter() != null && text(row(rows(a), 0), R.id.txtAvailable).equals("3/50"));
    }

    /** J5: the my-rewards tab lists what I have redeemed, with its status and expiry; a pull reloads it. */
    @Test
    public void myRewardsListRedeemed() {
        signIn();
        MainActivity a = openRedemption(null);
        a.findViewById(R.id.ll_myReward).performClick();
        // Before anything is redeemed, the my-rewards list has no adapter and rl_root is visible;
        // the test waits for that state before changing the server.
        waitUntil(() -> rows(a).getAdapter() == null && a.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
        redeemOnServer("r1");
        pull(a);
        waitUntil(() -> rows(a).getAdapter() != null && rows(a).getAdapter().getItemCount() == 1);
        View mine = row(rows(a), 0);
        assertEquals("Cinema voucher", text(mine, R.id.txtTitle));
        assertEquals("Redeemed", text(mine, R.id.btnRedeem));
        assertEquals("EXP. 2099-12-31", text(mine, R.id.tvExpDate));
    }

    /** J6: a tapped row opens its detail with how-to, conditions and the points spent on it; Back closes it. */
    @Test
    public void rowOpensDetail() {
        signIn();
        MainActivity a = openRedemption(null);
        View d = openDetail(a, 0, "Cinema voucher");
        assertEquals("100", text(d, R.id.txtPoint));
        assertEquals("Show the code at the counter.", text(d, R.id.txtHowto));
        assertEquals("One per person. Not exchangeable for cash.", text(d, R.id.txtConditions));
        assertEquals("Expires on 2099-12-31", text(d, R.id.txtExpire));
        // The spent-points block appears only after its own load. It reads 0 because this account
        // has not redeemed r1 yet.
        waitUntil(() -> d.findViewById(R.id.llSumPoint).getVisibility() == View.VISIBLE);
        assertEquals("0", text(d, R.id.txtSumPoint));
        // Back must remove the overlay and leave the pager on the redemption page.
        a.onBackPressed();
        waitUntil(() -> detail(a) == null);
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** J6: a push or link (VIDEO_TYPE=reward) and a redeem banner open a reward's detail by id. */
    @Test
    public void pushAndBannerOpenDetail() {
        // The launch extras VIDEO_TYPE "reward" and ID "r4" open r4's detail without a tap. r4 has
        // no how-to or conditions, so those views are GONE.
        MainActivity a = openRedemption(new Intent().putExtra("VIDEO_TYPE", "reward").putExtra("ID", "r4"));
        waitUntil(() -> detail(a) != null && text(detail(a), R.id.txtTitle).equals("New Year T-shirt (expired)"));
        assertEquals(View.GONE, detail(a).findViewById(R.id.llHowto).getVisibility());
        assertEquals(View.GONE, detail(a).findViewById(R.id.txtConditions).getVisibility());
        // The banner callback replaces the shown detail with r1's. The checks confirm that views
        // hidden for r4 come back for a reward that has that text.
        a.openRedeemCallback("r1");
        waitUntil(() -> text(detail(a), R.id.txtTitle).equals("Cinema voucher"));
        assertEquals(View.VISIBLE, detail(a).findViewById(R.id.llHowto).getVisibility());
        assertEquals(View.VISIBLE, detail(a).findViewById(R.id.txtHowto).getVisibility());
        assertEquals(View.VISIBLE, detail(a).findViewById(R.id.txtCondition).getVisibility());
        assertEquals(View.VISIBLE, detail(a).findViewById(R.id.txtConditions).getVisibility());
    }

    /** J7: filling the form, agreeing and redeeming deducts the points everywhere; the next launch pre-fills the form. */
    @Test
    public void redeemWithForm() {
        signIn();
        MainActivity a = openRedemption(null);
        waitUntil(() -> drawerPoint(a).equals("Point : 1000"));
        View d = openDetail(a, 0, "Cinema voucher");
        fill(d, "Aung Aung", "1 Main Road, Yangon", "aung@example.com", "0912345678");
        // A complete form alone does not enable the button; the agreement box must be checked too.
        assertFalse(d.findViewById(R.id.btnRedeem).isEnabled());
        d.findViewById(R.id.cbAgreeConditions).performClick();
        tapEnabled(d.findViewById(R.id.btnRedeem));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // r1 costs 100, so 1000 − 100 = 900 must then show in the drawer, on the profile label and
        // on the server.
        assertEquals("Redeemed. You used 100 points.", shadowOf(dialog).getMessage().toString());
        // The neutral button dismisses the dialog and, with it, the detail overlay.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> detail(a) == null);
        assertEquals("Point : 900", drawerPoint(a));
        assertEquals("900", text(a, R.id.txtProfilePoint));
        assertEquals(900, serverPoints());
        // The server's list of this account's rewards must hold r1 together with the email typed
        // into the form.
        JSONObject mine = call(Constants.MY_REWARD + ID, null).optJSONArray("items").optJSONObject(0);
        assertEquals("r1", mine.optString("promotion_id"));
        assertEquals("aung@example.com", mine.optString("email"));

        // Closing the screen and rerunning freshApp inside one test mimics a later launch.
        // freshApp clears the static fragment instances, yet the form fields must come back filled
        // for a different reward.
        closeMain();
        freshApp();
        MainActivity later = openRedemption(null);
        View again = openDetail(later, 1, "Phone top-up 1000 Ks");
        assertEquals("Aung Aung", text(again, R.id.edtName));
        assertEquals("aung@example.com", text(again, R.id.edtEmail));
        assertEquals("0912345678", text(again, R.id.edtPhoneNumber));
    }

    /** J7: sold-out, expired and unaffordable rewards are refused and keep the balance; a short balance blocks the button. */
    @Test
    public void refusedRedeemKeepsBalance() {
        signIn();
        MainActivity a = openRedemption(null);
        waitUntil(() -> drawerPoint(a).equals("Point : 1000"));
        // Rows 2 and 3 are refused by the server, and both the server balance and the drawer stay
        // at 1000 after each.
        for (int position : new int[]{2, 3}) {
            redeem(a, position);
            assertEquals(1000, serverPoints());
            assertEquals("Point : 1000", drawerPoint(a));
        }
        // Three server-side redemptions of the 300-point top-up leave 1000 − 3 × 300 = 100. The
        // app shows 100 only after the refused redeem below, so the refusal answer must carry the
        // new balance.
        for (int i = 0; i < 3; i++) {
            redeemOnServer("r2");
        }
        AlertDialog refused = redeem(a, 1);
        assertEquals("This 300-point reward could not be redeemed.", shadowOf(refused).getMessage().toString());
        assertEquals(100, serverPoints());
        assertEquals("Point : 100", drawerPoint(a));
        assertEquals("100", text(a, R.id.txtProfilePoint));
        // At 100 points the 300-point top-up cannot be afforded, so the button must stay disabled
        // after the agreement tap.
        View costly = openDetail(a, 1, "Phone top-up 1000 Ks");
        costly.findViewById(R.id.cbAgreeConditions).performClick();
        assertFalse(costly.findViewById(R.id.btnRedeem).isEnabled());
    }

    /** J7: the button follows the agreement; empty fields are flagged and nothing is sent. */
    @Test
    public void formRules() {
        signIn();
        MainActivity a = openRedemption(null);
        // Waits on the stored balance rather than on the drawer label.
        waitUntil(() -> MyPreferences.getPoint(context()) == 1000);
        View d = openDetail(a, 0, "Cinema voucher");
        CheckBox agree = d.findViewById(R.id.cbAgreeConditions);
        // Checking, unchecking and checking again shows that the button follows the box; the third
        // click leaves it checked for the tap.
        agree.performClick();
        assertTrue(d.findViewById(R.id.btnRedeem).isEnabled());
        agree.performClick();
        assertFalse(d.findViewById(R.id.btnRedeem).isEnabled());
        agree.performClick();
        tapEnabled(d.findViewById(R.id.btnRedeem));
        // With every field empty, all four layouts must show the error. No dialog appears and the
        // server balance is unchanged, which shows no request was sent.
        idleFor(500);
        for (int id : new int[]{R.id.tlName, R.id.tlAddress, R.id.tlEmail, R.id.tlPhoneNumber}) {
            assertEquals("Please enter your data.", ((TextInputLayout) d.findViewById(id)).getError().toString());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1000, serverPoints());
    }

    /** Signed out: the catalogue shows, my rewards asks nothing, and no reward can be redeemed. */
    @Test
    public void signedOut() {
        MainActivity a = openRedemption(null);
        // Signed out, the balance label reads 0.
        assertEquals("0", text(a, R.id.txtProfilePoint));
        View d = openDetail(a, 0, "Cinema voucher");
        d.findViewById(R.id.cbAgreeConditions).performClick();
        // Even with the box checked, a signed-out user's button stays disabled.
        assertFalse(d.findViewById(R.id.btnRedeem).isEnabled());
        a.onBackPressed();
        a.findViewById(R.id.ll_myReward).performClick();
        idleFor(500);
        // Signed out, my rewards gets no adapter and shows rl_root, the same state as an empty
        // list.
        assertNull(rows(a).getAdapter());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_root).getVisibility());
    }

    /** A user can tap only an enabled button (performClick alone ignores that). */
    private static void tapEnabled(View button) {
        assertTrue(button.isEnabled());
        button.performClick();
    }

    private static void fill(View d, String name, String address, String email, String phone) {
        ((EditText) d.findViewById(R.id.edtName)).setText(name);
        ((EditText) d.findViewById(R.id.edtAddress)).setText(address);
        ((EditText) d.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) d.findViewById(R.id.edtPhoneNumber)).setText(phone);
    }

    /** Opens the row's detail, fills the form, agrees (the box keeps its last state), redeems, and confirms the answer's dialog. */
    private static AlertDialog redeem(MainActivity a, int position) {
        // Remembering the last dialog lets the wait below tell a new one from a dialog left by an
        // earlier redeem in the same test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(rows(a), position).findViewById(R.id.llRoot).performClick();
        waitUntil(() -> detail(a) != null);
        View d = detail(a);
        fill(d, "Aung Aung", "1 Main Road, Yangon", "aung@example.com", "0912345678");
        CheckBox agree = d.findViewById(R.id.cbAgreeConditions);
        // A blind click on a box already checked from a previous detail would clear it and leave
        // the button disabled, failing tapEnabled.
        if (!agree.isChecked()) {
            agree.performClick();
        }
        tapEnabled(d.findViewById(R.id.btnRedeem));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> detail(a) == null);
        return dialog;
    }

    /** J4/J5: a row bound again to another reward shows that reward's availability, expiry and redeem label, or none. */
    @Test
    public void reboundRowsShowTheirOwnReward() throws Exception {
        // A plain activity hosts a bare list, so each adapter's binding is checked without the
        // main screen.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // Without an item animator, notifyItemChanged rebinds the row in place, so getChildAt(0)
        // is the updated row and not one still animating out.
        list.setItemAnimator(null);
        a.setContentView(list);
        JSONArray catalogue = new JSONArray().put(call(Constants.REWARD, null).getJSONArray("items").get(0));
        list.setAdapter(new VerticalCatalogContentAdapter(a, catalogue));
        idleFor(100);
        // The replacement reward has only an id and a point cost. The amount and expiry views must
        // hide instead of keeping the first reward's values.
        catalogue.put(0, new JSONObject().put("id", "r9").put("point", 10));
        list.getAdapter().notifyItemChanged(0);
        idleFor(100);
        assertEquals("10", text(list.getChildAt(0), R.id.txtPoint));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_amount).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtExpire).getVisibility());

        // The row is first bound with an empty expiry and status, then rebound with values, so the
        // hidden views must become visible again.
        JSONArray mine = new JSONArray().put(new JSONObject().put("exp_product", "").put("redeem_status", new JSONObject().put("EN", "")));
        list.setAdapter(new VerticalRewardContentAdapter(a, mine));
        idleFor(100);
        mine.put(0, new JSONObject().put("exp_product", "2099-12-31").put("redeem_status", new JSONObject().put("EN", "Redeemed")));
        list.getAdapter().notifyItemChanged(0);
        idleFor(100);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_expire_date).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btnRedeem).getVisibility());
    }

    /** J7: an answer without the new balance still closes the detail; a failed request brings the form back; a closed screen's catalogue is let go. */
    @Test
    public void redeemWithoutBalanceOrFailing() {
        signIn();
        MainActivity a = openRedemption(null);
        waitUntil(() -> drawerPoint(a).equals("Point : 1000"));
        // A success answer with empty data must still finish the redeem (the helper waits for the
        // detail to close). The drawer keeps 1000 because no new balance came with it.
        server.answer("redeem", 200, "{\"status\":\"1\",\"status_code\":\"202\",\"data\":{}}");
        redeem(a, 0);
        assertEquals("Point : 1000", drawerPoint(a));

        server.answer("redeem", 404, "{\"status\":\"0\",\"status_detail\":\"Not found\"}");
        View d = openDetail(a, 0, "Cinema voucher");
        CheckBox agree = d.findViewById(R.id.cbAgreeConditions);
        if (!agree.isChecked()) {
            agree.performClick();
        }
        tapEnabled(d.findViewById(R.id.btnRedeem));
        // After the 404 answer the form must come back, the progress indicator must hide, and a
        // toast must report the failure.
        waitUntil(() -> d.findViewById(R.id.llProfileInfo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.progress).getVisibility());
        assertEquals("Redeem failed", ShadowToast.getTextOfLatestToast());

        closeMain();
        // Clearing main after closing by hand keeps the @After teardown from destroying the
        // activity a second time.
        main = null;
        // Destroying the screen must clear the catalogue's static instance.
        assertNull(CatalogueFragment.fragment);
    }

    /** J6: a redeem banner tapped when the catalogue could not load opens nothing. */
    @Test
    public void bannerWithoutCatalogue() {
        // The catalogue request answers 404, so the screen is built directly; openRedemption would
        // wait for an adapter that never arrives.
        server.answer("reward", 404, "{\"status\":\"0\",\"status_detail\":\"Not found\"}");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // rlRoot inside the tab area becomes visible once the failed load has been handled, which
        // marks the point to tap the banner.
        waitUntil(() -> a.findViewById(R.id.rl_content).findViewById(R.id.rlRoot).getVisibility() == View.VISIBLE);
        // With no catalogue loaded, the callback finds no r1 to show, and after half a second no
        // overlay exists.
        a.openRedeemCallback("r1");
        idleFor(500);
        assertNull(detail(a));
    }
}
