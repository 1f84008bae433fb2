/*
 * Signs a user in by one of three routes and then opens MainActivity as the root of a new task.
 * The first route sends the typed username and password to Constants.LOGIN through MyRequest. The
 * second and third routes use Facebook or Google sign-in. Their callbacks copy profile data into
 * the instance fields, and then socialRegister posts those fields as JSON to
 * Constants.NEW_REGISTER. If registration reports success, socialRegister calls login with the
 * email, an empty password and the social flag set. All routes share one progress dialog, which
 * showProgressDialog and dismissProgressDialog open and close. A successful login saves the
 * returned user data to MyPreferences before navigating.
 */
package th.pelnovia.mmplay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.DialogLanguageUtil;
import th.pelnovia.mmplay.Utils.FontUtils;
import th.pelnovia.mmplay.Utils.L;
import th.pelnovia.mmplay.Utils.LocalUtils;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.controller.MyPreferences;
import th.pelnovia.mmplay.data.DataKey;
import th.pelnovia.mmplay.data.Language;
import th.pelnovia.mmplay.data.Status;
import th.pelnovia.mmplay.local.LocaleHelper;
import th.pelnovia.mmplay.network.Constants;
import th.pelnovia.mmplay.network.MyRequest;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    MyRequest request;
    AppController controller;
    ProgressDialog pd;
    Button btnLogin;
    EditText edtUsername, edtPassword;
    TextView tvRegister, tvForgot, tvGuestMode;
    /**
     * Passed as the request tag to MyRequest.postRequest for every login call made from this
     * screen.
     */
    String TAG_REQUEST = "json_obj_user";
    private LinearLayout llLanguage;
    private ImageView imvFlag;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that onActivityResult uses to pick out the Google sign-in result. Facebook
     * results reach their callback through callbackManager instead.
     */
    private static int GP_SIGN_IN = 44;
    /**
     * These profile fields start empty and are overwritten by the Facebook Graph callback or by
     * handleSignInResult. socialRegister reads them later. The Google path does not set gender, so
     * gender keeps its last Facebook value or stays "".
     */
    private String avatar_url = "";
    private String display_name = "";
    private String email = "";
    private String gender = "";
    private String first_name = "";
    private String last_name = "";
    private String social_account = "";

    //Facebook and Google login buttons
    Button loginFBButton, loginGPButton;

    //Facebook
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before setContentView, so the inflated layout and the
        // getString calls below resolve in that locale.
        LocaleHelper.setLocale(this, LocalUtils.getLanguage(this));
        setContentView(R.layout.activity_login);

        // A single dialog is created here and reused for every show and dismiss on this screen.
        pd = new ProgressDialog(this, R.style.DarkDialogStyle);
        request = new MyRequest(getApplication());

        btnLogin = findViewById(R.id.btnLogin);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        tvRegister = findViewById(R.id.tvRegister);
        tvForgot = findViewById(R.id.tvForgot);
        tvGuestMode = findViewById(R.id.tvGuestMode);
        llLanguage = findViewById(R.id.llLanguage);
        imvFlag = findViewById(R.id.imvFlag);

        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        tvGuestMode.setOnClickListener(this);
        llLanguage.setOnClickListener(this);

        edtUsername.setHint(FontUtils.setText(getString(R.string.email)));
        edtPassword.setHint(FontUtils.setText(getString(R.string.password)));

        // Only MY and EN choose a flag. Any other stored language leaves the image that the layout
        // defines.
        if (LocalUtils.getLanguage(this).equalsIgnoreCase(Language.MY.getName())) {
            imvFlag.setImageResource(R.drawable.ic_flag_mm);
        } else if (LocalUtils.getLanguage(this).equalsIgnoreCase(Language.EN.getName())) {
            imvFlag.setImageResource(R.drawable.ic_flag_en);
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        loginGPButton = findViewById(R.id.btnGPLogin);
        loginFBButton = findViewById(R.id.btnFBLogin);
        // These two buttons use lambdas instead of the shared onClick switch, so their ids have no
        // case there.
        loginFBButton.setOnClickListener(view -> onButtonFaceBookClickListener());
        loginGPButton.setOnClickListener(view -> onButtonGooglePlusClickListener());

        // The callback manager must exist before registerCallback below. It must also exist before
        // any result arrives, because onActivityResult dereferences it unconditionally.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        L.e("loginResult => " + loginResult.toString());

                        Profile.fetchProfileForCurrentAccessToken();

                        // The "me" request runs asynchronously. Its lambda fills the shared
                        // profile fields from the returned JSON and then starts socialRegister.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {
                                    try {
                                        L.e("loginResult => " + object.toString());
                                        String id = object.optString("id", "");
                                        String socialAvatar = "https://graph.facebook.com/" + id + "/picture?type=large";
                                        String socialName = object.optString("name", "");
                                        String socialEmail = object.optString("email", "");
                                        String socialGender = object.optString("gender", "");
                                        String socialFirstName = object.optString("first_name", "");
                                        String socialLastName = object.optString("last_name", "");

                                        avatar_url = socialAvatar;
                                        social_account = id;
                                        display_name = socialName;
                                        email = socialEmail;
                                        gender = socialGender;
                                        first_name = socialFirstName;
                                        last_name = socialLastName;

                                        if (email.equalsIgnoreCase("")) {
                                            email = social_account + "@facebook.com";
                                        }

                                        socialRegister();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });

                        // The "fields" parameter selects which profile fields the Graph API
                        // returns. Any field left out of the response falls back to the ""
                        // defaults in optString above.
                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "fields",
                                "id, name, email, gender, birthday, first_name, last_name, location");

                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        L.e("loginResult => onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        L.e("loginResult => onError " + error.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Facebook manager first so that its registered callback can fire.
        // The request-code check below then handles the Google case on the same path.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GP_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed; the catch block then only logs the
     * status code. On success, the account email is stored both as social_account and as email,
     * and socialRegister takes over from there.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (completedTask.isSuccessful()) {
                GoogleSignInAccount signedInAccount = completedTask.getResult(ApiException.class);
                String id = signedInAccount.getEmail();
                String display_name = signedInAccount.getDisplayName();
                String email = signedInAccount.getEmail();
                String first_name = signedInAccount.getGivenName();
                String last_name = signedInAccount.getFamilyName();

                // The photo URL is optional. Without one, avatar_url is set to "" instead of the
                // literal text "null".
                String profilePhoto = "";
                if (signedInAccount.getPhotoUrl() != null) {
                    profilePhoto = signedInAccount.getPhotoUrl().toString();
                }

                this.avatar_url = profilePhoto;
                this.social_account = id;
                this.display_name = display_name;
                this.email = email;
                this.first_name = first_name;
                this.last_name = last_name;

                socialRegister();
            } else {
                // Show the alert message when the login has failed
                Toast.makeText(getApplication(),
                        FontUtils.setText(getResources().getString(R.string.login_fail)),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.e("handleSignInResult", "signInResult:failed code=" + e.getStatusCode());

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click listener registered in onCreate with this activity is dispatched here by
        // view id.
        switch (v.getId()) {
            case R.id.btnLogin:
                String username = edtUsername.getText().toString();
                String password = edtPassword.getText().toString();

                // Each field is checked only for being blank after trimming. The untrimmed text is
                // what gets sent to login. The username is checked before the password, so only
                // one toast appears per tap.
                if (username.trim().equals("")) {
                    Toast.makeText(getApplication(), FontUtils.setText(getResources().getString(R.string.login_validate_username)), Toast.LENGTH_LONG).show();
                    edtUsername.setFocusable(true);
                } else {
                    if (password.trim().equals("")) {
                        Toast.makeText(getApplication(), FontUtils.setText(getResources().getString(R.string.login_validate_password)), Toast.LENGTH_LONG).show();
                        edtPassword.setFocusable(true);
                    } else {
                        login(username, password, false);
                    }
                }
                break;
            case R.id.tvRegister:
                // Finishing here removes the login screen from the back stack, so pressing back
                // from registration does not return to it. The forgot-password and popup cases
                // below do the same.
                Intent iRegister = new Intent(getApplication(), RegisterActivity.class);
                startActivity(iRegister);
                finish();
                break;
            case R.id.llLanguage:
                DialogLanguageUtil.dialogLanguage(this, getIntent(), this);
                break;
            case R.id.tvForgot:
                Intent iForgot = new Intent(getApplication(), ForgotPasswordActivity.class);
                startActivity(iForgot);
                finish();
                break;
            case R.id.imvClose:
                Intent iPopup = new Intent(getApplication(), PopupBannerActivity.class);
                startActivity(iPopup);
                finish();
                break;

            // Guest mode skips authentication entirely and opens MainActivity without storing a
            // user.
            case R.id.tvGuestMode:
                navigateToMainActivity();
                break;
        }
    }

    /**
     * The zero-delay post queues the navigation behind the current message instead of running it
     * inline. NEW_TASK together with CLEAR_TASK makes MainActivity the only activity left in the
     * task.
     */
    private void navigateToMainActivity() {
        new Handler().postDelayed(() -> {
            Intent i = new Intent();
            i.setClass(LoginActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            //Remove activity
            finish();
        }, 0);
    }

    private void onButtonGooglePlusClickListener() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Google shows its own account picker. The chosen account comes back through
        // onActivityResult under GP_SIGN_IN.
        startActivityForResult(signInIntent, GP_SIGN_IN);
    }

    private void onButtonFaceBookClickListener() {
        // Requests the public profile and email permissions. The outcome is routed through
        // callbackManager to the FacebookCallback registered in onCreate.
        LoginManager.getInstance()
                .logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * The same method serves typed logins and social logins. For social users, the email is the
     * user id, the password is empty and the flag is sent as the string "true". Without a
     * connection, nothing is posted.
     */
    private void login(final String username, final String password, boolean isSocial) {
        if (request.isConnection()) {

            showProgressDialog(getResources().getString(R.string.login_process));
            Map<String, String> map = new HashMap<>();
            map.put(DataKey.USER_ID_KEY, username);
            map.put(DataKey.PASSWORD_KEY, password);
            map.put(DataKey.ISSOCIAL_KEY, String.valueOf(isSocial));

            Logger.e("onButtonFaceBookClickListener", "Login: " + username);

            request.postRequest(Constants.LOGIN, TAG_REQUEST, map, new MyRequest.VolleyStringCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Logger.e("Login", response);
                        JSONObject j = new JSONObject(response);
                        // Only an explicit FAIL status counts as a rejection. Any other status
                        // value is treated as success, and the "data" object is read.
                        if (j.optString(DataKey.STATUS_KEY).equalsIgnoreCase(Status.FAIL.getValue())) {
                            dismissProgressDialog();
                            Toast.makeText(getApplication(), FontUtils.setText(getResources().getString(R.string.login_fail)), Toast.LENGTH_SHORT).show();
                        } else {
                            //For store shortly user Info
                            MyPreferences.setPrefUser(LoginActivity.this, j.optJSONObject(DataKey.DATA_KEY).optString(DataKey.USER_ID_KEY));
                            // Three keys are saved from the "data" object: the user id, the full
                            // JSON of that object and the full name. All three are written before
                            // the delayed navigation starts.
                            MyPreferences.setPrefUserInfo(LoginActivity.this, j.optJSONObject(DataKey.DATA_KEY).toString());
                            MyPreferences.setPrefUserName(LoginActivity.this, j.optJSONObject(DataKey.DATA_KEY).optString(DataKey.FULL_NAME_KEY));

                            // The dialog stays up for 2000 ms after a successful login, and then
                            // MainActivity replaces this task.
                            new Handler().postDelayed(() -> {
                                dismissProgressDialog();
                                navigateToMainActivity();
                            }, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoading() {

                }

                @Override
                public void onFail(String response) {
                    dismissProgressDialog();
                    // The server's failure text is appended to the localized message. For example,
                    // the toast shows the login_fail string, then " : ", then the response.
                    Toast.makeText(getApplication(), FontUtils.setText(getResources().getString(R.string.login_fail) + " : " + response), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // On this offline branch the dismiss matters mainly for social logins, where
            // socialRegister has already opened the dialog.
            dismissProgressDialog();
            Toast.makeText(getApplication(),
                    FontUtils.setText(getResources().getString(R.string.no_connect)),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Sends the collected profile as a UTF-8 JSON registration request. The email doubles as the
     * user id, the password is empty and the social flag is the string "true".
     */
    private void socialRegister() {
        showProgressDialog(getResources().getString(R.string.login_process));

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject json = new JSONObject();
        try {
            json.put(DataKey.USER_ID_KEY, email);
            json.put(DataKey.PASSWORD_KEY, "");
            json.put(DataKey.FULL_NAME_KEY, display_name);
            json.put(DataKey.EMAIL_KEY, email);
            json.put(DataKey.DISPLAY_IMG_KEY, avatar_url);
            json.put(DataKey.ISSOCIAL_KEY, "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        client.post(this, Constants.NEW_REGISTER, entity, "application/json; charset=utf-8", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final Header[] headers, final JSONObject response) {
                // A true status starts the login after a 3000 ms delay. A false status closes the
                // dialog and shows the server's status detail text.
                if (response.optBoolean(DataKey.STATUS_KEY)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Both branches make the same login call. An existing account (code
                            // "3") and a newly created one are therefore both signed in the same
                            // way.
                            if (response.optString("code").equalsIgnoreCase("3")) { // user already exists

                                //Login
                                login(email, "", true);
                            } else {
                                //Login
                                login(email, "", true);
                            }
                        }
                    }, 3000L);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getApplication(), FontUtils.setText(response.optString(DataKey.STATUS_DETAIL_KEY)), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    // dismiss progress Dialog
    private void dismissProgressDialog() {
        // The null check and the catch let callers dismiss the dialog whether or not it is
        // showing.
        try {
            if (pd != null) {
                pd.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show progress Dialog
    private void showProgressDialog(String text) {
        try {
            if (pd != null) {
                // The message goes through FontUtils.setText, the same formatting applied to the
                // toast texts on this screen.
                pd.setMessage(FontUtils.setText(text));
                pd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context here, before any view is inflated, so its inflation
        // interceptors apply to this activity's layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
