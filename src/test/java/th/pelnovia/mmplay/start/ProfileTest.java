/*
 * Exercises ProfileActivity under Robolectric. Tests seed MyPreferences or call signIn(), open the
 * screen, and drive its edit dialogs, pickers and settings menu. They then compare the screen, the
 * stored user info and the account as onServer reads it back. Edits reach the server
 * asynchronously, so each server check first waits for the expected value. The sign-out test
 * chains MainActivity to ProfileActivity and back through the result intent the profile screen
 * sets.
 */
package th.pelnovia.mmplay.start;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.facebook.soloader.SoLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.LoginActivity;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.ProfileActivity;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: viewing and editing the account, its photo, language and settings menu. */
public class ProfileTest extends AppTest {

    /**
     * The screen last built by open; touch and menuItem read it.
     */
    private ProfileActivity profile;

    /** Opens the profile screen; Fresco's SoLoader is put in test mode first, as it loads no native code here. */
    private ProfileActivity open(Intent intent) {
        SoLoader.setInTestMode();
        return profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * Sends a single ACTION_DOWN at 0,0 with no matching ACTION_UP; the tests rely on this alone
     * to open the dialogs of the phone, gender, birth date and language fields.
     */
    private void touch(int id) {
        profile.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Finds a view in the most recently shown dialog, so it must be called after the action that
     * opened that dialog.
     */
    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Depth-first search for a Button whose text equals the given text exactly. Children are
     * searched before the view itself, and null is returned when nothing matches. For example,
     * starting from a dialog's decor view, it descends until it reaches the Confirm button.
     */
    private static Button button(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return v instanceof Button && ((Button) v).getText().toString().equals(text) ? (Button) v : null;
    }

    private MenuItem menuItem(int id) {
        // Builds a popup anchored at the settings button and inflates the same menu into it, so an
        // item can be passed to onMenuItemClick without the popup being shown.
        PopupMenu popup = new PopupMenu(profile, profile.findViewById(R.id.imbSettings));
        profile.getMenuInflater().inflate(R.menu.menu_settings, popup.getMenu());
        return popup.getMenu().findItem(id);
    }

    /** The account as the server now holds it. */
    private static JSONObject onServer() throws Exception {
        // Signs the demo account in with isSocial=true and no password field; the @ in the email
        // is form-encoded as %40.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.LOGIN).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("user_id=demo%40mmplay.test&isSocial=true".getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole reply body as one token; the account is
        // the data object inside it.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    /**
     * Joins the four editable fields with |, so that one assertEquals compares all of them, as in
     * New Name|0912345678|Female|7-3-1990.
     */
    private static String fields(JSONObject user) throws Exception {
        return user.getString("full_name") + "|" + user.getString("tel") + "|" + user.getString("gender")
                + "|" + user.getString("date_of_birth");
    }

    @Test
    public void profileShowsTheStoredUserAndPhoto() throws Exception {
        // Takes the user info signIn() returns, adds tel, gender, birth date and social account,
        // and stores it before the screen opens and reads it.
        MyPreferences.setPrefUserInfo(context(), signIn().put("tel", "0912345678").put("gender", "Male")
                .put("date_of_birth", "7-3-1990").put("social_account", "demo@gmail.com").toString());
        MyPreferences.setPoint(context(), 1000);
        open(null);
        assertEquals("Demo User", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals("0912345678", ((EditText) profile.findViewById(R.id.edtPhoneNumber)).getText().toString());
        assertEquals("demo@mmplay.test", ((EditText) profile.findViewById(R.id.edtEmail)).getText().toString());
        // Burmese, the default language, shows the gender in words.
        assertEquals(context().getString(R.string.male), ((EditText) profile.findViewById(R.id.edtGender)).getText().toString());
        assertEquals("7-3-1990", ((EditText) profile.findViewById(R.id.edtBOD)).getText().toString());
        // With a social account set, the social field shows the connect_gp label rather than the
        // address.
        assertEquals(context().getString(R.string.connect_gp), ((EditText) profile.findViewById(R.id.edtSocial)).getText().toString());
        assertEquals("1000", ((TextView) profile.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals(context().getString(R.string.sign_out), ((Button) profile.findViewById(R.id.btnLogout)).getText().toString());

        // Tapping the photo opens a dialog.
        profile.findViewById(R.id.imvPhoto).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nameTelGenderAndBirthDateEditsReachTheServer() throws Exception {
        signIn();
        open(null);
        profile.findViewById(R.id.tvName).performClick();
        ((EditText) dialog(R.id.edtInput)).setText("New Name");
        dialog(R.id.btnConfirm).performClick();
        // A nine-digit number such as 091234567 leaves confirm disabled; the ten-digit 0912345678
        // is accepted.
        touch(R.id.edtPhoneNumber);
        ((EditText) dialog(R.id.edtInput)).setText("091234567");
        assertFalse(dialog(R.id.btnConfirm).isEnabled());
        ((EditText) dialog(R.id.edtInput)).setText("0912345678");
        dialog(R.id.btnConfirm).performClick();
        touch(R.id.edtGender);
        // In the gender dialog, the rb_english button picks the gender the server later reports as
        // Female.
        dialog(R.id.rb_english).performClick();
        touch(R.id.edtBOD);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1990, 2, 7 is 7 March 1990, shown as 7-3-1990 with
        // no zero padding.
        date.updateDate(1990, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the date listener has filled the field before it is read.
        idleFor(0);
        assertEquals("7-3-1990", ((EditText) profile.findViewById(R.id.edtBOD)).getText().toString());
        assertEquals("New Name", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        // Waits for the birth date, the last edit made, before comparing all four fields in one
        // check.
        waitUntil(() -> onServer().getString("date_of_birth").equals("7-3-1990"));
        assertEquals("New Name|0912345678|Female|7-3-1990", fields(onServer()));
        // The user info stored locally must hold the same four values as the server.
        assertEquals(fields(onServer()), fields(new JSONObject(MyPreferences.getPrefUserInfo(context()))));
    }

    @Test
    public void editRefusedByTheServerShowsItsToast() {
        // An account the server does not know, with empty user info, so confirming the unchanged
        // name is refused with profile_update_error.
        MyPreferences.setPrefUser(context(), "nobody@mmplay.test");
        MyPreferences.setPrefUserInfo(context(), "{}");
        open(null);
        profile.findViewById(R.id.tvName).performClick();
        dialog(R.id.btnConfirm).performClick();
        waitUntil(() -> context().getString(R.string.profile_update_error).equals(LoginTest.toast()));
    }

    @Test
    public void pickedPhotoIsUploadedAndSaved() throws Exception {
        signIn();
        open(null);
        // Storage and camera are granted before the tap, so that it leads to the picker that
        // RegisterTest.pick answers with a small JPEG.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.imvSelectImage).performClick();
        RegisterTest.pick(profile);
        // The upload is done once the server's display_img ends in avatar/img/0.jpg, and the
        // stored info must then carry the same path.
        waitUntil(() -> onServer().getString("display_img").endsWith("/avatar/img/0.jpg"));
        assertEquals(onServer().getString("display_img"),
                new JSONObject(MyPreferences.getPrefUserInfo(context())).getString("display_img"));
    }

    @Test
    public void languageChangeShowsAtOnceAndRestartsOnLeaving() {
        signIn();
        open(null);
        touch(R.id.edtLanguage);
        dialog(R.id.rb_english).performClick();
        assertEquals("en", MyPreferences.getLanguage(context()));
        // Index 1 of language_arrays is the English entry; it is read from resources so the check
        // holds in any locale.
        assertEquals(context().getResources().getStringArray(R.array.language_arrays)[1],
                ((EditText) profile.findViewById(R.id.edtLanguage)).getText().toString());
        // Leaving the screen after a language change restarts the app at the splash screen.
        profile.onBackPressed();
        assertEquals(SplashScreenActivity.class.getName(), LoginTest.next(profile));
    }

    @Test
    public void settingsMenuSignsOut() {
        signIn();
        open(null);
        // Signing out through the menu asks for confirmation, then finishes with a result intent
        // whose action is LOGOUT.
        profile.onMenuItemClick(menuItem(R.id.action_signout));
        dialog(R.id.btnConfirm).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("LOGOUT", shadowOf(profile).getResultIntent().getAction());
    }

    @Test
    public void signOutButtonMakesMainClearTheUserAndOpenLogin() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The avatar starts the profile screen for a result; requests with no component are
        // skipped until the first that has one.
        main.findViewById(R.id.ivAvatar).performClick();
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request.intent.getComponent() == null);
        open(request.intent).findViewById(R.id.btnLogout).performClick();
        // Here the confirm dialog's button is found by its text, searching the whole window.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.confirm)).performClick();
        // Delivering the profile's result to MainActivity is what clears the stored user and
        // starts LoginActivity.
        shadowOf(main).receiveResult(request.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertNull(MyPreferences.getPrefUser(context()));
        assertEquals(LoginActivity.class.getName(), StartTest.started(LoginActivity.class).getComponent().getClassName());
    }

    @Test
    public void signInButtonWithNoUserOpensLogin() {
        // With no stored user the logout button reads sign_in, opens LoginActivity and finishes
        // the profile screen.
        open(null).findViewById(R.id.btnLogout).performClick();
        assertEquals(context().getString(R.string.sign_in), ((Button) profile.findViewById(R.id.btnLogout)).getText().toString());
        assertEquals(LoginActivity.class.getName(), LoginTest.next(profile));
        assertTrue(profile.isFinishing());
    }

    /** A name in Burmese script reaches the server as typed. */
    @Test
    public void burmeseNameReachesTheServer() throws Exception {
        signIn();
        open(null);
        profile.findViewById(R.id.tvName).performClick();
        ((EditText) dialog(R.id.edtInput)).setText("မောင်မောင်");
        dialog(R.id.btnConfirm).performClick();
        // Waits until the name differs from Demo User, then checks that the Burmese text arrived
        // unchanged.
        waitUntil(() -> !onServer().getString("full_name").equals("Demo User"));
        assertEquals("မောင်မောင်", onServer().getString("full_name"));
    }
}
