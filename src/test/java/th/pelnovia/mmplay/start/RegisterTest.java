/*
 * Covers account creation under Robolectric. The tests cover email registration from the login
 * screen, phone sign-up through the step-one and step-two screens, and failure replies. They move
 * between screens by taking the intent each activity started and building the next activity from
 * it. Failure cases and the carrier-supplied number are set up first by calling server.answer with
 * an endpoint name, an HTTP status and a body. picture and pick create a small JPEG and return it
 * as a picker result, and ProfileTest reuses them.
 */
package th.pelnovia.mmplay.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.LoginActivity;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.RegisterActivity;
import th.pelnovia.mmplay.activity.RegisterStepOneActivity;
import th.pelnovia.mmplay.activity.RegisterStepTwoActivity;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.network.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering with email and password, with an avatar picked and uploaded on the way. */
public class RegisterTest extends AppTest {

    /**
     * The register screen under test; fill works on it.
     */
    private RegisterActivity register;

    /**
     * Sets email, password and confirmation, then presses the screen's submit button, whose id is
     * btnLogin.
     */
    private void fill(String email, String password, String confirm) {
        ((EditText) register.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) register.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) register.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        register.findViewById(R.id.btnLogin).performClick();
    }

    /** A small JPEG file, as a picker would hand back. */
    static Uri picture() throws Exception {
        // Written to the cache directory as camera.jpg and overwritten on each call; ImageIO
        // encodes a blank 8 by 8 RGB image as JPEG.
        File file = new File(context().getCacheDir(), "camera.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return Uri.fromFile(file);
    }

    /** Answers the picker the activity started with the picture. */
    static void pick(Activity activity) throws Exception {
        // Takes the next activity started for a result and checks that it is a GET_CONTENT picker.
        // Then it answers with RESULT_OK and the file's Uri as the data.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture()));
    }

    @Test
    public void registerWithPickedAvatarSignsTheNewAccountIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        // Granted before the avatar tap so that the tap leads to the picker that pick answers.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        register.findViewById(R.id.imvAvatar).performClick();
        pick(register);
        // The form is filled only after the upload has logged success, so the new account is
        // created with the avatar.
        waitUntil(() -> !ShadowLog.getLogsForTag("uploadAvatar onSuccess").isEmpty());

        fill("new@mmplay.test", "secret1", "secret1");
        waitUntil(() -> MyPreferences.getPrefUser(context()) != null);
        assertEquals("new@mmplay.test", MyPreferences.getPrefUser(context()));
        JSONObject info = new JSONObject(MyPreferences.getPrefUserInfo(context()));
        // The server names the uploaded avatar 0.jpg, as in ProfileTest.
        assertTrue(info.getString("display_img").endsWith("/avatar/img/0.jpg"));
        // Made by the server in the app's process, under its Burmese default locale: Latin digits all the same.
        assertTrue(info.getString("id").matches("5d2[0-9]{21}"));
        assertEquals(MainActivity.class.getName(), LoginTest.next(register));
    }

    /** Phone sign-up after a Google sign-in: number, the OTP the server sends, then the register form holds the details. */
    @Test
    public void phoneSignUpReachesAFilledRegisterForm() throws Exception {
        // Extras as a social sign-in passes them: a display name and a social account.
        Intent social = new Intent(context(), RegisterStepOneActivity.class)
                .putExtra("DISPLAY_NAME", "Aung Aung").putExtra("SOCIAL_ACCOUNT", "aung@mmplay.test");
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class, social).setup().get();
        ((EditText) one.findViewById(R.id.edtPhoneNumber)).setText("0912345678");
        one.findViewById(R.id.btnConfirm).performClick();
        Intent toOtp = shadowOf(one).getNextStartedActivity();

        // The server replacement "texts" the code on its console.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // System.out is swapped for a buffer before the OTP screen is built, because building that
        // screen sends the code. The finally restores the console even if the wait fails.
        System.setOut(new PrintStream(sms, true));
        RegisterStepTwoActivity two;
        try {
            two = Robolectric.buildActivity(RegisterStepTwoActivity.class, toOtp).setup().get();
            // The typed 0912345678 reaches the server as 855912345678.
            waitUntil(() -> sms.toString().contains("OTP for 855912345678: "));
        } finally {
            System.setOut(console);
        }
        // The four-digit code is taken from the captured output and typed into the OTP field.
        Matcher code = Pattern.compile("OTP for 855912345678: (\\d{4})").matcher(sms.toString());
        assertTrue(code.find());
        ((EditText) two.findViewById(R.id.edtOTP)).setText(code.group(1));
        two.findViewById(R.id.btnConfirm).performClick();
        // Confirming checks the code with the server, so the next started activity is awaited.
        waitUntil(() -> shadowOf(two).peekNextStartedActivity() != null);

        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(two).getNextStartedActivity()).setup().get();
        // The register form shows the display name in the email field and on the connected-account
        // button.
        assertEquals("Aung Aung", ((EditText) register.findViewById(R.id.edtEmail)).getText().toString());
        assertEquals("Connected with Aung Aung", ((Button) register.findViewById(R.id.btnGPLogin)).getText().toString());
    }

    @Test
    public void formErrorsAndATakenEmailShowTheirToasts() {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(" ", "secret1", "secret1");
        assertEquals(context().getString(R.string.register_validate_email), LoginTest.toast());
        fill("new@mmplay.test", " ", " ");
        assertEquals(context().getString(R.string.register_validate_password), LoginTest.toast());
        fill("new@mmplay.test", "secret1", "secret2");
        assertEquals(context().getString(R.string.register_validate_password_not_match), LoginTest.toast());
        fill("demo@mmplay.test", "secret1", "SECRET1");
        waitUntil(() -> "This account already exists".equals(LoginTest.toast()));
        assertNull(MyPreferences.getPrefUser(context()));
    }

    /** A Thai password is stored as typed: the new account signs in with it. */
    @Test
    public void thaiPasswordSignsInAsTyped() throws Exception {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill("thai@mmplay.test", "รหัสผ่าน1", "รหัสผ่าน1");
        waitUntil(() -> MyPreferences.getPrefUser(context()) != null);
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.LOGIN).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=thai%40mmplay.test&password=" + URLEncoder.encode("รหัสผ่าน1", "UTF-8")).getBytes("UTF-8"));
        assertEquals("1", new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("status"));
    }

    /** Sign-up on Cellcard (the carrier gives the number): a Burmese name arrives as typed; a failed sign-in after it says so. */
    @Test
    public void cellcardSignUpKeepsTheNameAndSaysWhenSignInFails() throws Exception {
        // The he reply supplies 855912345678, which the step-one screen fills in as 0912345678
        // with nothing typed.
        server.answer("he", 200, "855912345678");
        Intent social = new Intent(context(), RegisterStepOneActivity.class).putExtra("DISPLAY_NAME", "အောင်အောင်");
        RegisterStepOneActivity one = Robolectric.buildActivity(RegisterStepOneActivity.class, social).setup().get();
        waitUntil(() -> ((EditText) one.findViewById(R.id.edtPhoneNumber)).getText().toString().equals("0912345678"));
        one.findViewById(R.id.btnConfirm).performClick();
        // Confirming creates the account and signs it in, keeping the display name as typed.
        waitUntil(() -> MyPreferences.getPrefUser(context()) != null);
        assertEquals("အောင်အောင်", new JSONObject(MyPreferences.getPrefUserInfo(context())).getString("full_name"));

        // With login answering 503, a second sign-up gets as far as sign-in and shows login_fail.
        server.answer("login", 503, "Service Unavailable");
        RegisterStepOneActivity again = Robolectric.buildActivity(RegisterStepOneActivity.class, social).setup().get();
        // Waits for the carrier number to be filled in again before confirming.
        waitUntil(() -> ((EditText) again.findViewById(R.id.edtPhoneNumber)).getText().length() > 0);
        again.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> context().getString(R.string.login_fail).equals(LoginTest.toast()));
    }

    /** A failed OTP send says so, answered with an error object or an error page; a failed check answered with an error page closes its progress dialog. */
    @Test
    public void otpFailuresAreShown() {
        // The check endpoint is set to fail, so that the confirm step at the end gets an error
        // page.
        server.answer("otp/check", 502, "Bad Gateway");
        Intent intent = new Intent(context(), RegisterStepTwoActivity.class).putExtra("MOBILE_NO", "855912345678");
        RegisterStepTwoActivity two = null;
        // Two failed sends, one answered with an empty JSON object and one with a plain error
        // page. The toast is reset first so that each wait sees only its own run's toast.
        for (String body : new String[]{"{}", "Service Unavailable"}) {
            ShadowToast.reset();
            server.answer("otp", 503, body);
            two = Robolectric.buildActivity(RegisterStepTwoActivity.class, intent).setup().get();
            waitUntil(() -> LoginTest.toast() != null);
        }
        ((EditText) two.findViewById(R.id.edtOTP)).setText("1234");
        // The screen from the last run checks the code 1234.
        two.findViewById(R.id.btnConfirm).performClick();
        // The progress dialog shows at once and must close after the 502 reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A sign-in that fails right after the account is made says so, answered with an error object or an error page; a sign-up answered with an error page closes its progress dialog. */
    @Test
    public void failedSignInAfterRegisteringSaysSo() {
        // Each run uses a fresh email, new2 for {} and new19 for Service Unavailable, so the
        // account is created and only the sign-in after it fails.
        for (String body : new String[]{"{}", "Service Unavailable"}) {
            ShadowToast.reset();
            server.answer("login", 503, body);
            register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            fill("new" + body.length() + "@mmplay.test", "secret1", "secret1");
            waitUntil(() -> context().getString(R.string.login_fail).equals(LoginTest.toast()));
        }
        // A registration answered with a 502 page must still close its progress dialog.
        server.answer("register", 502, "Bad Gateway");
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill("late@mmplay.test", "secret1", "secret1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
