/*
 * Tests MainActivity's shell: the four pages and the bottom bar, the drawer header and its links,
 * launch intents that name an item, the daily notice, the avatar intro, avatar taps, and Back
 * handling. Tests start MainActivity through open, or through start(main()) after signIn, then
 * click views by id and check pager positions, preferences, toasts and started intents. Static
 * flags such as RedemptionDetailFragment.isRedeemDetail are reset before they are awaited, because
 * they keep their value across tests in the same process.
 */
package th.pelnovia.mmplay.browse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.activity.AvatarActivity;
import th.pelnovia.mmplay.activity.LoginActivity;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.ProfileActivity;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.activity.StreamingActivity;
import th.pelnovia.mmplay.controller.GlobalMethod;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.exoplayer.ExoPlayerActivity;
import th.pelnovia.mmplay.fragment.FavoriteFragment;
import th.pelnovia.mmplay.fragment.HistoryFragment;
import th.pelnovia.mmplay.fragment.HomeFragment;
import th.pelnovia.mmplay.fragment.RedemptionDetailFragment;
import th.pelnovia.mmplay.fragment.RedemptionFragment;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends BrowseTest {

    /**
     * Reads the text of the TextView with the given id found under root. It fails with
     * ClassCastException if that view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawer header (txtPoint is also an id inside the reward rows). */
    private static View header(MainActivity a) {
        return (View) a.findViewById(R.id.txtName).getParent();
    }

    /**
     * Builds an explicit launch intent for MainActivity carrying VIDEO_TYPE and ID. type may be
     * null, which models a link without a type.
     */
    private static Intent link(String type, String id) {
        return new Intent(context(), MainActivity.class).putExtra("VIDEO_TYPE", type).putExtra("ID", id);
    }

    /** J1: four pages in the bottom bar's order, the drawer header from the stored user, and the version. */
    @Test
    public void opensWithPagesAndUser() {
        MainActivity a = open();
        ViewPager pager = a.findViewById(R.id.viewPager);
        BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
        // pages and items are parallel arrays: index i pairs a pager page with its bottom-bar
        // item.
        Class<?>[] pages = {HomeFragment.class, FavoriteFragment.class, HistoryFragment.class, RedemptionFragment.class};
        int[] items = {R.id.nav_home, R.id.nav_favorite, R.id.nav_history, R.id.nav_redemp};
        for (int i = 0; i < 4; i++) {
            // getItem(i) creates the fragment for page i, and only its class is compared.
            assertEquals(pages[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            assertEquals(items[i], nav.getMenu().getItem(i).getItemId());
            // Both labels of each item carry the app font.
            View item = nav.findViewById(items[i]);
            // assertSame requires each label to hold the very Typeface object that getTypeface
            // returns, not just an equal one.
            assertSame(FontUtils.getTypeface(FontUtils.getDefaultFont()), ((TextView) item.findViewById(R.id.smallLabel)).getTypeface());
            assertSame(FontUtils.getTypeface(FontUtils.getDefaultFont()), ((TextView) item.findViewById(R.id.largeLabel)).getTypeface());
        }
        // Name and email come from the stored user, read from the drawer header.
        assertEquals("Demo User", text(header(a), R.id.txtName));
        assertEquals("demo@mmplay.test", text(header(a), R.id.txtID));
        // The version label is the app name followed by " v1.0".
        assertEquals(a.getString(R.string.app_name) + " v1.0", text(a.getWindow().getDecorView(), R.id.txtAppVersion));
    }

    /** J6, J19: the bottom bar and the drawer switch pages; the Redeem page hosts the reward catalogue. */
    @Test
    public void bottomBarAndDrawerSwitchPages() {
        MainActivity a = open();
        ViewPager pager = a.findViewById(R.id.viewPager);
        BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
        // The History item moves to page 2, checks that item and hides the action bar.
        nav.findViewById(R.id.nav_history).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.nav_history).isChecked());
        assertFalse(a.getSupportActionBar().isShowing());

        // The drawer's Redeem entry moves to page 3, checks the Redeem item, shows the action bar
        // and hides the search icon.
        a.findViewById(R.id.llRedemp).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.nav_redemp).isChecked());
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.imvSearch).getVisibility());
        // The adapter null check comes first because the reward list may not have its adapter yet.
        // The wait ends once four rewards are bound.
        waitUntil(() -> {
            RecyclerView rewards = a.findViewById(R.id.rvRewardLists);
            return rewards.getAdapter() != null && rewards.getAdapter().getItemCount() == 4;
        });

        // The drawer's Home entry returns to page 0 and brings the search icon back.
        a.findViewById(R.id.llHomeMenu).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.nav_home).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imvSearch).getVisibility());
    }

    /** J2: an item named at launch opens in its screen (rewards: RedemptionTest); a link without a type opens just Home. */
    @Test
    public void deepLinkedItemOpensAtLaunch() {
        // A content link starts the player for a result with the season id, under request code 35.
        MainActivity a = open(link("content", "s101"));
        ShadowActivity.IntentForResult r = startedForResult(a);
        assertEquals(ExoPlayerActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("s101", r.intent.getStringExtra("content_season_id"));
        assertEquals(35, r.requestCode);

        // A music link starts the player with a plain start rather than for a result, and sets
        // is_music.
        a = open(link("music", "s301"));
        Intent music = started(a);
        assertEquals(ExoPlayerActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("s301", music.getStringExtra("content_season_id"));
        assertTrue(music.getBooleanExtra("is_music", false));

        // A live link starts the stream screen for a result with the channel id, again under code
        // 35.
        a = open(link("live", "l2"));
        r = startedForResult(a);
        assertEquals(StreamingActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("l2", r.intent.getStringExtra("liveId"));
        assertEquals(35, r.requestCode);

        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The empty loop above drains earlier intents, so the check below sees only those from
        // this typeless launch. After idling, the pager must still be on Home and any intent
        // started must have no component.
        a = open(link(null, "s101"));
        idleFor(600);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    /** J3: the notice shows on the first launch of a day and closes; the next launch that day shows none. */
    @Test
    public void noticeShowsOncePerDay() {
        // Marks the avatar intro as already done, the value the intro test shows the first launch
        // stores, so this launch starts past the intro.
        signIn();
        MyPreferences.setFlagAvatar(context(), "true");
        MainActivity a = start(main());
        // The notice is a framework DialogFragment, found by its tag through getFragmentManager.
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("NoticeDialogFragment") != null);
        // The launch stores today's short date as the notice flag, which is what a later launch
        // that day compares against.
        assertEquals(GlobalMethod.getShortDate(), MyPreferences.getFlagNotice(a));
        Dialog notice = ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("NoticeDialogFragment")).getDialog();
        assertTrue(notice.isShowing());
        // Closed within 150 ms of a resume, as a quick tap after coming back does.
        current.pause().resume();
        // Close is tapped right after a pause and resume, and the dialog must still be gone 200 ms
        // later.
        notice.findViewById(R.id.imvClose).performClick();
        idleFor(200);
        assertFalse(notice.isShowing());

        // A second MainActivity the same day must not add the notice, even after a full second of
        // idling.
        MainActivity b = start(main());
        idleFor(1000);
        assertNull(b.getFragmentManager().findFragmentByTag("NoticeDialogFragment"));
    }

    /** J4: the first launch plays the avatar intro; the drawer's tutorial plays it again. */
    @Test
    public void introPlaysOnFirstLaunchAndFromTutorial() {
        signIn();
        // No avatar flag was set here, so this first launch starts the intro screen.
        MainActivity a = start(main());
        Intent intro = started(a);
        assertEquals(AvatarActivity.class.getName(), intro.getComponent().getClassName());
        // SONG and TYPE are paired by index: the .m3u8 stream goes with "hls" and the .mp4 with
        // "others".
        assertEquals(Arrays.asList(Constants.BASE_URL + "stream/avatar1.m3u8", Constants.BASE_URL + "stream/avatar2.mp4"),
                intro.getStringArrayListExtra("SONG"));
        assertEquals(Arrays.asList("hls", "others"), intro.getStringArrayListExtra("TYPE"));
        // The first launch stores "true" as the avatar flag.
        assertEquals("true", MyPreferences.getFlagAvatar(a));

        // The tutorial entry starts the intro again even though the flag is already "true".
        a.findViewById(R.id.llTutorial).performClick();
        assertEquals(AvatarActivity.class.getName(), started(a).getComponent().getClassName());
    }

    /** J17: the avatar opens the profile; signed out, it opens login. */
    @Test
    public void avatarOpensProfileOrLogin() {
        MainActivity a = open();
        a.findViewById(R.id.ivAvatar).performClick();
        ShadowActivity.IntentForResult profile = startedForResult(a);
        assertEquals(ProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        // The profile is started for a result under request code 99.
        assertEquals(99, profile.requestCode);

        // Signed out: login; a language changed there restarts the app when the main screen returns.
        MyPreferences.clearUserData(a);
        MainActivity b = start(main());
        b.findViewById(R.id.ivAvatar).performClick();
        assertEquals(LoginActivity.class.getName(), started(b).getComponent().getClassName());
        // Switches to whichever of "en" and "my" is not the current language, so the language
        // always changes.
        LocaleHelper.setLocale(b, "my".equals(LocalUtils.getLanguage(b)) ? "en" : "my");
        // Pause and resume stand for coming back from login. The changed language must then start
        // the splash screen and finish b.
        current.pause().resume();
        assertEquals(SplashScreenActivity.class.getName(), started(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    /** J18: the drawer's policy link opens the policy page. */
    @Test
    public void policyLinkOpensPolicy() {
        MainActivity a = open();
        a.findViewById(R.id.txtPolicy).performClick();
        Intent view = started(a);
        // The policy link starts an implicit ACTION_VIEW intent whose data is Constants.POLICY.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Constants.POLICY, view.getDataString());
    }

    /** J20: Back closes a reward detail, then returns to Home and its first tab, then exits on a second press. */
    @Test
    public void backStepsHomeThenExits() {
        MainActivity a = open();
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Waits for the full feed before switching pages, so Home's tabs exist for the later Back
        // steps.
        feed(a, 10);
        // Cleared first because the static flag may still be set from another test.
        RedemptionDetailFragment.isRedeemDetail = false;
        pager.setCurrentItem(3);
        RecyclerView rewards = a.findViewById(R.id.rvRewardLists);
        waitUntil(() -> rewards.getChildCount() > 0);
        // Tapping the first reward row opens its detail, which sets isRedeemDetail.
        rewards.getChildAt(0).findViewById(R.id.llRoot).performClick();
        waitUntil(() -> RedemptionDetailFragment.isRedeemDetail);
        // The first Back only closes the detail and stays on the Redeem page.
        a.onBackPressed();
        assertFalse(RedemptionDetailFragment.isRedeemDetail);
        assertEquals(3, pager.getCurrentItem());

        // The next Back leaves Redeem for Home, page 0.
        a.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        // Home's own tab pager is moved to tab 2, and Back returns it to tab 0 without leaving the
        // screen.
        HomeFragment.viewPager.setCurrentItem(2);
        a.onBackPressed();
        assertEquals(0, HomeFragment.viewPager.getCurrentItem());
        // On Home's first tab, Back shows the back_exit toast without finishing. Only a second
        // press finishes the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

}
