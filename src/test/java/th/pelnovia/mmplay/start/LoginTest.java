/*
 * Drives the login screen under Robolectric. Each test builds LoginActivity, fills its fields
 * through the helpers, clicks, and then checks three things: the latest toast, the user stored in
 * MyPreferences, and the next activity the screen started. Validation toasts are asserted at once.
 * Outcomes that depend on a server reply are asserted only after waitUntil sees them. The static
 * next and toast helpers are shared by the other start-screen tests. The forgot-password test
 * resets the demo account's password, and later in the same test it signs in with the new
 * password.
 */
package th.pelnovia.mmplay.start;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.ForgotPasswordActivity;
import th.pelnovia.mmplay.activity.LoginActivity;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.controller.MyPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: email sign-in, guest mode, forgotten password and the language switch. */
public class LoginTest extends AppTest {

    /**
     * The activity last built by open; signIn and next read this field, so open must run before
     * them.
     */
    private LoginActivity login;

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * clicked straight away.
     */
    private LoginActivity open() {
        return login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Overwrites both fields on the current activity and presses login, so one test can try
     * several inputs in a row on the same screen.
     */
    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Pops the next started intent and returns its target class; each call consumes one intent,
     * and with nothing started the chained calls throw a NullPointerException.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Text of the most recent toast, or null when none has been shown since the toasts were last
     * reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emailAndPasswordSignInStoresUserAndOpensMain() throws Exception {
        open();
        signIn("demo@mmplay.test", "demo1234");
        // The sign-in result arrives after the server replies, so the stored user is awaited
        // rather than read at once.
        waitUntil(() -> MyPreferences.getPrefUser(context()) != null);
        assertEquals("demo@mmplay.test", MyPreferences.getPrefUser(context()));
        assertEquals("Demo User", new JSONObject(MyPreferences.getPrefUserInfo(context())).getString("full_name"));
        assertEquals("Demo User", MyPreferences.getPrefUserName(context()));
        // Lets two seconds of scheduled work run before the started activity is read.
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void signInFailuresShowTheirToasts() {
        open();
        // A blank username and an empty password are rejected with no wait, so their toasts can be
        // asserted immediately.
        signIn(" ", "demo1234");
        assertEquals(context().getString(R.string.login_validate_username), toast());
        signIn("demo@mmplay.test", "");
        assertEquals(context().getString(R.string.login_validate_password), toast());
        // A wrong password gets login_fail only once the server has answered, hence the wait.
        signIn("demo@mmplay.test", "wrong");
        waitUntil(() -> context().getString(R.string.login_fail).equals(toast()));
        // With no active network, even valid details stop at the connection check with no_connect,
        // and no user is stored.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        signIn("demo@mmplay.test", "demo1234");
        assertEquals(context().getString(R.string.no_connect), toast());
        assertNull(MyPreferences.getPrefUser(context()));
    }

    @Test
    public void guestModeOpensMainWithNoUser() {
        // idleFor(0) runs work already posted so that the start of MainActivity is recorded; guest
        // mode leaves the stored user null.
        open().findViewById(R.id.tvGuestMode).performClick();
        idleFor(0);
        assertEquals(MainActivity.class.getName(), next(login));
        assertNull(MyPreferences.getPrefUser(context()));
    }

    /** Forgot password: a mistake, an unknown email, then a reset; the new password signs in, the old one no longer does. */
    @Test
    public void forgotPasswordSetsANewOne() {
        open().findViewById(R.id.tvForgot).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        // Opening the forgot-password screen finishes the login screen, so later sign-ins need a
        // new one.
        assertTrue(login.isFinishing());
        ForgotPasswordActivity f = Robolectric.buildActivity(ForgotPasswordActivity.class, forgot).setup().get();
        // Mismatched passwords fail before any request; the unknown email's toast is the server's
        // own message, so it is awaited.
        reset(f, "demo@mmplay.test", "fresh123", "fresh124");
        assertEquals(context().getString(R.string.register_validate_password_not_match), toast());
        reset(f, "nobody@mmplay.test", "fresh123", "fresh123");
        waitUntil(() -> "Unknown email".equals(toast()));
        reset(f, "demo@mmplay.test", "fresh123", "fresh123");
        // A successful reset finishes the screen and starts LoginActivity.
        waitUntil(f::isFinishing);
        assertEquals(context().getString(R.string.reset_password_success), toast());
        assertEquals(LoginActivity.class.getName(), next(f));

        // A new login screen, because the first was finished when the reset screen opened.
        open();
        signIn("demo@mmplay.test", "demo1234");
        // After the reset, demo1234 gets login_fail and fresh123 stores the user.
        waitUntil(() -> context().getString(R.string.login_fail).equals(toast()));
        signIn("demo@mmplay.test", "fresh123");
        waitUntil(() -> MyPreferences.getPrefUser(context()) != null);
    }

    /**
     * Fills the three reset fields on the given activity and presses reset; the test passes it the
     * ForgotPasswordActivity.
     */
    private static void reset(Activity a, String email, String password, String confirm) {
        ((EditText) a.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) a.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) a.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        a.findViewById(R.id.btnReset).performClick();
    }

    @Test
    public void languageSwitchRestartsLoginAndMainThroughSplash() {
        // Burmese by default; the restarted screen shows the app's own labels in English.
        assertEquals("အကောင့်ဝင်ရန်", ((Button) open().findViewById(R.id.btnLogin)).getText().toString());
        // The language dialog is the latest one shown; choosing English stores en, finishes this
        // screen and starts LoginActivity again.
        login.findViewById(R.id.llLanguage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_english).performClick();
        assertEquals("en", MyPreferences.getLanguage(context()));
        assertTrue(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(login));
        // open builds the restarted screen, which now reads English resources.
        assertEquals("Sign in", ((Button) open().findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("Forgot password?", ((TextView) login.findViewById(R.id.tvForgot)).getText().toString());

        // Switching back to my from the main screen restarts through the splash screen with
        // autoLogin set, instead of restarting the screen itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llLanguage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_burmese).performClick();
        assertEquals("my", MyPreferences.getLanguage(context()));
        Intent restart = StartTest.started(SplashScreenActivity.class);
        assertTrue(restart.getBooleanExtra("autoLogin", false));
        // With no stored user the restart still goes to the main screen.
        Intent back = StartTest.splash(restart);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity burmese = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // The rebuilt main screen shows Burmese again, both in the bottom navigation title and in
        // the name field.
        assertEquals("ပင်မ", ((BottomNavigationView) burmese.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_home).getTitle().toString());
        assertEquals("ဧည့်သည်", ((TextView) burmese.findViewById(R.id.txtName)).getText().toString());
    }
}
